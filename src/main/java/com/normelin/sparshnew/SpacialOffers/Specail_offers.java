/*
 * Lists special-offer stock items with a photo from the image server, and lets the user open an
 * item in AddMore to add it to the cart. onCreate reads the filter extras and the broker id,
 * settles on the statement held in query, and starts FillList. FillList runs that statement in the
 * background and appends a ClassStockStatus to arrayList for each row. When it finishes it binds
 * arrayList through CustomListAdapter, shows a "No Data" dialog that closes the screen if no rows
 * came back, and then calls LOGCAT. LOGCAT stores the query text and broker id in applog over the
 * log connection. PLACEINQFillList writes an enquiry row, and Adapter_OrderStatus is a second row
 * adapter over the stock layout with the same add-to-cart flow.
 */
package com.normelin.sparshnew.SpacialOffers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Specail_offers extends AppCompatActivity {

    ListView lstpro;
    ConnectionClass connectionClass;
    /**
     * query is the statement FillList executes and LOGFillList records; sql collects optional AND
     * clauses built from the intent extras.
     */
    String query, sql = "";
    /**
     * Totals that FillList resets to zero at the start of each query.
     */
    float sumpcs = 0, sumqty = 0;
    ProgressBar pbbar;
    SimpleAdapter adapter;
    /**
     * Row store shared by the tasks and the adapter: FillList appends to it on its worker thread,
     * and CustomListAdapter is given it in onPostExecute.
     */
    ArrayList<ClassStockStatus> arrayList;
    /**
     * qui and dsi are bound as the quality and design ids of the enquiry insert; query1 is the
     * copy of query that LOGFillList stores.
     */
    String dsi, qui, query1;
    /**
     * Broker id from the "brokid_key" preference, 0 when absent; it is bound as sabuser in both
     * inserts.
     */
    int brok_id;
    String isfrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specail_offers);

        arrayList = new ArrayList();
        // Each extra is a filter id or a name; an empty string means no filter for that field,
        // while a missing extra comes back as null.
        String dsid = getIntent().getStringExtra("did");
        String shsid = getIntent().getStringExtra("shid");
        String quid = getIntent().getStringExtra("qid");
        String quname = getIntent().getStringExtra("qname");
        getIntent().getStringExtra("dname");
        getIntent().getStringExtra("shname");

        TextView title = (TextView) findViewById(R.id.textView2);
        // The fixed heading set right after this branch replaces whatever text the branch chose.
        if (title != null && !"".equals(quname)) {
            title.setText(quname);
        } else {
            title.setText("Special Offres");
        }
        title.setText("Special Offres");
        SharedPreferences shared = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        brok_id = (shared.getInt("brokid_key", 0));

        // Each non-empty id adds a quoted AND clause; for example, quid "12" appends " AND
        // qualityid='12' ". The leading "where 1=1" lets every clause start with AND.
        if (!quid.equals("")) {
            sql += " AND qualityid='" + quid + "' ";
        }
        if (!dsid.equals("")) {
            sql += " AND designid='" + dsid + "' ";
        }
        if (!shsid.equals("")) {
            sql += " AND shadeid='" + shsid + "' ";
        }

        isfrom = getIntent().getStringExtra("isfrom");
        // isfrom selects the statement: "sts" gives a filtered select on the stock view ordered by
        // design, "dashboard" gives the party procedure, and any other value gives the
        // similar-design procedure with quid and dsid as arguments.
        if (isfrom.equals("sts")) {
            query = "select * from bsab_app_final_stk5 where 1=1 " + sql + " ORDER BY design";
        } else if (isfrom.equals("dashboard")) {
            query = "bsab_App_stk_party";
        } else {
            query = "BSAB_APP_STK_SIMI_DES " + "" + quid + "" + "," + "" + dsid + "" + "";
        }
        // This assignment sets the procedure name whatever the branch above chose, so FillList
        // runs bsab_App_stk_party.
        query = "bsab_App_stk_party";
        Log.d("Query==", "bsab_App_stk_party");

        lstpro = (ListView) findViewById(R.id.stklist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // The bar starts hidden; FillList shows it while it runs and hides it when done.
        pbbar.setVisibility(View.GONE);
        // doInBackground ignores the empty argument; the task reads query from the activity field.
        new FillList().execute("");

        ImageButton note = findViewById(R.id.imageButton);
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists three notes plus "Ok". An item-list dialog closes on any tap,
                // so the explicit dismiss for "Ok" is the only handling.
                final CharSequence[] colors ={"All Figure in meters","N.A = Not Available","Click on image to zoom","Ok"};
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        Specail_offers.this);
                builder.setTitle("Note");
                builder.setItems(colors, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (colors[item].equals("Ok"))
                        {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * An AsyncTask instance can run only once, so each call creates a new LOGFillList; FillList
     * calls this from onPostExecute, so the logged text is the query that just ran.
     */
    public void LOGCAT() {
        Specail_offers.LOGFillList logFillList = new Specail_offers.LOGFillList();
        logFillList.execute("");
    }

    /**
     * Creates a new task for each enquiry, for the same one-run limit of AsyncTask.
     */
    public void PLACEINQ() {
        PLACEINQFillList task =new PLACEINQFillList();
        task.execute("");
    }

    /**
     * Inserts one AppEnquiry row holding brok_id and the qui and dsi fields over the LOGCONN
     * connection, then reports the outcome in a toast.
     */
    public class PLACEINQFillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();

        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // Only the exact "Success" status is turned into the friendly message; error statuses,
            // which include the exception text, are shown as they are.
            Toast.makeText(Specail_offers.this, r.equals("Success") ? "Enquiry send successfully." : r, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectionClass connectionClass = new ConnectionClass();
            // Uses the log connection rather than CONN(); try-with-resources closes it after the
            // insert or on failure.
            try (Connection con = connectionClass.LOGCONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query = "INSERT INTO AppEnquiry(sabuser,qualityid,desinid) VALUES(?,?,?)";

                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    // Parameters are bound by position and follow the column order of the INSERT:
                    // sabuser, qualityid, desinid.
                    preparedStatement.setInt(1, brok_id);
                    preparedStatement.setString(2, qui);
                    preparedStatement.setString(3, dsi);
                    preparedStatement.executeUpdate();
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    /**
     * Row adapter for listview_special_offers that binds getQ2 to getQ5 and getQ9 of each
     * ClassStockStatus to text views, loads the design image, and wires the add-to-cart and zoom
     * clicks.
     */
    public class CustomListAdapter extends ArrayAdapter<ClassStockStatus> {
        Context context;
        int resource;
        ArrayList<ClassStockStatus> stockStatuses;

        public CustomListAdapter(Context context, int resource, ArrayList<ClassStockStatus> objects) {
            super(context, resource, objects);
            this.stockStatuses = objects;
            this.context = context;
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflating only when convertView is null lets the ListView recycle rows; every text,
            // image and listener is set again below, so nothing from a previous row carries over.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listview_special_offers, null, true);
            }

            ClassStockStatus stockStatus = getItem(position);
            ImageView list_image;



            final TextView txt2, txt3, txt4, txt5, txt7;
            ImageView btnadd;

            list_image = (ImageView) convertView.findViewById(R.id.list_image);

            txt2 = (TextView) convertView.findViewById(R.id.dno);
            txt3 = (TextView) convertView.findViewById(R.id.lm);
            txt4 = (TextView) convertView.findViewById(R.id.cm);
            btnadd = (ImageView) convertView.findViewById(R.id.imgadd);
            txt5 = (TextView) convertView.findViewById(R.id.discount);
            txt7 = (TextView) convertView.findViewById(R.id.qal);

            txt2.setText(stockStatus.getQ2());
            txt3.setText(stockStatus.getQ3());
            txt4.setText(stockStatus.getQ4());
            txt5.setText(stockStatus.getQ5());
            txt7.setText(stockStatus.getQ9());

            // Kept final so the click handlers, which run later, use this row's values even after
            // the view is recycled for another row.
            final String finalQuality = stockStatus.getQ9();
            final String finalQualityid = stockStatus.getQ10();
            final String finalDesignid = stockStatus.getQ11();

            // The image path is the host from getimageip followed by /images/ and the design id
            // plus ".jpg"; for example, designid 45 gives .../images/45.jpg.
            String IMAGEURL = "http://" + new ConnectionClass().getimageip() + "/images/";

            String imgAsUrl= IMAGEURL+finalDesignid+".jpg";

            // Picasso loads the image asynchronously and, on a recycled ImageView, replaces the
            // earlier row's pending request, so a late image does not land in the wrong row.
            Picasso.get()
                    .load(imgAsUrl)
                    .into(list_image);

            btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before navigating; Cancel has a null listener, so it
                    // only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Specail_offers.this);

                    builder.setTitle("Add Item?");
                    builder.setMessage("Are you sure you want to Add this product on cart!");

                    builder.setNegativeButton("Cancel", null);

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // AddMore receives the row's quality id and name, its design id, and
                            // the design number read from the row's text view at click time.
                            Intent myIntent = new Intent(getBaseContext(), AddMore.class);
                            myIntent.putExtra("qid", finalQualityid);
                            myIntent.putExtra("qname", finalQuality);
                            myIntent.putExtra("did", finalDesignid);
                            myIntent.putExtra("dname", txt2.getText().toString());
                            Log.w("qid", finalQualityid);
                            Log.w("qname", finalQuality);
                            Log.w("did", finalDesignid);
                            Log.w("dname", txt2.getText().toString());
                            startActivity(myIntent);
                        }
                    });
                    builder.show();
                }
            });

            list_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zoom opens only for rows that show a design number; it loads the same image
                    // URL into a WebView placed inside a dialog.
                    if (!txt2.getText().toString().equals("")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Specail_offers.this);
                        builder.setTitle(txt2.getText().toString());

                        String IMAGEURL = "http://" + new ConnectionClass().getimageip() + "/images/";

                        String imgAsUrl= IMAGEURL+finalDesignid+".jpg";

                        WebView webView = new WebView(Specail_offers.this);
                        webView.loadUrl(imgAsUrl);
                        // Returning true after loading the URL keeps any followed link inside this
                        // WebView instead of handing it to another app.
                        webView.setWebViewClient(new WebViewClient()
                        {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url)
                            {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        builder.setView(webView);
                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Writes one applog row tagged 'Specail Offers' with brok_id and the query text over the log
     * connection; any rows read back only increase count.
     */
    public class LOGFillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();

        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {
            // The query text is stored as a bound parameter of the log insert
            query1 = query;
            // A fresh ConnectionClass each run; the connection comes from LOGCONN, not CONN.
            ConnectionClass connectionClass = new ConnectionClass();
            try (Connection con = connectionClass.LOGCONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query = "INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,'Specail Offers')";

                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    preparedStatement.setInt(1, brok_id);
                    preparedStatement.setString(2, query1);
                    // Any exception from this call ends in the catch below, and onPostExecute only
                    // hides the bar, so a failed log entry shows nothing to the user.
                    ResultSet rs = preparedStatement.executeQuery();
                    while (rs.next()) {
                        count++;
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    /**
     * Alternative adapter over listview_stock that binds getQ2 to getQ8 of each item and offers
     * the same add-to-cart confirmation as CustomListAdapter.
     */
    public class Adapter_OrderStatus extends ArrayAdapter<ClassStockStatus> {
        private List<ClassStockStatus> itemlist;
        private Context mCtx;

        public Adapter_OrderStatus(List<ClassStockStatus> arrayList, Context mCtx) {
            super(mCtx, R.layout.listview_stock, arrayList);
            itemlist = arrayList;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);

            // A new row view is inflated on every call and convertView is ignored, so rows that
            // scroll off are not reused.
            View listViewItem = inflater.inflate(R.layout.listview_stock, null, true);


            ImageView list_image;


            final TextView txt2, txt3, txt4, txt5, txt6, txt7,txt8;
            Button btnPLACEINQ;
            ImageView btnadd;

            list_image = (ImageView) listViewItem.findViewById(R.id.list_image);

            txt2 = (TextView) listViewItem.findViewById(R.id.dno);
            txt3 = (TextView) listViewItem.findViewById(R.id.lm);
            txt4 = (TextView) listViewItem.findViewById(R.id.cm);
            btnadd = (ImageView) listViewItem.findViewById(R.id.imgadd);
            txt5 = (TextView) listViewItem.findViewById(R.id.discount);
            txt6 = (TextView) listViewItem.findViewById(R.id.dm);
            txt7 = (TextView) listViewItem.findViewById(R.id.gm);
            txt8 = (TextView) listViewItem.findViewById(R.id.sd);

            btnPLACEINQ = (Button) listViewItem.findViewById(R.id.btn_placeinq);


            // Items are read by position from itemlist, which is the same list handed to the
            // ArrayAdapter superclass.
            final ClassStockStatus client = itemlist.get(position);


            txt2.setText(client.getQ2());
            txt3.setText(client.getQ3());
            txt4.setText(client.getQ4());
            txt5.setText(client.getQ5());
            txt6.setText(client.getQ6());
            txt7.setText(client.getQ7());
            txt8.setText(client.getQ8());
            final String finalQuality = client.getQ9();
            final String finalQualityid = client.getQ10();
            final String finalDesignid = client.getQ11();

            btnadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Specail_offers.this);

                    builder.setTitle("Add Item?");
                    builder.setMessage("Are you sure you want to Add this product on cart!");
                    builder.setNegativeButton("Cancel", null);

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent myIntent = new Intent(getBaseContext(), AddMore.class);
                            myIntent.putExtra("qid",finalQualityid);
                            myIntent.putExtra("qname",finalQuality);
                            myIntent.putExtra("did",finalDesignid);
                            myIntent.putExtra("dname",txt2.getText().toString());
                            Log.w("qid",finalQualityid);
                            Log.w("qname",finalQuality);
                            Log.w("did",finalDesignid);
                            Log.w("dname",txt2.getText().toString());
                            startActivity(myIntent);
                        }
                    });
                    builder.show();
                }
            });

            return listViewItem;
        }
    }

    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();

        int count = 0;


        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);

            // count is the number of rows read in doInBackground; it stays 0 after a connection or
            // query error too, and then a non-cancelable dialog appears whose OK closes the
            // activity.
            if (count == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Specail_offers.this);

                builder.setTitle("No Data!!!");

                // The toast shows the statement that returned no rows.
                Toast.makeText(Specail_offers.this, ""+query, Toast.LENGTH_SHORT).show();
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            pbbar.setVisibility(View.GONE);
            // Binding happens here on the UI thread, after the worker has finished filling
            // arrayList; an empty list still gets an adapter behind the dialog.
            CustomListAdapter adapter = new CustomListAdapter(getApplicationContext(), R.layout.listview_special_offers, arrayList);
            lstpro.setAdapter(adapter);
            // Logging starts only after the list query has completed, so each list load is
            // followed by its own log entry.
            LOGCAT();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectionClass connectionClass = new ConnectionClass();
            try (Connection con = connectionClass.CONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    ResultSet rs = preparedStatement.executeQuery();
                    // Resetting before the loop means count reflects only the rows of this run.
                    sumpcs = 0;
                    sumqty = 0;
                    count = 0;
                    while (rs.next()) {
                        count++;
                        // Named columns fill the constructor arguments in order; qualityid and
                        // designid are each read twice to fill the last four arguments.
                        ClassStockStatus client = new ClassStockStatus(
                                rs.getString("design"),
                                rs.getString("Lump Mtrs"),
                                rs.getString("Cutpack Mtrs"),
                                rs.getString("Total Meters"),
                                rs.getString("Dyeing Mtr"),
                                rs.getString("Grey Meter"),
                                rs.getString("Similar Design"),
                                rs.getString("quality"),
                                rs.getString("qualityid"),
                                rs.getString("designid"),
                                rs.getString("qualityid"), rs.getString("designid")
                        );
                        // The list is only appended here on the worker thread; it reaches the
                        // adapter in onPostExecute, after this loop has ended.
                        arrayList.add(client);
                    }

                    z = "Success";
                }
            } catch (Exception ex) {
                // The status string is returned, but onPostExecute decides what to show from count
                // alone.
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }
}
