/*
 * Shows the logged-in user's stock for one product, quality and design, and lets them add a row to
 * the cart, view its image or send an enquiry. onCreate turns the Intent extras into a
 * parameterised stored-procedure call and starts FillList. FillList runs the query off the UI
 * thread, fills arrayList and hands it to CustomListAdapter. Its onPostExecute then calls LOGCAT,
 * which writes the request text to an app log table. Row buttons open AddMore or, through the
 * shared dsi/qui fields, run PLACEINQ to insert an enquiry.
 */
package com.normelin.sparshnew.Stock;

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

/**
 * The outer fields are shared by onCreate, the three AsyncTask inner classes and the adapters, so
 * their values depend on which of these ran last.
 */
public class MyStock extends AppCompatActivity {
    ConnectionClass connectionClass;

    ListView lstpro;

    ProgressBar pbbar;
    ArrayList<ClassStockStatus> arrayList;
    SimpleAdapter adapter;
    float sumpcs = 0, sumqty = 0;
    /**
     * sql collects the literal extra values only for the readable query string, which is logged
     * and shown, while the database call uses procCall and procParams.
     */
    String sql = "", query, query1, isfrom, category = "";
    /**
     * Built once in onCreate, with one ? per non-empty extra, in the same order as procParams.
     */
    String procCall;
    /**
     * Parameter values in bind order; FillList binds element i to placeholder i + 1, so this list
     * and the ? marks in procCall must stay in step.
     */
    List<String> procParams = new ArrayList<>();
    /**
     * Read from the UserDetails preferences as displayid and written as the user column of both
     * log and enquiry inserts; it is 0 when the key is absent.
     */
    int brok_id;
    /**
     * Set by the enquiry dialog just before PLACEINQ runs, so an enquiry task reads whatever row
     * was confirmed last.
     */
    String dsi, qui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stock);
        arrayList = new ArrayList<>();

        // did, pid and qid must be present, because each is compared with equals below and a
        // missing extra would be null; an empty string is the way to leave one out.
        String did = getIntent().getStringExtra("did");
        String pid = getIntent().getStringExtra("pid");
        String qid = getIntent().getStringExtra("qid");
        String qname = getIntent().getStringExtra("qname");
        getIntent().getStringExtra("dname");
        getIntent().getStringExtra("pname");

        // Whichever branch runs, the last setText call fixes the title shown to the user as "My
        // Stock".
        final TextView toolbartitle = (TextView) findViewById(R.id.textView2);
        if (toolbartitle != null && qname != "") {
            toolbartitle.setText(qname);
        } else {
            toolbartitle.setText("Stock Status");
        }
        toolbartitle.setText("My Stock");

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        brok_id = sharedPreferences.getInt("displayid", 0);
        // category can be null if the preference is missing; CustomListAdapter calls matches on it
        // for every row.
        category = sharedPreferences.getString("categories", null);

        // Example: pid "5", qid "7", did "" gives sql " 5 , 7 ", placeholders " ? , ? " and
        // procParams [5, 7], so procCall becomes "EXEC bsab_App_stk_party  ? , ? ".
        String placeholders = "";
        if (!pid.equals("")) {
            sql = sql + " " + pid + " ";
            placeholders = placeholders + " ? ";
            procParams.add(pid);
        }
        if (!qid.equals("")) {
            sql = sql + ", " + qid + " ";
            placeholders = placeholders + ", ? ";
            procParams.add(qid);
        }
        if (!did.equals("")) {
            sql = sql + ", " + did + " ";
            placeholders = placeholders + ", ? ";
            procParams.add(did);
        }


        isfrom = getIntent().getStringExtra("isfrom");
        // query holds the readable form with the values written in, used for the debug log, the
        // empty-result toast and the app log row.
        query = "bsab_App_stk_party " + sql;
        procCall = "EXEC bsab_App_stk_party " + placeholders;
        Log.d("Query==", query);
        lstpro = (ListView) findViewById(R.id.stklist);
        pbbar = findViewById(R.id.pbbar);
        // Hidden here and shown by each task's onPreExecute, so the bar is visible only while a
        // database task is running.
        pbbar.setVisibility(View.GONE);
        // The load must start after lstpro and pbbar are looked up, since FillList uses both from
        // its UI-thread callbacks.
        MyStock.FillList fl = new MyStock.FillList();
        fl.execute("");

        // The info button shows a fixed list of notes; only the "Ok" entry is handled, by
        // dismissing the dialog.
        final ImageButton imgbtn = (ImageButton) findViewById(R.id.imageButton);
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] colors = {"All Figure in meters", "N.A = Not Available", "Click on image to zoom", "Ok"};

                AlertDialog.Builder builder = new AlertDialog.Builder(MyStock.this);
                builder.setTitle("Note");
                builder.setItems(colors, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (colors[which].equals("Ok")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Called from FillList.onPostExecute after every load, whether or not rows came back, so each
     * screen opening adds one log row.
     */
    public void LOGCAT() {
        MyStock.LOGFillList log = new MyStock.LOGFillList();
        log.execute("");
    }

    /**
     * Runs after the user confirms an enquiry; dsi and qui must already be set, because the task
     * reads them on its background thread.
     */
    public void PLACEINQ() {
        MyStock.PLACEINQFillList placeinqfl = new MyStock.PLACEINQFillList();
        placeinqfl.execute("");
    }

    /**
     * Writes the request text to the app log; its result string is not shown, so a failure here
     * has no visible effect.
     */
    public class LOGFillList extends AsyncTask<String, String, String> {
        String z = "";
        int count = 0;
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();

        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Copies the outer query into the shared query1 field because the local SQL string
            // declared below shadows the name query inside this method.
            query1 = query;
            ConnectionClass cn = new ConnectionClass();
            // try-with-resources closes the connection on success and on error; the statement and
            // result set are not closed separately.
            try (Connection conn = cn.LOGCONN()) {
                if (conn == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query = "INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,'My Stock')";
                    PreparedStatement st = conn.prepareStatement(query);
                    st.setInt(1, brok_id);
                    st.setString(2, query1);

                    ResultSet rs = st.executeQuery();
                    while (rs.next()) {
                        count++;
                    }

                    z = "Success";
                }
            } catch (Exception ex) {
                // Any exception, including a failed insert, only sets z; onPostExecute just hides
                // the progress bar.
                z = "Error retrieving data from table " + ex;
            }

            return z;
        }
    }

    /**
     * Inserts one enquiry row holding the user id and the quality and design ids of the confirmed
     * row, then reports the outcome in a toast.
     */
    public class PLACEINQFillList extends AsyncTask<String, String, String> {
        String z = "";
        int count = 0;
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();

        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // On success the user sees a fixed message; otherwise the raw error text in z,
            // including the exception, is shown.
            Toast.makeText(MyStock.this, r.equals("Success") ? "Enquiry send successfully." : r, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectionClass cn = new ConnectionClass();
            try (Connection conn = cn.LOGCONN()) {
                if (conn == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query = "INSERT INTO AppEnquiry(sabuser,qualityid,desinid) VALUES(?,?,?)";

                    PreparedStatement st = conn.prepareStatement(query);
                    st.setInt(1, brok_id);
                    st.setString(2, qui);
                    // Binds the outer qui and dsi fields as they were when doInBackground ran, not
                    // as they were when the button was pressed.
                    st.setString(3, dsi);

                    st.executeUpdate();

                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }

            return z;
        }
    }

    /**
     * Loads the stock rows: doInBackground fills the shared arrayList, and onPostExecute binds it
     * to the list, handles the empty case and starts the log task.
     */
    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        int count = 0;
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();

        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // count is 0 when no rows came back and also when the connection failed before the
            // query ran, so both cases show the same "No Data" dialog.
            if (count == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyStock.this);
                builder.setTitle("No Data!!!");
                Toast.makeText(MyStock.this, "" + query, Toast.LENGTH_SHORT).show();
                // Not cancelable, so the only way out is OK, which closes the screen.
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();

                            }
                        });
                AlertDialog alert1 = builder.create();
                alert1.show();

            }
            pbbar.setVisibility(View.GONE);
            // The adapter is built even when count is 0, so an empty list sits behind the dialog;
            // it wraps arrayList, which doInBackground has already filled.
            CustomListAdapter customListAdapter = new CustomListAdapter(getApplicationContext(), R.layout.listview_show_stock, arrayList);

            lstpro.setAdapter(customListAdapter);

            LOGCAT();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectionClass cn = new ConnectionClass();
            // Stock data comes from CONN, while the log and enquiry tasks write through LOGCONN.
            try (Connection conn = cn.CONN()) {
                if (conn == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement st = conn.prepareStatement(procCall);
                    // Every value is bound as a string, in the order the extras were checked in
                    // onCreate.
                    for (int i = 0; i < procParams.size(); i++) {
                        st.setString(i + 1, procParams.get(i));
                    }

                    ResultSet rs = st.executeQuery();
                    sumpcs = 0;
                    sumqty = 0;
                    // count is reset only after the query returns; if an exception is thrown part
                    // way through reading, count keeps the rows read so far and the dialog is
                    // skipped.
                    count = 0;
                    while (rs.next()) {
                        count++;
                        // Each row becomes one ClassStockStatus built from named result columns;
                        // qualityid and designid are each passed twice, so the procedure's result
                        // must include every column named here.
                        ClassStockStatus clsStkSta = new ClassStockStatus(rs.getString("design"), rs.getString("Lump Mtrs"), rs.getString("Cutpack Mtrs"), rs.getString("Total Meters"),
                                rs.getString("Dyeing Mtr"), rs.getString("Grey Meter"), rs.getString("Similar Design"), rs.getString("quality"), rs.getString("qualityid"), rs.getString("designid"), rs.getString("qualityid"), rs.getString("designid"));
                        arrayList.add(clsStkSta);
                    }

                    z = "Success";
                }
            } catch (Exception ex) {
                // z is assigned inside the Log call, so the error is both logged and returned;
                // onPostExecute goes by count, not by z.
                Log.d("Result=", z = "Error retrieving data from table " + ex);
            }

            return z;
        }
    }

    /**
     * Binds each ClassStockStatus to the listview_show_stock row layout and wires the row's image,
     * add-to-cart and enquiry controls; the resource field is stored but inflation uses the layout
     * id directly.
     */
    public class CustomListAdapter extends ArrayAdapter<ClassStockStatus> {
        int resource;
        Context context;
        ArrayList<ClassStockStatus> stockStatuses;

        public CustomListAdapter(Context context, int resource, ArrayList<ClassStockStatus> objects) {
            super(context, resource, objects);
            stockStatuses = objects;
            this.context = context;
            this.resource = resource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;

            // Reuses the recycled row view when the list supplies one, and inflates a new one only
            // when it does not.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.listview_show_stock, null, true);
            } else {
                view = convertView;
            }


            ClassStockStatus classStockStatus = getItem(position);
            final ClassStockStatus finalProductCheck = classStockStatus;

            final ImageView lstimg = (ImageView) view.findViewById(R.id.list_image);

            final TextView dno = (TextView) view.findViewById(R.id.dno);
            TextView lm = (TextView) view.findViewById(R.id.lm);
            TextView cm = (TextView) view.findViewById(R.id.cm);
            ImageView imgadd = (ImageView) view.findViewById(R.id.imgadd);

            TextView discount = (TextView) view.findViewById(R.id.discount);
            TextView dm = (TextView) view.findViewById(R.id.dm);
            TextView gm = (TextView) view.findViewById(R.id.gm);
            TextView qul = (TextView) view.findViewById(R.id.qul);

            Button placeinq = (Button) view.findViewById(R.id.btn_placeinq);

            // Row text comes from getQ2 to getQ9; getQ10 and getQ11 are kept as the quality and
            // design ids that the buttons pass on.
            dno.setText(finalProductCheck.getQ2());
            lm.setText(finalProductCheck.getQ3());
            cm.setText(finalProductCheck.getQ4());
            discount.setText(finalProductCheck.getQ5());
            dm.setText(finalProductCheck.getQ6());
            gm.setText(finalProductCheck.getQ7());
            qul.setText(finalProductCheck.getQ9());

            final String finalQuality = finalProductCheck.getQ9();
            final String finalQualityid = finalProductCheck.getQ10();
            final String finalDesignid = finalProductCheck.getQ11();

            String imageip;
            // The image host comes from ConnectionClass and is fetched again for every row.
            ConnectionClass cn = new ConnectionClass();
            imageip = cn.getimageip();
            String url = ("http://" + imageip + "/133" + finalDesignid + ".jpg");
            Log.d("url=", url);
            Picasso.get().load(url).into(lstimg);
            Log.d("Url=", url);

            // category is the same for every row, so retailers never see the add button in any
            // row, recycled or new.
            if (category.matches("RETAILER")) {
                imgadd.setVisibility(View.GONE);
            }

            // Listeners are set again on each getView call, replacing those on a recycled view, so
            // each captures the ids of the row now shown.
            imgadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(MyStock.this);
                    ab.setTitle("Add Item?");
                    ab.setMessage("Are you sure you want to Add this product on cart!");
                    ab.setNegativeButton("Cancel", null);

                    ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens AddMore with the row's quality id and name and its design id,
                            // using the design text currently shown in dno as dname.
                            Intent in = new Intent(getBaseContext(), AddMore.class);

                            in.putExtra("qid", finalQualityid);
                            in.putExtra("qname", finalQuality);
                            in.putExtra("did", finalDesignid);
                            in.putExtra("dname", dno.getText().toString());

                            Log.w("qid", finalQualityid);
                            Log.w("qname", finalQuality);
                            Log.w("did", finalDesignid);
                            Log.w("dname", dno.getText().toString());

                            startActivity(in);
                        }
                    });
                    ab.show();
                }

            });


            lstimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The zoom dialog opens only when the row has design text; it reuses the
                    // imageip read above to rebuild the same URL.
                    if (!dno.getText().toString().equals("")) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(MyStock.this);
                        ab.setTitle(dno.getText().toString());

                        String url = ("http://" + imageip + "/133" + finalDesignid + ".jpg");

                        WebView wv = new WebView(MyStock.this);
                        wv.loadUrl(url);
                        // Returning true after loading the URL in the same view keeps any
                        // navigation inside the dialog's WebView.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                        ab.setView(wv);

                        ab.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        ab.show();

                    }
                }
            });

            placeinq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("this is", "");
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MyStock.this);
                    builder.setTitle("Do you Want to place an Enquiry?");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The ids go through the outer dsi and qui fields rather than task
                            // arguments, so they must be set before PLACEINQ starts the task.
                            dsi = finalDesignid;
                            qui = finalQualityid;
                            PLACEINQ();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

            return view;
        }
    }

    /**
     * Binds rows to the listview_stock layout; unlike CustomListAdapter it also fills the sd field
     * from getQ8 and has no image or enquiry handlers.
     */
    public class Adapter_OrderStatus extends ArrayAdapter<ClassStockStatus> {
        private Context mCtx;
        private List<ClassStockStatus> itemlist;

        public Adapter_OrderStatus(List<ClassStockStatus> itemlist, Context mCtx) {
            super(mCtx, R.layout.listview_stock, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(mCtx);

            // Inflates a new view on every call instead of reusing convertView.
            View listViewItem = inflater.inflate(R.layout.listview_stock, null, true);
            ImageView lstimg = (ImageView) listViewItem.findViewById(R.id.list_image);
            TextView dno = (TextView) listViewItem.findViewById(R.id.dno);
            TextView lm = (TextView) listViewItem.findViewById(R.id.lm);
            TextView cm = (TextView) listViewItem.findViewById(R.id.cm);
            ImageView imgadd = (ImageView) listViewItem.findViewById(R.id.imgadd);
            TextView discount = (TextView) listViewItem.findViewById(R.id.discount);
            TextView dm = (TextView) listViewItem.findViewById(R.id.dm);
            TextView gm = (TextView) listViewItem.findViewById(R.id.gm);
            TextView sd = (TextView) listViewItem.findViewById(R.id.sd);
            Button placeinq = (Button) listViewItem.findViewById(R.id.btn_placeinq);

            ClassStockStatus classStockStatus = itemlist.get(position);
            final ClassStockStatus finalProductCheck = classStockStatus;
            dno.setText(finalProductCheck.getQ2());
            lm.setText(finalProductCheck.getQ3());
            cm.setText(finalProductCheck.getQ4());

            discount.setText(finalProductCheck.getQ5());
            dm.setText(finalProductCheck.getQ6());
            gm.setText(finalProductCheck.getQ7());
            sd.setText(finalProductCheck.getQ8());

            final String finalQuality = finalProductCheck.getQ9();
            final String finalQualityid = finalProductCheck.getQ10();
            final String finalDesignid = finalProductCheck.getQ11();

            // The add handler matches the one in CustomListAdapter: after confirmation it opens
            // AddMore with this row's ids and displayed design text.
            imgadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(MyStock.this);
                    ab.setTitle("Add Item?");
                    ab.setMessage("Are you sure you want to Add this product on cart!");
                    ab.setNegativeButton("Cancel", null);

                    ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent in = new Intent(getBaseContext(), AddMore.class);

                            in.putExtra("qid", finalQualityid);
                            in.putExtra("qname", finalQuality);
                            in.putExtra("did", finalDesignid);
                            in.putExtra("dname", dno.getText().toString());

                            Log.w("qid", finalQualityid);
                            Log.w("qname", finalQuality);
                            Log.w("did", finalDesignid);
                            Log.w("dname", dno.getText().toString());

                            startActivity(in);
                        }

                    });

                    ab.show();
                }

            });

            return listViewItem;
        }
    }
}
