/*
 * Collects filters for a dispatch report: party, order number, quality, design, category and a
 * from/to date range. On request it passes them to DispatchGrid as intent extras. Each filter
 * button opens a searchable list dialog, and an AsyncTask loads that dialog's rows from the
 * database in the background. On the UI thread the task builds the shared adapter1 from a list of
 * Class_CustomSearch and hides the dialog's progress bar. Each choice is stored in a selected_*
 * field and shown as the button's text, and later quality and design queries read those fields to
 * narrow their lists. User details saved in SharedPreferences decide the preset party and which
 * tables the quality and design lists come from.
 */
package com.normelin.sparshnew.DispatchReport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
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
import com.normelin.sparshnew.appconstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class DispatchReport extends AppCompatActivity {
    private Button dateView1; private Button dateView2;
    /**
     * After onCreate, year, month and day hold the default "from" date (30 days back), not today,
     * so both date picker dialogs open on that date; month is 0-based as in Calendar.
     */
    private Calendar calendar; private int year, month, day;private DatePicker datePicker;
    SimpleAdapter ada,desada;
    /**
     * brok_id comes from the "displayid" preference (default 0) and is used as the party id for
     * dealers and as the broker filter in the party query.
     */
    String username,brokername;int alertflag=0,brok_id;
    /**
     * A single adapter shared by all five dialogs; whichever fill task finished last sets it, and
     * every search box filters it.
     */
    AdapterCustomSearch adapter1;
    /**
     * lv1 is used only by the party dialog, while lv is reassigned by each of the other four
     * dialogs when it opens; a fill task binds its rows to whatever list the field refers to when
     * it finishes.
     */
    ListView lv=null;ListView lv1=null;
    SearchView sv=null;SearchView sv1=null;
    /**
     * An empty string in any selected_* field means no filter for that item; the ids are the texts
     * picked from the list rows, sent to DispatchGrid unchanged.
     */
    String selected_pid="",selected_oid="",selected_qid="",selected_did="",
            selected_cid="",dateFrom="",dateTo="";
    ConnectionClass connectionClass;
    String category="";
    ProgressBar pbar,pbbbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_report);

        // Read once when the screen is created; later clicks reuse this value and do not check the
        // network again.
        boolean network = appconstant.isNetworkAvailable(getApplicationContext());

        dateView2=(Button)findViewById(R.id.DatePicker);
        dateView1=(Button)findViewById(R.id.statBtn);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months run from 0 to 11, so one is added before display; the picker listeners
        // do the same.
        showDate2(year,  month+1, day);

        // default "from" date is 30 days before today
        Calendar cal = GregorianCalendar.getInstance();
        // add() rolls back across month and year boundaries; for example, from the 10th of
        // January, 30 days back gives the 11th of December of the previous year.
        cal.add(Calendar.DAY_OF_YEAR, -30);

        // These fields are overwritten with the past date, so they no longer hold today once this
        // block has run.
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH);
        this.day = cal.get(Calendar.DAY_OF_MONTH);
        cal.getTime();
        showDate1(year,  month+1, day);

        // Fills the user fields from the "UserDetails" preferences; username and displayname
        // default to null, and category is compared with string methods later in this method and
        // in the click handlers.
        SharedPreferences shared = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username = (shared.getString("username", null));
         brokername = (shared.getString("displayname", null));
        brok_id = shared.getInt("displayid", 0);

        category = (shared.getString("categories", null));

        connectionClass=new ConnectionClass();

        final Button partyBtn = (Button) findViewById(R.id.partyBtn);
        final Button orderBtn = (Button) findViewById(R.id.orderBtn);
       final Button qltyBtn = (Button) findViewById(R.id.qltyBtn);
        final Button dsgnBtn=(Button)findViewById(R.id.dsgnBtn);
        final Button categoryBtn=(Button)findViewById(R.id.categorybtn);
        final Button dateF=(Button)findViewById(R.id.statBtn);
        final Button dateT=(Button)findViewById(R.id.DatePicker);

        Button getOrderBtn=(Button)findViewById(R.id.getOrderBtn);

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A dealer's party is fixed to the logged-in user, so the party button and selected_pid
        // are preset, and the report check below passes without a pick.
        if(category.matches("DEALER")){
            partyBtn.setText(brokername);
            selected_pid= String.valueOf(brok_id);

        }

        getOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any category other than the three spellings of broker, at least one of party
                // or order number must be chosen; brokers can open the grid with no party and no
                // order.
                if(!category.equals("Broker") && !category.equals("broker") &&
                        !category.equals("BROKER") && (partyBtn.getText().equals("")&& orderBtn.getText().equals(""))){
                    AlertDialog.Builder builder=new AlertDialog.Builder(DispatchReport.this);
                    builder.setTitle("Fill Details");
                    builder.setMessage("Kindly Select the Party Name or Order Number");
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else {

                // The date extras are the button texts with their "FROM: " or "TO: " prefix, not
                // bare dates; the name extras are also the visible button texts.
                Intent ordergrid=new Intent(getBaseContext(),DispatchGrid.class);
                ordergrid.putExtra("pid",selected_pid);
                ordergrid.putExtra("pname",partyBtn.getText().toString());
                ordergrid.putExtra("oid",selected_oid);
                ordergrid.putExtra("oname",orderBtn.getText().toString());
                ordergrid.putExtra("qid",selected_qid);
                ordergrid.putExtra("qname",qltyBtn.getText().toString());
                ordergrid.putExtra("did",selected_did);
                ordergrid.putExtra("dname",dsgnBtn.getText().toString());
                ordergrid.putExtra("cid",selected_cid);
                ordergrid.putExtra("category",categoryBtn.getText().toString());
                ordergrid.putExtra("dateFrom",dateF.getText().toString());
                ordergrid.putExtra("dateTo",dateT.getText().toString());
                startActivity(ordergrid);
                }

            }
        });
        partyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each party click builds a fresh dialog and list, so the previous dialog's list
                // and listeners are not reused.
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(DispatchReport.this);
                View p = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) p.findViewById(R.id.listor);
                sv1 = (SearchView) p.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) p.findViewById(R.id.pbbar);
                pbbbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(DispatchReport.this);
                alertbox.setTitle("Select Party");
                alertbox.setView(p);

                // Cleared before the load so that typing in the search box while the list is
                // loading does nothing, instead of filtering the previous dialog's data.
                adapter1 = null;
                new PartyFillList().execute("");

                final AlertDialog alert = alertbox.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the end of the layout's child
                // order while it keeps its layout parameters.
                rl.removeView(partyBtn);
                rl.addView(partyBtn);
                // Without a network the dialog is built but not shown, while the fill task above
                // still runs and fills the hidden list.
                if (network) {
                    alert.show();
                }
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The button shows the text of the lblproid view, and the text of the
                        // lblproname view becomes the stored party id.
                        String iid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String iname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_pid = iname;
                        partyBtn.setText(iid);
                        alert.dismiss();
                        alertflag = 1;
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
                        // adapter1 is cleared before each dialog's list loads, so the filter acts on
                        // this dialog's list once it has loaded.
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });

        // Same dialog flow as the party picker, but it uses the shared lv, sv and pbar fields and
        // loads order numbers with OrderFillList.
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(DispatchReport.this);
                View p = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) p.findViewById(R.id.listor);
                sv = (SearchView) p.findViewById(R.id.searchli);

                pbar = (ProgressBar) p.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);

                AlertDialog.Builder alertbox = new AlertDialog.Builder(DispatchReport.this);
                alertbox.setTitle("Select Order No.");
                alertbox.setView(p);

                adapter1 = null;
                new OrderFillList().execute("");

                final AlertDialog alert = alertbox.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rl.removeView(orderBtn);
                rl.addView(orderBtn);
                if (network) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String iid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String iname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        selected_oid = iname;
                        // The toast shows both row texts, which is the only feedback on which
                        // value was stored as the order id.
                        Toast.makeText(DispatchReport.this, "You selected : " + iid + " ID : " + iname, Toast.LENGTH_SHORT).show();
                        orderBtn.setText(iid);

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
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
        final Button qltyBtn1= qltyBtn;
        // Same dialog flow, but the quality list depends on the chosen party, so QualityFillList
        // reads selected_pid when it runs.
        qltyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(DispatchReport.this);
                View p = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) p.findViewById(R.id.listor);
                // This dialog keeps its search box in sv1, the field the party dialog also uses;
                // only the most recently opened dialog's box is held.
                sv1 = (SearchView) p.findViewById(R.id.searchli);

                pbar = (ProgressBar) p.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);

                AlertDialog.Builder alertbox = new AlertDialog.Builder(DispatchReport.this);
                alertbox.setTitle("Select Quality");
                alertbox.setView(p);

                // changing the quality clears the selected design
                selected_did="";
                dsgnBtn.setText("");

                adapter1 = null;
                new QualityFillList().execute("");

                final AlertDialog alert = alertbox.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rl.removeView(qltyBtn1);
                rl.addView(qltyBtn1);
                if (network) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String iid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String iname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // The picked quality is later read by the design query, which then lists
                        // only designs of that quality.
                        selected_qid = iname;
                        qltyBtn1.setText(iid);
                        alert.dismiss();
                        alertflag = 1;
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

        final Button dsgnBtn1=dsgnBtn;
        // The design list depends on the chosen party and quality; the SQL and its bind values are
        // built here and passed to DesignFillList as parameters.
        dsgnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(DispatchReport.this);
                View p = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) p.findViewById(R.id.listor);
                sv = (SearchView) p.findViewById(R.id.searchli);

                pbar = (ProgressBar) p.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);

                AlertDialog.Builder alertbox = new AlertDialog.Builder(DispatchReport.this);
                alertbox.setTitle("Select Design");
                alertbox.setView(p);


                String sqlString;
                List<String> sqlArgs = new ArrayList<>();

                // Dealers read from their own design1 table by brok_id, ignoring party and quality
                // picks. Otherwise the party filter, the quality filter, both, or neither are
                // added, each as a bind placeholder.
                if(category.equals("DEALER")){

                    sqlString="select * from design1 where pid="+brok_id;
                }
                else if(selected_pid.equals("")){

                    // The null test on selected_qid is kept beside the empty test; a design pick
                    // sets it from a row's text.
                    if(selected_qid!=null && !(selected_qid.equals(""))){
                        sqlString ="Select * from web_asab5_DSP where design is not null AND qualityid=" +
                                "? order by design";
                        sqlArgs.add(selected_qid);}
                    else {
                sqlString="select * from web_asab5_DSP WHERE design is not null order by design";
                    }
                }
                else {

                    sqlString ="select * from web_asab5_DSP WHERE design is not null AND partyid=? order by design";
                    sqlArgs.add(selected_pid);
                    if (selected_qid!=null && !(selected_qid.equals(""))) {
                        sqlString = "Select * from web_asab5_DSP where design is not null AND partyid=?" +
                                " AND qualityid=? order by design";
                        sqlArgs.add(selected_qid);
                    }
                }
                // The SQL goes first, so params[0] is the statement and params[1..] are the values
                // for its placeholders in order; for example, party "P7" and quality "Q3" give
                // [sql, "P7", "Q3"], bound as 1="P7" and 2="Q3".
                sqlArgs.add(0, sqlString);
                adapter1 = null;
                new DesignFillList().execute(sqlArgs.toArray(new String[0]));

                final AlertDialog alert = alertbox.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rl.removeView(dsgnBtn1);
                rl.addView(dsgnBtn1);
                if (network) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String iid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String iname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // As with the other pickers, the lblproid text goes on the button and the
                        // lblproname text is stored as the id.
                        selected_did = iname;
                        dsgnBtn1.setText(iid);
                        // a design also sets its quality
                        String qualityName= ((TextView) view.findViewById(R.id.lblbrok)).getText().toString();
                        // The quality row texts come from the same list row, so picking a design
                        // replaces any quality chosen before.
                        String qualityId= ((TextView) view.findViewById(R.id.lblbrokid)).getText().toString();
                        selected_qid=qualityId;
                        qltyBtn1.setText(qualityName);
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
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });

        final Button categoryBtn1=categoryBtn;
        // Same dialog flow, loading every row of the category table; the choice does not narrow
        // any other list here.
        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                LayoutInflater layoutInflater = LayoutInflater.from(DispatchReport.this);
                View p = layoutInflater.inflate(R.layout.pop_list_2, null);
                lv = (ListView) p.findViewById(R.id.listor);
                sv = (SearchView) p.findViewById(R.id.searchli);

                pbar = (ProgressBar) p.findViewById(R.id.pbbar);
                pbar.setVisibility(View.VISIBLE);

                AlertDialog.Builder alertbox = new AlertDialog.Builder(DispatchReport.this);
                alertbox.setTitle("Select Category");
                alertbox.setView(p);


                String sqlString;

                sqlString="select * from category";
                adapter1 = null;
                new CategorFillList().execute(sqlString);

                final AlertDialog alert = alertbox.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                rl.removeView(categoryBtn1);
                rl.addView(categoryBtn1);
                if (network) {
                    alert.show();
                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String iid = ((TextView) view.findViewById(R.id.lblproid)).getText().toString();
                        String iname = ((TextView) view.findViewById(R.id.lblproname)).getText().toString();
                        // The chosen category id is sent as "cid"; the "category" extra is the
                        // button text.
                        selected_cid = iname;
                        categoryBtn1.setText(iid);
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
                        if (adapter1 != null) adapter1.getFilter().filter(newText);
                        return false;
                    }
                });
            }
        });
    }

    public void setDate1(View view)
    {
        // showDialog routes this id to onCreateDialog; the activity keeps a managed dialog per id,
        // so it is created once and later calls show the same dialog.
        showDialog(9991);
    }

    public void setDate2(View view)
    {
        showDialog(9992);
    }
    /**
     * Both pickers start from the year, month and day fields, which after onCreate hold the "from"
     * date, so the "to" picker also opens 30 days back. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if(id==9991)
        {
            return new DatePickerDialog(this, myDateListener1,year,month,day);
        }
        if(id==9992)
        {
            return new DatePickerDialog(this, myDateListener2,year,month,day);
        }
        return null;
    }

    /**
     * DatePicker months are 0-based, so one is added before display, as for the defaults set in
     * onCreate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener1=new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year ,int month,int day)
        {
            showDate1(year,month+1,day);
        }
    };

    private DatePickerDialog.OnDateSetListener myDateListener2=new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year ,int month,int day)
        {
            showDate2(year,month+1,day);
        }
    };

    /**
     * The date is written without zero padding as day-month-year; day 5, month index 2 and year Y
     * are shown as "FROM: 5-3-Y" once the month has been shifted by one.
     */
    private void showDate1(int year2,int month2,int day2) {

        dateView1.setText(new StringBuilder().append("FROM: ")
                .append(day2).append("-").append(month2).append("-").append(year2));
    }

    private void showDate2(int year2,int month2,int day2) {

        dateView2.setText(new StringBuilder().append("TO: ")
                .append(day2).append("-").append(month2).append("-").append(year2));
    }
    /**
     * Loads the parties for the logged-in broker in the background. On the UI thread it binds them
     * to lv1 and hides pbbbar, the views of the party dialog.
     */
    public class PartyFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
       List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r) {
            // r is "Success" or an error text; on error the list is empty and the error is shown.
            Log.d("response=",r);
            if (!r.equals("Success")) Toast.makeText(DispatchReport.this, r, Toast.LENGTH_SHORT).show();
            adapter1=new AdapterCustomSearch(outlist,DispatchReport.this.getApplicationContext());
            lv1.setAdapter(adapter1);
            pbbbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            // try-with-resources closes the connection whether the query succeeds or throws; a
            // null connection gives the connection error text and an empty list.
            try (Connection connection = new ConnectionClass().CONN()) {
                if (connection == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // brok_id is an int, so it is placed directly in the text; with the default of
                    // 0 the filter is brok=0.
                    String query = "select * from WEB_PARTY_dsp where brok="+brok_id+" ORDER BY party";
                    Log.d("query=",query);
                    PreparedStatement _stmt = connection.prepareStatement(query);
                    ResultSet rs = _stmt.executeQuery();
                    List<Map<String, String>> dataList = new ArrayList<>();

                    while (rs.next()) {
                        // Each row becomes one item holding the party name first and the party id
                        // in the five other fields.
                        Class_CustomSearch p=new Class_CustomSearch(rs.getString("party"),rs.getString("partyid"),rs.getString("partyid"),rs.getString("partyid"),rs.getString("partyid"),rs.getString("partyid"));
                        outlist.add(p);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // This error text carries the exception's own message, which the toast then shows.
                z = "Error retrieving data from table"+ex;
            }
            return z;
        }
    }

    /**
     * Loads every order reference number with no filter; each item carries ref_order_no in all six
     * fields.
     */
    public class OrderFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r) {
            Log.d("response,",r);
            // Binds to the current lv and pbar, which belong to the most recently opened dialog
            // that uses them.
            if (!r.equals("Success")) Toast.makeText(DispatchReport.this, r, Toast.LENGTH_SHORT).show();
            adapter1=new AdapterCustomSearch(outlist,DispatchReport.this.getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);

        }
        @Override
        protected String doInBackground(String... params) {
            try (Connection connection = new ConnectionClass().CONN()) {
                if (connection == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query = "select * from WEB_REFNO_DSP";
                    PreparedStatement _stmt = connection.prepareStatement(query);
                    ResultSet rs = _stmt.executeQuery();
                    List<Map<String, String>> dataList = new ArrayList<>();

                    while (rs.next()) {
                        Class_CustomSearch p=new Class_CustomSearch(rs.getString("ref_order_no"),rs.getString("ref_order_no"),rs.getString("ref_order_no"),rs.getString("ref_order_no"),rs.getString("ref_order_no"),rs.getString("ref_order_no"));
                        outlist.add(p);
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table"+ex;
            }
            return z;

        }
    }
    /**
     * Loads qualities in the background, narrowed by the user's category and the chosen party; it
     * reads category and selected_pid at the time it runs.
     */
    public class QualityFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("Success")) Toast.makeText(DispatchReport.this, r, Toast.LENGTH_SHORT).show();
            adapter1=new AdapterCustomSearch(outlist,DispatchReport.this.getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            try (Connection connection = new ConnectionClass().CONN()) {
                if (connection == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query = "";
                    boolean bindParty = false;
                    // Dealers read their own quality1 table by brok_id; other users read from
                    // web_asab15_DSP, optionally filtered by the chosen party.
                    if(category.equals("DEALER")){
                         query = "select * from quality1 where pid="+brok_id;
                    }
                    else {
                        if (selected_pid.equals("")){
                            query = "select * from web_asab15_DSP WHERE quality is not null order by quality";
                        }
                        else {
                            query = "select * from web_asab15_DSP WHERE quality is not null AND partyid=? order by quality";
                            bindParty = true;
                        }

                    }
                    PreparedStatement _stmt = connection.prepareStatement(query);
                    // Only the party query has a placeholder, so a value is bound only when that
                    // branch was chosen.
                    if (bindParty) {
                        _stmt.setString(1, selected_pid);
                    }
                    ResultSet rs = _stmt.executeQuery();
                    List<Map<String, String>> dataList = new ArrayList<>();

                    while (rs.next()) {
                        // Each item holds the quality name, then its id, then the name repeated in
                        // the remaining four fields.
                        Class_CustomSearch p=new Class_CustomSearch(rs.getString("quality"),rs.getString("qualityid"),rs.getString("quality"),rs.getString("quality"),rs.getString("quality"),rs.getString("quality"));
                        outlist.add(p);

                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // Unlike the party and order loaders, this error text leaves out the exception
                // message.
                z = "Error retrieving data from table";
            }
            return z;

        }
    }


    /**
     * Runs the SQL built by the design click handler: params[0] is the statement and the rest are
     * its bind values.
     */
    public class DesignFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("Success")) Toast.makeText(DispatchReport.this, r, Toast.LENGTH_SHORT).show();
            adapter1=new AdapterCustomSearch(outlist,DispatchReport.this.getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            String sqlString=params[0];
            try (Connection connection = new ConnectionClass().CONN()) {
                if (connection == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement _stmt = connection.prepareStatement(sqlString);
                    // Placeholders are bound by position starting at 1, so the values must follow
                    // the order of the ? marks in the SQL; with only the SQL passed, nothing is
                    // bound.
                    for (int i = 1; i < params.length; i++) {
                        _stmt.setString(i, params[i]);
                    }

                    ResultSet rs = _stmt.executeQuery();
                    List<Map<String, String>> dataList = new ArrayList<>();

                    while (rs.next()) {
                        // Besides the design name and id, each item carries the row's quality name
                        // and id, which the design click handler reads to set the quality.
                        Class_CustomSearch p=new Class_CustomSearch(rs.getString("design"),rs.getString("designid"),rs.getString("quality"),rs.getString("qualityid"),rs.getString("qualityid"),rs.getString("qualityid"));
                        outlist.add(p);
                    }

                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;

        }

    }
    /**
     * Loads categories from the SQL passed as params[0], with no bind values.
     */
    public class CategorFillList extends AsyncTask<String, String, String> {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("Success")) Toast.makeText(DispatchReport.this, r, Toast.LENGTH_SHORT).show();
            adapter1=new AdapterCustomSearch(outlist,DispatchReport.this.getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            String sqlString=params[0];
            try (Connection connection = new ConnectionClass().CONN()) {
                if (connection == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement _stmt = connection.prepareStatement(sqlString);

                    ResultSet rs = _stmt.executeQuery();
                    List<Map<String, String>> dataList = new ArrayList<>();

                    while (rs.next()) {
                        // Each item holds the category name and id, with the id repeated twice and
                        // the name repeated twice after them.
                        Class_CustomSearch p=new Class_CustomSearch(rs.getString("category"),rs.getString("categoryid"),rs.getString("categoryid"),rs.getString("categoryid"),rs.getString("category"),rs.getString("category"));
                        outlist.add(p);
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
