package com.normelin.sparshnew.OrderRequest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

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
 * Order lines placed from the app (AppOrder), newest first: a DEALER sees those of its own party,
 * everyone else those the user placed.
 */
public class OrderRequest extends AppCompatActivity {
    ListView lstpro;
    ProgressBar pbbar;
    int brok_id;
    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_request);
        SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        brok_id = sp.getInt("displayid", 0);
        category = sp.getString("categories", "");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lstpro = findViewById(R.id.outlist);
        pbbar = findViewById(R.id.pbbar);
        new FillList().execute("");
    }

    public class FillList extends AsyncTask<String, String, String> {
        List<Map<String, String>> prolist = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            if (prolist.isEmpty()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(OrderRequest.this);
                alertDialog.setTitle("No Data!!!");
                alertDialog.setCancelable(false);
                alertDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.create().show();
            }
            String[] from = {"date", "party", "qua", "design", "qty", "unit"};
            int[] views = {R.id.txt_date, R.id.txt_party, R.id.txt_quality, R.id.txt_design, R.id.txt_qty, R.id.txt_unit};
            lstpro.setAdapter(new SimpleAdapter(OrderRequest.this, prolist, R.layout.grid_order_request, from, views));
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Connection con = new ConnectionClass().CONN();
                if (con == null) {
                    return "Error in connection with SQL server";
                }
                PreparedStatement ps;
                if (category.equals("DEALER")) {
                    ps = con.prepareStatement("select * from AppOrder where partyid=? order by orderdate desc, id desc");
                    ps.setString(1, String.valueOf(brok_id));
                } else {
                    ps = con.prepareStatement("select * from AppOrder where userid=? order by orderdate desc, id desc");
                    ps.setInt(1, brok_id);
                }
                ResultSet rs = ps.executeQuery();
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                while (rs.next()) {
                    Map<String, String> row = new HashMap<>();
                    Timestamp date = rs.getTimestamp("orderdate");
                    row.put("date", date == null ? "" : fmt.format(date));
                    row.put("party", rs.getString("party"));
                    row.put("qua", rs.getString("qua"));
                    row.put("design", rs.getString("design"));
                    row.put("qty", rs.getString("qty"));
                    row.put("unit", rs.getString("unit"));
                    prolist.add(row);
                }
                return "Success";
            } catch (Exception ex) {
                return "Error retrieving data from table " + ex;
            }
        }
    }
}
