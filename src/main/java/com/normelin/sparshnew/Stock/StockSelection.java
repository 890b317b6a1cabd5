/*
 * An Android screen that lets the user choose a party, a quality and a design from pop-up lists
 * filled from a SQL database, then opens MyStock with the chosen ids and names. Each of the three
 * buttons inflates the same pop-up layout and starts an AsyncTask. The task queries through
 * ConnectionClass on a background thread and, back on the UI thread, installs a fresh
 * AdapterCustomSearch into the shared adapter1 field, which the pop-up's SearchView filters as the
 * user types. Picks are kept in the selected_pid, selected_qid and selected_did fields, which the
 * show button hands to MyStock. Dealer accounts get their party preset from saved preferences.
 */
package com.normelin.sparshnew.Stock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.AdapterCustomSearch;
import com.normelin.sparshnew.Class_CustomSearch;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;
import com.normelin.sparshnew.appconstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockSelection extends AppCompatActivity {
    /**
     * Loaded from the "UserDetails" preferences in onCreate. category is compared against role
     * strings without a null check, so it must be present there or the first comparison throws.
     */
    String category, username, brokername;
    int brok_id;
    SimpleAdapter ada, desada;
    /**
     * Set to 1 after any list pick; nothing in this class reads it back.
     */
    int alertflag = 0;
    /**
     * The quality and design pop-ups both store their list in lv, while the party pop-up uses lv1.
     * Opening a pop-up repoints these fields at its own freshly inflated views, so results from a
     * task land in the most recently opened list of that kind.
     */
    ListView lv = null, lv1 = null;
    SearchView sv = null, sv1 = null;
    /**
     * Shared by all three pop-ups. It is set to null before each fetch, so text typed into the
     * search box before results arrive is ignored rather than filtering an old list.
     */
    AdapterCustomSearch adapter1;
    ConnectionClass connectionClass;
    ProgressBar pbar, pbbbar;
    /**
     * Ids are kept as the strings read from the list rows. An empty string means nothing has been
     * chosen, and MyStock receives it as-is.
     */
    String selected_pid = "", selected_qid = "", selected_did = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_selection);
        // Checked once at creation, so a connection gained or lost later is not noticed. Each
        // pop-up is only shown when this was true, although its query task still runs.
        Boolean isInternetPresent = appconstant.isNetworkAvailable(getApplicationContext());
        final SharedPreferences account_info = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        username = account_info.getString("username", null);
        brokername = account_info.getString("displayname", null);
        // Falls back to 0 when no id was stored, and that 0 is then used as the filter value in
        // the role-based queries.
        brok_id = account_info.getInt("displayid", 0);
        category = account_info.getString("categories", null);
        connectionClass = new ConnectionClass();

        final Button partyBtn = findViewById(R.id.btnparty);
        final Button qltyBtn = findViewById(R.id.btnQuality);
        final Button designBtn = findViewById(R.id.btnDesign);
        Button btnshow = findViewById(R.id.showPartyPerformance);

        // matches is a whole-string regex test; "DEALER" has no special characters, so this
        // behaves like equals. A dealer's party is fixed to their own account id and name.
        if (category.matches("DEALER")) {
            partyBtn.setText(brokername);
            selected_pid = String.valueOf(brok_id);

        }

        btnshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the party is required. An unset quality or design goes to MyStock as an
                // empty id and empty name.
                if (!partyBtn.getText().equals("")) {
                    Intent i = new Intent(StockSelection.this.getBaseContext(), MyStock.class);

                    i.putExtra("pid", selected_pid);
                    i.putExtra("pname", partyBtn.getText().toString());
                    i.putExtra("qid", selected_qid);
                    i.putExtra("qname", qltyBtn.getText().toString());
                    i.putExtra("did", selected_did);
                    i.putExtra("dname", designBtn.getText().toString());

                    startActivity(i);
                } else {
                    // The dialog has no buttons and is closed by the usual back or outside-touch
                    // cancel.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StockSelection.this);
                    alertDialogBuilder.setTitle("Fill Details");
                    alertDialogBuilder.setMessage("Kindly Select the Party Name");
                    AlertDialog ad = alertDialogBuilder.create();
                    ad.show();

                }
            }
        });

        partyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // change the layout dynamically
                final RelativeLayout r = (RelativeLayout) findViewById(R.id.PartyPerformance);

                // Pop up box for party list
                final LayoutInflater inflater = LayoutInflater.from(StockSelection.this);
                // A new view is inflated on every click, so each dialog gets its own list, search
                // box and progress bar.
                View myview1 = inflater.inflate(R.layout.pop_list_2, null);
                lv1 = myview1.findViewById(R.id.listor);
                sv1 = myview1.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) myview1.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);

                final AlertDialog.Builder alert = new AlertDialog.Builder(StockSelection.this);
                alert.setTitle("Select Party");
                alert.setView(myview1);
                // Cleared before the task starts so the search listener below skips filtering
                // until onPostExecute installs the new adapter.
                adapter1 = null;
                PartyFillList pfill = new PartyFillList();
                // The argument is ignored; PartyFillList builds its own query from category and
                // brok_id.
                pfill.execute("");
                final AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the end of the layout's child list
                // without changing its layout rules.
                r.removeView(partyBtn);
                r.addView(partyBtn);
                if (isInternetPresent) {
                    alertDialog.show();
                }

                // Attached after the dialog is created but before results arrive; the list view
                // already exists, so clicks work once the adapter is set.
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        final String item1 = ((TextView) view.findViewById(R.id.lblproid))
                                .getText().toString();
                        String item2 = ((TextView) view.findViewById(R.id.lblproname))
                                .getText().toString();
                        // The text under lblproname becomes the stored id, while the text under
                        // lblproid is what the button displays.
                        selected_pid = item2;
                        partyBtn.setText(item1);


                        alertDialog.dismiss();
                        alertflag = 1;
                    }
                });
                sv1.setQueryHint("Search...");
                // Each text change re-filters adapter1. Returning false leaves the SearchView's
                // default handling in place.
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange( String query) {
                        if (adapter1 != null) adapter1.getFilter().filter( query );
                        return false;
                    }
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

            }
        });


        qltyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // change the layout dynamically
                final RelativeLayout r = (RelativeLayout) findViewById(R.id.PartyPerformance);
                // Pop up box for quality list
                final LayoutInflater inflater = LayoutInflater.from(StockSelection.this);
                View myview1 = inflater.inflate(R.layout.pop_list_2, null);
                lv = myview1.findViewById(R.id.listor);
                sv = myview1.findViewById(R.id.searchli);
                pbar = (ProgressBar) myview1.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alert = new AlertDialog.Builder(StockSelection.this);
                alert.setTitle("Select Quality");
                alert.setView(myview1);
                // A new quality invalidates any earlier design pick, so the design id and label
                // are cleared before the list is fetched.
                selected_did = "";
                designBtn.setText("");
                adapter1 = null;
                QualityFillList mfill = new QualityFillList();
                // The argument is ignored; QualityFillList picks its table from category.
                mfill.execute("");
                final AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.white);
                r.removeView(qltyBtn);
                r.addView(qltyBtn);
                if (isInternetPresent) {
                    alertDialog.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        final String item1 = ((TextView) view.findViewById(R.id.lblproid))
                                .getText().toString();
                        String item2 = ((TextView) view.findViewById(R.id.lblproname))
                                .getText().toString();
                        // As with parties, the lblproname text is stored as the quality id and the
                        // lblproid text is shown on the button.
                        selected_qid = item2;
                        Toast.makeText(StockSelection.this, "You selected : " + item1 + " ID : " + item2, Toast.LENGTH_SHORT).show();
                        qltyBtn.setText(item1);
                        alertDialog.dismiss();
                        alertflag = 1;
                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange( String query) {
                        if (adapter1 != null) adapter1.getFilter().filter( query );
                        return false;
                    }
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

            }
        });



        designBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // change the layout dynamically
                final RelativeLayout r = (RelativeLayout) findViewById(R.id.PartyPerformance);

                // Pop up box for Design list
                final LayoutInflater inflater = LayoutInflater.from(StockSelection.this);
                View myview2 = inflater.inflate(R.layout.pop_list_2, null);
                // This reuses lv, sv and pbar, the same fields as the quality pop-up, so
                // designFillList writes into whichever of the two was opened last.
                lv = (ListView) myview2.findViewById(R.id.listor);
                sv = (SearchView) myview2.findViewById(R.id.searchli);
                pbar = (ProgressBar) myview2.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alert = new AlertDialog.Builder(StockSelection.this);
                alert.setTitle("Select Design");
                alert.setView(myview2);
                String sql = "";
                // The query is chosen here and passed to the task. Dealers get design1 rows for
                // their own pid, whatever quality is set. Others are narrowed to the picked
                // quality once selected_qid is no longer the initial empty literal. For example,
                // with qid "12" this gives "...AND qualityid=12 order by design". Otherwise every
                // non-null design is listed.
                if(category.equals("DEALER")){
                    sql = "select * from design1 where pid=" + brok_id+" order by design";
                }
                else if(selected_qid!=null && selected_qid!=""){
                    sql = "select * from bsab_design where design is not null AND qualityid="+selected_qid+" order by design";
                }
                else{
                    sql = "select * from bsab_design WHERE design is not null order by design";
                }
                adapter1 = null;
                designFillList mfill = new designFillList();
                // The task runs the query it receives as its first parameter.
                mfill.execute(sql);
                final AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.white);
                r.removeView(designBtn);
                r.addView(designBtn);
                if (isInternetPresent) {
                    alertDialog.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
                    {
                        final String item1 = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String item2 = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // A design row also carries its quality, so picking a design overwrites
                        // the quality id and label too, even when no quality was chosen first.
                        selected_did = item2;
                        Toast.makeText(StockSelection.this, "You selected : " + (item1) + " ID : " + item2, Toast.LENGTH_SHORT).show();
                        designBtn.setText(item1);
                        String qlty_name = ((TextView) view.findViewById(R.id.lblbrok)).getText().toString();
                        String qlty_id = ((TextView) view.findViewById(R.id.lblbrokid)).getText().toString();
                        selected_qid = qlty_id;
                        qltyBtn.setText(qlty_name);
                        alertDialog.dismiss();
                        alertflag = 1;

                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
                    @Override
                    public boolean onQueryTextChange( String query) {
                        if (adapter1 != null) adapter1.getFilter().filter( query );
                        return false;
                    }
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

            }

        });


    }
