/*
 * Lets a user pick a date range plus a party, quality and design, then opens CourierUpdatesGrid
 * with those choices as intent extras. onCreate reads the user's category and id from the
 * "UserDetails" preferences, sets the range to the 30 days ending today, and wires buttons to date
 * pickers and to searchable list dialogs. Each list dialog starts one of three AsyncTasks. The
 * task queries the SQL server through ConnectionClass on a background thread. Back on the UI
 * thread, it binds the rows to the list view that the latest dialog stored in the shared lv, pbar
 * and adapter1 fields. The user's category decides which rows each query returns.
 */
package com.normelin.sparshnew.CourierUpdates;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShowCourierupdates extends AppCompatActivity {

    Button btnfromdate,btntodate;

    /**
     * One calendar is shared by both date pickers. Each picker opens at its current value and
     * writes the chosen day back into it, so picking a from date also moves where the to-date
     * picker opens.
     */
    Calendar myCalendar;

    /**
     * todate and fromdate end up in yyyyMMdd form, which is what gets sent as extras, while the
     * buttons show dd-MM-yyyy.
     */
    String username,category,brokername,todate,fromdate;
    /**
     * check records which picker was opened last: 0 only during onCreate, 1 for the to date, 2 for
     * the from date. brok_id is the user's id from preferences and goes directly into several
     * queries.
     */
    int brok_id,check;

    ConnectionClass connectionClass;

    /**
     * Set to 1 whenever a row is chosen in any of the three dialogs.
     */
    int alertflag=0;
    /**
     * These point at the views and adapter of the most recently opened dialog. The fill tasks read
     * them when they finish, so a task that finishes after another dialog opens fills that newer
     * list.
     */
    ListView lv=null;
    SearchView sv1=null;
    SimpleAdapter desada,ada;
    AdapterCustomSearch adapter1;

    /**
     * Ids of the chosen party, quality and design, sent as extras. They start empty, and for a
     * DEALER selected_pid is preset to the user's own id.
     */
    String selected_pid="", selected_qid="", selected_did="";

    ProgressBar pbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_courierupdates);

        // Checked once here. Every dialog opened later uses this snapshot to decide whether to
        // show itself.
        boolean connection = appconstant.isNetworkAvailable(getApplicationContext());

        final Button btnquality = (Button)findViewById(R.id.btnQualitys);
        final Button btndesign = (Button) findViewById(R.id.btnDesign);
        connectionClass = new ConnectionClass();
        final Button partybtn = (Button) findViewById(R.id.btnparty);
        Button showdatawithorder = (Button)  findViewById(R.id.showPartyPerformance);


        check =0;
        // Values saved under UserDetails supply the category and id that every list query below
        // depends on.
        SharedPreferences prefs =getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        username= prefs.getString("username",null);
        brokername = prefs.getString("displayname",null);
        brok_id= prefs.getInt("displayid", 0); //0 is the default value
        category= prefs.getString("categories",null);
        // matches with a plain word compares the whole string, so only the exact text DEALER takes
        // this branch. A dealer's party button is then preset to its own display name and id.
        if (category.matches("DEALER") )
        {
            partybtn.setText(brokername);
            selected_pid= String.valueOf(brok_id);
        }

        myCalendar=Calendar.getInstance();
        Log.d("Brok==", String.valueOf(brok_id));

        btnfromdate=(Button) findViewById(R.id.btnfromdate);
        btntodate=(Button) findViewById(R.id.btntodate);
        // updateLabel runs first so the to date is today. updatefromdate then sees check 0 and
        // sets the from date 30 days earlier, leaving myCalendar itself at today.
        try {
            updateLabel();
            updatefromdate();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shared by both pickers. check, set by the button that opened the dialog, decides which
        // label and string are rebuilt from the new calendar value.
        final DatePickerDialog.OnDateSetListener date=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR,year);
                myCalendar.set(Calendar.MONTH,month);
                myCalendar.set(Calendar.DAY_OF_MONTH,day);

                if (check==1)
                {
                    try {
                        updateLabel();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (check==2)
                {
                    try {
                        updatefromdate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        btnfromdate.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // check must be set before the dialog opens because the shared listener reads it
                // only when a day is chosen.
                check=2;
                new DatePickerDialog(ShowCourierupdates.this,date,myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                check=1;
                new DatePickerDialog(ShowCourierupdates.this,date,myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        showdatawithorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes ahead for any of three spellings of broker, or whenever the party button
                // shows text, which holds for a dealer from the start. Otherwise a dialog asks for
                // a party.
                if (category.equals("Broker") || category.equals("broker") || category.equals("BROKER") || !partybtn.getText().equals("")) {

                    // fromdate and todate go out in yyyyMMdd form. The pid, qid and did extras
                    // stay empty strings when nothing was picked.
                    Intent i = new Intent(getBaseContext(), CourierUpdatesGrid.class);
                    i.putExtra("pid", selected_pid );
                    i.putExtra("pname", partybtn.getText().toString() );

                    i.putExtra("fromdate", fromdate );
                    i.putExtra("todate", todate );

                    i.putExtra("qid", selected_qid );
                    i.putExtra("qname", btnquality.getText().toString() );

                    i.putExtra("did", selected_did );
                    i.putExtra("dname", btndesign.getText().toString() );

                    startActivity(i);
                }else
                {
                    AlertDialog.Builder builder_2 = new AlertDialog.Builder(ShowCourierupdates.this);
                    builder_2.setTitle("Fill Details");
                    builder_2.setMessage("Kindly Select the Party Name");

                    AlertDialog dialog = builder_2.create();
                    dialog.show();
                }


            }
        });

        ImageView bt3= (ImageView) findViewById(R.id.btn_back2);

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen without sending any of the choices anywhere.
                finish();

            }
        });

        partybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // The same dialog steps repeat for quality and design: inflate pop_list_2, store
                 // its list, search box and progress bar in the shared fields, then start the fill
                 // task that will bind them.
                 RelativeLayout rr= findViewById(R.id.PartyPerformance);
                LayoutInflater layoutInflaterAndroid= LayoutInflater.from(ShowCourierupdates.this);
                View mview = layoutInflaterAndroid.inflate(R.layout.pop_list_2, null);
                lv = (ListView) mview.findViewById(R.id.listor);
                sv1 = (SearchView)  mview.findViewById(R.id.searchli);
                pbar= mview.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder alb = new AlertDialog.Builder(ShowCourierupdates.this);
                alb.setTitle("Select Party"); // Dialog Box Title
                alb.setView(mview);

                // Cleared so that typing in the search box does nothing until the fill task sets a
                // fresh adapter for this list.
                adapter1 = null;
                new ShowCourierupdates.PartyFillList().execute("");
                final AlertDialog alert = alb.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);

                // Removing and re-adding the button makes it the last child of the layout.
                rr.removeView(partybtn);
                rr.addView(partybtn);
                // The fill task above runs even when this is false; only the dialog stays hidden.
                if(connection)
                {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                        // Text of lblproid becomes the button label and text of lblproname becomes
                        // the stored id. The quality and design dialogs use the same pairing.
                        TextView selectedItem = (TextView) view.findViewById(R.id.lblproid); // selected item
                        TextView selectedNmame = (TextView) view.findViewById(R.id.lblproname);

                        String partyName = selectedItem.getText().toString();
                        String partyId = selectedNmame.getText().toString();

                        selected_pid = partyId;
                        partybtn.setText(partyName);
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
                    public boolean onQueryTextChange(String query) {
                        // Filtering runs on the adapter built by the fill task. Before that task
                        // finishes, adapter1 is null and the query is ignored.
                        if (adapter1 != null) adapter1.getFilter().filter(query);
                        return false;
                    }
                });

            }
        });

        btnquality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 RelativeLayout rr= findViewById(R.id.PartyPerformance);
                LayoutInflater layoutInflaterAndroid= LayoutInflater.from(ShowCourierupdates.this);
                View mview = layoutInflaterAndroid.inflate(R.layout.pop_list_2, null);
                lv = (ListView) mview.findViewById(R.id.listor);
                sv1 = (SearchView)  mview.findViewById(R.id.searchli);
                pbar= mview.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder alb = new AlertDialog.Builder(ShowCourierupdates.this);
                alb.setTitle("Select Quality"); // Dialog Box Title
                alb.setView(mview);

                adapter1 = null;
                new ShowCourierupdates.QualityFillList().execute("");
                final AlertDialog alert = alb.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);

                rr.removeView(btnquality);
                rr.addView(btnquality);
                if(connection)
                {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                        TextView selectedItem = (TextView) view.findViewById(R.id.lblproid); // selected item
                        TextView selectedNmame = (TextView) view.findViewById(R.id.lblproname);

                        String qualityName = selectedItem.getText().toString();
                        String qid = selectedNmame.getText().toString();

                        selected_qid = qid;
                        btnquality.setText(qualityName);
                        alert.dismiss();
                        alertflag = 1;
                        // A new quality clears any chosen design, so the grid is not sent a design
                        // together with a different quality picked later.
                        selected_did="";
                        btndesign.setText("");
                    }
                });

                sv1.setQueryHint("Search...");
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        if (adapter1 != null) adapter1.getFilter().filter(query);
                        return false;
                    }
                });

            }
        });

        btndesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 RelativeLayout rr= findViewById(R.id.PartyPerformance);
                LayoutInflater layoutInflaterAndroid= LayoutInflater.from(ShowCourierupdates.this);
                View mview = layoutInflaterAndroid.inflate(R.layout.pop_list_2, null);
                lv = (ListView) mview.findViewById(R.id.listor);
                sv1 = (SearchView)  mview.findViewById(R.id.searchli);
                pbar= mview.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);
                AlertDialog.Builder alb = new AlertDialog.Builder(ShowCourierupdates.this);
                alb.setTitle("Select Design"); // Dialog Box Title
                alb.setView(mview);

                // DEALER users get designs from design1 limited to their own id. Others query
                // bsab_design; the form with the qualityid placeholder gets selected_qid as its
                // one bound value. qualityParam stays null for the other forms, so doInBackground
                // binds nothing for them.
                String query="";
                String qualityParam=null;
                if (category.equals("DEALER"))
                {
                    query="select * from design1 where pid="+brok_id+" and design is not null order by design";
                }else {
                    if (selected_qid != "") {
                        query = "select * from bsab_design WHERE design is not null and qualityid=? order by design";
                        qualityParam = selected_qid;
                    } else {
                        query = "select * from bsab_design WHERE design is not null order by design";
                    }
                }

                adapter1 = null;
                new ShowCourierupdates.DesignFillList().execute(query, qualityParam);
                final AlertDialog alert = alb.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);

                rr.removeView(btndesign);
                rr.addView(btndesign);
                if(connection)
                {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                        TextView selectedItem = (TextView) view.findViewById(R.id.lblproid); // selected item
                        TextView selectedNmame = (TextView) view.findViewById(R.id.lblproname);

                        String designName = selectedItem.getText().toString();
                        String did = selectedNmame.getText().toString();

                        selected_did = did;
                        btndesign.setText(designName);


                        // Choosing a design also sets the quality from the row's lblbrok and
                        // lblbrokid views, replacing any quality chosen before.
                        TextView brok = (TextView) view.findViewById(R.id.lblbrok);
                        TextView brokid = (TextView) view.findViewById(R.id.lblbrokid);
                        String qlty_name = brok.getText().toString();
                        String qlty_id = brokid.getText().toString();

                        selected_qid = qlty_id;

                        btnquality.setText(qlty_name);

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
                    public boolean onQueryTextChange(String query) {
                        if (adapter1 != null) adapter1.getFilter().filter(query);
                        return false;
                    }
                });

            }
        });


    }

    /**
     * Rebuilds the to date from myCalendar. The button gets "To: " plus dd-MM-yyyy and todate gets
     * the same day as yyyyMMdd; for example, day 7 of month 9 shows as "To: 07-09-" followed by
     * the year, and todate ends in 0907.
     */
    private void updateLabel() throws ParseException {
        String myFormat="dd-MM-yyyy"; // MM for months, mm for minutes
        SimpleDateFormat dateFormat1=new SimpleDateFormat(myFormat,Locale.US);

        String to="To: "+ dateFormat1.format(myCalendar.getTime());

        btntodate.setText(to);
        dateFormat1=new SimpleDateFormat("yyyyMMdd",Locale.US); // MM for months, mm for minutes
        todate =dateFormat1.format(myCalendar.getTime());
        Log.d("Selected date==", todate);
    }

    /**
     * For check 0, formatting and then parsing drops the time of day, and Calendar.add subtracts
     * 30 days across month ends. Day 31 of a 31-day month becomes day 1 of the same month, while
     * day 10 lands in the previous month. For any other check the from date is myCalendar's own
     * day. In the check 0 branch, fromdate first holds the dd-MM-yyyy text for the label and is
     * then overwritten with yyyyMMdd.
     */
    private void updatefromdate() throws ParseException {
        String myFormat="dd-MM-yyyy"; // MM for months, mm for minutes
        SimpleDateFormat dateFormat1=new SimpleDateFormat(myFormat,Locale.US);
        String da= dateFormat1.format(myCalendar.getTime());
        Date d = dateFormat1.parse(da) ;

        if (check==0) {
            Calendar now = Calendar.getInstance();
            now.setTime(d);
            now.add(Calendar.DATE, -30);
            fromdate = dateFormat1.format(now.getTime());
            btnfromdate.setText("From: " + fromdate);


            dateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.US); // MM for months, mm for minutes
            fromdate = dateFormat1.format(now.getTime());
            Log.d("Selected date==", fromdate);

        }else
        {
            btnfromdate.setText("From: " + dateFormat1.format(myCalendar.getTime()));

            dateFormat1=new SimpleDateFormat("yyyyMMdd",Locale.US); // MM for months, mm for minutes
            fromdate = dateFormat1.format(myCalendar.getTime());
            Log.d("Selected date==", fromdate);
        }
    }

    /**
     * Loads the rows for the design dialog. execute takes the query and an optional value for its
     * single placeholder.
     */
    public class DesignFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList();

        @Override
        protected void onPostExecute(String r) {

            // Any result other than "Success" is shown as a toast, but the adapter is still built
            // from whatever rows were collected before the failure, which may be none.
            if (!r.equals("Success")) Toast.makeText(getApplicationContext(), r, Toast.LENGTH_LONG).show();
            adapter1 = new AdapterCustomSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);

            pbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String query = params[0];

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    Log.d("query=",query);

                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    // Binds params[1] only when it is present and non-null, which fits the
                    // bsab_design form that has a qualityid placeholder.
                    if (params.length > 1 && params[1] != null) {
                        preparedStatement.setString(1, params[1]);
                    }
                    ResultSet rs = preparedStatement.executeQuery();


                    // Each row needs the design, designid, quality and qualityid columns. The
                    // design name fills the first slot and the last two.
                    while (rs.next()) {
                        Class_CustomSearch fplist = new Class_CustomSearch(rs.getString("design"),
                                rs.getString("designid"), rs.getString("quality"), rs.getString("qualityid"),
                                rs.getString("design"), rs.getString("design"));
                        outlist.add(fplist);

                    }


                    z = "Success";
                }
            } catch (Exception ex) {
                // Any exception, including a missing column, ends the loop and reports this
                // message. Rows added before it stay in outlist and still reach the list.
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    /**
     * Loads the rows for the quality dialog. The query is chosen here from the category, so the
     * execute argument is not read.
     */
    public class QualityFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList();

        @Override
        protected void onPostExecute(String r) {

            if (!r.equals("Success")) Toast.makeText(getApplicationContext(), r, Toast.LENGTH_LONG).show();
            adapter1 = new AdapterCustomSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String query="";
                    // DEALER users see only quality1 rows for their own id; every other category
                    // sees all of bsab_quality.
                    if (category.equals("DEALER"))
                    {
                        query="select * from quality1 where pid="+brok_id+" order by quality";
                    }else {
                        query = "select * from  bsab_quality order by quality";
                    }

                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    ResultSet rs = preparedStatement.executeQuery();


                    while (rs.next()) {
                        // The quality name fills every text slot except the second, which carries
                        // qualityid.
                        Class_CustomSearch fplist = new Class_CustomSearch(rs.getString("quality"),
                                rs.getString("qualityid"), rs.getString("quality"), rs.getString("quality"),
                                rs.getString("quality"), rs.getString("quality"));
                        outlist.add(fplist);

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
     * Loads the rows for the party dialog, limited by the user's category and id. The execute
     * argument is not read.
     */
    public class PartyFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<>();
        List<Class_CustomSearch> outlist = new ArrayList();

        @Override
        protected void onPostExecute(String r) {

            // Unlike the other two tasks, an error here carries the exception text, and the result
            // is also logged.
            if (!r.equals("Success")) Toast.makeText(getApplicationContext(), r, Toast.LENGTH_LONG).show();
            adapter1 = new AdapterCustomSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);

            Log.d("result=", r);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String query;

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    // DEALER and "RETAILER w ORDER" see only the party whose partyid is their own
                    // id. SALESMAN sees parties with a matching salesman column, and ADMIN sees
                    // all parties. Any other category, broker included, is matched on brokid.
                    if (category.equals("DEALER") || category.matches("RETAILER w ORDER")) {
                        query = "select * from post_party where partyid="+brok_id+" order by party";
                    } else if (category.matches("SALESMAN")) {
                        query = "select * from post_party where salesman="+brok_id+" order by party";
                    } else if(category.matches("ADMIN"))
                    {
                        query = "select * from post_party order by party";
                    }
                    else {
                        query = "select * from post_party where brokid="+brok_id+" order by party";
                    }
                    Log.d("query=", query);
                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    ResultSet rs1 = preparedStatement.executeQuery();

                    while (rs1.next()) {
                        // The party name goes in the first slot and partyid fills the other five.
                        Class_CustomSearch fplist = new Class_CustomSearch(rs1.getString("party")
                                , rs1.getString("partyid"), rs1.getString("partyid"), rs1.getString("partyid"),
                                rs1.getString("partyid"), rs1.getString("partyid"));
                        outlist.add(fplist);

                    }
                    // Success is reported even when no rows match, which leaves the list empty
                    // with the progress bar hidden.
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table" + ex;
            }
            return z;
        }
    }
}
