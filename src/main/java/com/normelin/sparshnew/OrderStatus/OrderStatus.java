/*
 * Collects order-status filter choices (party, order number, quality, design, status, category)
 * and opens OrderGrid with them. Each filter button inflates the same searchable list layout into
 * an AlertDialog and starts an AsyncTask. The task queries the SQL server through ConnectionClass
 * in the background, then builds an AdapterCustomSearch on the UI thread. Picking a row stores an
 * id in a selected_* field and a label on the button, and the get-order button copies every id and
 * label into the Intent. All dialogs share adapter1. The party dialog keeps its own list, search
 * box and progress bar; the other five reuse lv, sv and pbar. Some choices depend on earlier ones:
 * order numbers are looked up by the chosen party, and designs by the chosen quality.
 */
package com.normelin.sparshnew.OrderStatus;

import android.app.Activity;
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

public class OrderStatus extends Activity {
    /**
     * Created once in onCreate; every fill task opens its own connection through it inside
     * doInBackground.
     */
    ConnectionClass connectionClass;

    SimpleAdapter ada, desada;
    /**
     * Adapter of the list dialog opened most recently. Each button click sets it to null before
     * starting its task, and that task's onPostExecute replaces it, so search text typed before
     * the new rows arrive is skipped by the null checks instead of filtering an older list.
     */
    AdapterCustomSearch adapter1;
    /**
     * pbar belongs to whichever non-party dialog was opened last; pbbbar belongs only to the party
     * dialog, and PartyFillList hides it.
     */
    ProgressBar pbar, pbbbar;

    int alertflag = 0;

    /**
     * Rebound to the freshly inflated list each time the order, quality, design, status or
     * category dialog opens. Those tasks attach their adapter to whatever lv points at when they
     * finish, so opening a second dialog before the first task ends can send the first result to
     * the second list.
     */
    ListView lv = null;
    /**
     * List of the party dialog only, kept apart from lv so that PartyFillList always fills the
     * party list.
     */
    ListView lv1 = null;

    SearchView sv = null;
    SearchView sv1 = null;

    /**
     * Chosen ids start empty and are passed unchanged to OrderGrid, so a filter the user never
     * picked arrives there as an empty string.
     */
    String selected_pid = "";
    String selected_oid = "";
    String selected_qid = "";
    String selected_did = "";
    String selected_sid = "";
    String selected_cid = "";

    /**
     * Loaded from the "UserDetails" preferences in onCreate; a missing key leaves the string
     * fields null and brok_id 0.
     */
    String username;
    String brokername;
    int brok_id;
    /**
     * Compared with "DEALER" and "ADMIN" to choose which rows each query returns. onCreate
     * replaces the initial empty string with the stored value, which is null when the key is
     * absent.
     */
    String category = "";

