/*
 * Shows, for one party or for all parties of the logged-in broker, each party's bill amount, paid
 * amount and balance, plus grand totals. onCreate chooses the query: a non-empty "pid" extra
 * filters PARTYWISE_OUTS by party, an empty one filters by the broker id from preferences.
 * FillList runs that query off the main thread, turns each row into a map for a SimpleAdapter and
 * accumulates the three sums. When it finishes it binds the list, shows the totals and calls
 * LOGCAT. LOGCAT runs LOGFillList, which writes the query text with its parameter filled in to
 * applog over a separate log connection. Both tasks read query, partyQuery, pid and brok_id, so
 * they depend on onCreate having set these first.
 */
package com.normelin.sparshnew.Outstanding;

import android.app.AlertDialog;
import android.content.Context;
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

public class PartywiseSummary  extends AppCompatActivity {
    ConnectionClass connectionClass;
    ListView lstpro;
    ProgressBar pbbar;

    int brok_id;
    String query,query1;
    boolean partyQuery;

    SimpleAdapter adapter;
    /**
     * Static, so any later PartywiseSummary instance overwrites the values seen by an earlier one.
     */
    public static String partyname, pid;
    String partyValue=null;

    /**
     * Running totals and their formatted text. They are filled in FillList.doInBackground and read
     * in onPostExecute; st1 to st3 stay "" if the query fails before the totals are formatted.
     */
    float sum_part=0,sum_bal=0,sum_billamt=0;
    String st1="",st2="",st3="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partywise_summary);



        partyname = getIntent().getStringExtra("partyValue");
        pid		  	    = getIntent().getStringExtra("pid");

        TextView textViewOut = (TextView) findViewById(R.id.textViewOut);
        if (textViewOut != null) {
            textViewOut.setText(partyname);
        } else {
            textViewOut.setText("Outstanding");
        }

        SharedPreferences sp 		= getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        brok_id		= sp.getInt("displayid", 0);
        pid		  	    = getIntent().getStringExtra("pid");
        partyValue			= getIntent().getStringExtra("partyValue");
        /**
         * Queries
         *
         *
         *
         * **/

