/*
 * Loads a party's or broker's outstanding bills from SQL Server into a scrolling list and lets the
 * user post a remark on each bill. onCreate reads the party id and name from the launching intent
 * and the user's id and category from the "UserDetails" preferences, then builds a query on
 * web_outs and starts OutFillList. That task reads rows on a background thread into itemlist and
 * running totals, and its onPostExecute binds itemlist to Adapter_OutStatus on the UI thread.
 * Tapping a row's comment field opens showInputBox, which runs an UPDATE through InsertComment.
 * After each load and each update, the SQL text goes to LOGCAT, which writes it to the applog
 * table over a separate connection.
 */
package com.normelin.sparshnew.Outstanding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.OrderPlace.OrderPlace_Main;
import com.normelin.sparshnew.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutsGrid extends AppCompatActivity {

    ProgressBar pbbar;
    ConnectionClass connectionClass;
    /**
     * The load task replaces this list as a whole after reading its rows. The adapter is built
     * from whatever list it holds when onPostExecute runs.
     */
    List<outs_class> itemlist;
    Adapter_OutStatus adapter;
    public static  String pid;
    ListView lstpro;
    String partyValue=null;
    String category="";
    /**
     * query is the statement actually executed. When queryParty is non-null, query has one ?
     * placeholder that is bound to queryParty. queryLog is the same text with the party written in
     * literally, used only for Logcat and the applog record.
     */
    String query;
    String queryParty;
    String queryLog;
    public static String partyname;
    String query1;
    /**
     * These totals are reset to zero at the start of each load and grow by one row's raw column
     * values per result row.
     */
    float sum_part=0.00f;
    float sum_bal=0.0f;
    float sum_billamt=0.00f;
    /**
     * Hold the bill-amount and adjusted-amount totals, formatted with grouping and two decimals.
     * For example, 12345.5f becomes "12,345.50".
     */
    String st1="", st2="",st3="";
    /**
     * Comes from the "displayid" preference and defaults to 0 when it is absent. It is written
     * into the broker filter, the applog insert and the comment update.
     */
    int brok_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_outs);
        itemlist = new ArrayList<>();
        connectionClass = new ConnectionClass();
        // Both the party name and pid are static, so they stay readable from outside this activity
        // after it starts.
        partyname = getIntent().getStringExtra("partyValue");
        pid = getIntent().getStringExtra("pid");
        TextView textView = (TextView) findViewById(R.id.textViewOut);
        if (textView != null) {
            textView.setText(partyname);
        } else {
            textView.setText("Outstanding");
        }
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        brok_id = preferences.getInt("displayid", 0);
        category = preferences.getString("categories", "");
        pid = getIntent().getStringExtra("pid");
        partyValue = getIntent().getStringExtra("partyValue");

        // Only these three exact spellings select the broker branch. Any other value, including
        // the empty default, filters by party instead.
        if (category.equals("Broker") || category.equals("broker") || category.equals("BROKER")) {
            // A broker with a party id sees only that party's bills under their broker id. An
            // empty pid lists every bill for the broker.
            if (!pid.equals("")) {
                query = "select * from web_outs where brokerid='" + brok_id + "' AND party=? and webremark is not null order by newdt asc";
                queryParty = pid;
                queryLog = "select * from web_outs where brokerid='" + brok_id + "' AND party='" + pid + "' and webremark is not null order by newdt asc";
            } else {
                query = "select * from web_outs where brokerid='" + brok_id + "' and webremark is not null order by newdt asc";
                // A null queryParty tells the load task there is no placeholder to bind.
                queryParty = null;
                queryLog = query;
            }

        } else {
            // Users who are not brokers are always filtered by party alone, with no broker
            // restriction.
            query = "select * from web_outs where party=? and webremark is not null order by newdt asc";
            queryParty = pid;
            queryLog = "select * from web_outs where party='" + pid  + "' and webremark is not null order by newdt asc";
        }
        Log.d("OutsGrid==",  queryLog);

        lstpro = (ListView) findViewById(R.id.outlist);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // The bar stays hidden until the load task's onPreExecute shows it.
        pbbar.setVisibility(View.GONE);
        OutsGrid.OutFillList fillList = new OutsGrid.OutFillList();
        // The empty-string argument is ignored, because doInBackground reads the shared query
        // fields instead.
        fillList.execute("");
    }

    /**
     * Reads the rows that match query on a background thread. It reports "Success" or an error
     * text, which onPostExecute turns into a toast, a no-data dialog or a plain list.
     */
    public class OutFillList extends AsyncTask<String, String, String> {
        /**
         * count is the number of rows read. A zero count on success triggers the no-data dialog.
         */
        String z = ""; int count = 0;
        List<Map<String, String>> prolist = new ArrayList<>();
        List<outs_class> outlist = new ArrayList<>();
        @Override

        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String r) {
            Log.d("response,",""+r);
            pbbar.setVisibility(View.GONE);
            // An error shows the error text as a toast. A successful but empty result shows a
            // dialog that cannot be cancelled, and its OK button closes the activity.
            if (!r.equals("Success")) {
                Toast.makeText(OutsGrid.this, r, Toast.LENGTH_SHORT).show();
            } else if (count == 0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(OutsGrid.this);
                alert.setTitle("No Data!!!");
                alert.setCancelable(false);
                alert.setNeutralButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                 alert.create().show();
            }
            // The adapter is set even after an error. In that case itemlist is still the empty
            // list created in onCreate, so the list shows no rows.
            adapter = new Adapter_OutStatus(itemlist, getApplicationContext());
            lstpro.setAdapter(adapter);
            // Sizes the ListView to the total height of its rows.
            OrderPlace_Main.setListViewHeightBasedOnChildren(lstpro);
            // Quotes are rewritten so the query can be embedded in the applog insert
            query1 = queryLog.replace("'", "'+char(39)+'");
            // The load is logged whatever its outcome.
            LOGCAT(query1);
        }

        @Override
        protected String doInBackground(String... params) {
            // try-with-resources closes the connection when the block ends, including when an
            // exception is caught below.
            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = con.prepareStatement(query);
                    // Binds the party only when query was built with a placeholder. Broker queries
                    // without a party have none.
                    if (queryParty != null) {
                        ps.setString(1, queryParty);
                    }
                    ResultSet res = ps.executeQuery();
                    sum_billamt = 0; sum_part = 0; sum_bal = 0;
                    while (res.next()) {
                        count=count+1;
                        Map<String, String> datanum = new HashMap<String, String>();
                        String col2 = res.getString("ENTNO");
                        String col3 = res.getString("ENTDT");

                        String remarks = res.getString("webremark");
                        Log.d("webrem=",remarks);
                        // Each money column is formatted with "%,.2f" for display. For example,
                        // 1500.5 becomes "1,500.50" with grouping and decimal marks from the
                        // default locale.
                        String col5 = String.format("%,.2f", res.getFloat("BILAMOUNT"));
                        String col6 = String.format("%,.2f", res.getFloat("ADJAMT"));
                        String col7 = String.format("%,.2f", res.getFloat("PENDING"));
                        // OVERDUE is read as an integer. The same string is passed to outs_class
                        // twice, as its sixth and ninth arguments.
                        String col8 = Integer.toString(res.getInt("OVERDUE"));
                        String col9 = res.getString("sabid");

                        // Totals are summed from the raw float values rather than from the
                        // formatted strings, which would not parse back because of the grouping
                        // commas.
                        sum_billamt = sum_billamt + res.getFloat("BILAMOUNT");
                        sum_part = sum_part + res.getFloat("ADJAMT");
                        sum_bal=sum_bal + res.getFloat("PENDING");

                        // Each row is also kept as a map under single-letter keys in prolist,
                        // alongside the outs_class object.
                        datanum.put("B", col2);
                        datanum.put("C", col3);
                        datanum.put("D", col5);
                        datanum.put("E", col6);
                        datanum.put("F", col7);
                        datanum.put("H", col8);

                        prolist.add(datanum);
                        outs_class cc = new outs_class(col2, col3, col5, col6, col7, col8, remarks,col9,col8);
                        outlist.add(cc);
                    }
                    // itemlist is replaced only after every row has been read. An exception during
                    // the loop leaves the previous list in place.
                    itemlist = new ArrayList<>(outlist);

                    z = "Success";
                    st1 = String.format("%,.2f", sum_billamt);
                    st2 = String.format("%,.2f", sum_part);

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table" + ex;
            }
            return z;
        }



    }



    /**
     * Writes one applog row of type 'Outs Status' holding the text it receives. It uses the
     * separate LOGCONN connection and ignores the outcome apart from Logcat.
     */
    public class LOGFillList extends AsyncTask<String, String, String> {
        String z = "";

        @Override

        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String r) {
            Log.d("String from responce===",""+r);
            pbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Callers pass SQL text in which every single quote has already been rewritten as
            // '+char(39)+'.
            String querybase = params[0];

            try (Connection con1 = new ConnectionClass().LOGCONN()) {
                if (con1 == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // The text is placed between quotes, and SQL Server concatenates the pieces
                    // back together. For example, party='P1' arrives as
                    // party='+char(39)+'P1'+char(39)+', which, once wrapped, evaluates to 'party='
                    // + char(39) + 'P1' + char(39) + '', that is, party='P1'.
                    String querylog = "INSERT INTO applog(sabuser,requirement,type) VALUES(" + brok_id + ",'" + querybase + "','Outs Status')";
                    Log.d("query==", querylog);
                    PreparedStatement pslog = con1.prepareStatement(querylog);
                    pslog.executeUpdate();
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;

            }
            return z;
        }
    }


    /**
     * Runs the same query and row mapping as OutFillList. Its onPostExecute checks only the row
     * count, so a failed load also ends in the no-data dialog instead of an error toast.
     */
    public class FillList extends AsyncTask<String, String, String> {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        /**
         * Read from the launching intent when the task object is created. It is -1 when the extra
         * is absent.
         */
        int qid = getIntent().getIntExtra("qid", -1);
        int count = 0;
        List<outs_class> outlist = new ArrayList<>();

        @Override

        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String r) {
            pbbar.setVisibility(View.GONE);
            // count stays 0 both for an empty result and for an exception before the first row.
            if (count == 0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(OutsGrid.this);
                alert.setTitle("No Data!!!");
                alert.setCancelable(false);
                alert.setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                alert.create().show();
            }
            Log.d("R values==",""+r);

            adapter = new Adapter_OutStatus(itemlist, getApplicationContext());
            lstpro.setAdapter(adapter);
            OrderPlace_Main.setListViewHeightBasedOnChildren(lstpro);
            query1 = queryLog.replace("'", "'+char(39)+'");
            Log.d("Querylogcat=",query1);
            LOGCAT(query1);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Connection con = new ConnectionClass().CONN();
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = con.prepareStatement(query);
                    if (queryParty != null) {
                        ps.setString(1, queryParty);
                    }
                    ResultSet res = ps.executeQuery();
                    sum_billamt = 0; sum_part = 0; sum_bal = 0;
                    while (res.next()) {
                        count = count + 1;
                        Map<String, String> datanum = new HashMap<String, String>();
                        String col2 = res.getString("ENTNO");
                        String col3 = res.getString("ENTDT");
                        String remarks,col9;
                         String col5 = String.format("%,.2f", res.getFloat("BILAMOUNT"));

                        remarks = res.getString("webremark");
                        Log.d("webrem=",remarks);
                        String col6 = String.format("%,.2f", res.getFloat("ADJAMT"));
                        String col7 = String.format("%,.2f", res.getFloat("PENDING"));
                        String col8 = Integer.toString(res.getInt("OVERDUE"));
                         col9 = res.getString("sabid");

                        // As in OutFillList, the totals use the raw floats while the row shows the
                        // formatted strings.
                        sum_billamt = sum_billamt + res.getFloat("BILAMOUNT");
                        sum_part = sum_part + res.getFloat("ADJAMT");
                        sum_bal=sum_bal + res.getFloat("PENDING");
                        datanum.put("B", col2);
                        datanum.put("C", col3);
                        datanum.put("D", col5);
                        datanum.put("E", col6);
                        datanum.put("F", col7);
                        datanum.put("H", col8);
                        prolist.add(datanum);

                        outs_class cc = new outs_class(col2, col3, col5, col6, col7, col8, remarks,col9,col8);
                        outlist.add(cc);
                    }
                    itemlist = new ArrayList<>(outlist);

                    z = "Success";
                    st1 = String.format("%,.2f", sum_billamt);
                    st2 = String.format("%,.2f", sum_part);

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }

    // Turns "yyyy-MM-dd hh:mm..." into "dd-MM-yyyy"
    public String reFormatDate(String date) {
        String d2, d3, d4,res = "";
        // Splits on the first two hyphens and then on the first space after the day. "A-B-C D"
        // becomes "C-B-A". An input with fewer than two hyphens, or no space after the day, makes
        // indexOf return -1 and substring throws.
        d2 = date.substring(0, date.indexOf("-"));
        d3 = date.substring(date.indexOf("-") + 1);
        d4 = d3.substring(0, d3.indexOf("-"));
        d3 = d3.substring(d3.indexOf("-") + 1);
        d3 = d3.substring(0, d3.indexOf(" "));
        res = d3 + "-" + d4 + "-" + d2;
        return res;
    }



    public void LOGCAT(String querybase) {
        // A new task is created for each call, because an AsyncTask instance can be executed only
        // once.
        OutsGrid.LOGFillList predata = new OutsGrid.LOGFillList();
        predata.execute(querybase);

    }
    /**
     * Keeps its own reference to the list it was given, and getView reads rows from that
     * reference.
     */
    public class Adapter_OutStatus extends ArrayAdapter<outs_class> {
        private List<outs_class> itemlist;
        private Context mCtx;

        public Adapter_OutStatus(List<outs_class> itemlist, Context mCtx) {
            super(mCtx, R.layout.grid_outs, itemlist);
            this.itemlist = itemlist;
            this.mCtx = mCtx;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater li = LayoutInflater.from(mCtx);
            // A fresh row view is inflated on every call, and convertView is not reused.
            View v = li.inflate(R.layout.grid_outs, null, true);
            TextView qno = (TextView) v.findViewById(R.id.out1);
            TextView qdt = (TextView) v.findViewById(R.id.out2);
            TextView tamt = (TextView) v.findViewById(R.id.out3);
            TextView tdisc = (TextView) v.findViewById(R.id.out4);
            TextView tsubtot = (TextView) v.findViewById(R.id.out5);
            TextView tval = (TextView) v.findViewById(R.id.out6);
            TextView txtcomm = (TextView) v.findViewById(R.id.out7);
            final EditText txtcomment = (EditText) v.findViewById(R.id.editcomment);


            final outs_class items = itemlist.get(position);
            qno.setText(items.getBill());
            qdt.setText(items.getDate());
            tamt.setText(items.getAmount());
            tdisc.setText(items.getPartpay());
            tsubtot.setText(items.getBalance());
            tval.setText(items.getDays());
            txtcomm.setText(items.getCommennt());
            // This value is the SabID key that showInputBox writes the remark against.
            final String finalTxtsabid = items.getQ8();

            // Tapping the comment field opens the dialog prefilled with the field's current text,
            // rather than editing the row in place.
            txtcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputBox(txtcomment.getText().toString(), position, finalTxtsabid);

                }
            });
            return v;
        }
    }


    /**
     * Shows a dialog prefilled with the row's text. With non-empty text, its Done button updates
     * the webremark for the given sabid and logs that update. With empty text, it shows a prompt
     * and leaves the dialog open.
     */
    public void showInputBox(String oldItem, final  int pos, final  String sabid ) {
        final Dialog dialog = new Dialog(OutsGrid.this);
        dialog.setTitle("Comment");
        dialog.setContentView(R.layout.inputbox);
        TextView txt = (TextView) dialog.findViewById(R.id.txtmessage);
        txt.setText("Post Comment");
        txt.setTextColor(Color.parseColor("#ff2222"));
        final EditText editText = (EditText) dialog.findViewById(R.id.txtinput);
        editText.setText(oldItem);
        Button dialogButton = (Button) dialog.findViewById(R.id.btdone);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty entry is rejected. Whitespace-only text is accepted.
                if (editText.getText().toString().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OutsGrid.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly insert comment... ");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                else {pbbar.setVisibility(View.VISIBLE);
                    // Single quotes in the comment are doubled so they stay inside the SQL literal
                    String comment = editText.getText().toString().replace("'", "''");
                    // Sets the remark and the posting user's id on the Bsab42 row whose SabID
                    // matches, joining web_outs on SabID = BilRowID.
                    String  finalQuery="Update Bsab42 Set webremark='" + comment + "' , userid=" + brok_id + " From Bsab42 Left Join web_outs As B on Bsab42.SabID=B.BilRowID Where Bsab42.SabID='"+sabid+"'";
                    OutsGrid.InsertComment ob = new OutsGrid.InsertComment();
                    ob.execute(finalQuery);
                    Log.d("queryinsert=",finalQuery);
                    // The dialog closes as soon as the update is started. The progress bar shown
                    // above is hidden when InsertComment finishes.
                    dialog.dismiss();
                    // The update statement is logged the same way as the load queries.
                    query1 = finalQuery.replace("'", "'+char(39)+'");
                    LOGCAT(query1);
                }

            }
        });
        dialog.show();

    }



    /**
     * Runs one prebuilt update statement on the main connection and reports the outcome as a
     * toast.
     */
    public class InsertComment extends AsyncTask<String, String, String> {
        String z = "";   List<Map<String, String>> prolist = new ArrayList<>();

        @Override

        protected void onPreExecute() {  }
        @Override
        protected void onPostExecute(String r) {
            Log.d("String from responce===",""+r);
            pbbar.setVisibility(View.GONE);
            if (r.equals("Success")) {
                Toast.makeText(OutsGrid.this, "Comment inserted successfully. ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OutsGrid.this, r, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String querybase = params[0];

            try (Connection con1 = new ConnectionClass().CONN()) {
                if (con1 == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String querylog = querybase;
                    Log.d("Query2===", querylog);
                    PreparedStatement pslog = con1.prepareStatement(querylog);
                    // The number of affected rows is not checked, so an update that matches no
                    // SabID still reports "Success".
                    pslog.executeUpdate();
                    ArrayList alog = new ArrayList<>();
                    z = "Success";
                }
            } catch (Exception ex) {
                Log.d("Error log==", String.valueOf(ex));
                z = "Error retrieving data from table" + ex;

            }
            return z;
        }
    }


}