/* --------------------------------------------------------------POPULATE ALL PARTIES-----------------------------------------*/
    public class PartyFillList extends AsyncTask<String, String, String> {
        /**
         * Status text returned to onPostExecute: "Success" or an error message.
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // The adapter is built from outlist even on failure, so an error shows as an empty
            // list with the spinner hidden; the status only reaches the log.
            Log.d("result=", r);
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv1.setAdapter(adapter1);
            pbbbar.setVisibility(View.GONE);
        }

        /**
         * Runs off the UI thread and only appends to outlist. The list is handed to the adapter
         * afterwards on the UI thread.
         */
        @Override
        protected String doInBackground(String... params) {
            String sql1 = "";
            // try-with-resources closes the connection when the block ends. A null from CONN() is
            // treated as a failed connection and leaves outlist empty.
            try (Connection con1 = connectionClass.CONN()) {
                if (con1 == null) {
                    z = "Error in connection with SQL server";
                } else {

                    // The query depends on role. Dealers and "RETAILER w ORDER" accounts see the
                    // party whose partyid equals their id. Salesmen see parties with their id in
                    // the salesman column, and admins see all. Any other role is matched on
                    // brokid.
                    if (category.matches("DEALER") || category.matches("RETAILER w ORDER"))
                        sql1 = ("select * from post_party where partyid=" + brok_id + " order by party");
                    else if (category.matches("SALESMAN"))
                        sql1 = ("select * from post_party where salesman=" + brok_id + " order by party");
                    else if (category.matches("ADMIN"))
                        sql1 = ("select * from post_party ORDER BY party");
                    else
                        sql1 = ("select * from post_party where brokid=" + brok_id + " order by party");
                    Log.d("Query=", sql1);
                    PreparedStatement ps1 = con1.prepareStatement(sql1);
                    ResultSet rs1 = ps1.executeQuery();
                    while (rs1.next()) {
                        // The party name goes in the first slot and partyid fills the other five.
                        Class_CustomSearch Qual = new Class_CustomSearch(rs1.getString("party"), rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"));
                        outlist.add(Qual);
                    }

                    z = "Success";
                }
            }
            catch (Exception ex) {
                // Unlike the quality and design tasks, this error text includes the exception.
                z = "Error retrieving data from table" + ex;
            }
            return z;
        }
    }
  /*---------------------------------------------------------GET ALL QUALITY-----------------------------------------*/
    public class QualityFillList extends AsyncTask<String, String, String> {
        /**
         * Status text returned to onPostExecute: "Success" or an error message.
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            // Installed even after an error, leaving an empty list.
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            try (Connection con1 = connectionClass.CONN()) {
                if (con1 == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String Sql = "";
                    // Dealers read quality1 filtered by their pid; everyone else reads all of
                    // bsab_quality. Neither query sorts, so rows come in the database's own order.
                    if (category.equals("DEALER")) {
                        Sql = "select * from quality1 where pid=" + brok_id;
                    } else {
                        Sql = "select * from  bsab_quality";
                    }

                    PreparedStatement ps1 = con1.prepareStatement(Sql);

                    ResultSet rs1 = ps1.executeQuery();
                    List<String> list_check = new ArrayList<String>();
                    while (rs1.next()) {
                        // The quality name goes in the first slot and qualityid fills the other
                        // five.
                        Class_CustomSearch Qual = new Class_CustomSearch(rs1.getString("quality"), rs1.getString("qualityid"), rs1.getString("qualityid"), rs1.getString("qualityid"), rs1.getString("qualityid"), rs1.getString("qualityid"));
                        outlist.add(Qual);
                    }

                    z = "Success";
                }
            }
            catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }
    /*------------------------------------------------------GET ALL fILLED DESIGN--------------------------------------------*/

    public class designFillList extends AsyncTask<String, String, String> {
        /**
         * Status text returned to onPostExecute: "Success" or an error message.
         */
        String z = "";
        List<Class_CustomSearch> outlist = new ArrayList<>();

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(String r) {

            // Installed even after an error, leaving an empty list.
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {
            // The query text comes from the design button's click handler.
            String sql = params[0];

            try (Connection con1 = connectionClass.CONN()) {
                if (con1 == null) {
                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement ps1 = con1.prepareStatement(sql);
                    ResultSet rs1 = ps1.executeQuery();
                    while (rs1.next()) {
                        // Each row carries its quality name and id alongside the design name and
                        // id. The design click handler relies on this to fill in the quality.
                        Class_CustomSearch Qual = new Class_CustomSearch(rs1.getString("design"), rs1.getString("designid"), rs1.getString("quality"),rs1.getString("qualityid"), rs1.getString("qualityid"),rs1.getString("qualityid") );
                        outlist.add(Qual);
                    }

                    z = "Success";

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

}
