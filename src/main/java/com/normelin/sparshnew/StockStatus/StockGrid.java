/*
 * Shows rows from the stock view bsab_app_final_stk5 in a list, filtered by the quality, design
 * and shade ids passed in the launching intent. onCreate builds a parameterized filter into query
 * and sqlParams and then starts FillList. FillList runs the query on a worker thread and collects
 * one ClassStockStatus per row. On the UI thread it reports errors or an empty result, then binds
 * the rows to Adapter_OrderStatus. Each row's button confirms and opens AddMore with quality and
 * design extras. Each row's photo label opens a dialog whose WebView loads the design image from
 * the host given by ConnectionClass.
 */
package com.normelin.sparshnew.StockStatus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ClassStockStatus;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.OrderPlace.AddMore;
import com.normelin.sparshnew.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockGrid extends AppCompatActivity {

    Adapter_OrderStatus adapt;
    SimpleAdapter adapter;
    List<ClassStockStatus> itemlist;
    ListView lstpro;
    String designValue = null, qualityValue = null;
    float sumpcs = 0, sumqty = 0;
    ProgressBar pbbar;
    /**
     * Holds only the appended " AND column=? " fragments; each fragment must be matched by exactly
     * one sqlParams entry in the same order, because doInBackground binds them by position.
     */
    String sql="";
    // values bound to the placeholders in sql, in order
    List<String> sqlParams = new ArrayList<String>();
    /**
     * Full statement text, built once in onCreate and read later by the background task.
     */
    String query;

    ConnectionClass connectionClass;
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_stock);

        // An empty string in any of did, shid or qid means no filter on that column.
        String did = getIntent().getStringExtra("did");
        String shadeid = getIntent().getStringExtra("shid");
        String qualityId = getIntent().getStringExtra("qid");
        String qualityname = getIntent().getStringExtra("qname");
        getIntent().getStringExtra("dname");
        getIntent().getStringExtra("shname");

        itemlist = new ArrayList<ClassStockStatus>();

        TextView t = (TextView) findViewById(R.id.textView2);

        // The header shows the quality name, or "Stock Status" when that extra is the empty
        // string.
        if (t != null && !"".equals(qualityname)) {
            t.setText(qualityname);}
            else { t.setText("Stock Status");}

        // The order of these three checks fixes the placeholder order: with qid "5", empty did and
        // shid "9", sql becomes " AND qualityid=?  AND shadeid=? " and sqlParams is ["5", "9"].
        if (!qualityId.equals("")) {
            sql = sql + " AND qualityid=? ";
            sqlParams.add(qualityId);
        }

        if (!did.equals("")) {
            sql = sql + " AND designid=? ";
            sqlParams.add(did);
        }

        if (!shadeid.equals("")) {
            sql = sql + " AND shadeid=? ";
            sqlParams.add(shadeid);
        }


        // "where 1=1" lets every fragment begin with AND; with no filters the query returns the
        // whole view ordered by design.
        query = "select * from bsab_app_final_stk5 where 1=1 " + sql +" ORDER BY design";


        Log.d("Query==",query);
        lstpro = (ListView) findViewById(R.id.stklist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        pbbar.setVisibility(View.GONE);

        // The string argument is not read by doInBackground; the task works from query and
        // sqlParams.
        new FillList().execute("");

    }

    /**
     * doInBackground fills z, count and outlist on a worker thread, and AsyncTask runs
     * onPostExecute on the UI thread only after it returns, so those fields are complete when read
     * there.
     */
    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist= new ArrayList<ClassStockStatus>();

        int count=0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            pbbar.setVisibility(View.GONE);

            // count only rises in doInBackground's row loop; a failed connection or an exception
            // shows its error instead of the "No Data" dialog.
            if (!s.equals("Success")) {
                Toast.makeText(StockGrid.this, s, Toast.LENGTH_LONG).show();
            } else if (count == 0) {

                // The dialog cannot be cancelled, so its OK button, which finishes the activity,
                // is the only way out.
                AlertDialog.Builder alert = new AlertDialog.Builder(StockGrid.this);
                alert.setTitle("No Data!!!");
                // A short toast with the full query text appears together with the dialog.
                Toast.makeText(StockGrid.this, ""+query, Toast.LENGTH_SHORT).show();

                alert.setCancelable(false);
                alert.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();

                            }
                        });
                AlertDialog alert11 = alert.create();
                alert11.show();

            }

            // The adapter is bound in every case. If an exception hits while reading the third
            // row, the two rows already added are shown beneath the error toast.
            adapt = new Adapter_OrderStatus(outlist, getApplicationContext());
            lstpro.setAdapter(adapt);
            pbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {

            ConnectionClass con = new ConnectionClass();
            // try-with-resources closes the connection both after the rows are read and when an
            // exception is thrown.
            try (Connection conn = con.CONN()) {
                if (conn == null) {
                    z = "Error in connection with SQL server";
                } else {


                    PreparedStatement ps = conn.prepareStatement(query);
                    // JDBC placeholders are 1-based, so list entry i is bound to placeholder i +
                    // 1.
                    for (int i = 0; i < sqlParams.size(); i++) {
                        ps.setString(i + 1, sqlParams.get(i));
                    }
                    ResultSet rs = ps.executeQuery();


                    sumpcs = 0;
                    sumqty = 0;


                    // count is reset before the loop, so it equals the number of rows added to
                    // outlist in this run.
                    count = 0;
                    while (rs.next()) {
                        count++;

                        // These column labels, including the ones with spaces, must match the
                        // view's column names; a missing label makes getString throw, which ends
                        // in the catch below. qualityid and designid are each read twice to fill
                        // two constructor slots each.
                        ClassStockStatus status = new ClassStockStatus(rs.getString("design"),rs.getString("Lump Mtrs"),rs.getString("Cutpack Mtrs"),rs.getString("Total Meters"),rs.getString("Dyeing Mtr"),
                                rs.getString("Grey Meter"),rs.getString("Similar Design"),rs.getString("quality"),rs.getString("qualityid"),rs.getString("designid"),rs.getString("qualityid"),rs.getString("designid"));
                        outlist.add(status);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // The exception text is appended so the toast in onPostExecute shows the cause.
                z = "Error retrieving data from table " + ex;
            }

            return z;
        }
    }


    /**
     * Keeps its own reference to the list it is given (here FillList's outlist), which hides the
     * activity's itemlist field inside this class.
     */
    public class Adapter_OrderStatus extends ArrayAdapter<ClassStockStatus>{

        private List<ClassStockStatus> itemlist;

        private Context mCtx;

        public Adapter_OrderStatus(List<ClassStockStatus> itemlist, Context mCtx) {
            super(mCtx, R.layout.grid_stock, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated for every call rather than reusing convertView, so each
            // row's listeners capture only that position's values.
            LayoutInflater inflator= LayoutInflater.from(mCtx);
            View v = inflator.inflate(R.layout.grid_stock, null, true);



            //getting the view elements of the list from the view
            final TextView txt2 = (TextView) v.findViewById(R.id.stk2);
            TextView txt3 = (TextView) v.findViewById(R.id.stk3);
            TextView txt4 = (TextView) v.findViewById(R.id.stk4);
            final Button btnAdd = (Button) v.findViewById(R.id.btn_addcart);

            TextView txt5 = (TextView) v.findViewById(R.id.stk5);
            TextView txt6 = (TextView) v.findViewById(R.id.stk6);
            TextView txt7 = (TextView) v.findViewById(R.id.stk7);
            TextView txt8 = (TextView) v.findViewById(R.id.stk8);
            TextView viewPhoto = (TextView) v.findViewById(R.id.stk);


            //getting the current product


            ClassStockStatus f = itemlist.get(position);



            //pushing the elements to the view elements


            txt2.setText(f.getQ2());

            txt3.setText(f.getQ3());
            txt4.setText(f.getQ4());
            txt5.setText(f.getQ5());
            txt6.setText(f.getQ6());
            txt7.setText(f.getQ7());

            txt8.setText(f.getQ8());

            // Copied into finals so the anonymous listeners can use them. The image file name is
            // the value from getQ11, so a value of D12 requests D12.jpg.
            final String finalQuality = f.getQ9();
            final String finalQualityid = f.getQ10();
            final String finalDesignid =  f.getQ11();
            final String imageName =  finalDesignid;





            // Cancel has a null listener, so it only dismisses the dialog. Yes starts AddMore with
            // four extras, reading dname from txt2 at click time.
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                   AlertDialog.Builder alertadd = new AlertDialog.Builder(StockGrid.this);

                    alertadd.setTitle("Add Item?");

                    alertadd.setMessage("Are you sure you want to Add this product on cart!");

                    alertadd.setNegativeButton("Cancel", null);


                    alertadd.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent (getBaseContext(),AddMore.class);
                            intent.putExtra("qid",finalQualityid);
                            intent.putExtra("qname",finalQuality);
                            intent.putExtra("did",finalDesignid);
                            intent.putExtra("dname",txt2.getText().toString());

                            Log.w("qid", finalQualityid);
                            Log.w("qname", finalQuality);
                            Log.w("did", finalDesignid);
                            Log.w("dname", txt2.getText().toString());


                            startActivity(intent);

                        }



                    });

                    alertadd.show();



                }
            });



            // The photo label is hidden when the row's first text is empty; the click handler
            // repeats this check before building the dialog.
            String foo = txt2.getText().toString();
            if(foo.equals(""))
            {
                viewPhoto.setVisibility(View.GONE);

            }



            viewPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!txt2.getText().toString().equals(""))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StockGrid.this);
                        builder.setTitle(txt2.getText().toString());

                        // Image URL to be loaded
                        String imageUrl = "http://" + new ConnectionClass().getimageip() + "/images/"+imageName+".jpg";

                        WebView webView = new WebView(StockGrid.this);
                        webView.loadUrl(imageUrl);
                        // The client is set after loadUrl starts; returning true after loading the
                        // url in the same view keeps redirects and links inside the dialog instead
                        // of handing them to a browser.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                        builder.setView(webView);

                        // Add a Close button to dismiss the dialog
                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });



                        // Display the AlertDialog
                        builder.show();
                    }
                }
            });


            return v;
        }



    }


}
