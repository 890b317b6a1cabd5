/*
 * Shows stock figures for a design, quality or shade picked on an earlier screen, or for the
 * user's whole stock. onCreate reads the intent's isfrom value and chooses a stored procedure and
 * its arguments. FillList then runs that procedure in the background, fills arrayList and binds it
 * through CustomListAdapter, and LOGCAT writes a usage row afterwards. Buttons on each row can
 * open AddMore with that row's ids, reload the list with alternate designs through AltDesign, or
 * record an enquiry through PLACEINQ. The dsi and qui fields carry the tapped row's ids to those
 * last two tasks, so each click handler sets them before it starts its task.
 */
package com.normelin.sparshnew.StockStatus;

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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockStatusGrid_New extends AppCompatActivity {
    ListView lstpro;
    /**
     * User id read from the "displayid" preference, defaulting to 0. It is written as the sabuser
     * column in both the applog and AppEnquiry inserts.
     */
    int brok_id;
    /**
     * Backing list for CustomListAdapter. FillList appends rows to it on its background thread,
     * while AltFillList replaces its whole contents on the UI thread.
     */
    ArrayList<ClassStockStatus> arrayList;
    Adapter_OrderStatus adapt;
    ConnectionClass connectionClass;
    /**
     * Reset to 0 before each load.
     */
    float sumpcs = 0, sumqty = 0;
    ProgressBar pbbar;
    /**
     * query is a readable form of the procedure call. It is shown in the no-data toast and stored
     * as the log requirement text. query1 is the copy that LOGFillList binds.
     */
    String query, query1;
    /**
     * Parameterised statement and its positional arguments, bound in order by FillList. The empty
     * default means the dashboard path binds nothing.
     */
    String procSql;
    String[] procArgs = new String[0];
    String sql = "";
    /**
     * Read from the "categories" preference. getView compares it with "RETAILER" to decide whether
     * the add-to-cart button is shown.
     */
    String category="";
    /**
     * dsi and qui hold the design id and quality id of the row last chosen for an alternate-design
     * or enquiry action. isfrom is the origin tag taken from the intent.
     */
    String dsi, qui, isfrom;

    /**
     * Reads the intent and preferences, picks the procedure to run, starts the first load and
     * wires the info button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_status_grid__new);

        arrayList = new ArrayList<>();
        //Connection Connect to Sql
        connectionClass = new ConnectionClass();
        try (Connection con = connectionClass.CONN()) {
        } catch (SQLException ignored) {
        }

        //To Get Intent
        String did = getIntent().getStringExtra("did");
        String shid = getIntent().getStringExtra("shid");
        String qid = getIntent().getStringExtra("qid");
        String qname = getIntent().getStringExtra("qname");
        getIntent().getStringExtra("dname");
        getIntent().getStringExtra("shname");

        TextView st = findViewById(R.id.textView2);
        // The heading shows qname unless it is empty, in which case it falls back to "Stock
        // Status".
        if (st != null && !"".equals(qname)) {
            st.setText(qname);
        } else {
            st.setText("Stock Status");
        }

        SharedPreferences usrpref = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // Both values are read once here and then used from the background tasks and the adapter.
        brok_id = usrpref.getInt("displayid", 0);
        category = usrpref.getString("categories", null);


        // Appends one AND clause for each non-empty id. For example, qid "5" with did and shid
        // empty gives " AND qualityid='5' ".
        if (!qid.equals("")) {
            sql = sql + " AND qualityid='" + qid + "' ";
        }
        if (!did.equals("")) {
            sql = sql + " AND designid='" + did + "' ";
        }
        if (!shid.equals("")) {
            sql = sql + " AND shadeid='" + shid + "' ";
        }
//To check from where this page is come and what is intent
        isfrom = getIntent().getStringExtra("isfrom");
        // Each branch sets a display query and its parameterised twin. For "sts" with did "12" and
        // qid "7", query becomes "BSAB_APP_STK 12,7" and procArgs becomes {"12","7"}. The else
        // branch passes qid before did instead.
        if (isfrom.equals("sts")) {
            query = "BSAB_APP_STK " + did + "," + qid;
            procSql = "EXEC BSAB_APP_STK ?,?";
            procArgs = new String[]{did, qid};
        } else if (isfrom.equals("dashboard")) {
            query = "bsab_App_stk_party";
            procSql = "EXEC bsab_App_stk_party";
            procArgs = new String[0];
        } else {
            query = "BSAB_APP_STK_SIMI_DES " + qid + "," + did;
            procSql = "EXEC BSAB_APP_STK_SIMI_DES ?,?";
            procArgs = new String[]{qid, did};
        }
        Log.d("Query==", query);
        lstpro = (ListView) findViewById(R.id.stklist);

        //hide the progress bar until loading starts
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // Kept hidden until FillList.onPreExecute shows it.
        pbbar.setVisibility(View.GONE);
        //To Fill list by using method
        new FillList().execute("");

        ImageButton btn = findViewById(R.id.imageButton);

        // Opens a note dialog listing units and hints. Picking "Ok" dismisses it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] items = new String[]{"All Figure in meters", "N.A = Not Available", "Click on image to zoom", "Ok"};
                new AlertDialog.Builder(StockStatusGrid_New.this)
                        .setTitle("Note")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int item) {
                                if (items[item].equals("Ok")) {
                                    dialog.dismiss();
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * Loads the main list. doInBackground runs the procedure chosen in onCreate, and onPostExecute
     * shows the result and then starts the usage log.
     */
    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<>();
        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // count stays 0 when the connection fails, when the query throws before the first row,
            // or when it returns no rows. In all of these cases a dialog appears that can't be
            // cancelled, and its OK button closes the activity.
            if (count == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StockStatusGrid_New.this);
                builder.setTitle("No Data!!!");
                Toast.makeText(StockStatusGrid_New.this, query + "", Toast.LENGTH_SHORT).show();
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            pbbar.setVisibility(View.GONE);

            // The adapter is bound even when there are no rows, and LOGCAT then runs after every
            // load, empty or not.
            CustomListAdapter adapt = new CustomListAdapter(getApplicationContext(), R.layout.listview_new_stockstatus, arrayList);
            lstpro.setAdapter(adapt);
            LOGCAT();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each task opens its own connection, and try-with-resources closes it. A null
            // connection leaves an error text in z and count at 0.
            try (Connection con = new ConnectionClass().CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement stmt = con.prepareStatement(procSql);
                    // JDBC parameter indexes start at 1, so the i-th argument is bound to position
                    // i + 1.
                    for (int i = 0; i < procArgs.length; i++) {
                        stmt.setString(i + 1, procArgs[i]);
                    }
                    ResultSet rs = stmt.executeQuery();
                    sumpcs = 0;
                    sumqty = 0;
                    // count counts the rows read and is the only thing that decides whether
                    // onPostExecute shows the no-data dialog.
                    count = 0;
                    while (rs.next()) {
                        count += 1;
                        // Each row becomes one ClassStockStatus. Its first value joins design and
                        // quality, so design "D101" with quality "Q5" gives "D101(Q5)". Every
                        // named column has to exist in the result, otherwise getString throws.
                        // Rows added before the throw stay in arrayList.
                        if (isfrom.equals("alt")) {
                            arrayList.add(new ClassStockStatus(rs.getString("design") + "(" + rs.getString("quality") + ")",
                                    rs.getString("Lump Mtrs"),
                                    rs.getString("Cutpack Mtrs"),
                                    rs.getString("Total Meters"),
                                    rs.getString("Dyeing Mtr"),
                                    rs.getString("Grey Meter"),
                                    rs.getString("Similar Design"),
                                    rs.getString("quality"),
                                    rs.getString("qualityid"),
                                    rs.getString("designid"),
                                    rs.getString("bale"),
                                    rs.getString("box")));
                        } else {
                            arrayList.add(new ClassStockStatus(rs.getString("design") + "(" + rs.getString("quality") + ")",
                                    rs.getString("Lump Mtrs"),
                                    rs.getString("Cutpack Mtrs"),
                                    rs.getString("Total Meters"),
                                    rs.getString("Dyeing Mtr"),
                                    rs.getString("Grey Meter"),
                                    rs.getString("Similar Design"),
                                    rs.getString("quality"),
                                    rs.getString("qualityid"),
                                    rs.getString("designid"),
                                    rs.getString("bale"),
                                    rs.getString("box")));
                        }

                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // Any failure is turned into text in z, but onPostExecute does not read r. A
                // failed load therefore shows up as the no-data dialog, or as a partial list if
                // rows were already read.
                z = "Error retrieving data from table " + ex;
                Log.d("Result=", z);
            }
            return z;
        }
    }

    /**
     * Starts the usage-log task. It is called at the end of both FillList and AltFillList.
     */
    public void LOGCAT() {
        new LOGFillList().execute("");
    }

    /**
     * Writes one applog row for a load, recording the user id, the query text and a screen label.
     */
    public class LOGFillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<>();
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
            String fromm;
            // Maps isfrom to the label stored in the type column: "sts" gives "Stock Status",
            // "dashboard" gives "My Stock", and anything else gives "Alternate Design".
            if (isfrom.equals("sts")) {
                fromm = "Stock Status";
            } else if (isfrom.equals("dashboard")) {
                fromm = "My Stock";
            } else {
                fromm = "Alternate Design";
            }
            // This copies the activity field set in onCreate. The local query inside AltFillList
            // does not change it, so alternate-design loads log the original text.
            query1 = query;
            // Uses LOGCONN rather than CONN.
            try (Connection con = new ConnectionClass().LOGCONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement stmt = con.prepareStatement("INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,?)");
                    stmt.setInt(1, brok_id);
                    stmt.setString(2, query1);
                    stmt.setString(3, fromm);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        count += 1;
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
     * Starts the alternate-design reload. qui and dsi have to be set first.
     */
    public void AltDesign() {
        new AltFillList().execute("");
    }

    /**
     * Replaces the list with the designs returned by BSAB_APP_STK_SIMI_DES for the row stored in
     * qui and dsi. Rows are collected in the task's own outlist in the background and moved into
     * arrayList only on the UI thread.
     */
    public class AltFillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<>();
        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // If no rows come back, the OK button of the dialog closes the whole activity, even
            // though a list was already on screen.
            if (count == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StockStatusGrid_New.this);
                builder.setTitle("No Data!!!");
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            pbbar.setVisibility(View.GONE);

            // The list is cleared before outlist is added, so the previous rows are dropped even
            // when outlist is empty.
            arrayList.clear();
            arrayList.addAll(outlist);
            CustomListAdapter adapt = new CustomListAdapter(getApplicationContext(), R.layout.listview_new_stockstatus, arrayList);
            lstpro.setAdapter(adapt);
            LOGCAT();
        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = new ConnectionClass().CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query;
                    // This local query shadows the field and is used only for the debug log line.
                    query = "BSAB_APP_STK_SIMI_DES " + qui + "," + dsi;
                    Log.d("Query=", query);
                    PreparedStatement stmt = con.prepareStatement("EXEC BSAB_APP_STK_SIMI_DES ?,?");
                    // Quality id goes first and design id second, the same order used for this
                    // procedure in onCreate.
                    stmt.setString(1, qui);
                    stmt.setString(2, dsi);
                    ResultSet rs = stmt.executeQuery();
                    sumpcs = 0;
                    sumqty = 0;
                    count = 0;
                    while (rs.next()) {
                        count += 1;
                        outlist.add(new ClassStockStatus(rs.getString("design") + "(" + rs.getString("quality") + ")",
                                rs.getString("Lump Mtrs"),
                                rs.getString("Cutpack Mtrs"),
                                rs.getString("Total Meters"),
                                rs.getString("Dyeing Mtr"),
                                rs.getString("Grey Meter"),
                                rs.getString("Similar Design"),
                                rs.getString("quality"),
                                rs.getString("qualityid"),
                                rs.getString("designid"),
                                rs.getString("bale"),
                                rs.getString("box")));

                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
                Log.d("Result=", z);
            }
            return z;
        }
    }

    /**
     * Starts the enquiry insert for the ids stored in qui and dsi.
     */
    public void PLACEINQ() {
        new PLACEINQFillList().execute("");
    }

    /**
     * Records one AppEnquiry row for the current user and the chosen quality and design, then
     * reports the outcome in a toast.
     */
    public class PLACEINQFillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<>();
        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);

            // "Success" becomes a confirmation message, and any other result text is shown as it
            // is.
            Toast.makeText(StockStatusGrid_New.this, r.equals("Success") ? "Enquiry send successfully." : r, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = new ConnectionClass().LOGCONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement stmt = con.prepareStatement("INSERT INTO AppEnquiry(sabuser,qualityid,desinid) VALUES(?,?,?)");
                    stmt.setInt(1, brok_id);
                    stmt.setString(2, qui);
                    stmt.setString(3, dsi);
                    // Runs as an update, so no result set is read.
                    stmt.executeUpdate();
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    /**
     * Row adapter over the listview_stock layout. It keeps its own list reference and context, and
     * shows design and stock text with an add-to-cart button.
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
            View listViewItem = inflater.inflate(R.layout.listview_stock, null, true);
            ImageView imageView = listViewItem.findViewById(R.id.list_image);
            TextView dno = listViewItem.findViewById(R.id.dno);
            TextView lm = listViewItem.findViewById(R.id.lm);
            TextView cm = listViewItem.findViewById(R.id.cm);
            ImageView addbtn = listViewItem.findViewById(R.id.imgadd);
            TextView df = listViewItem.findViewById(R.id.discount);
            TextView dm = listViewItem.findViewById(R.id.dm);
            TextView gm = listViewItem.findViewById(R.id.gm);
            TextView sd = listViewItem.findViewById(R.id.sd);
            Button btnPlaceEnq = listViewItem.findViewById(R.id.btn_placeinq);

            // Getters Q2 to Q8 fill the text views. Q9 to Q11 are captured for the cart intent.
            ClassStockStatus cl = itemlist.get(position);
            dno.setText(cl.getQ2());
            lm.setText(cl.getQ3());
            cm.setText(cl.getQ4());
            df.setText(cl.getQ5());
            dm.setText(cl.getQ6());
            gm.setText(cl.getQ7());
            sd.setText(cl.getQ8());
            final String finalQuality = cl.getQ9();
            final String finalQualityid = cl.getQ10();
            final String finalDesignid = cl.getQ11();

            // After confirmation, opens AddMore with the row's quality id, quality, design id and
            // the shown design text as dname.
            addbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(StockStatusGrid_New.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Add Item?");
                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to Add this product on cart!");
                    // Setting "Cancel" Button
                    alertDialog.setNegativeButton("Cancel", null);
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(getBaseContext(), AddMore.class);
                            intent.putExtra("qid", finalQualityid);
                            intent.putExtra("qname", finalQuality);
                            intent.putExtra("did", finalDesignid);
                            intent.putExtra("dname", dno.getText().toString());
                            Log.w("qid", finalQualityid);
                            Log.w("qname", finalQuality);
                            Log.w("did", finalDesignid);
                            Log.w("dname", dno.getText().toString());
                            startActivity(intent);
                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();
                }
            });

            return listViewItem;
        }
    }

    /**
     * Adapter used by both FillList and AltFillList. Its list is arrayList itself, so the clear
     * and addAll in AltFillList change the same list that getItem reads.
     */
    public class CustomListAdapter extends ArrayAdapter<ClassStockStatus> {

        int resource;
        Context context;
        ArrayList<ClassStockStatus> stockStatuses;

        public CustomListAdapter(Context context,  int resource, ArrayList<ClassStockStatus> stockStatuses) {
            super(context, resource, stockStatuses);
            this.stockStatuses = stockStatuses;
            this.context = context;
            this.resource = resource;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View listViewItem = inflater.inflate(R.layout.listview_new_stockstatus, parent, false);

            if (convertView == null) {

                inflater.inflate(R.layout.listview_new_stockstatus, null);


            }

            // getItem reads from the list passed to super, which is the same list held in
            // stockStatuses.
            ClassStockStatus currentsub = getItem(position);

            ImageView imageView = listViewItem.findViewById(R.id.list_image);
            TextView dno = listViewItem.findViewById(R.id.dno);
            TextView lm = listViewItem.findViewById(R.id.lm);
            TextView cm = listViewItem.findViewById(R.id.cm);
            ImageView addbtn = listViewItem.findViewById(R.id.imgadd);
            TextView df = listViewItem.findViewById(R.id.discount1);
            TextView dm = listViewItem.findViewById(R.id.dm);
            TextView gm = listViewItem.findViewById(R.id.gm);
            ImageView sdd = listViewItem.findViewById(R.id.sd);
            TextView bali = listViewItem.findViewById(R.id.txtbale);
            TextView boxi = listViewItem.findViewById(R.id.txtbox);
            Button btnPlaceEnq = listViewItem.findViewById(R.id.btn_placeinq);

            dno.setText(currentsub.getQ2());
            lm.setText(currentsub.getQ3());
            cm.setText(currentsub.getQ4());
            df.setText(currentsub.getQ5());
            dm.setText(currentsub.getQ6());
            gm.setText(currentsub.getQ7());
            // Q12 and Q13 fill the bale and box fields.
            bali.setText(currentsub.getQ12());
            boxi.setText(currentsub.getQ13());
            final String finalQuality = currentsub.getQ9();
            final String finalQualityid = currentsub.getQ10();
            final String finalDesignid = currentsub.getQ11();


            String url = "http://" + connectionClass.getimageip() + "/133" + finalDesignid + ".jpg";
            Log.d("url", url);
            Picasso.get()
                    .load(url)
                    .into(imageView);
            // Retailers don't get the add button. The listener below is still attached, but a view
            // set to GONE can't be tapped.
            if (category.matches("RETAILER")) {
                addbtn.setVisibility(View.GONE);
            }


            // The same confirm-then-AddMore flow as in Adapter_OrderStatus, with the same four
            // extras.
            addbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(StockStatusGrid_New.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Add Item?");
                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to Add this product on cart!");
                    // Setting "Cancel" Button
                    alertDialog.setNegativeButton("Cancel", null);
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(getBaseContext(), AddMore.class);
                            intent.putExtra("qid", finalQualityid);
                            intent.putExtra("qname", finalQuality);
                            intent.putExtra("did", finalDesignid);
                            intent.putExtra("dname", dno.getText().toString());
                            Log.w("qid", finalQualityid);
                            Log.w("qname", finalQuality);
                            Log.w("did", finalDesignid);
                            Log.w("dname", dno.getText().toString());
                            startActivity(intent);
                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();
                }
            });
            // Tapping the image opens a dialog with a WebView that loads the same address. Nothing
            // happens when the design text is empty.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!dno.getText().toString().equals("")) {
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(StockStatusGrid_New.this);
                        builderSingle.setTitle(dno.getText().toString());
                        String url = "http://" + connectionClass.getimageip() + "/133" + finalDesignid + ".jpg";
                        WebView wv = new WebView(StockStatusGrid_New.this);
                        wv.loadUrl(url);
                        // Returning true after loadUrl keeps any link or redirect inside this
                        // WebView instead of leaving the dialog.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);

                                return true;
                            }
                        });
                        builderSingle.setView(wv);
                        builderSingle.setNegativeButton(
                                "Close",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builderSingle.show();
                    }
                }
            });
            // Confirms first, then stores this row's ids in dsi and qui before AltDesign starts,
            // because AltFillList reads only those fields.
            sdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(StockStatusGrid_New.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Alternate Design");
                    // Setting Icon to Dialog
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dsi = finalDesignid;
                            qui = finalQualityid;
                            AltDesign();
                        }
                    });
                    // on pressing cancel button
                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }

            });


            // Same pattern as the alternate-design button, but the stored ids are sent to PLACEINQ
            // to record an enquiry.
            btnPlaceEnq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("this is", "");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(StockStatusGrid_New.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Do you Want to place an Enquiry?");
                    // Setting Icon to Dialog
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dsi = finalDesignid;
                            qui = finalQualityid;
                            PLACEINQ();
                        }
                    });
                    // on pressing cancel button
                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }

            });
            return listViewItem;

        }


    }
}