        String q1			= "select * from PARTYWISE_OUTS where party=? order by partyname";
        String q1_bro		= "select * from PARTYWISE_OUTS where brok=? order by partyname";
        // OutsStatus always sends pid, as "" when no party was chosen, which selects the
        // broker-wide query.
        partyQuery			= pid.length() > 0;
        query 				= partyQuery ? q1 : q1_bro ;
        Log.d("OutsGrid==",query);


        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // Hidden here, then shown again by FillList.onPreExecute while the query runs.
        pbbar.setVisibility(View.GONE);
        new FillList().execute("");

    }
    /**
     * Turns "yyyy-mm-dd hh:mm:ss" text into "dd-mm-yyyy" by splitting on the first two dashes and
     * the first space. Input without those separators makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String reFormatDate (String dt)
    {
        String yr=dt.substring(0,dt.indexOf("-"));
        String dt2 =dt.substring(dt.indexOf("-")+1);
        String mn=dt2.substring(0,dt2.indexOf("-"));
        String dt3=dt2.substring(dt2.indexOf("-")+1);
        String st=dt3.substring(0,dt3.indexOf(" "));
        return (st + "-"+ mn + "-"+ yr);
    }
    /**
     * Called from FillList.onPostExecute after each load, whether or not the load succeeded.
     */
    public void LOGCAT()
    {
        new LOGFillList().execute("");
    }
    public  class LOGFillList extends AsyncTask<String,String,String> {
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
            // Builds a readable copy of the query for logging only. For example, with no party and
            // brok_id 42 it yields "select * from PARTYWISE_OUTS where brok=42 order by
            // partyname".
            query1=query.replace("?", partyQuery ? pid : String.valueOf(brok_id));
            ConnectionClass connectionClass = new ConnectionClass(); // Initializing connection class object
            // LOGCONN is a separate connection from the CONN one used to read the data.
            try (Connection con = connectionClass.LOGCONN()) {        // Connection Object

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // This local query shadows the field of the same name; the field's text
                    // reaches the log only through query1.
                    String query = "INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,'Partywise Summary')";
                    Log.d("query==",query);
                    PreparedStatement stmt = con.prepareStatement(query); // Create Statement object
                    // The sabuser column receives the broker id, not the user name.
                    stmt.setInt(1, brok_id);
                    stmt.setString(2, query1);
                    stmt.executeUpdate();
                    z = "Success";
                }
            } catch (Exception ex) {
                // The exception text is appended so the logged status shows the cause.
                z = "Error retrieving data from table "+ex;
            }
            return z;
        }
    }

    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        int count=0;
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<outs_class> outlist1 = new ArrayList<outs_class>();

        int qid = getIntent().getIntExtra("qid", -1);

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String r) {

            pbbar.setVisibility(View.GONE);
            // An error status appears as a toast, yet the code below still binds the (possibly
            // empty) list, sets the totals and writes the log entry.
            if (!r.equals("Success")) {
                Toast.makeText(PartywiseSummary.this, r, Toast.LENGTH_SHORT).show();
            }
            else if(count == 0)
            {
                // This dialog cannot be cancelled, so its OK button, which closes the activity, is
                // the only way out of an empty result.
                AlertDialog.Builder builder = new AlertDialog.Builder(PartywiseSummary.this);
                builder.setTitle("No Data!!!");
                Toast.makeText(PartywiseSummary.this, ""+query, Toast.LENGTH_SHORT).show();
                builder.setCancelable(false);
                builder.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }	 });
                AlertDialog alert11 = builder.create();
                alert11.show();

            }
            Log.d("R values==",r);

            /**
             * From ArrayList to ListView: map keys B-E go to the row's out1-out4 views
             */

            String From1[] = {"B","C","D","E"};
            // SimpleAdapter copies map key B into out1, C into out2, D into out3 and E into out4
            // for each row layout.
            int To1[] = {R.id.out1,R.id.out2,R.id.out3,R.id.out4};
            adapter = new SimpleAdapter(PartywiseSummary.this, prolist,  R.layout.grid_partywise_summary, From1,To1);

            lstpro.setAdapter(adapter);

            TextView text3 				= (TextView) findViewById(R.id.textAmt);
            TextView text4 				= (TextView) findViewById(R.id.textPartPay);
            TextView text5 				= (TextView) findViewById(R.id.textBal);

            text3.setText(st1);
            text4.setText(st2);
            text5.setText(st3);
            // Logging starts only after the list is bound, so query has already been used by
            // FillList.
            LOGCAT();
        }
        @Override
        protected String doInBackground(String... strings) {
            ConnectionClass connectionClass = new ConnectionClass(); // Initializing connection class object
            try (Connection con = connectionClass.CONN()) {        // Connection Object
                if (con == null) { // Check Connection
                    z = "Error in connection with SQL server";
                } else {
                    // The party filter is bound as a string and the broker filter as an int,
                    // matching how each value is stored in this activity.
                    PreparedStatement stmt = con.prepareStatement(query); // Create Statement object
                    if (partyQuery) {
                        stmt.setString(1, pid);
                    } else {
                        stmt.setInt(1, brok_id);
                    }
                    ResultSet rs = stmt.executeQuery();
                    // Totals and count are reset before reading, so a rerun of the task does not
                    // add to earlier sums.
                    sum_billamt=0;sum_part=0;sum_bal=0;
                    count=0;

                    while (rs.next()) {
                        count++;
                        Map<String, String> datanum1 = new HashMap<String, String>();
                        String	party			=rs.getString("partyname");
                        // "%,.2f" groups thousands and keeps two decimals, so 1234.5 becomes
                        // "1,234.50". The separators follow the device's default locale.
                        String	billAmount			=String.format("%,.2f",rs.getFloat("bilamount"));
                        String	paidAmount			=String.format("%,.2f",rs.getFloat("paidamt"));
                        String	balance			=String.format("%,.2f",rs.getFloat("balance"));

                        // Each column is read a second time as a raw float, so the sums are built
                        // from unrounded values rather than from the formatted strings.
                        sum_billamt+=rs.getFloat("bilamount");
                        sum_part+=rs.getFloat("paidamt");
                        sum_bal+=rs.getFloat("balance");


                        datanum1.put("B", party);
                        datanum1.put("C",billAmount);
                        datanum1.put("D",paidAmount);
                        datanum1.put("E",balance);
                        // prolist is filled on the background thread and read only in
                        // onPostExecute, after doInBackground has returned.
                        prolist.add(datanum1);
                    }

                    z = "Success";
                    /**

                     * Total

                     * */
                    st1=String.format("%,.2f",sum_billamt);
                    st2=String.format("%,.2f",sum_part);
                    st3=String.format("%,.2f",sum_bal);


                }
            } catch (Exception ex) {
                // If the query fails partway through, rows and sums gathered so far remain and are
                // still shown by onPostExecute.
                z = "Error retrieving data from table "+ex;
            }
            return z;
        }
    }

}
