/*
 * Loads rows from postentry_app that match the party, quality, design and date range passed in the
 * launching Intent, shows them in a list, and then logs the query that was run. onCreate reads the
 * filters and the user details saved in "UserDetails", builds the SQL text into the shared field
 * query, and starts FillList. FillList runs that query off the UI thread and turns each row into a
 * ClassCourier with rearranged dates. Back on the UI thread it binds the rows to AdapterCourier or
 * reports the error or empty result. It then calls LOGCAT in every case, and LOGCAT's LOGFillList
 * inserts the query text into applog over a separate connection.
 */
package com.normelin.sparshnew.CourierUpdates;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.Adapter.AdapterCourier;
import com.normelin.sparshnew.Class.ClassCourier;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourierUpdatesGrid extends AppCompatActivity {
    /**
     * query is built once in onCreate, executed by FillList and copied into query1 by LOGFillList,
     * so it must be complete before either task starts.
     */
    String category,query,username,brokername,query1;
    int brok_id;
    String selected_pid="",selected_pname="",selected_fromdate="",selected_todate="",designValue="",qualityValue="",orderValue="",partyValue="";
    ProgressBar pbbar;
    String dateFrom="",dateTo="";
    float sumpcs=0; float sumqty=0;
    ConnectionClass connectionClass;
    ListView lstpro;
    AdapterCourier adapter1;
    SimpleAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_updates);

        // The launcher must supply all six extras, with an empty string meaning no filter; a
        // missing extra comes back null and makes the equals checks below throw.
        selected_pid = getIntent().getStringExtra("pid");
        selected_pname=getIntent().getStringExtra("pname");
        selected_fromdate=getIntent().getStringExtra("fromdate");
        selected_todate=getIntent().getStringExtra("todate");
        qualityValue=getIntent().getStringExtra("qid");
        designValue=getIntent().getStringExtra("did");

        // brok_id falls back to 0 when absent, while a missing "categories" value is null and
        // would throw at the broker check.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username = sp.getString("username", null);
        brokername = sp.getString("displayname", null);
        brok_id=sp.getInt("displayid",0);
        category=sp.getString("categories",null);

        //party, Quality and Design
        String filter = "";
        // The party filter is switched on by a non-empty pid but matches the party column against
        // pname.
        if (!selected_pid.equals("")) {
            filter += " AND party='" + escapeSql(selected_pname) + "'";
        }
        if (!qualityValue.equals("")) {
            filter += " AND qualityid='"+escapeSql(qualityValue)+"'";
        }
        if (!designValue.equals("")) {
            filter += " AND designid='"+escapeSql(designValue)+"'";

        }

        // Only these three spellings of broker narrow the rows to the user's own brokerid.
        if (category.equals("Broker") || category.equals("broker") || category.equals("BROKER")) {
            filter+=" AND brokerid ='"+brok_id+"'";
        }
        // The "1=1" lets every optional clause start with AND; for example pname "Ram's" and did
        // "7" give "where 1=1 AND party='Ram''s' AND designid='7'", followed by the date range and
        // ordering.
        query="select * from postentry_app where 1=1"+filter;

        query+=" and invdate >='"+escapeSql(selected_fromdate)+"' and invdate<='"+escapeSql(selected_todate)+"' order by letterno desc";

        Log.d("Query=",query);
        lstpro=(ListView)findViewById(R.id.outlist);
        pbbar =(ProgressBar)findViewById(R.id.pbbar);
        // The spinner stays hidden until a task's onPreExecute shows it.
        pbbar.setVisibility(ProgressBar.GONE);




        CourierUpdatesGrid.FillList fillList = new CourierUpdatesGrid.FillList();
        fillList.execute("");

    }

    // Doubles single quotes so a value can sit inside a SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Takes the text after the first space as day-month-year, pads day and month to two digits and
     * returns them as yearmonthday, so "x 5-3-99" becomes "990305"; input without a space or two
     * dashes throws.
     */
    public String formatDate (String d){
        String dd = d.substring(d.indexOf(" ")+1);

        String day = dd.substring(0,dd.indexOf("-"));
        if (day.length()<2){
            day = "0" + day;
        }
        dd = dd.substring(dd.indexOf("-")+1);

        String  m = dd.substring(0,dd.indexOf("-"));
        if (m.length()<2){
            m = "0" + m;
        }
        dd = dd.substring(dd.indexOf("-")+1);

        dd = dd + m + day;

        return dd;
    }
    /**
     * Reverses a "a-b-c rest" value into "c-b-a" with no padding, so "aa-bb-cccc hh" becomes
     * "cccc-bb-aa"; the year part must be followed by a space or substring throws.
     */
    public String reFormatDate (String d){
        String dd = d.substring(0,d.indexOf("-"));

        d = d.substring(d.indexOf("-")+1);

        String  m = d.substring(0,d.indexOf("-"));

        d = d.substring(d.indexOf("-")+1);
        String y = d.substring(0,d.indexOf(" "));


        dd = y + "-" + m + "-" + dd;

        return dd;
    }

    /* LOG records*/

    public void LOGCAT() {
        // An AsyncTask instance can run only once, so each call creates a new task.
        CourierUpdatesGrid.LOGFillList logFillList = new CourierUpdatesGrid.LOGFillList();
        logFillList.execute("");

    }

    public class LOGFillList extends AsyncTask<String,String,String> {
        String z = "";
        @Override
        protected void onPreExecute() {

            pbbar.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            // The outcome is only written to the log, so a failed log insert is never shown to the
            // user.
            Log.d("String from responce===",r);
            pbbar.setVisibility(ProgressBar.GONE);

        }

        @Override
        protected String doInBackground(String... params) {

            // Each single quote in query is turned into a concatenation with char(39), so the
            // whole query text can sit inside the quoted requirement value of the INSERT below.
            query1=query.replace("'","'+char(39)+'");

            ConnectionClass connSTR = new ConnectionClass();
            // try-with-resources closes the log connection even when the insert throws.
            try (Connection con = connSTR.LOGCONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                }

                else {
                    // brok_id goes in unquoted as the user value, and the type label is fixed for
                    // this screen.
                    String qry = "INSERT INTO applog(sabuser,requirement,type) VALUES("+brok_id+",'"+query1+"',"+"'Courier Updates')";
                    Log.d("query==",qry);
                    PreparedStatement preparedStatement = con.prepareStatement(qry);
                    preparedStatement.executeUpdate();
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    public class FillList extends AsyncTask<String,String,String> {
        /**
         * z carries the outcome to onPostExecute; count and outlist are filled on the background
         * thread and read only after it finishes.
         */
        String z = "";

        int count=0;
        List<ClassCourier> outlist = new ArrayList<ClassCourier>();
        @Override
        protected void onPreExecute() {

            pbbar.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(ProgressBar.GONE);

            // Any result other than "Success" is a connection or query error shown as a Toast; a
            // successful run with no rows gets a blocking dialog instead.
            if (!r.equals("Success")) {
                Toast.makeText(CourierUpdatesGrid.this, r, Toast.LENGTH_LONG).show();
            } else if (count == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CourierUpdatesGrid.this);
                builder.setTitle("No Data!!!");
                Toast.makeText(CourierUpdatesGrid.this, ""+query, Toast.LENGTH_SHORT).show();
                // The dialog cannot be dismissed by back or outside taps, so OK, which finishes
                // the activity, is the only way out.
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

            // Logging and binding run whatever the outcome, so after an error the list shows any
            // rows added before the exception.
            LOGCAT();

            adapter1= new AdapterCourier(outlist,getApplicationContext());
            lstpro.setAdapter(adapter1);


        }

        @Override
        protected String doInBackground(String... params) {

            ConnectionClass connSTR = new ConnectionClass();
            try (Connection con = connSTR.CONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                }

                else {
                    // query is complete SQL text with no placeholders, so the statement is run
                    // without binding any parameters.
                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    ResultSet rs = preparedStatement.executeQuery();
                    ArrayList data1 = new ArrayList();
                    sumpcs=0;
                    sumqty=0;
                    // count is reset here and counts only rows read on this run.
                    count=0;
                    HashMap<String, String> datanum;

                    while (rs.next()) {
                        count+=1;
                        datanum = new HashMap<String, String>();
                        String invno= rs.getString("Invno");
                        String invdate=rs.getString("Invdate");
                        String lrdate=rs.getString("letterdate");
                        // A null date or one in an unexpected shape throws here, ending the loop
                        // and sending control to the catch below.
                        String date1 =reFormatDate(invdate);
                        String ldate1=reFormatDate(lrdate);
                        // The arguments are positional and must keep the order of ClassCourier's
                        // constructor.
                        ClassCourier cinv = new ClassCourier(rs.getString("Invno"),
                                date1,
                                rs.getString("party"),
                                rs.getString("hastey"),
                                rs.getString("broker"),
                                rs.getString("trsp"),
                                rs.getString("lrno"),
                                rs.getString("quality"),
                                rs.getString("design"),
                                rs.getString("baleno"),
                                rs.getString("pcs"),
                                rs.getString("amount"),
                                rs.getString("remark"),
                                rs.getString("letterno"),
                                ldate1,
                                rs.getString("couriername"),
                                rs.getString("courierno"),
                                rs.getString("token")
                                );

                        outlist.add(cinv);

                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // Every failure, whether from SQL or from date parsing, becomes this message,
                // which onPostExecute shows as a Toast.
                z = "Error retrieving data from table " + ex;
                Log.w("ext:",z);
            }
            return z;
        }
    }
}