     /**
      * Reads the user details, checks the network once, and wires a click listener onto each
      * filter button. No list is fetched here; each list loads only when its button is pressed.
      */
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_order_status);

        // The values are read once into fields, so preference changes made later are not seen by
        // this activity instance.
        SharedPreferences sp1 = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);
        String key = "username";
        username = sp1.getString(key, null);
        key = "displayname";
        brokername = sp1.getString(key, null);

        key = "displayid";
        brok_id = sp1.getInt(key, 0);

        key = "categories";
        category = sp1.getString(key, null);

        // The network is checked only at creation. Later each dialog is still built and its query
        // still started, but the dialog is shown only if this check was true.
        boolean isnetAvilable = appconstant.isNetworkAvailable(getApplicationContext());

        connectionClass = new ConnectionClass();

        final Button getOrderBtn = (Button) findViewById(R.id.getOrderBtn);
        final Button partyBtn = (Button) findViewById(R.id.partyBtn);
        final Button orderBtn = (Button) findViewById(R.id.orderBtn);
        final Button qltyBtn = (Button) findViewById(R.id.qltyBtn);
        final Button dsgnBtn = (Button) findViewById(R.id.dsgnBtn);
        final Button statBtn = (Button) findViewById(R.id.statBtn);
        final Button categoryBtn = (Button) findViewById(R.id.categorybtn);

        //Back button listener
        TextView btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Dealer logins are fixed to their own party: the button shows the display name and
        // selected_pid holds their id. OrderGrid therefore receives it even if the party dialog is
        // never opened, and the order button's empty-label check passes at once.
        if (category.matches("DEALER")) {
            partyBtn.setText(brokername);
            selected_pid = String.valueOf(brok_id);
        }

        // Get Order Button Listener
        getOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id is sent with the button text beside it as its label. The category is
                // sent as cid plus the category button text under the key "category".
                Intent intent = new Intent(getBaseContext(), OrderGrid.class);
                intent.putExtra("pid", selected_pid);
                intent.putExtra("pname", partyBtn.getText().toString());
                intent.putExtra("oid", selected_oid);
                intent.putExtra("oname", orderBtn.getText().toString());
                intent.putExtra("qid", selected_qid);
                intent.putExtra("qname", qltyBtn.getText().toString());
                intent.putExtra("did", selected_did);
                intent.putExtra("dname", dsgnBtn.getText().toString());
                intent.putExtra("sid", selected_sid);
                intent.putExtra("sname", statBtn.getText().toString());
                intent.putExtra("cid", selected_cid);
                intent.putExtra("category", categoryBtn.getText().toString());

                startActivity(intent);
            }
        });

        // Party Button listener
        partyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog content is inflated without a parent, because
                // AlertDialog.Builder.setView attaches it.
                RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View dialogLayoutView = LayoutInflater.from(OrderStatus.this).inflate(R.layout.pop_list_2, null);
                lv1 = (ListView) dialogLayoutView.findViewById(R.id.listor);
                sv1 = (SearchView) dialogLayoutView.findViewById(R.id.searchli);
                pbbbar = (ProgressBar) dialogLayoutView.findViewById(R.id.pbbar);

                // Stays visible until PartyFillList.onPostExecute hides it, including when the
                // query fails.
                pbbbar.setVisibility(View.VISIBLE);

                // Initializing a new alert dialog instance
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderStatus.this);
                builder.setTitle("Select Party");
                builder.setView(dialogLayoutView);

                // Cleared so that search text typed before the party rows arrive does not filter
                // the adapter of the previously opened dialog.
                adapter1 = null;
                // Started before the dialog is built. That works because lv1 and pbbbar were
                // assigned above and the task touches them only in onPostExecute.
                new PartyFillList().execute("");

                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                // Removing and re-adding the button moves it to the end of the layout's child
                // list, and ViewGroup draws later children on top of earlier ones.
                myLayout.removeView(partyBtn);
                myLayout.addView(partyBtn);

                // Without a network at startup the dialog stays hidden, but PartyFillList has
                // already been started and still fills lv1.
                if (isnetAvilable) {
                    alert.show();
                }

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The text of the row's lblproid view becomes the button label, and the
                        // text of lblproname becomes selected_pid. Every other dialog below uses
                        // the same pairing.
                        TextView textView = (TextView) v.findViewById(R.id.lblproid);
                        String proid = textView.getText().toString();
                        textView = (TextView) v.findViewById(R.id.lblproname);
                        String proname = textView.getText().toString();

                        selected_pid = proname;
                        partyBtn.setText(proid);

                        // Dismissing closes only this dialog; the selection is already stored in
                        // selected_pid and on the button.
                        alert.dismiss();
                        alertflag = 1;
                    }
                });

                sv1.setQueryHint("Search...");
                // Submitting returns false so SearchView keeps its default handling; each text
                // change is passed to the current adapter's Filter, which runs asynchronously.
                sv1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (adapter1 != null) adapter1.getFilter().filter(s);
                        return false;
                    }
                });

            }
        });

        // Order Button
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order numbers are looked up by selected_pid, so the dialog will not open until
                // the party button has a label. The check reads the label, not selected_pid
                // itself.
                if (partyBtn.getText().toString().equals("")) {
                    new android.app.AlertDialog.Builder(OrderStatus.this)
                            .setTitle("Fill Details")
                            .setMessage("Kindly Select the Party Name")
                            .create()
                            .show();
                } else {
                    RelativeLayout myLayout1 = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                    View dialogLayoutView = LayoutInflater.from(OrderStatus.this).inflate(R.layout.pop_list_2, null);
                    lv = (ListView) dialogLayoutView.findViewById(R.id.listor);
                    sv = (SearchView) dialogLayoutView.findViewById(R.id.searchli);
                    pbar = (ProgressBar) dialogLayoutView.findViewById(R.id.pbbar);

                    pbar.setVisibility(View.VISIBLE);

                    // Initializing a new alert dialog instance
                    final AlertDialog.Builder builder = new AlertDialog.Builder(OrderStatus.this);
                    builder.setTitle("Select Order No.");
                    builder.setView(dialogLayoutView);

                    // Same reset as in the party dialog, so typing before the order numbers load
                    // filters nothing.
                    adapter1 = null;
                    // OrderFillList reads selected_pid on its background thread when it runs, not
                    // at this point.
                    new OrderFillList().execute("");

                    final AlertDialog alert = builder.create();
                    alert.getWindow().setBackgroundDrawableResource(R.color.white);
                    // Same re-adding as for the party button, which lifts the order button above
                    // its siblings.
                    myLayout1.removeView(orderBtn);
                    myLayout1.addView(orderBtn);

                    if (isnetAvilable) {
                        alert.show();
                    }
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            TextView textView = (TextView) v.findViewById(R.id.lblproid);
                            String proid = textView.getText().toString();
                            textView = (TextView) v.findViewById(R.id.lblproname);
                            String proname = textView.getText().toString();

                            // Stores the row's lblproname text as the order id; the toast shows it
                            // next to the lblproid text, which becomes the button label.
                            selected_oid = proname;
                            Toast.makeText(OrderStatus.this, "You selected : " + proid + " ID : " + proname, Toast.LENGTH_SHORT).show();
                            orderBtn.setText(proid);

                            alert.dismiss();
                            alertflag = 1;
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
                            if (adapter1 != null) adapter1.getFilter().filter(s);
                            return false;
                        }
                    });
                }
            }
        });

        //Quality Button
        final Button qltyButton = qltyBtn;
        qltyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout myLayout1 = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View dialogLayoutView = LayoutInflater.from(OrderStatus.this).inflate(R.layout.pop_list_2, null);
                // Unlike the party dialog, this one reuses the shared lv, sv and pbar fields,
                // replacing whatever the previous non-party dialog left there.
                lv = (ListView) dialogLayoutView.findViewById(R.id.listor);
                sv = (SearchView) dialogLayoutView.findViewById(R.id.searchli);
                pbar = (ProgressBar) dialogLayoutView.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);

                // Initializing a new alert dialog instance
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderStatus.this);
                builder.setTitle("Select Quality");
                builder.setView(dialogLayoutView);
                // A new quality choice clears the design label and selected_did, so a design
                // picked under an earlier quality is not passed on with the new one.
                dsgnBtn.setText("");
                selected_did = "";

                adapter1 = null;
                // The quality query depends only on category and brok_id, so this list does not
                // change with earlier selections.
                new QualityFillList().execute("");

                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                myLayout1.removeView(qltyButton);
                myLayout1.addView(qltyButton);

                if (isnetAvilable) {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        TextView textView = (TextView) v.findViewById(R.id.lblproid);
                        String proid = textView.getText().toString();
                        textView = (TextView) v.findViewById(R.id.lblproname);
                        String proname = textView.getText().toString();

                        // Overwrites any quality that an earlier design pick had set.
                        selected_qid = proname;
                        Toast.makeText(OrderStatus.this, "You selected : " + proid + " ID : " + proname, Toast.LENGTH_SHORT).show();
                        qltyButton.setText(proid);

                        alert.dismiss();
                        alertflag = 1;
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
                        if (adapter1 != null) adapter1.getFilter().filter(s);
                        return false;
                    }
                });
            }
        });

        //Design Button
        dsgnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout myLayout1 = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View dialogLayoutView = LayoutInflater.from(OrderStatus.this).inflate(R.layout.pop_list_2, null);
                lv = (ListView) dialogLayoutView.findViewById(R.id.listor);
                sv = (SearchView) dialogLayoutView.findViewById(R.id.searchli);
                pbar = (ProgressBar) dialogLayoutView.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);

                // Initializing a new alert dialog instance
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderStatus.this);
                builder.setTitle("Select Design");
                builder.setView(dialogLayoutView);

                // designQualityId stays null unless a quality filter applies; its nullness later
                // decides how many parameters the task receives.
                String designQuery;
                String designQualityId = null;

                // Dealers see design1 rows for their own brok_id. Others see web_asab5_SO rows
                // that have a design, limited to the chosen quality when selected_qid is set. For
                // example, selected_qid "12" selects the query with a ? placeholder and passes
                // "12" to be bound to it.
                if (category.equals("DEALER")) {
                    designQuery = "select * from design1 where pid=" + brok_id;
                } else {
                    if (selected_qid != null && selected_qid != "") {

                        designQuery = "Select * from web_asab5_SO where design is not null AND  qualityid=? order by design";
                        designQualityId = selected_qid;
                    } else {
                        designQuery = "select * from web_asab5_SO WHERE design is not null order by design";
                    }
                }

                adapter1 = null;
                // The quality id travels as the task's second parameter, and DesignFillList binds
                // it to placeholder 1. The one-argument call binds nothing, which matches the
                // queries without a placeholder.
                if (designQualityId != null) {
                    new DesignFillList().execute(designQuery, designQualityId);
                } else {
                    new DesignFillList().execute(designQuery);
                }

                // Built after the task is started; the task only needs lv and pbar, which were
                // assigned when this dialog's layout was inflated.
                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                myLayout1.removeView(dsgnBtn);
                myLayout1.addView(dsgnBtn);

                if (isnetAvilable) {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        TextView textView = (TextView) v.findViewById(R.id.lblproid);
                        String proid = textView.getText().toString();
                        textView = (TextView) v.findViewById(R.id.lblproname);
                        String proname = textView.getText().toString();

                        // The design id comes from lblproname and the button label from lblproid,
                        // as in the other dialogs.
                        selected_did = proname;
                        Toast.makeText(OrderStatus.this, "You selected : " + proid + " ID : " + proname, Toast.LENGTH_SHORT).show();
                        dsgnBtn.setText(proid);

                        // The design row also carries its quality, which is selected along with it
                        textView = (TextView) v.findViewById(R.id.lblbrok);
                        String qualityName = textView.getText().toString();
                        textView = (TextView) v.findViewById(R.id.lblbrokid);
                        String qualityId = textView.getText().toString();

                        // Quality is set from the row but design is not cleared here, unlike the
                        // quality dialog, so design and quality stay paired.
                        selected_qid = qualityId;
                        qltyButton.setText(qualityName);

                        alert.dismiss();
                        alertflag = 1;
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
                        if (adapter1 != null) adapter1.getFilter().filter(s);
                        return false;
                    }
                });
            }
        });

        // Status button
        final Button statusButton = statBtn;
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout myLayout1 = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View dialogLayoutView = LayoutInflater.from(OrderStatus.this).inflate(R.layout.pop_list_2, null);
                lv = (ListView) dialogLayoutView.findViewById(R.id.listor);
                sv = (SearchView) dialogLayoutView.findViewById(R.id.searchli);
                pbar = (ProgressBar) dialogLayoutView.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);

                // Initializing a new alert dialog instance
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderStatus.this);
                builder.setTitle("Select Status");
                builder.setView(dialogLayoutView);

                // Status rows do not depend on other selections; the reset only keeps stale search
                // text from filtering an older list.
                adapter1 = null;
                new StatusFillList().execute("");

                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                myLayout1.removeView(statusButton);
                myLayout1.addView(statusButton);

                if (isnetAvilable) {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        TextView textView = (TextView) v.findViewById(R.id.lblproid);
                        String proid = textView.getText().toString();
                        textView = (TextView) v.findViewById(R.id.lblproname);
                        String proname = textView.getText().toString();

                        // The status id is stored from lblproname, and the button shows the
                        // lblproid text.
                        selected_sid = proname;
                        statusButton.setText(proid);

                        alert.dismiss();
                        alertflag = 1;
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
                        if (adapter1 != null) adapter1.getFilter().filter(s);
                        return false;
                    }
                });
            }
        });

        //Category Button
        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout myLayout1 = (RelativeLayout) findViewById(R.id.orderstatuslayout);
                View dialogLayoutView = LayoutInflater.from(OrderStatus.this).inflate(R.layout.pop_list_2, null);
                lv = (ListView) dialogLayoutView.findViewById(R.id.listor);
                sv = (SearchView) dialogLayoutView.findViewById(R.id.searchli);
                pbar = (ProgressBar) dialogLayoutView.findViewById(R.id.pbbar);

                pbar.setVisibility(View.VISIBLE);

                // Initializing a new alert dialog instance
                final AlertDialog.Builder builder = new AlertDialog.Builder(OrderStatus.this);
                builder.setTitle("Select Category");
                builder.setView(dialogLayoutView);

                adapter1 = null;
                // Category rows are read from an unfiltered table, so every user sees the same
                // list.
                new CategoryFillList().execute("");

                final AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawableResource(R.color.white);
                myLayout1.removeView(categoryBtn);
                myLayout1.addView(categoryBtn);

                if (isnetAvilable) {
                    alert.show();
                }

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        TextView textView = (TextView) v.findViewById(R.id.lblproid);
                        String proid = textView.getText().toString();
                        textView = (TextView) v.findViewById(R.id.lblproname);
                        String proname = textView.getText().toString();

                        // Only the id is kept in a field; getOrderBtn reads the label back from
                        // categoryBtn's text.
                        selected_cid = proname;
                        categoryBtn.setText(proid);

                        alert.dismiss();
                        alertflag = 1;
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
                        if (adapter1 != null) adapter1.getFilter().filter(s);
                        return false;
                    }
                });
            }
        });
    }

    //Party list fill
    public class PartyFillList extends AsyncTask<String, String, String> {
        /**
         * Ends as "Success" or an error message. onPostExecute ignores it and builds the adapter
         * from whatever rows were collected, so a failure shows an empty or partial list with the
         * progress bar hidden.
         */
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            // Runs on the UI thread after doInBackground. Assigning adapter1 here is what lets the
            // search box start filtering these rows.
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv1.setAdapter(adapter1);
            pbbbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Try-with-resources closes the connection when the block exits; a null resource is
            // skipped, which is why the null check inside is enough.
            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // Non-admin users see only parties whose brok equals their brok_id. For
                    // example, brok_id 7 adds "where brok=7"; grouping collapses repeated
                    // party/partyid pairs into one row.
                    String partyQuery = "select party,partyid from WEB_PARTY_SO where brok=" + brok_id + "  group by party,partyid ORDER BY party";
                    // The pattern contains no regex metacharacters, so matches here behaves like
                    // equals on the whole string.
                    if (category.matches("ADMIN")) {
                        partyQuery = "select party,partyid from WEB_PARTY_SO  group by party,partyid ORDER BY party";
                    }
                    PreparedStatement ps = con.prepareStatement(partyQuery);
                    ResultSet rs = ps.executeQuery();
                    ArrayList data1 = new ArrayList();
                    while (rs.next()) {

                        // Party name goes first and partyid fills the other five slots.
                        Class_CustomSearch obj = new Class_CustomSearch(rs.getString("party"), rs.getString("partyid"), rs.getString("partyid"), rs.getString("partyid"), rs.getString("partyid"), rs.getString("partyid"));
                        outlist.add(obj);
                    }
                    z = "Success";

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    //Order list fill
    public class OrderFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // The single placeholder is bound to selected_pid as read on the background
                    // thread. With no party chosen it is bound to "", and the query returns
                    // whatever rows match an empty partyid.
                    String orderQuery = "select * from WEB_REFNO_SO where partyid=? order by REF_ORDER_NO";
                    PreparedStatement ps = con.prepareStatement(orderQuery);
                    ps.setString(1, selected_pid);
                    ResultSet rs = ps.executeQuery();
                    ArrayList data1 = new ArrayList();
                    while (rs.next()) {

                        // REF_ORDER_NO fills all six slots, so the label and the stored order id
                        // are the same value.
                        Class_CustomSearch obj = new Class_CustomSearch(rs.getString("REF_ORDER_NO"), rs.getString("REF_ORDER_NO"), rs.getString("REF_ORDER_NO"), rs.getString("REF_ORDER_NO"), rs.getString("REF_ORDER_NO"), rs.getString("REF_ORDER_NO"));
                        outlist.add(obj);
                    }
                    z = "Success";

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    //Quality List Fill
    public class QualityFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String qualityQuery = "select * from web_asab15_SO order by quality";
                    // Dealers read quality1 limited to pid equal to their brok_id; everyone else
                    // reads all of web_asab5_SO... ordered by quality.
                    if (category.equals("DEALER")) {
                        qualityQuery = "select * from quality1 where pid=" + brok_id;
                    }

                    PreparedStatement ps = con.prepareStatement(qualityQuery);
                    ResultSet rs = ps.executeQuery();
                    ArrayList data1 = new ArrayList();
                    while (rs.next()) {

                        Class_CustomSearch obj;
                        // Both branches build the same object from the same columns, so the two
                        // tables must both supply quality and qualityid.
                        if (category.equals("DEALER")) {
                            obj = new Class_CustomSearch(rs.getString("quality"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"));
                        } else {
                            obj = new Class_CustomSearch(rs.getString("quality"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"));
                        }

                        outlist.add(obj);
                    }
                    z = "Success";

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    //Design List Fill
    public class DesignFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the SQL text. Each later parameter is bound to placeholders 1, 2, … in
            // turn; for example execute(q, "12") binds "12" to placeholder 1.
            String designQuery = params[0];
            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = con.prepareStatement(designQuery);
                    for (int i = 1; i < params.length; i++) {
                        ps.setString(i, params[i]);
                    }
                    ResultSet rs = ps.executeQuery();
                    ArrayList data1 = new ArrayList();
                    while (rs.next()) {

                        // Unlike the other tasks, this one passes the quality name and id in the
                        // third and fourth slots, so each design row carries its quality for the
                        // design dialog to read back.
                        Class_CustomSearch obj = new Class_CustomSearch(rs.getString("design"), rs.getString("designid"), rs.getString("quality"), rs.getString("qualityid"), rs.getString("qualityid"), rs.getString("qualityid"));
                        outlist.add(obj);
                    }
                    z = "Success";

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    //Status List Fill
    public class StatusFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = con.prepareStatement("select * from web_STATUS_SO order by status");
                    ResultSet rs = ps.executeQuery();
                    ArrayList data1 = new ArrayList();
                    while (rs.next()) {

                        // Status name first and statusid in the remaining slots, matching the
                        // party and quality row layout.
                        Class_CustomSearch obj = new Class_CustomSearch(rs.getString("status"), rs.getString("statusid"), rs.getString("statusid"), rs.getString("statusid"), rs.getString("statusid"), rs.getString("statusid"));
                        outlist.add(obj);
                    }
                    z = "Success";

                }
            } catch (Exception ex) {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    //Category List Fill
    public class CategoryFillList extends AsyncTask<String, String, String> {
        String z = "";

        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<Class_CustomSearch> outlist = new ArrayList<Class_CustomSearch>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
            adapter1 = new AdapterCustomSearch(outlist, getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            try (Connection con = connectionClass.CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    // Has no ORDER BY, so rows appear in whatever order the database returns them.
                    PreparedStatement ps = con.prepareStatement("select * from category");
                    ResultSet rs = ps.executeQuery();
                    ArrayList data1 = new ArrayList();
                    while (rs.next()) {

                        // Category name first and categoryid in every other slot; the dialog later
                        // takes the id and the label from these values.
                        Class_CustomSearch obj = new Class_CustomSearch(rs.getString("category"), rs.getString("categoryid"), rs.getString("categoryid"), rs.getString("categoryid"), rs.getString("categoryid"), rs.getString("categoryid"));
                        outlist.add(obj);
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
