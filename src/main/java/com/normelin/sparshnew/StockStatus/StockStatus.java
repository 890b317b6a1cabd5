/*
 * Lets the user pick a quality, a design and a shade from searchable popup lists filled from a SQL
 * database, then opens StockStatusGrid_New with the chosen ids and button texts. Each picker
 * button inflates a popup, starts an AsyncTask that queries the database off the UI thread, and
 * the task's onPostExecute builds the shared adapter1 and attaches it to the popup's list.
 * Selections are held in the selected_* fields and the button texts. The design query depends on
 * whether a quality was chosen first, and picking a quality clears the design. The shade picker
 * refuses to open until the quality button has text.
 */
package com.normelin.sparshnew.StockStatus;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

/**
 * Screen holding picker state between popups; the three fill tasks are inner classes so they can
 * write into its list, adapter and progress-bar fields.
 */
public class StockStatus extends AppCompatActivity {

    ListView listView;
    LinearLayout layout;
    SimpleAdapter ada;
    ArrayAdapter<String> adapter;
    ProgressBar pbar,pbbbar;
    /**
     * Set to 1 after a quality is picked from the popup.
     */
    int alertflag=0;
    ListView lv=null;
    ListView lv1=null;
    SearchView sv=null;
    SearchView sv1=null;
    /**
     * Selection holders; an empty string means nothing is chosen, and the design popup switches
     * its query on selected_qid being empty.
     */
    String selected_qid="";
    String selected_did="";
    String selected_shadeid="";
    ConnectionClass connectionClass;
    /**
     * Shared by all three popups. It is set to null before each load so the search listeners' null
     * check skips filtering until the task has built the new adapter.
     */
    AdapterCustomSearch adapter1;
    SimpleAdapter desada;
    /**
     * Read from SharedPreferences in onCreate; category decides which quality table
     * QualityFillList reads, and brok_id filters it for dealers.
     */
    String username, brokername, quality;
    int brok_id;
    String category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_stock);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.connectionClass = new ConnectionClass();
        // Checked once when the screen is created, so popups are shown or suppressed based on
        // connectivity at that moment, not when a button is tapped.
        final boolean netFlag = appconstant.isNetworkAvailable(this.getApplicationContext());
        // Missing keys give null strings and a brok_id of 0.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", null);
        brokername = sharedPreferences.getString("displayname", null);
        brok_id = sharedPreferences.getInt("displayid", 0);
        category = sharedPreferences.getString("categories", null);


        final Button qb = (Button)findViewById(R.id.btnQuality);
        final Button ds = (Button)findViewById(R.id.btnDesign);
        final Button sd = (Button)findViewById(R.id.grade);


        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Button btn = (Button)findViewById(R.id.showStocksButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the quality text is required; design and shade may be empty and are then
                // passed as empty strings.
                if(!qb.getText().toString().equals("")) {
                    Intent intent = new Intent(StockStatus.this.getBaseContext(), StockStatusGrid_New.class);
                    intent.putExtra("qid", selected_qid);
                    intent.putExtra("qname", qb.getText().toString());
                    intent.putExtra("did", selected_did);
                    intent.putExtra("dname", ds.getText().toString());
                    intent.putExtra("shid", selected_shadeid);
                    intent.putExtra("shname", sd.getText().toString());
                    intent.putExtra("isfrom", "sts");
                    startActivity(intent);
                    // After launching, quality and design are cleared so the next search starts
                    // fresh. The shade text and selected_shadeid are left as they were.
                    qb.setText("");
                    ds.setText("");
                    selected_qid="";
                    selected_did="";
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Quality Name or Design ");
                    builder.create().show();
                }
            }
        });
        Button shadebtn = (Button)findViewById(R.id.showStocksButton2);
        // Hidden on creation; its listener sends the same extras as the main button but clears
        // nothing afterwards.
        shadebtn.setVisibility(View.GONE);
        shadebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockStatus.this.getBaseContext(),StockStatusGrid_New.class);
                intent.putExtra("qid",selected_qid);
                intent.putExtra("qname",qb.getText().toString());
                intent.putExtra("did",selected_did);
                intent.putExtra("dname",ds.getText().toString());
                intent.putExtra("shid",selected_shadeid);
                intent.putExtra("shname",sd.getText().toString());
                intent.putExtra("isfrom","sts");
                startActivity(intent);
            }
        });
        qb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final RelativeLayout layout = (RelativeLayout)findViewById(R.id.stockstatuslayout);
                LayoutInflater inflater = LayoutInflater.from(StockStatus.this);
                // Inflated with a null parent because the view is handed to the AlertDialog, which
                // supplies its own container.
                @SuppressLint("InflateParams") View subView = inflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) subView.findViewById(R.id.listor);
                sv = (SearchView) subView.findViewById(R.id.searchli);
                pbar = (ProgressBar)subView.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder adb = new AlertDialog.Builder(StockStatus.this);
                adb.setTitle("Select Quality");


                adb.setView(subView);
                // QualityFillList builds its own query from category and ignores this empty
                // argument.
                String qry = "";
                adapter1 = null;
                QualityFillList task = new QualityFillList ();
                // The task starts before the dialog is created; its onPostExecute sets the adapter
                // on lv, which already points at this popup's list.
                task.execute(qry);

                final AlertDialog alert = adb.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // re-adding the button brings it to the front of the layout
                layout.removeView(qb);
                layout.addView(qb);
                // The load task runs even when netFlag is false; only the dialog is withheld.
                if (netFlag) {
                    alert.show();
                }
                // The button shows the row's lblproid text while selected_qid takes lblproname.
                // Choosing a quality clears the design because the design list is filtered by
                // quality.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String proid1 = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname11 = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_qid = proname11;
                        qb.setText(proid1);
                        alert.dismiss();
                        alertflag = 1;
                        selected_did="";
                        ds.setText("");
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
                        // Filters whichever adapter the last finished task stored in adapter1;
                        // before that, typing does nothing.
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
        ds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final RelativeLayout layout = (RelativeLayout)findViewById(R.id.stockstatuslayout);
                LayoutInflater inflater = LayoutInflater.from(StockStatus.this);
                @SuppressLint("InflateParams") View subView = inflater.inflate(R.layout.pop_list, null);
                // lv1, sv1 and pbbbar are shared with the shade popup, so they always refer to the
                // most recently opened of the two.
                lv1 = (ListView) subView.findViewById(R.id.listdesign);
                sv1 = (SearchView) subView.findViewById(R.id.searchdesign);
                pbbbar = (ProgressBar)subView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder adb = new AlertDialog.Builder(StockStatus.this);
                adb.setTitle("Select Design");


                adb.setView(subView);


                String qry="";
                // With a quality chosen, the statement has one placeholder that DesignFillList
                // binds to selected_qid; otherwise every non-null design is listed.
                if(!selected_qid.equals(""))
                {
                    qry = "select * from design12 WHERE design is not null and qualityid=? order by design ";

                }
                else
                {
                    qry = "select * from design12  where  design is not null order by design";
                }
                adapter1 = null;
                DesignFillList task = new DesignFillList ();
                // The second argument becomes params[1], which is what tells DesignFillList to
                // bind the placeholder.
                if(!selected_qid.equals(""))
                {
                    task.execute(qry, selected_qid);
                }
                else
                {
                    task.execute(qry);
                }
                final AlertDialog alert = adb.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(ds);
                layout.addView(ds);
                if ( netFlag) {
                    alert.show();
                }
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {

                        // Each design row also carries its quality, so picking a design sets both
                        // selections. For example, a design chosen with no prior quality still
                        // fills the quality button, which is enough to pass the show-stocks check.
                        String proid1 = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname11 = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_did = proname11;
                        ds.setText(proid1);
                        String proid2 = ((TextView) view.findViewById(R.id.lblbrok)).getText().toString();
                        String proname2 = ((TextView) view.findViewById(R.id.lblbrokid)).getText().toString();
                        selected_qid = proname2;
                        qb.setText(proid2);
                        alert.dismiss();
                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
        sd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // The shade popup opens only when the quality button has text; otherwise a prompt is
            // shown instead.
            if(qb.getText().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StockStatus.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly fill the Quality ");
                    builder.create().show();
                }
                else{
                let_it_go();
                }
            }
            // Reuses the design popup's layout and the lv1, sv1 and pbbbar fields, so it cannot be
            // open together with the design popup without the two overwriting each other's
            // references.
            public void let_it_go() {
                final RelativeLayout layout = (RelativeLayout)findViewById(R.id.stockstatuslayout);
                LayoutInflater inflater = LayoutInflater.from(StockStatus.this);
                @SuppressLint("InflateParams") View subView = inflater.inflate(R.layout.pop_list, null);
                lv1 = (ListView) subView.findViewById(R.id.listdesign);
                sv1 = (SearchView) subView.findViewById(R.id.searchdesign);
                pbbbar = (ProgressBar)subView.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder adb = new AlertDialog.Builder(StockStatus.this);
                adb.setTitle("Select Shade");


                adb.setView(subView);
                String qry = "";


                adapter1 = null;
                // GradeFillList runs a fixed query and ignores this empty argument.
                GradeFillList task = new GradeFillList ();
                task.execute(qry);

                final AlertDialog alert = adb.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                layout.removeView(sd);
                layout.addView(sd);
                if (netFlag) {
                    alert.show();
                }
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {

                        String proid1 = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String proname11 = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // The button shows lblproid while selected_shadeid takes lblproname,
                        // matching the quality and design pickers.
                        selected_shadeid = proname11;
                        sd.setText(proid1);

                        alert.dismiss();
                    }
                });
                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Loads quality rows into outlist on a worker thread. onPostExecute then wraps them in a new
     * AdapterCustomSearch on the UI thread, regardless of the returned status.
     */
    public class QualityFillList extends AsyncTask<String,String,String>
    {
        /**
         * Status text returned by doInBackground and passed to onPostExecute as r.
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist= new ArrayList<Class_CustomSearch>();
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(String r)
        {
            // Runs on the UI thread. It replaces adapter1, which makes the search box start
            // filtering, and hides this popup's progress bar. On failure, the list shows whatever
            // rows were added before the error, possibly none.
            adapter1 = new AdapterCustomSearch(outlist,getApplicationContext ());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params)
        {
            {
                // The try-with-resources closes the connection when the block ends. CONN()
                // returning null is handled as a separate error status rather than an exception.
                try (Connection con = connectionClass.CONN())        // Connect to database
                {
                    if (con == null)
                    {
                        z = "Error in connection with SQL server";
                    }
                    else
                    {
                        String qry = "";
                        // DEALER users get only quality1 rows whose pid equals their stored
                        // brok_id; every other category gets all of bsab_quality. A null category
                        // throws inside the try and ends in the error status with an empty list.
                        if(category.equals("DEALER")){
                             qry = "select * from quality1 where pid=" + brok_id;
                        }else {
                            qry = "select * from  bsab_quality";
                        }
                        PreparedStatement ps = con.prepareStatement(qry);
                        ResultSet rs = ps.executeQuery();
                        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
                        while (rs.next())
                        {

                            // The quality name goes in the first slot and qualityid in the second;
                            // the remaining four slots repeat the name.
                            Class_CustomSearch customsearch= new Class_CustomSearch(rs.getString("quality"),rs.getString("qualityid"),rs.getString("quality"),rs.getString("quality"),rs.getString("quality"),rs.getString("quality"));
                            outlist.add(customsearch);

                        }
                        z = "Success";
                    }
                }
                catch (Exception ex)
                {
                    // Any exception, from the connection, the query or a missing column, lands
                    // here; rows added before the failure remain in outlist.
                    z = "Error retrieving data from table";

                }
            }
            return z;
        }
    }
    /**
     * Loads design rows for the design popup. The caller supplies the SQL as params[0] and,
     * optionally, a quality value as params[1].
     */
    public class DesignFillList extends AsyncTask<String,String,String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist= new ArrayList<Class_CustomSearch>();
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(String r)
        {
           // Hides the progress bar and sets the adapter on lv1, which at this point refers to the
           // popup opened most recently.
           pbbbar.setVisibility(View.GONE);
            adapter1 = new AdapterCustomSearch(outlist,getApplicationContext ());
            lv1.setAdapter(adapter1);

        }

        @Override
        protected String doInBackground(String... params)
        {
           // The caller always supplies the statement text, so this task can serve both the
           // filtered and the unfiltered design query.
           String qry =params[0];

                {
                    try (Connection con = connectionClass.CONN())        // Connect to database
                    {
                        if (con == null)
                        {
                            z = "Error in connection with SQL server";
                        }
                        else
                        {
                            // Logs the statement text before it is prepared, without the bound
                            // quality value.
                            Log.d("query=",qry);
                            PreparedStatement ps = con.prepareStatement(qry);
                            // Binding happens only when a second argument was passed, which
                            // matches the caller adding a placeholder only when selected_qid is
                            // set.
                            if (params.length > 1)
                            {
                                ps.setString(1, params[1]);
                            }

                            ResultSet rs = ps.executeQuery();
                            List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
                            while (rs.next())
                            {
                                // Unlike the quality task, each row carries its own quality and
                                // qualityid, which the design popup's click handler reads back to
                                // set the quality selection.
                                Class_CustomSearch customsearch= new Class_CustomSearch(rs.getString("design"),rs.getString("designid"),rs.getString("quality"),rs.getString("qualityid"),rs.getString("design"),rs.getString("design"));
                                outlist.add(customsearch);

                            }
                            z = "Success";
                        }
                    }
                    catch (Exception ex)
                    {
                        z = "Error retrieving data from table";

                    }
                }
            return z;
        }
    }

    /**
     * Loads every shade row for the shade popup; it shares lv1 and pbbbar with the design popup.
     */
    public class GradeFillList extends AsyncTask<String,String,String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist= new ArrayList<Class_CustomSearch>();
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(String r)
        {
            // Updates the shared lv1 and pbbbar, so finishing after a design popup has been
            // reopened would fill that popup instead.
            pbbbar.setVisibility(View.GONE);
            adapter1 = new AdapterCustomSearch(outlist,getApplicationContext ());
            lv1.setAdapter(adapter1);

        }

        @Override
        protected String doInBackground(String... params)
        {
            {
                try (Connection con = connectionClass.CONN())        // Connect to database
                {
                    if (con == null)
                    {
                        z = "Error in connection with SQL server";
                    }
                    else
                    {
                        // Fixed statement with no placeholders, so the shade list does not depend
                        // on the chosen quality or design.
                        String qry = "select * from bsab_shade";

                        PreparedStatement ps = con.prepareStatement(qry);
                        ResultSet rs = ps.executeQuery();
                        while (rs.next())
                        {

                            // The shade name goes in the first slot and shadeid fills the other
                            // five.
                            Class_CustomSearch customsearch= new Class_CustomSearch(rs.getString("shade"),rs.getString("shadeid"),rs.getString("shadeid"),rs.getString("shadeid"),rs.getString("shadeid"),rs.getString("shadeid"));
                            outlist.add(customsearch);

                        }
                        z = "Success";
                    }
                }
                catch (Exception ex)
                {
                    // Errors leave outlist holding only the rows read before the failure, and
                    // onPostExecute still shows them.
                    z = "Error retrieving data from table";

                }
            }
            return z;
        }
    }


}
