/*
 * Lists sales order lines from web_so, narrowed by the string extras the starting intent carries
 * and, for broker users, by the stored display id. onCreate turns each non-empty extra into an
 * "AND column=?" clause and appends its value to selectParams in the same order, then stores the
 * finished query. FillList runs that query off the main thread, maps each row to the keys A to H,
 * and binds the maps to grid_order rows. Whenever the list ends up empty, a dialog closes the
 * screen on OK.
 */
package com.normelin.sparshnew.OrderStatus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sales order lines (web_so) filtered by the pickers of OrderStatus; an empty extra means no filter.
 * Broker users only see their own orders.
 */
public class OrderGrid extends AppCompatActivity {
    ListView lstpro;
    ProgressBar pbbar;
    /**
     * Built once in onCreate and only read by FillList, so the filters stay fixed for the life of
     * the screen.
     */
    String selectQuery;
    /**
     * Holds one value per "?" in selectQuery, in placeholder order. doInBackground binds them by
     * position, so a clause and its value must always be appended together.
     */
    List<String> selectParams = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_grid);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        // Missing preferences give id 0 and an empty category, which leaves the broker clause off.
        int brok_id = pref.getInt("displayid", 0);
        String category = pref.getString("categories", "");

        String partyValue = extra("pname");
        TextView tv = findViewById(R.id.txt_title);
        tv.setText(partyValue.equals("") ? "Order Status" : partyValue);

        // Column and value pairs. For example, with only pid "102" and sid "3" set, the clause
        // becomes " AND partyid=? AND statusid=?" and the parameters become ["102", "3"].
        String[][] filters = {{"partyid", extra("pid")}, {"ref_order_no", extra("oname")}, {"qualityid", extra("qid")},
                {"designid", extra("did")}, {"statusid", extra("sid")}, {"categoryid", extra("cid")}};
        StringBuilder where = new StringBuilder();
        for (String[] f : filters) {
            if (!f[1].equals("")) {
                where.append(" AND ").append(f[0]).append("=?");
                selectParams.add(f[1]);
            }
        }
        // Appended after the picker filters, so its value is always the last parameter.
        if (category != null && category.equalsIgnoreCase("BROKER")) {
            where.append(" AND brokerid=?");
            selectParams.add(String.valueOf(brok_id));
        }
        // "1=1" lets every filter start with AND even when none applies; newest orders come first.
        selectQuery = "select * from web_so WHERE 1=1" + where + " order by orderdate desc";

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lstpro = findViewById(R.id.outlist);
        pbbar = findViewById(R.id.pbbar);
        // The views must be found before the task starts, because onPreExecute already shows
        // pbbar. The argument passed here is not read.
        new FillList().execute("");
    }

    /**
     * Folds a missing extra into the empty string, so an absent extra and an empty one both mean
     * "no filter".
     */
    String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /**
     * prolist is filled on the background thread and read only in onPostExecute, which AsyncTask
     * runs on the main thread after doInBackground has returned.
     */
    public class FillList extends AsyncTask<String, String, String> {
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // A failed connection or a failed query also leaves the list empty, so it reaches this
            // dialog too.
            if (prolist.isEmpty()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(OrderGrid.this);
                alertDialog.setTitle("No Data!!!");
                alertDialog.setCancelable(false);
                alertDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.create().show();
            }
            // Keys pair up by position with the view ids and with the keys doInBackground fills: A
            // order number, B date, C party, D quality, E design, F shade, G quantity, H status.
            String[] from = {"A", "B", "C", "D", "E", "F", "G", "H"};
            int[] views = {R.id.txt_orderno, R.id.txt_date, R.id.txt_party, R.id.txt_quality, R.id.txt_design,
                    R.id.txt_shade, R.id.txt_qty, R.id.txt_status};
            lstpro.setAdapter(new SimpleAdapter(OrderGrid.this, prolist, R.layout.grid_order, from, views));
        }

        @Override
        protected String doInBackground(String... params) {
            // try-with-resources closes the connection whenever one was opened, including when an
            // exception is thrown.
            try (Connection con = new ConnectionClass().CONN()) {
                if (con == null) {
                    return "Error in connection with SQL server";
                }
                PreparedStatement ps = con.prepareStatement(selectQuery);
                for (int i = 0; i < selectParams.size(); i++) {
                    ps.setString(i + 1, selectParams.get(i));
                }
                ResultSet rs = ps.executeQuery();
                // Gives two-digit day and month and a four-digit year joined by dashes; Locale.US
                // keeps the digits ASCII.
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                while (rs.next()) {
                    Map<String, String> row = new HashMap<String, String>();
                    Timestamp date = rs.getTimestamp("orderdate");
                    row.put("A", rs.getString("ref_order_no"));
                    // A null order date shows as an empty cell rather than failing the format.
                    row.put("B", date == null ? "" : fmt.format(date));
                    row.put("C", rs.getString("party"));
                    row.put("D", rs.getString("quality"));
                    row.put("E", rs.getString("design"));
                    row.put("F", rs.getString("shade"));
                    // Always shows two decimals, so 120.5 becomes "120.50". A NULL qty reads as 0
                    // and shows "0.00".
                    row.put("G", String.format(Locale.US, "%.2f", rs.getFloat("qty")));
                    row.put("H", rs.getString("status"));
                    prolist.add(row);
                }
                return "Success";
            } catch (Exception ex) {
                return "Error retrieving data from table " + ex;
            }
        }
    }
}
