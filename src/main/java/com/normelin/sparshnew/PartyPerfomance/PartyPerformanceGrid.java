/*
 * Shows one party's sales by month or by year in a list, with footer totals for the current and
 * previous-year net amounts. onCreate reads the party name and a month/year mode from the
 * launching intent, picks the matching table, and starts FillList. FillList runs a parameterized
 * select in the background, turning each row into a ClassPartyperfo in itemlist while summing the
 * two amount columns. Back on the UI thread it binds AdapterPartyPerfo, fills the totals labels
 * and calls LOGCAT. LOGCAT starts LOGFillList, which inserts the readable query text and the user
 * id into an app log table.
 */
package com.normelin.sparshnew.PartyPerfomance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class PartyPerformanceGrid extends AppCompatActivity {
    ConnectionClass connectionClass;
    int brok_id;
    /**
     * Static, so all instances share these, and each onCreate overwrites them with the latest
     * intent's extras.
     */
    public static String pid,partyname;
    /**
     * query is the readable SQL with the party name inlined, used only for logging and the no-data
     * toast; selectSql is the parameterized form that FillList actually executes.
     */
    String query,query1,ismonthyear,selectSql;
    ProgressBar pbbar;
    SimpleAdapter adapter;
    ListView lstpro;
    List<ClassPartyperfo> itemlist;
    String partyValue=null;
    /**
     * sum_billamt and sum_part accumulate the netamt and PrevYrNetAmt columns during a load; st1
     * and st2 hold their formatted text for the totals labels.
     */
    float sum_part=0,sum_bal=0;float sum_billamt=0;
    String st1="",st2="",st3="";
    AdapterPartyPerfo adapter1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_performance_grid);
        partyname = getIntent().getStringExtra("pname");
        pid = getIntent().getStringExtra("pid");
        ismonthyear = getIntent().getStringExtra("ismonthyear");
        itemlist = new ArrayList<>();
        TextView textViewOut = (TextView) findViewById(R.id.textViewOut);
        if (textViewOut != null) {
            textViewOut.setText(partyname);
        } else {
            textViewOut.setText("Party Performance");
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        brok_id = prefs.getInt("displayid", 0);pid = getIntent().getStringExtra("pid");
        TextView yr=(TextView)findViewById(R.id.txtyear);
        // quotes in the party name are doubled so they stay inside the SQL literal
        String partyLiteral = String.valueOf(partyname).replace("'", "''");
        // ismonthyear must be present; exactly "month" picks the monthly table, and any other
        // value falls back to the yearly one.
        if(ismonthyear.equals("month")) {
            query="select * from party_month where party='" + partyLiteral +"' order by mntid";
            // Month rows come back in mntid order; the year query has no ORDER BY, so its row
            // order is whatever the server returns.
            selectSql="select * from party_month where party=? order by mntid";
            yr.setText("Month");
        }
        else{
            query="select * from party_year where party='" + partyLiteral +"'";
            selectSql="select * from party_year where party=?";
            yr.setText("Year");
        }
        Log.d("OutsGrid==",query);

        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        pbbar.setVisibility(View.GONE);
        // The string argument is ignored by the task; the list and totals are filled in when it
        // finishes.
        new FillList().execute("");


    }
    /**
     * Turns text of the form dd-mm-yyyy, followed by a space and more text, into yyyy-mm-dd by
     * cutting at the first two hyphens and the next space; input without that trailing space makes
     * indexOf return -1 and substring throw.
     */
    public String reFormatDate(String dt){
        //=====dd-mm-yyyy////yyyy-mm-dd
        int i1 = dt.indexOf("-");
        String dy = "", mn = "", yr = "";
        dy = dt.substring(0, i1);
        dt = dt.substring(i1 + 1);
        i1 = dt.indexOf("-");
        mn = dt.substring(0, i1);
        dt = dt.substring(i1 + 1);
        i1 = dt.indexOf(" ");
        yr = dt.substring(0, i1);
        return yr + "-" + mn + "-" + dy;
    }
    public void LOGCAT() {
        new LOGFillList().execute("");
    }

    /**
     * Writes one applog row with the user id and the display query after each grid load; its
     * result reaches only logcat, never the screen.
     */
    public class LOGFillList extends AsyncTask<String, String, String> {

        String z = "";

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            Log.d("String from responce===",r);
            pbbar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... strings) {
            query1 = query.replace("'", "'+char(39)+'");
            // Uses the separate log connection, which try-with-resources closes even when the
            // insert fails.
            try (Connection con = new ConnectionClass().LOGCONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // This local query hides the field, which is why the second parameter below
                    // names PartyPerformanceGrid.this.query.
                    String query = "INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,'Party performance')";
                    Log.d("query==", query);
                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    // brok_id is 0 when the preferences hold no displayid.
                    preparedStatement.setInt(1, brok_id);
                    preparedStatement.setString(2, PartyPerformanceGrid.this.query);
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
     * Loads the selected party's rows on a background thread, then binds them and the totals on
     * the UI thread.
     */
    public class FillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        int qid = getIntent().getIntExtra("qid", -1);
        /**
         * Rows read by the last run; onPostExecute uses zero to tell an empty result from a filled
         * one.
         */
        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);

            // A failed load shows its error. With no rows, a non-cancellable dialog closes the
            // activity when OK is pressed, but the empty adapter, totals and log call below still
            // run first.
            if (!r.equals("Success")) {
                Toast.makeText(PartyPerformanceGrid.this, r, Toast.LENGTH_SHORT).show();
            } else if (count == 0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PartyPerformanceGrid.this);
                builder.setTitle("No Data!!!");
                // Shows the readable query text alongside the no-data dialog.
                Toast.makeText(PartyPerformanceGrid.this, "" + query, Toast.LENGTH_SHORT).show();

                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
            Log.d("R values==",r);
            // The adapter wraps itemlist itself, so the rows added in doInBackground appear once
            // it is attached here.
            adapter1 = new AdapterPartyPerfo(itemlist, getApplicationContext());
            lstpro.setAdapter(adapter1);
            TextView tv1=(TextView)findViewById(R.id.textAmt);
            TextView tv2=(TextView)findViewById(R.id.textPartPay);
            // st1 and st2 are still empty strings if the load failed, so the totals labels come
            // out blank.
            tv1.setText(st1);
            tv2.setText(st2);
            // Logging runs after every load, whether it succeeded, came back empty or failed.
            LOGCAT();


        }

        @Override
        protected String doInBackground(String... strings) {
            try (Connection con = new ConnectionClass().CONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement preparedStatement = con.prepareStatement(selectSql);
                    // String.valueOf turns a missing name into the text "null", which is then
                    // matched literally.
                    preparedStatement.setString(1, String.valueOf(partyname));
                    ResultSet rs = preparedStatement.executeQuery();
                    // Totals and count start from zero so that a repeated run does not add onto
                    // earlier sums.
                    sum_billamt=0;sum_part=0;sum_bal=0;
                    count = 0;
                    String pmonth="",party="",netamt="",pyrnetamt="";
                    while (rs.next()) {
                        count++;
                        Map<String, String> datanum = new HashMap<String, String>();

                        party=rs.getString("party");
                        // The period label comes from mthname in month mode and from ycode in year
                        // mode.
                        if(ismonthyear.equals("month")){
                            pmonth=rs.getString("mthname");
                        }else{
                            pmonth=rs.getString("ycode");
                        }
                        // Amounts get grouping separators and two decimals in the default locale;
                        // for example, 1234567.5 becomes 1,234,567.50.
                        netamt=String.format("%,.2f", rs.getFloat("netamt"));
                        pyrnetamt=String.format("%,.2f", rs.getFloat("PrevYrNetAmt"));
                        // Totals add the raw float columns, not the formatted strings, so float
                        // rounding applies to the sums.
                        sum_billamt+= rs.getFloat("netamt");
                        sum_part+= rs.getFloat("PrevYrNetAmt");


                        datanum.put("B", party);
                        Log.w("A", party);
                        datanum.put("C", pmonth);
                        Log.w("B", pmonth);
                        datanum.put("D", netamt);
                        Log.w("C", netamt);
                        datanum.put("E",pyrnetamt);
                        Log.w("D", pyrnetamt);

                        // The period label goes into the field named year, whichever mode is
                        // active.
                        ClassPartyperfo cmt=new ClassPartyperfo(party,pmonth,netamt,pyrnetamt);
                        itemlist.add(cmt);

                    }
                    z = "Success";
                    // Totals for the current and previous-year columns; for example, rows of 100
                    // and 250.5 give 350.50.
                    st1= String.format("%,.2f",sum_billamt);
                    st2= String.format("%,.2f",sum_part);

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table "+ex;
            }
            return z;
        }
    }
    /**
     * Renders each ClassPartyperfo as one grid_party_performance row, with the party, period and
     * two amounts placed in or1 to or4.
     */
    public class AdapterPartyPerfo extends ArrayAdapter<ClassPartyperfo> {
        private List<ClassPartyperfo> itemlist;
        private Context mCtx;

        public AdapterPartyPerfo(List<ClassPartyperfo> itemlist, Context mCtx) {
            super(mCtx, R.layout.grid_party_performance, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = LayoutInflater.from(mCtx);
            View rowView = li.inflate(R.layout.grid_party_performance,null,true);

            TextView out1=(TextView)rowView.findViewById(R.id.or1);
            TextView out2=(TextView)rowView.findViewById(R.id.or2);
            TextView out3=(TextView)rowView.findViewById(R.id.or3);
            TextView out4=(TextView)rowView.findViewById(R.id.or4);
            // position indexes the same itemlist that the activity filled.
            ClassPartyperfo cpf=itemlist.get(position);

            out1.setText(cpf.getParty());
            out2.setText(cpf.getYear());
            out3.setText(cpf.getSale1());
            out4.setText(cpf.getSale2());
            return rowView;
        }
    }
}
