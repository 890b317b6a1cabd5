/*
 * Lets the user pick a party and then open either the outstanding grid (OutsGrid) or the
 * party-wise summary (PartywiseSummary) for it. onCreate reads the user's name, id and category
 * from the "UserDetails" preferences and pre-fills the party button from intent extras, or with
 * the user's own name and id for dealers. Tapping the party button opens a dialog whose list
 * PartyFillList loads from WEB_PARTY_outs on a background thread. Choosing a row stores its id in
 * selected_pid and its name on the button. Both show buttons forward those two values as the "pid"
 * and "partyValue" extras.
 */
package com.normelin.sparshnew.Outstanding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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

public class OutsStatus extends Activity {
    public static int did = -1;
    public static int qid = -1;
    int brok_id;
    String brokername;
    String category;
    ConnectionClass connectionClass;
    SimpleAdapter ada, desada;
    ListView lv1=null;
    AdapterCustomSearch adapter1;
    ListView lv = null;
    SearchView sv = null;
    SearchView sv1 = null;
    String party;
    String username;
    /**
     * selected_pid starts as "", so the show buttons forward an empty pid whenever no party has
     * been chosen and the user is not a dealer.
     */
    String selected_qid=null, selected_pid="";
    ProgressBar pbar;
    ProgressBar pbbbar;
    int alertflag=0;
    int returnCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_outs);
        // Network availability is checked once, at creation; the party dialog later relies on this
        // stored value rather than re-checking.
        boolean netFlag = appconstant.isNetworkAvailable(getApplicationContext());
        SharedPreferences sp1 = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username	= sp1.getString("username", null);
        brokername = sp1.getString("displayname", null);
        // Defaults to 0 when no id is stored; for dealers this 0 would become the selected party
        // id.
        brok_id		= sp1.getInt("displayid", 0);
        Log.d("broker ID =",String.valueOf(brok_id));
        // An empty default category fails both the dealer and the broker checks below, so such a
        // user must pick a party before showing outstanding.
        category = sp1.getString("categories","");

        connectionClass = new ConnectionClass();


        final Button btnparty		= (Button) findViewById(R.id.btnparty);
        Button btnshowparty = (Button) findViewById(R.id.showPartyButton);

        String selected_pid1 = getIntent().getStringExtra("pid");
        if (selected_pid1 != null) {
            // Only the static qid is set from the incoming pid; selected_pid is left unchanged. A
            // non-numeric extra throws NumberFormatException here.
            qid = Integer.parseInt(selected_pid1);
        }

        String partyValue = getIntent().getStringExtra("partyValue");
        if (partyValue != null) {
            btnparty.setText(partyValue);
        }

        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         *
         *  For a dealer the party is the dealer itself
         *
         * */

        if(category.matches("DEALER") ){
            // Reached only when category is exactly "DEALER": matches needs the whole string to
            // match and is case-sensitive, so "Dealer" does not get here.
            btnparty.setText(brokername);
            selected_pid = String.valueOf(brok_id);
        }
        Button btnshow				= (Button) findViewById(R.id.showOutStandingButton);

        btnshow.setOnClickListener(new View.OnClickListener() {  //BUTTON CLICK STARTS
            public void onClick(View v) {
                // Brokers may continue without selecting a party
                if (!category.equals("Broker") && !category.equals("broker") && !category.equals("BROKER")
                        && btnparty.getText().toString().equals("")) {
                    // Shown only for non-brokers whose party button is still empty. Brokers are
                    // recognised only by the exact spellings "Broker", "broker" and "BROKER". The
                    // dialog has no buttons and is closed by back or an outside tap.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OutsStatus.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Party Name ");
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else {
                    // For brokers with no party chosen, pid is "" and partyValue is the empty
                    // button text.
                    Intent obj = new Intent(getBaseContext(), OutsGrid.class);
                    obj.putExtra("pid", selected_pid);
                    obj.putExtra("partyValue", btnparty.getText().toString());
                    startActivity(obj);
                }
            }
        });
        btnshowparty.setOnClickListener(new View.OnClickListener() {  //BUTTON CLICK STARTS
            public void onClick(View v) {
                // Opens the summary with no party check; an empty pid makes PartywiseSummary list
                // all parties of the user's broker id.
                Intent obj = new Intent(getBaseContext(), PartywiseSummary.class);
                obj.putExtra("pid", selected_pid);
                obj.putExtra("partyValue", btnparty.getText().toString());
                startActivity(obj);
            }
        });



        /**
         *
         *  Party selection popup
         *
         * */

        btnparty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RelativeLayout blayout = (RelativeLayout) findViewById(R.id.oustandingLayout);
                // A fresh popup view is inflated on every tap, and lv1, sv1 and pbbbar are
                // re-pointed at it. The PartyFillList started below fills whichever lv1 is current
                // when it finishes.
                final View popupView = LayoutInflater.from(OutsStatus.this).inflate(R.layout.pop_list_2, null);

                lv1 = (ListView) popupView.findViewById(R.id.listor);
                sv1 = (SearchView) popupView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) popupView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder( OutsStatus.this);
                builder.setTitle("Select Party");
                builder.setView(popupView);
                // Started before the dialog is created. This is safe because onPostExecute runs
                // later on the main thread, after lv1 has been assigned.
                new PartyFillList().execute("");
                final  AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                blayout.removeView(btnparty);
                // Re-adding the button moves it to the end of the layout's children, so it is
                // drawn above its siblings.
                blayout.addView(btnparty);

                // Check Net connection
                if (netFlag) {
                    // With no network at creation the dialog is never shown, although the list
                    // query has already been started.
                    alert.show();
                }

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                        // Name and id are read from the tapped row's own views, not by position in
                        // outlist1, so they stay correct while the list is filtered. The name sits
                        // in lblproid and the id in lblproname.
                        String selectedParty = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String selectedPartyId = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_pid =  selectedPartyId;
                        btnparty.setText(selectedParty);
                        alert.dismiss();
                        alertflag=1;
                    }});

                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // adapter1 is null until the first PartyFillList finishes, so typing
                        // before the list loads filters nothing.
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });


    }



    /**
     *
     * Fill Party Names
     */


    public class PartyFillList extends AsyncTask<String, String, String> {
        /**
         * Status text returned to onPostExecute. onPostExecute builds the adapter from outlist1
         * whatever the status, so a failed query just shows an empty or partial list.
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist1 = new ArrayList<Class_CustomSearch>();
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            /**
             *
             *  For ListView to Load
             *
             * */

            adapter1 = new AdapterCustomSearch(outlist1, getApplicationContext());
            // Runs on the main thread, so touching lv1 and pbbbar here is allowed; the progress
            // bar is hidden once rows are bound.
            lv1.setAdapter(adapter1);
            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // try-with-resources closes the connection after the rows are read, including when an
            // exception is thrown.
            try (Connection con = connectionClass.CONN()) {        // Connect to database
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // ADMIN users get each distinct party/partyid pair across all brokers, sorted
                    // by name.
                    String q1      = "select party,partyid from WEB_PARTY_outs  group by party,partyid ORDER BY party";
                    // Every other category gets only the rows whose brok column equals the user's
                    // stored broker id.
                    String q1_bro  = "select * from WEB_PARTY_outs WHERE brok='"+brok_id+"' order by party";
                    String query =(category.matches("ADMIN") ? q1 : q1_bro);

                    /*
                    * data fetch
                    *
                    * */
                    PreparedStatement stmt = con.prepareStatement(query);
                    ResultSet rs1 = stmt.executeQuery();

                    while (rs1.next()) {
                        // The party name is passed first and partyid fills all five remaining
                        // arguments.
                        Class_CustomSearch partyRow = new Class_CustomSearch(rs1.getString("party"), rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"));
                        outlist1.add(partyRow);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // Rows read before the failure stay in outlist1 and are still shown.
                z = "Error retrieving data from table";
            }
            return z;
        }
    }











}
