/*
 * Lets the user pick a quality and a design from database-backed pick lists, then opens the stock
 * status grid for that pair. onCreate reads the user's details from shared preferences and wires
 * four buttons. The quality and design buttons each inflate a searchable list dialog and start a
 * background task that queries the database and fills that dialog's list. The fields lv, sv, pbar
 * and adapter1 are shared between the latest dialog and its task, so each new dialog repoints them
 * before its task finishes. Picks are kept in selected_qid and selected_did and sent as extras
 * when the design-click button is pressed.
 */
package com.normelin.sparshnew.AltDesign;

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
import android.widget.ImageView;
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
import com.normelin.sparshnew.StockStatus.StockStatusGrid_New;
import com.normelin.sparshnew.appconstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Alternate_Design extends AppCompatActivity {

    String brokername, username,category;
    int brok_id;
    ConnectionClass connectionClass;
   /**
    * Set to 1 after a quality or design is picked in either dialog.
    */
   int alertflag=0;

    /**
     * Adapter of the list in the most recently opened dialog. It is null from the moment a dialog
     * opens until that dialog's fill task sets it in onPostExecute, so the search listeners skip
     * filtering in between.
     */
    AdapterCustomSearch adapter1;
    SimpleAdapter ada,desada;
    ProgressBar pbar,pbbbar;
    ListView lv=null;
    ListView lv1=null;
    SearchView sv=null,sv1=null;
    /**
     * Id of the chosen quality, taken from the picked row's lblproname text. It is empty until a
     * pick, and a design pick also overwrites it.
     */
    String selected_pid="";
    String selected_qid="";
    /**
     * Id of the chosen design. It is cleared whenever the quality dialog opens, so a design from
     * an earlier quality is not carried forward.
     */
    String selected_did="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternate__design);
        // Network availability is checked once, at creation. When it is false the pick dialogs are
        // still built and their queries still run, but the dialogs are never shown.
        final boolean netFlag = appconstant.isNetworkAvailable(getApplicationContext());
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);

        username = preferences.getString("username", null);
        brokername = preferences.getString("displayname", null);
        // Defaults to 0 when no id is stored. The quality query uses it for dealers.
        brok_id = preferences.getInt("displayid", 0);
        category = preferences.getString("categories", null);
        connectionClass = new ConnectionClass();

        final Button qltyBtn = (Button) findViewById(R.id.btn_Quality);
        final Button dsgnBtn = (Button) findViewById(R.id.btn_Design);
        final Button desclk = (Button) findViewById(R.id.btn_designClick);
        ImageView btnBack=(ImageView)findViewById(R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        desclk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the quality button's text gates the launch, so the design is optional. With
                // only a quality picked, did and dname go out as empty strings.
                if(!qltyBtn.getText().equals("")) {
                    Intent intent = new Intent(getBaseContext(), StockStatusGrid_New.class);
                    intent.putExtra("qid", selected_qid);
                    intent.putExtra("qname", qltyBtn.getText().toString());

                    intent.putExtra("did", selected_did);
                    intent.putExtra("dname", dsgnBtn.getText().toString());
                    intent.putExtra("shid", "");
                    intent.putExtra("shname", "");
                    intent.putExtra("isfrom", "alt");

                    startActivity(intent);
                }
                else {

                    // Shown when no quality has been picked yet. The dialog has no buttons of its
                    // own.
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Alternate_Design.this);
                    alertDialog.setTitle("Fill Details");
                    alertDialog.setMessage("Kindly Select the Quality Name or Design ");

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }

            }
        });
        qltyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.alternativeDesign);
                LayoutInflater layoutInflater = LayoutInflater.from(Alternate_Design.this);
                // Each click inflates a fresh popup and repoints the shared lv, sv and pbar fields
                // at it. This lets the fill task started below fill this dialog's list and hide
                // this dialog's progress bar.
                View popupview = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) popupview.findViewById(R.id.listor);
                sv=(SearchView)popupview.findViewById(R.id.searchli);
                pbar=(ProgressBar)popupview.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alertDialog=new AlertDialog.Builder(Alternate_Design.this);
                alertDialog.setTitle("Select Quality");
                alertDialog.setView(popupview);
                // A new quality pick makes any earlier design meaningless, so the design id and
                // label are cleared before the list loads.
                selected_did="";
                dsgnBtn.setText("");
                // Clearing the adapter makes typing in the search box do nothing until the new
                // list arrives.
                adapter1 = null;
                new QualityFillList().execute("");
                final AlertDialog alert = alertDialog.create();

                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the end of the RelativeLayout's
                // children, which draws it after its siblings.
                layout.removeView(qltyBtn);
                layout.addView(qltyBtn);
                if(netFlag)
                    alert.show();

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // The row's lblproid text becomes the button label and its lblproname text
                        // is stored as the quality id.
                        String val = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String qid=  ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                        selected_qid=qid;
                        qltyBtn.setText(val);

                        alert.dismiss();
                        alertflag=1;

                    }
                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Each keystroke runs the adapter's own filter. Returning false leaves the
                        // SearchView's default handling in place.
                        if (Alternate_Design.this.adapter1 != null) Alternate_Design.this.adapter1.getFilter().filter(s);
                        return false;
                    }


                });

            }
        });
        dsgnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.alternativeDesign);
                LayoutInflater layoutInflater = LayoutInflater.from(Alternate_Design.this);
                View popupview = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) popupview.findViewById(R.id.listor);
                sv=(SearchView)popupview.findViewById(R.id.searchli);
                pbar=(ProgressBar)popupview.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                final AlertDialog.Builder alertDialog=new AlertDialog.Builder(Alternate_Design.this);
                alertDialog.setTitle("Select Design");
                alertDialog.setView(popupview);
                String qry="";
                // A chosen quality limits designs to that quality through the single ?
                // placeholder. For example, selected_qid "12" runs the first query with parameter
                // "12", while an empty id lists every design.
                boolean byQuality = selected_qid!=null && selected_qid!="";
                if(byQuality) {
                    qry = "select* from web_asab5_SO1 where 1=1 AND qualityid=? order by design";
                }else
                    qry="select* from web_asab5_SO1 order by design";

                Log.d("Design Query==",qry);
                adapter1 = null;
                // The id goes as a second argument so DesignFillList binds it to the placeholder.
                // The unfiltered query has no placeholder, so it gets no extra argument.
                if(byQuality)
                    new DesignFillList().execute(qry, selected_qid);
                else
                    new DesignFillList().execute(qry);
                final AlertDialog alert = alertDialog.create();

                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(dsgnBtn);
                layout.addView(dsgnBtn);
                if(netFlag)
                    alert.show();

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        String val = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String did=  ((TextView) view.findViewById(R.id.lblproname)).getText().toString();

                        selected_did=did;
                        dsgnBtn.setText(val);

                        // A design row also carries its quality. Picking a design therefore
                        // overwrites the chosen quality id and label to match, even when no
                        // quality was picked first.
                        String qualityName=((TextView) view.findViewById(R.id.lblbrok)).getText().toString();
                        String qualityId=  ((TextView) view.findViewById(R.id.lblbrokid)).getText().toString();

                        selected_qid=qualityId;
                        qltyBtn.setText(qualityName);
                        alert.dismiss();
                        alertflag=1;

                    }

                });
                sv.setQueryHint("Search...");
                sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (Alternate_Design.this.adapter1 != null) Alternate_Design.this.adapter1.getFilter().filter(s);
                        return false;
                    }


                });
            }
        });
    }

    /**
     * Loads the quality pick list on a background thread, then on the UI thread installs it into
     * the shared lv and hides pbar. Category DEALER reads quality1 rows whose pid matches the
     * stored id; any other category reads the full quality list sorted by name.
     */
    public class QualityFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String >>();

        /**
         * Rows collected in the background and handed to the adapter in onPostExecute. If the
         * connection or query fails, it holds only the rows read so far, possibly none.
         */
        List<Class_CustomSearch>    outlist= new ArrayList<>();


        @Override
        protected void onPostExecute(String r) {
            // Any result other than "Success" is shown as a toast, yet the adapter is still built
            // from whatever rows were read.
            if (!r.equals("Success")) Toast.makeText(getApplicationContext(), r, Toast.LENGTH_LONG).show();
            adapter1 = new  AdapterCustomSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // try-with-resources closes the connection when the body ends or throws. A null
            // connection is reported as an error string instead.
            try (Connection con = connectionClass.CONN()) {

                ResultSet rs;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    String SQL="" ;
                    // For a dealer whose stored id is 7, the query becomes select * from quality1
                    // where pid=7.
                    if(category.equals("DEALER")) {
                         SQL = "select * from quality1 where pid=" + brok_id;
                    }else
                        SQL="select * from web_asab15_SO order by quality";

                    PreparedStatement preparedStatement=con.prepareStatement(SQL);
                    rs = preparedStatement.executeQuery();
                    List<Map<String , String>> data = null;
                    data = new ArrayList<>();

                    while (rs.next()) {

                        // Each row puts the quality name first and its qualityid in the other five
                        // slots.
                        Class_CustomSearch cutModal=new Class_CustomSearch(rs.getString("quality"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"));
                        outlist.add(cutModal);
                    }
                    z = "Success";


                }
            } catch (Exception ex) {
                // Any failure, including a missing column, yields this one message.
                z="Error retrieving data from table";
            }

            return z;
        }
    }

    /**
     * Runs the design query given as its first argument, binding any further arguments in order to
     * its ? placeholders. It installs the rows into the shared list the same way QualityFillList
     * does. It shows no toast on failure, so an error only leaves an empty or partial list.
     */
    public class DesignFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String >>();
        List<Class_CustomSearch>    outlist= new ArrayList<>();

        @Override
        protected void onPostExecute(String r) {
            adapter1 = new  AdapterCustomSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String SQL=strings[0];
            try (Connection con = connectionClass.CONN()) {

                ResultSet rs;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement preparedStatement=con.prepareStatement(SQL);
                    // strings[1] binds to parameter 1, strings[2] to parameter 2, and so on, since
                    // JDBC parameter indexes start at 1.
                    for (int i = 1; i < strings.length; i++) {
                        preparedStatement.setString(i, strings[i]);
                    }
                    rs = preparedStatement.executeQuery();
                    List<Map<String , String>> data = null;
                    data = new ArrayList<>();

                    while (rs.next()) {

                        // Design name and designid come first, then the row's quality name and
                        // qualityid, so the quality travels with each design row.
                        Class_CustomSearch cutModal=new Class_CustomSearch(rs.getString("design"),rs.getString("designid"),rs.getString("quality"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"));
                        outlist.add(cutModal);
                    }
                    z = "Success";


                }
            } catch (Exception ex) {
                z="Error retrieving data from table";
            }

            return z;
        }
    }

}
