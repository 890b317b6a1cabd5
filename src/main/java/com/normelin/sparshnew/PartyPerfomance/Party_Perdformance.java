/*
 * Lets the user choose a party and open its month-wise or year-wise performance in
 * PartyPerformanceGrid. onCreate reads the user's id, name and category from the UserDetails
 * preferences; for a DEALER the party button starts with their own name, and the button also opens
 * a searchable picker. Opening the picker starts PartyFillList, whose SQL depends on the category,
 * and the finished list is bound through the shared adapter1 that the search box filters. Choosing
 * a row sets the button label and selected_pid, which the month and year buttons send along with a
 * mode extra. A quality picker follows the same pattern, but its button is hidden.
 */
package com.normelin.sparshnew.PartyPerfomance;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Party_Perdformance extends AppCompatActivity {
    ListView lv, lv1;
  /**
   * Shared by both pickers; it points at the adapter of whichever list was built last and is
   * cleared when a picker opens.
   */
  AdapterCustomSearch adapter1;
    SearchView sv, sv1;
    String username, category;
    int alertflag = 0; SimpleAdapter ada,desada;
    String brokername;int brok_id;
    ConnectionClass connectionClass;
    ProgressBar pbar,pbbbar;
    /**
     * selected_pid holds brok_id as text for dealers, or the picked row's lblproname text, and is
     * passed as the pid extra.
     */
    String selected_pid = "",selected_qid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party__perdformance);
        // Checked once at creation; later picker dialogs are shown only if the network was
        // available then, though their load tasks still start.
        boolean flag = appconstant.isNetworkAvailable(getApplicationContext());
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        username = prefs.getString("username", null);
        brokername = prefs.getString("displayname", null);
        brok_id = prefs.getInt("displayid", 0);
        category=prefs.getString("categories",null);

        connectionClass = new ConnectionClass();
        // btnParty is the view with id btnQuality, and btnQuality is the one with id btnDesign,
        // which is hidden just below.
        final Button btnParty = (Button) findViewById(R.id.btnQuality);
        final Button btnQuality = (Button) findViewById(R.id.btnDesign);
        Button btnShowMonthPerformance=(Button)findViewById(R.id.showPartyPerformance);
        Button btnYearperformance=(Button)findViewById(R.id.btnyearpartyperformance);
        btnQuality.setVisibility(View.GONE);
        // matches tests the whole string, so only a category exactly equal to DEALER presets the
        // user's own name and id; a missing category throws here.
        if (category.matches("DEALER")) {
            btnParty.setText(brokername);
            selected_pid=String.valueOf(brok_id);
        }
        btnShowMonthPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty button label means no party is chosen; otherwise the label becomes the
                // pname extra that the grid filters on.
                if(!btnParty.getText().equals("")){
                    Intent intent = new Intent(getBaseContext(),PartyPerformanceGrid.class);
                    intent.putExtra("pid", selected_pid );
                    intent.putExtra("pname", btnParty.getText().toString());
                    // The mode extra is month here and year in the other button; the grid treats
                    // any value other than month as yearly.
                    intent.putExtra("ismonthyear","month");
                    startActivity(intent);
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(Party_Perdformance.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Party Name");
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        });
        // Same as the month button except for the mode extra.
        btnYearperformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!btnParty.getText().equals("")){
                    Intent intent = new Intent(getBaseContext(),PartyPerformanceGrid.class);
                    intent.putExtra("pid", selected_pid );
                    intent.putExtra("pname", btnParty.getText().toString());
                    intent.putExtra("ismonthyear","year");
                    startActivity(intent);
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(Party_Perdformance.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Party Name");
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }
        });
        // Builds a fresh picker dialog on every click, starts its party load, and wires selection
        // and search to the new views.
        btnParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout lout = (RelativeLayout) findViewById(R.id.PartyPerformance);
                LayoutInflater li = LayoutInflater.from(Party_Perdformance.this);
                final View promptsView = li.inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) promptsView.findViewById(R.id.listor);
                sv1 = (SearchView) promptsView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) promptsView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Party_Perdformance.this);
                alertDialogBuilder.setTitle("Select Party");
                alertDialogBuilder.setView(promptsView);
                // Clearing adapter1 keeps search typing from filtering the previous picker's list
                // until PartyFillList sets the new adapter.
                adapter1 = null;
                // The task starts before the dialog is created; when it finishes it sets lv1's
                // adapter and hides pbbbar, so both fields must already point at this dialog's
                // views.
                new PartyFillList().execute("");
                final AlertDialog alert = alertDialogBuilder.create();

                alert.getWindow().setBackgroundDrawableResource(R.color.white);

                // Removing and re-adding the button puts it last in the layout's child order, so
                // it draws above its siblings.
                lout.removeView(btnParty);
                lout.addView(btnParty);
                // Without network the dialog stays hidden.
                if (flag == true) {
                    alert.show();
                }
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The row's lblproid text becomes the button label, and so the party name
                        // sent to the grid, while its lblproname text becomes selected_pid.
                        String prodid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String prodname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_pid = prodname;
                        btnParty.setText(prodid);
                        alert.dismiss();
                        alertflag = 1;

                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false lets the SearchView handle submit in its default way;
                        // filtering happens only on text changes.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // adapter1 is set only after a fill task finishes; typing before then
                        // filters nothing.
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
        // A quality picker built like the party picker, for the hidden button; its choice goes to
        // selected_qid and is shown in a toast.
        btnQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout lout = (RelativeLayout) findViewById(R.id.PartyPerformance);
                LayoutInflater li = LayoutInflater.from(Party_Perdformance.this);
                final View promptsView = li.inflate(R.layout.pop_list_2, null);
                lv = (ListView) promptsView.findViewById(R.id.listor);
                sv = (SearchView) promptsView.findViewById(R.id.searchli);
                pbar = (ProgressBar) promptsView.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Party_Perdformance.this);
                alertDialogBuilder.setTitle("Select Quality");
                alertDialogBuilder.setView(promptsView);
                adapter1 = null;
                new QualityFillList().execute("");
                final AlertDialog alert = alertDialogBuilder.create();

                alert.getWindow().setBackgroundDrawableResource(R.color.white);

                lout.removeView(btnQuality);
                lout.addView(btnQuality);
                if (flag == true) {
                    alert.show();
                }


                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String prodid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String prodname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_qid = prodname;
                        Toast.makeText(Party_Perdformance.this, "You selected : " + prodid + " ID : " + prodname, Toast.LENGTH_SHORT).show();
                        btnQuality.setText(prodid);
                        alert.dismiss();
                        alertflag = 1;

                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Both pickers share adapter1, which is cleared before each list loads, so
                        // this filters this picker's list.
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });

    }

    /**
     * Loads the party list for the picker in the background and binds it as a searchable
     * AdapterCustomSearch.
     */
    public class PartyFillList extends AsyncTask<String, String, String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist=new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("Success")) Toast.makeText(Party_Perdformance.this, r, Toast.LENGTH_SHORT).show();
            adapter1=new AdapterCustomSearch(outlist ,getApplicationContext());
            // lv1 is the list of the most recently opened party dialog.
            lv1.setAdapter(adapter1);

            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Reuses the connectionClass made in onCreate; try-with-resources closes the
            // connection after the read.
            try (Connection con = connectionClass.CONN()) {
                if (con == null)
                {
                    z = "Error in connection with SQL server";
                }

                else
                {
                    // By default it lists rows whose brok matches the user id, inserted as a
                    // quoted literal; SALESMAN switches the match to salesmanid, and ADMIN lists
                    // every party.
                    String qtname = "select * from WEB_PARTY_outs WHERE brok='"+brok_id+"' order by party";
                    if(category.matches("SALESMAN")){
                        qtname = "select * from WEB_PARTY_outs WHERE salesmanid='"+brok_id+"' order by party";
                    }else if(category.matches("ADMIN")){
                        // Grouping on party and partyid yields one row per distinct pair and
                        // selects only the two columns the loop reads.
                        qtname = "select party,partyid from  WEB_PARTY_outs group by party,partyid order by party";
                    }


                    PreparedStatement preparedStatement = con.prepareStatement(qtname);
                    ResultSet rs = preparedStatement.executeQuery();

                    while (rs.next())
                    {
                        // The party name is the first argument, and partyid fills the other five.
                        Class_CustomSearch gd_data=new Class_CustomSearch(rs.getString("party"),rs.getString("partyid"),rs.getString("partyid"),rs.getString("partyid"),rs.getString("partyid"),rs.getString("partyid"));
                        outlist.add(gd_data);
                    }

                    z = "Success";

                }
            }
            catch (Exception ex) {
                // On failure outlist stays empty, so the picker opens blank and shows the error.
                z = "Error retrieving data from table";
            }
            return z;
        }
    }
    /**
     * Same shape as PartyFillList but for the quality list, except that errors are not toasted.
     */
    public class QualityFillList extends AsyncTask<String, String, String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist=new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String r) {
            // Runs whatever the result, so a failed load leaves an empty list with no message.
            adapter1=new AdapterCustomSearch(outlist ,getApplicationContext());
            lv.setAdapter(adapter1);

            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null)
                {
                    z = "Error in connection with SQL server";
                }

                else
                {
                    // Lists all qualities, ordered by name, with no user-based filter.
                    String qtname = "select * from web_asab15_SO order by quality";

                    PreparedStatement preparedStatement = con.prepareStatement(qtname);
                    ResultSet rs = preparedStatement.executeQuery();
                    while (rs.next())
                    {
                        // The quality name is the first argument, and qualityid fills the
                        // remaining five.
                        Class_CustomSearch gd_data=new Class_CustomSearch(rs.getString("quality"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"));
                        outlist.add(gd_data);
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

}
