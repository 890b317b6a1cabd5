/*
 * Shows a filtered list of dispatch challans. onCreate reads the filter choices from the launching
 * intent and the user's stored id and category, then builds a parameterised query plus a literal
 * copy of it, and starts FillList. FillList runs the query off the main thread, turns each row
 * into a map keyed by letters, and binds the maps to the ListView through a SimpleAdapter. Once
 * the list is bound, LOGCAT starts LOGFillList, which writes the literal query text into an
 * application log table. Tapping the category header opens a dialog that filters the rows already
 * loaded, in memory, through that adapter.
 */
package com.normelin.sparshnew.DispatchReport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchGrid extends AppCompatActivity {
    ListView lstpro;
    String query, query1;
    ProgressBar pbbar;
    ConnectionClass connectionClass;
    SimpleAdapter adapter;

    int brok_id;

    /**
     * Query with ? placeholders that FillList actually runs; its values sit in selectParams in
     * placeholder order.
     */
    String selectQuery;
    /**
     * Filled in onCreate in the same order as the placeholders in selectQuery: each present
     * filter, then the broker id, then the two date bounds last.
     */
    List<String> selectParams = new ArrayList<String>();

    String selected_pid = "", selected_oid = "", selected_qid = "", selected_did = "", selected_cid = "";
    String designValue = "", qualityValue = "", orderValue = "", partyValue = "", dateFrom = "", dateTo = "", category = "";
    private int checkedItem;
    float sumpcs = 0, sumqty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_dispatch);

        // Every extra read here is expected to be present; an absent one comes back null and the
        // equals or formatDate calls below would throw. An empty string means that filter is not
        // applied.
        selected_pid = getIntent().getStringExtra("pid");
        selected_oid = getIntent().getStringExtra("oid");
        selected_qid = getIntent().getStringExtra("qid");
        selected_did = getIntent().getStringExtra("did");
        selected_cid = getIntent().getStringExtra("cid");
        partyValue = getIntent().getStringExtra("pname");
        orderValue = getIntent().getStringExtra("oname");
        designValue = getIntent().getStringExtra("dname");
        qualityValue = getIntent().getStringExtra("qname");
        dateFrom = getIntent().getStringExtra("dateFrom");
        dateTo = getIntent().getStringExtra("dateTo");
        // Dates arrive as day-month-year and are turned into yyyyMMdd strings, the form used in
        // the challan date bounds of both queries.
        dateFrom = formatDate(dateFrom);
        dateTo = formatDate(dateTo);

        TextView tv = (TextView) findViewById(R.id.textView2);
        tv.setText("Dispatch Report");
        // The title falls back to the fixed heading only when the party name is empty.
        if (!partyValue.equals("")) {
            tv.setText("" + partyValue);
        }

        SharedPreferences pref = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        // displayid defaults to 0 when the preferences hold none; it serves both as the broker
        // filter value and as the user recorded in the log table.
        brok_id = pref.getInt("displayid", 0);
        category = pref.getString("categories", "");


        // Single quotes in filter values are doubled so they stay inside the SQL literals
        String qrystr = "";
        // Each active filter is added twice in step. It goes into qrystr as a quoted literal, used
        // only for the logged query, and into paramstr as a placeholder whose value is appended to
        // selectParams right away, so the indices stay aligned.
        String paramstr = "";
        selectParams.clear();
        if (!selected_qid.equals("")) {
            qrystr += " AND qualityid='" + selected_qid.replace("'", "''") + "'";
            paramstr += " AND qualityid=?";
            selectParams.add(selected_qid);
        }
        if (!orderValue.equals("")) {
            qrystr += " AND ref_order_no='" + orderValue.replace("'", "''") + "'";
            paramstr += " AND ref_order_no=?";
            selectParams.add(orderValue);
        }
        if (!selected_pid.equals("")) {
            qrystr += " AND partyid='" + selected_pid.replace("'", "''") + "'";
            paramstr += " AND partyid=?";
            selectParams.add(selected_pid);
        }
        if (!selected_did.equals("")) {
            qrystr += " AND designid='" + selected_did.replace("'", "''") + "'";
            paramstr += " AND designid=?";
            selectParams.add(selected_did);
        }
        if (!selected_cid.equals("")) {
            qrystr += " AND categoryid='" + selected_cid.replace("'", "''") + "'";
            paramstr += " AND categoryid=?";
            selectParams.add(selected_cid);
        }
        // Only these three spellings of broker restrict rows to the stored broker id; any other
        // category gets no brokerid condition at all.
        if (category.equals("Broker") || category.equals("broker") || category.equals("BROKER")) {
            qrystr += " AND brokerid ='" + brok_id + "'";
            paramstr += " AND brokerid =?";
            selectParams.add(String.valueOf(brok_id));
        }
        // The date bounds go last because the two date placeholders follow every filter
        // placeholder in selectQuery.
        selectParams.add(dateFrom);
        selectParams.add(dateTo);

        // Shared tail: rows with any of these columns null are dropped, and results come newest
        // challan date first, then by challan number descending.
        String qrytail = "  AND category is not null  AND Quality is not null AND design is not null AND shade is not null AND piece is not null AND mtr is not null AND transport is not null AND lrno is not null AND lrdt is not null And invoice_no is not null order by challan_dt desc,challan_no desc";
        // Literal query used for logcat, the no-data toast and LOGFillList; nothing in this class
        // executes it.
        query = "select * from web_dsp WHERE 1=1 " + qrystr + " and Challan_dt>='" + dateFrom + "' and challan_dt<='" + dateTo + "'" + qrytail;
        selectQuery = "select * from web_dsp WHERE 1=1 " + paramstr + " and Challan_dt>=? and challan_dt<=?" + qrytail;

        Log.d("Query=", query);


        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // The bar starts hidden; FillList shows it in onPreExecute and hides it again in
        // onPostExecute.
        pbbar.setVisibility(View.GONE);
        new FillList().execute("");

        TextView categoryfilter = findViewById(R.id.textcategory_row);
        categoryfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertviewCategory();
            }
        });

    }

    /**
     * Drops everything up to the first space, if there is one, then splits the rest on '-' into
     * day, month and year, padding day and month to two digits. With day 5, month 3 and year yyyy
     * the result is yyyy0305. Input without two dashes makes indexOf return -1, and substring then
     * throws.
     */
    public String formatDate(String oldstring) {
        String a = oldstring.substring(oldstring.indexOf(" ") + 1);
        String day = a.substring(0, a.indexOf("-"));
        if (day.length() < 2) {
            day = "0" + day;
        }
        String a1 = a.substring(a.indexOf("-") + 1);
        String monthh = a1.substring(0, a1.indexOf("-"));
        if (monthh.length() < 2) {
            monthh = "0" + monthh;
        }
        String year = a1.substring(a1.indexOf("-") + 1);
        return year + monthh + day;
    }

    /**
     * Turns a database timestamp of the form year-month-day, a space, then a time into
     * day-month-year and drops the time; day and month are kept as given. A value with no space
     * after the day makes indexOf return -1 and substring throw, which FillList's catch turns into
     * an error message.
     */
    public String reFormatDate(String oldstring) {
        String year = oldstring.substring(0, oldstring.indexOf("-"));
        String a1 = oldstring.substring(oldstring.indexOf("-") + 1);
        String monthh = a1.substring(0, a1.indexOf("-"));
        String dayTime = a1.substring(a1.indexOf("-") + 1);
        String day = dayTime.substring(0, dayTime.indexOf(" "));
        return day + "-" + monthh + "-" + year;
    }

    /**
     * Offers fixed category labels. Picking one hands its text to SimpleAdapter's built-in filter,
     * which narrows the rows already loaded without running a new query. Clear resets the filter
     * with an empty string. Because the dialog is not cancelable, it can only be closed by
     * choosing an item or Clear.
     */
    public void AlertviewCategory() {
        final CharSequence[] items = {"Fancy", "Uniform", "Shiksha", "Sales Pramotion (Gift-Items)",
                "Material", "Poster", "Rajasthan", "Stationry Items", "Store & Spares", "Repair",
                "Close"};

        AlertDialog.Builder builder = new AlertDialog.Builder(DispatchGrid.this);
        builder.setCancelable(false);
        builder.setTitle("Select your option:");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                checkedItem = item;
                // adapter is null until FillList finishes, so a pick made before the list loads
                // does nothing.
                if (adapter != null) adapter.getFilter().filter(items[checkedItem].toString());
            }
        });
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (adapter != null) adapter.getFilter().filter("");
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Called from FillList.onPostExecute, so the log row is written only after the report query
     * has returned.
     */
    public void LOGCAT() {
        new LOGFillList().execute("");
    }

    /**
     * Writes one applog row per report load with the user's id and the literal query text under a
     * fixed type; the outcome only goes to logcat.
     */
    public class LOGFillList extends AsyncTask<String, String, String> {
        String z = "";

        @Override
        protected void onPreExecute() {

            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {

            Log.d("String from responce===", r);
            pbbar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {
            query1 = query.replace("'", "'+char(39)+'");

            // try-with-resources closes the log connection whether the insert succeeds or throws.
            try (Connection con = new ConnectionClass().LOGCONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    String selQUERY = "INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,'Dispatch Report')";
                    Log.d("query==", selQUERY);
                    PreparedStatement ps = con.prepareStatement(selQUERY);
                    ps.setInt(1, brok_id);
                    ps.setString(2, query);
                    ps.executeUpdate();
                    z = "Success";
                }
            } catch (Exception ex) {
                // Any exception becomes the returned message instead of escaping the worker
                // thread.
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    /**
     * Runs selectQuery on a worker thread and collects the rows into prolist along with a row
     * count. Back on the main thread it binds the rows or reports why it could not.
     */
    public class FillList extends AsyncTask<String, String, String> {

        String z = "";
        /**
         * Stays 0 when the query returns no rows or fails before the first row.
         */
        int count = 0;
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // An error string is shown as a toast. A successful but empty result shows a dialog
            // whose OK button closes the screen.
            if (!r.equals("Success")) {
                Toast.makeText(DispatchGrid.this, r, Toast.LENGTH_SHORT).show();
            } else if (count == 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DispatchGrid.this);
                alertDialog.setTitle("No Data!!!");
                Toast.makeText(DispatchGrid.this, "" + query, Toast.LENGTH_SHORT).show();
                alertDialog.setCancelable(false);
                alertDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.create().show();
            }

            Log.d("Response=", r);

            // from and views are paired by index, so key G lands in or3 and N in or14. Reordering
            // one array without the other moves columns into the wrong views.
            String[] from = {"A", "B", "C", "G", "D", "E", "F", "H", "I", "N", "J", "K", "L", "M"};
            int[] views = {R.id.or1, R.id.or2, R.id.or4, R.id.or3, R.id.or5, R.id.or6, R.id.or7, R.id.or8, R.id.or9, R.id.or14, R.id.or10, R.id.or11, R.id.or12, R.id.or13};

            // The adapter is built even after a failure, from whatever rows were collected, and it
            // replaces the field that AlertviewCategory filters on.
            adapter = new SimpleAdapter(DispatchGrid.this, prolist, R.layout.grid_dispatch, from, views);
            lstpro.setAdapter(adapter);
            LOGCAT();

        }

        @Override
        protected String doInBackground(String... params) {
            try (Connection con = new ConnectionClass().CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = con.prepareStatement(selectQuery);
                    // JDBC placeholders are 1-based, so list index i fills placeholder i+1. Every
                    // value, including the broker id and both dates, is bound as a string.
                    for (int i = 0; i < selectParams.size(); i++) {
                        ps.setString(i + 1, selectParams.get(i));
                    }
                    ResultSet rs = ps.executeQuery();
                    List<String> itemlist = new ArrayList<String>();
                    sumpcs = 0;
                    sumqty = 0;
                    // Reset before the loop and raised once per row; onPostExecute relies on it to
                    // tell an empty result apart.
                    count = 0;
                    while (rs.next()) {
                        count++;
                        Map<String, String> datanum1 = new HashMap<String, String>();
                        String challanno = rs.getString("challan_no");
                        String challanDTT = rs.getString("Challan_dt");
                        String reforder = rs.getString("Ref_Order_No");
                        String quality = rs.getString("Quality");
                        String design = rs.getString("Design");
                        String shade = rs.getString("Shade");
                        String categorY = rs.getString("category");
                        String haste=rs.getString("hastey");
                        String pcs = Integer.toString(rs.getInt("piece"));
                        // mtr is read as text, parsed, and printed with two decimals in the
                        // default locale, so 12.5 becomes 12.50. A non-numeric value throws and
                        // ends the load.
                        String mtr = String.format("%.2f", Float.parseFloat(rs.getString("mtr")));
                        String transport = rs.getString("transport");
                        String lrno = rs.getString("lrno");
                        String lrdt = rs.getString("lrdt");
                        String invoice = rs.getString("invoice_no");

                        // A malformed date throws here and ends the loop through the catch,
                        // leaving the rows gathered so far in prolist for onPostExecute to bind.
                        String chalanDate = reFormatDate(challanDTT);

                        datanum1.put("A", challanno);
                        datanum1.put("B", chalanDate);
                        datanum1.put("C", reforder);
                        datanum1.put("G", categorY);
                        datanum1.put("D", quality);
                        datanum1.put("E", design);
                        datanum1.put("F", shade);
                        datanum1.put("H", pcs);
                        datanum1.put("I", mtr);
                        datanum1.put("J", transport);
                        datanum1.put("K", lrno);
                        datanum1.put("L", lrdt);
                        datanum1.put("M", invoice);
                        datanum1.put("N",haste);

                        prolist.add(datanum1);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }
}
