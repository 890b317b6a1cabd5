/*
 * Collects order lines for placing an order. The user picks a quality, design, grade, unit and
 * packing type from searchable dialogs, each filled by a background database query, and types a
 * quantity, cut value and remark. Each picker opens a dialog and starts an AsyncTask that fills
 * the dialog's list. Its item click writes a display text onto the picker's button and an id into
 * a selected_* field. The add and done buttons check those fields and append the line as a string
 * map to mylist, which starts as GlobleData.array_addmore itself; done then stores the list back
 * and opens OrderPlace_Main.
 */
package com.normelin.sparshnew.OrderPlace;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.AdapterSearch;
import com.normelin.sparshnew.ClassSearch;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.GlobleData;
import com.normelin.sparshnew.R;
import com.normelin.sparshnew.appconstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMore extends AppCompatActivity {
    /**
     * design is bound to R.id.btnQualitys and quality to R.id.btnDesign; the variable names decide
     * which picker each button opens. After a pick, each button shows the picked display text,
     * which the add and done buttons copy into the order line.
     */
    Button grade,quality,unit,design,packing;
    ConnectionClass connectionClass;
    String username,category;
    /**
     * Read from the "displayid" preference, defaulting to 0, and joined straight into the dealer
     * quality and design queries.
     */
    int brok_id;
    String query,brokername;
    ArrayAdapter<String> adapter;
    SimpleAdapter ada;
    /**
     * Set to 1 after a pick in the quality, design, packing or unit dialog; the grade dialog does
     * not set it.
     */
    int alertflag=0;
    /**
     * Reassigned each time the quality, design, packing or unit dialog opens. The fill tasks read
     * these fields when they finish, so their rows go into whichever of those dialogs was opened
     * most recently.
     */
    ListView lv=null;ListView lv1=null;
    /**
     * Search adapter of the open AdapterSearch-based dialog. Pickers set it to null before
     * starting their task, so typing in the search box filters nothing until the rows arrive.
     */
    AdapterSearch adapter1;
    SearchView sv=null;
    SearchView sv1=null;


    /**
     * Ids chosen in the pickers; an empty string means nothing is chosen. The add and done buttons
     * refuse a line while the quality, design or grade id is empty.
     */
    String selected_qid="";
    String selected_did="";
    String selected_shadeid="";
    String cutpare="";
    String remark="";
    String packingtype="";

    ProgressBar pbar;ProgressBar pbbbar;
    ArrayList<String> arrPackage;
    /**
     * Read from the quantity box at click time, not while the user types.
     */
    String selected_qty="";
    LinearLayout layout;

    String selected_packing="";

    /**
     * Not reset by the add button, so the chosen unit carries over to the next line.
     */
    String selected_unit="";
    String selected_cn="";
    String selected_gd="";
    String selected_cutper="";

    EditText txtcutper;
    EditText txtRemark;
    EditText txtqty;
    String sel_category="";
    /**
     * Replaced in onCreate by the global list, so this initial empty list is not what the buttons
     * append to.
     */
    ArrayList<HashMap<String, String>> mylist=new ArrayList<>();
    /**
     * Reads the user's details, binds the form, applies any quality and design passed in the
     * intent, and attaches a click listener to each of the five picker buttons. The add and done
     * buttons are wired by btnAdditem and btnDone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_addmore);
        // Checked once at creation; when there was no network then, the dialogs are never shown,
        // although their fill tasks still run.
        boolean isflag = appconstant.isNetworkAvailable(getApplicationContext());
        SharedPreferences prfs2 = getApplicationContext()
                .getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        // Missing preferences give null, or 0 for the broker id. category then decides whether the
        // dealer-only queries are used.
        username = prfs2.getString("username", null);
        brokername = prfs2.getString("displayname", null);
        brok_id = prfs2.getInt("displayid", 0);
        category=prfs2.getString("categories",null);
        connectionClass =new ConnectionClass();


        // A reference to the global list, not a copy, so lines added by the add button are already
        // in GlobleData.array_addmore before done is pressed.
        mylist=GlobleData.array_addmore;
        design=(Button)findViewById(R.id.btnQualitys);
        quality=(Button)findViewById(R.id.btnDesign);
        packing=(Button)findViewById(R.id.btn_packingtype);
        grade=(Button)findViewById(R.id.btn_grade);
        txtqty=(EditText)findViewById(R.id.txt_qty);
        txtcutper=(EditText)findViewById(R.id.txt_cutper);
        txtRemark=(EditText)findViewById(R.id.txt_item_remars);
        unit=(Button) findViewById(R.id.btn_unit);
        btnAdditem();
        btnDone();


        // Intent extras prefill the chosen quality and design ids and show their names on the
        // buttons, so the user can add a line without opening those pickers.
        String desinid_desiname=getIntent().getStringExtra("did");
        String qaulityid_qualityname=getIntent().getStringExtra("qid");
        String qualityname=getIntent().getStringExtra("qname");
        String designname=getIntent().getStringExtra("dname");

        selected_did=desinid_desiname;
        selected_qid=qaulityid_qualityname;

        quality.setText(qualityname);
        design.setText(designname);
        // The new HashMap is replaced at once by GlobleData.map. sel_category takes its
        // "categoryid" entry and stays "" when the map is empty.
        Map<String,String> map=new HashMap<String, String>();
        map= GlobleData.map;
 Log.d("mapdata==",String.valueOf(GlobleData.map));
       if (map.size() != 0) {
            sel_category = map.get("categoryid");
        }

        {
            // Quality picker: inflates pop_list_2, builds the dialog and starts FillList to fill
            // it.
            quality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.rel_addMore);
                    LayoutInflater layoutInflater
                            = LayoutInflater.from(AddMore.this);
                    View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                    lv = (ListView) promptView.findViewById(R.id.listor);
                    sv = (SearchView) promptView.findViewById(R.id.searchli);
                    pbar = (ProgressBar) promptView.findViewById(R.id.pbbar);
                    pbar.setVisibility(View.VISIBLE);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddMore.this);
                    alertDialogBuilder.setTitle("Select Quality");
                    alertDialogBuilder.setView(promptView);
                    // A new quality makes the chosen design stale, so the design id and text are
                    // cleared as soon as the picker opens, even if the user then cancels.
                    selected_did="";
                    design.setText("");
                    adapter1 = null;
                    // FillList fills the shared lv, replaces adapter1 and hides pbar when it
                    // finishes.
                    new FillList().execute("");
                    final AlertDialog alert = alertDialogBuilder.create();
                    alert.getWindow().setBackgroundDrawableResource(R.color.white);

                    // Detaches the button and adds it back as the last child of rel_addMore. The
                    // other pickers do the same with their own button and layout.
                    layout.removeView(quality);
                    layout.addView(quality);
                    if (isflag) {
                        alert.show();
                    }
                    // The row's lblproid text becomes the button text and its lblproname text
                    // becomes selected_qid. What each label shows is decided by AdapterSearch.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv = ((TextView) view.findViewById(R.id.lblproid));
                            String id2 = tv.getText().toString();
                            TextView tv1 = ((TextView) view.findViewById(R.id.lblproname));
                            String name1 = tv1.getText().toString();
                            selected_qid = name1;
                            quality.setText(id2);
                            alert.dismiss();
                            alertflag = 1;
                        }
                    });
                    sv.setQueryHint("Search Quality...");
                    sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // The quality search trims the typed text; the other pickers filter on
                            // the raw text.
                            if (adapter1 != null) adapter1.getFilter().filter(newText.trim());
                            return false;
                        }
                    });


                }
            });

        }
        {
            // Design picker. It builds a SQL text and its arguments from the broker, category and
            // chosen quality, then passes them to NewDesignFillList.
            design.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    RelativeLayout layout= (RelativeLayout) findViewById(R.id.rel_addMore);
                    LayoutInflater layoutInflater
                            = LayoutInflater.from(AddMore.this);
                    View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                    lv=(ListView)promptView.findViewById(R.id.listor);
                    sv=(SearchView)promptView.findViewById(R.id.searchli);
                    pbar=(ProgressBar)promptView.findViewById(R.id.pbbar);
                    pbar.setVisibility(View.VISIBLE);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddMore.this);
                    alertDialogBuilder.setTitle("Select Design");
                    alertDialogBuilder.setView(promptView);
                    String squ="";
                    List<String> sqlArgs = new ArrayList<String>();
                        // Three cases choose the query. A DEALER account lists design1 rows for
                        // this broker. A known category lists web_Design12 rows of that category,
                        // also filtered by quality when one is chosen. Otherwise only the quality
                        // filter applies, if there is one.
                        if(category.equals("DEALER")) {
                            squ = "select * from design1 where pid=" + brok_id;
                        }
                        else if(sel_category!=null&&!sel_category.isEmpty()&&!sel_category.equals("null")){
                            squ="Select * from web_Design12 WHERE design is not null and category=? order by design";


                            // Arguments are added in placeholder order, quality id first and
                            // category second, to match "qualityid=? and category=?".
                            if (selected_qid!=null && !selected_qid.isEmpty()) {
                                squ = "Select * from web_Design12 where 1=1 AND qualityid=? and category=? AND design is not null order by design";
                                sqlArgs.add(selected_qid);
                            }
                            sqlArgs.add(sel_category);

                        }
                        else {
                            if (selected_qid!=null && !selected_qid.isEmpty()) {
                                squ = "Select * from web_Design12 where 1=1 AND qualityid=? AND design is not null order by design";
                                sqlArgs.add(selected_qid);
                            }else{
                                squ="Select * from web_Design12 WHERE design is not null order by design";

                            }
                        }

                    Log.d("Design Query==",squ);
                    // The SQL goes in front of its arguments, so NewDesignFillList takes params[0]
                    // as the query and binds the rest from index 1. For example, quality id "12"
                    // and category "3" give {query, "12", "3"}.
                    sqlArgs.add(0, squ);
                    adapter1 = null;
                    new NewDesignFillList().execute(sqlArgs.toArray(new String[0]));
                    final AlertDialog alert=alertDialogBuilder.create();
                    alert.getWindow().setBackgroundDrawableResource(R.color.white);
                    layout.removeView(design);
                    layout.addView(design);
                    if(isflag) {
                        alert.show();
                    }
                    // Besides setting the design from lblproid and lblproname, a pick replaces the
                    // chosen quality with the same row's lblbrokid id and lblbrok text.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv=((TextView)view.findViewById(R.id.lblproid));
                            String id2=tv.getText().toString();

                            TextView tv1=((TextView)view.findViewById(R.id.lblproname));
                            String name1=tv1.getText().toString();
                            selected_did=name1;

                            design.setText(id2);

                            TextView tv3=((TextView)view.findViewById(R.id.lblbrok));
                            String name2=tv3.getText().toString();
                            TextView tv2=((TextView)view.findViewById(R.id.lblbrokid));
                            String id3=tv2.getText().toString();

                            selected_qid=id3;
                            quality.setText(name2);
                            alert.dismiss();
                            alertflag=1;
                        }
                    });

                    sv.setQueryHint("Search Design...");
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

        {
            // Packing picker, filled by PackingFillList.
            packing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RelativeLayout layout= (RelativeLayout) findViewById(R.id.rel_addMore);
                    LayoutInflater layoutInflater
                            = LayoutInflater.from(AddMore.this);
                    View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                    lv=(ListView)promptView.findViewById(R.id.listor);
                    sv=(SearchView)promptView.findViewById(R.id.searchli);
                    pbar=(ProgressBar)promptView.findViewById(R.id.pbbar);
                    pbar.setVisibility(View.VISIBLE);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddMore.this);
                    alertDialogBuilder.setTitle("Select Packing type");
                    alertDialogBuilder.setView(promptView);
                    adapter1 = null;
                    new PackingFillList().execute("");
                    final AlertDialog alert=alertDialogBuilder.create();
                    alert.getWindow().setBackgroundDrawableResource(R.color.white);
                    layout.removeView(packing);
                    layout.addView(packing);
                    if(isflag) {
                        alert.show();
                    }
                    // lblproname text goes to selected_packing and lblproid text to the button.
                    // The add and done buttons store the button text as "packing", or "0" when
                    // none was picked.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv=((TextView)view.findViewById(R.id.lblproid));
                            String id2=tv.getText().toString();


                            TextView tv1=((TextView)view.findViewById(R.id.lblproname));
                            String name1=tv1.getText().toString();
                            selected_packing=name1;

                            packing.setText(id2);


                            alert.dismiss();
                            alertflag=1;
                        }
                    });

                    sv.setQueryHint("Search packing...");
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
        {
            // Unit picker. It re-adds its button within R.id.linear and lists rows through the
            // SimpleAdapter ada, not adapter1.
            unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LinearLayout layout= (LinearLayout) findViewById(R.id.linear);


                    LayoutInflater layoutInflater
                            = LayoutInflater.from(AddMore.this);
                    View promptView = layoutInflater.inflate(R.layout.pop_list_2, null);
                    lv=(ListView)promptView.findViewById(R.id.listor);
                    sv=(SearchView)promptView.findViewById(R.id.searchli);
                    pbar=(ProgressBar)promptView.findViewById(R.id.pbbar);
                    pbar.setVisibility(View.VISIBLE);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddMore.this);
                    alertDialogBuilder.setTitle("Select unit");
                    alertDialogBuilder.setView(promptView);
                    new UnitFillList().execute("");
                    final AlertDialog alert=alertDialogBuilder.create();
                    alert.getWindow().setBackgroundDrawableResource(R.color.white);
                    layout.removeView(unit);
                    layout.addView(unit);
                    if(isflag) {
                        alert.show();
                    }
                    // UnitFillList puts unit under key A, shown in lblproid, and unitid under key
                    // B, shown in lblproname. A row with unit "Meter" and unitid "4" therefore
                    // puts "Meter" on the button and "4" in selected_unit.
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv=((TextView)view.findViewById(R.id.lblproid));
                            String id2=tv.getText().toString();

                            TextView tv1=((TextView)view.findViewById(R.id.lblproname));
                            String name1=tv1.getText().toString();
                            selected_unit=name1;
                            unit.setText(id2);
                            alert.dismiss();
                            alertflag=1;
                        }
                    });

                    sv.setQueryHint("Search Unit...");
                    sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Filters ada, the SimpleAdapter the unit task built. Nothing sets ada
                            // back to null before a new load.
                            if (ada != null) ada.getFilter().filter(newText);
                            return false;
                        }
                    });

                }
            });

        }

        {
            // Grade picker. It inflates pop_list and uses its own lv1, sv1 and pbbbar, so
            // GradeFillList never writes to the views the other pickers share.
            grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout layout= (RelativeLayout) findViewById(R.id.rel_addMore);

                    LayoutInflater layoutInflater
                            = LayoutInflater.from(AddMore.this);
                    View promptView = layoutInflater.inflate(R.layout.pop_list, null);

                    lv1=(ListView)promptView.findViewById(R.id.listdesign);
                    sv1=(SearchView)promptView.findViewById(R.id.searchdesign);
                    pbbbar=(ProgressBar)promptView.findViewById(R.id.pbbar);
                    pbbbar.setVisibility(View.VISIBLE);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddMore.this);
                    alertDialogBuilder.setTitle("Select Grade");
                    alertDialogBuilder.setView(promptView);
                    adapter1 = null;
                    new GradeFillList().execute("");
                    final AlertDialog alert1=alertDialogBuilder.create();
                    alert1.getWindow().setBackgroundDrawableResource(R.color.white);
                    layout.removeView(grade);
                    layout.addView(grade);
                    if(isflag) {
                        alert1.show();
                    }
                    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv=((TextView)view.findViewById(R.id.lblproid));
                            String id2=tv.getText().toString();

                            TextView tv1=((TextView)view.findViewById(R.id.lblproname));
                            String name1=tv1.getText().toString();
                            // The grade id comes from lblproname and the button text from
                            // lblproid, as in the other AdapterSearch pickers.
                            selected_gd=name1;

                            grade.setText(id2);

                            alert1.dismiss();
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
    }

    /**
     * Wires the add button. A line is accepted only when the quality, design and grade ids, the
     * quantity and the unit id are all non-empty. It is appended to mylist, and the form is reset
     * for the next line.
     */
    public void btnAdditem() {
        Button btnadd = (Button) findViewById(R.id.btn_addMore);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_qty = txtqty.getText().toString();

                if ((!selected_qid.equals("")) && (!selected_did.equals("")) && (!selected_gd.equals("")) && (!selected_qty.equals("")) && (!selected_unit.equals(""))) {

                    cutpare="";
                    cutpare=txtcutper.getText().toString();
                    // An empty cut value is stored as "1".
                    if(cutpare.equals("")){cutpare="1";}

                     remark=txtRemark.getText().toString();
                     // An empty remark stays empty.
                     if(remark.equals("")){remark="";}

                       // Without a picked packing the button text is empty, so "0" is stored as
                       // packing and packingid stays "".
                       packingtype=packing.getText().toString();
                      if(packingtype.equals("")){packingtype="0";}


                    // Display texts go under qua, design, grade, unit and packing, and ids under
                    // quaid, designid, gradeid, unitid and packingid.
                    Map<String,String> map1=new HashMap<String, String>();

                    map1.put("qua",quality.getText().toString());
                    map1.put("quaid",selected_qid);
                    map1.put("design",design.getText().toString());
                    map1.put("designid",selected_did);
                    map1.put("grade",grade.getText().toString());
                    map1.put("gradeid",selected_gd);
                    map1.put("unit",unit.getText().toString());
                    map1.put("unitid",selected_unit);
                    map1.put("qty",selected_qty);
                    map1.put("remarks",remark);
                    map1.put("cutper",cutpare);
                    map1.put("packing",packingtype);
                    map1.put("packingid",selected_packing);
                    // Appends to the list shared with GlobleData.array_addmore.
                    mylist.add((HashMap)map1);
                    quality.setText("");
                    design.setText("");
                    grade.setText("");
                    packing.setText("");
                    txtRemark.getText().clear();
                    txtcutper.getText().clear();
                    // The quality, design, grade and packing ids are reset. selected_unit, the
                    // unit text and the quantity box are left as they are, so the next line reuses
                    // them unless the user changes them.
                    selected_qid = "";
                    selected_did = "";
                    selected_gd = "";
                    selected_packing="";
                    SharedPreferences prfs3 = getApplicationContext()
                            .getSharedPreferences("isFull", Context.MODE_PRIVATE);
                    // Marks in the "isFull" preferences that at least one line exists; commit
                    // writes it synchronously.
                    prfs3.edit().putInt("isFull", 1).commit();
                }else{
                    Toast.makeText(getApplicationContext(), "Please fill all data", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Wires the done button. The form must hold a complete line, checked as in btnAdditem; that
     * line is appended before leaving. Pressing done with an empty form shows the "Please fill all
     * data" toast and stays here.
     */
    public void btnDone() {
        Button btnDOne = (Button) findViewById(R.id.btn_done);
        btnDOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_qty = txtqty.getText().toString();
                if ((!selected_qid.equals("")) && (!selected_did.equals("")) && (!selected_gd.equals("")) && (!selected_qty.equals("")) && (!selected_unit.equals(""))) {
                    cutpare="";
                    cutpare=txtcutper.getText().toString();
                    if(cutpare.equals("")){cutpare="1";}

                    remark=txtRemark.getText().toString();
                    if(remark.equals("")){remark="";}


                    packingtype=packing.getText().toString();
                    if(packingtype.equals("")){packingtype="0";}


                    Map<String,String> map1=new HashMap<String, String>();


                    map1.put("qua",quality.getText().toString());
                    map1.put("quaid",selected_qid);
                    map1.put("design",design.getText().toString());
                    map1.put("designid",selected_did);
                    map1.put("grade",grade.getText().toString());
                    map1.put("gradeid",selected_gd);
                    map1.put("unit",unit.getText().toString());
                    map1.put("unitid",selected_unit);
                    map1.put("qty",selected_qty);
                    map1.put("remarks",remark);
                    map1.put("cutper",cutpare);
                    map1.put("packingid",selected_packing);
                    map1.put("packing",packingtype);
                    // The map already holds the strings read from the form, so clearing the form
                    // here leaves the stored line unchanged.
                    quality.setText("");
                    design.setText("");
                    grade.setText("");
                    packing.setText("");
                    txtqty.getText().clear();
                    txtRemark.getText().clear();
                    txtcutper.getText().clear();
                    // Unlike the add button, done also clears the quantity.
                    selected_qty = "";
                    selected_cn = "";
                    selected_gd = "";
                    selected_qid = "";
                    selected_did = "";
                    selected_packing="";
                    mylist.add((HashMap)map1);
                    SharedPreferences prfs3 = getApplicationContext()
                            .getSharedPreferences("isFull", Context.MODE_PRIVATE);
                    prfs3.edit().putInt("isFull", 1).commit();
                    // Writes the list back to the global field, opens OrderPlace_Main and finishes
                    // this activity.
                    GlobleData.array_addmore=mylist;
                    Intent intent = new Intent(AddMore.this,OrderPlace_Main.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "Please fill all data", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /* runs the query held in the query field; rows are not used */
    public class AdditemFillList extends AsyncTask<String,String,String>
    {
        /**
         * Status text returned to onPostExecute: "Success", a connection message when CONN returns
         * null, or a retrieval message on any exception.
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r)
        {
            Log.d("String from responce===",r);
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                Connection con = connectionClass.CONN();
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {
                    // Runs whatever SQL is in the activity's query field; the loop reads every row
                    // and keeps none.
                    PreparedStatement st = con.prepareStatement(query);
                    ResultSet rs1 = st.executeQuery();

                    while(rs1.next()){
                    }

                    z = "Success";
                }
            }
            catch (Exception ex){
                Log.d("Error log==",String.valueOf(ex));
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    /* quality list*/
    public class FillList extends AsyncTask<String,String,String>
    {
        /**
         * outlist collects one ClassSearch per quality row; onPostExecute reads it on the UI
         * thread after doInBackground finishes.
         */
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassSearch> outlist = new ArrayList<ClassSearch>();
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r)
        {
            // Any non-success status is shown as a toast. The adapter is still built from whatever
            // rows were read, so a failed load shows an empty or partial list.
            if (!r.equals("Success")) Toast.makeText(getApplicationContext(), r, Toast.LENGTH_LONG).show();
            adapter1=new AdapterSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            PreparedStatement st;

            String qualityquery="Select * from web_quality order by quality";
            // Dealer accounts see only their own rows from quality1, filtered by brok_id in the
            // SQL text; all other accounts see web_quality sorted by name.
            if(category.equals("DEALER")){
                qualityquery="select * from quality1 where pid="+brok_id;
            }
            // try-with-resources closes the connection afterwards. Java skips closing a null
            // resource, so a null from CONN reaches the check below.
            try (Connection con = connectionClass.CONN()) {
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {
                  st = con.prepareStatement(qualityquery);
                  ResultSet rs1 = st.executeQuery();

                    while(rs1.next()){

                        // The quality name fills the first slot and qualityid the remaining seven.
                        ClassSearch a1 = new ClassSearch(rs1.getString("quality"), rs1.getString("qualityid"), rs1.getString("qualityid"), rs1.getString("qualityid"),
                                rs1.getString("qualityid"), rs1.getString("qualityid"), rs1.getString("qualityid"), rs1.getString("qualityid"));

                        outlist.add(a1);

                    }

                    z = "Success";
                }
            }
            catch (Exception ex){
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    /*design list*/
    public class NewDesignFillList extends AsyncTask<String,String,String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassSearch> outlist = new ArrayList<ClassSearch>();
        @Override
        protected void onPreExecute() {
            Log.d("result:","0");
        }
        @Override
        protected void onPostExecute(String r)
        {
            // Unlike FillList, errors are not shown. A failed query only logs and leaves the list
            // empty.
            Log.d("result:","2");
            adapter1=new AdapterSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the SQL; later entries are the placeholder values in order.
            String designquery=params[0];
            Log.d("result:","1");
            // Uses its own ConnectionClass instance, not the activity's field.
            ConnectionClass connectionClass = new ConnectionClass();
            PreparedStatement stmt1=null;
            try (Connection con = connectionClass.CONN()) {
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {
                  stmt1 = con.prepareStatement(designquery);
                    // JDBC parameters are 1-based, so params[i] binds to placeholder i. With
                    // {query, "12", "3"}, "12" goes to the first ? and "3" to the second.
                    for (int i = 1; i < params.length; i++) {
                        stmt1.setString(i, params[i]);
                    }
                    ResultSet rs1 = stmt1.executeQuery();

                    while (rs1.next()){
                        // The slots hold Design, Designid, quality and qualityid, then quality
                        // again four times. The design picker's click reads the quality pair back
                        // from the lblbrok and lblbrokid labels.
                        ClassSearch a1 =new ClassSearch(rs1.getString("Design"), rs1.getString("Designid"),rs1.getString("quality"),rs1.getString("qualityid")
                                ,rs1.getString("quality"), rs1.getString("quality"),rs1.getString("quality"), rs1.getString("quality"));
                        outlist.add(a1);
                    }
                    z ="Success";
                }
            }
            catch (Exception e){

                z = "Error retrieving data from table";
                Log.d("result:","Error retrieving data from table");
            }
            return z;
        }
    }

    /*grade list*/
    public class GradeFillList extends AsyncTask<String,String,String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassSearch> outlist = new ArrayList<ClassSearch>();

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r)
        {

            // Fills the grade dialog's own list, lv1, and hides its own progress bar.
            adapter1=new AdapterSearch(outlist,getApplicationContext());
            lv1.setAdapter(adapter1);
            pbbbar.setVisibility(View.GONE);

        }
        @Override
        protected String doInBackground(String... params) {
            // Lists every web_grade row, with no ordering or filter.
            String getgrade="Select * from web_grade";


            try (Connection con = connectionClass.CONN()) {
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {
                    PreparedStatement st = con.prepareStatement(getgrade);
                    ResultSet rs1 = st.executeQuery();

                    while(rs1.next()){

                        // Grade fills the first slot and Gradeid the remaining seven.
                        ClassSearch a1 = new ClassSearch(rs1.getString("Grade"), rs1.getString("Gradeid"), rs1.getString("Gradeid"), rs1.getString("Gradeid"),
                                rs1.getString("Gradeid"), rs1.getString("Gradeid"), rs1.getString("Gradeid"), rs1.getString("Gradeid"));

                        outlist.add(a1);

                    }

                    z = "Success";
                }
            }
            catch (Exception ex){
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    /*unit list*/
    public class UnitFillList extends AsyncTask<String,String,String>
    {

        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r)
        {

            // Key A, the unit name, goes to lblproid and key B, the unit id, to lblproname in each
            // pop_list_label row.
            String[] from = {"A", "B"};
            int[] views = {R.id.lblproid, R.id.lblproname};

            // A SimpleAdapter over prolist. It is built from AddMore.this, not the application
            // context the AdapterSearch tasks use.
            ada=new SimpleAdapter(AddMore.this, prolist, R.layout.pop_list_label, from, views);
            lv.setAdapter(ada);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            String unitquery="Select * from web_unit";
            try (Connection con = connectionClass.CONN()) {
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {

                    PreparedStatement st = con.prepareStatement(unitquery);



                    ResultSet rs1 = st.executeQuery();

                    while(rs1.next()){
                        // Each row becomes a map with the unit under A and unitid under B,
                        // matching the from and views arrays in onPostExecute.
                        Map<String, String> datanum1 = new HashMap<String, String>();
                        datanum1.put("A",rs1.getString("unit"));
                        datanum1.put("B", rs1.getString("unitid"));



                        prolist.add(datanum1);

                    }




                    z = "Success";
                }
            }
            catch (Exception ex){
                z = "Error retrieving data from table";
            }
            return z;
        }
    }

    /**
     * Reads a rate from bsab50 for the product id equal to selected_qid. The result is kept only
     * in the rate field, because onPostExecute does nothing.
     */
    public class GridRate extends AsyncTask<String,String,String>
    {

        String z = "";
        String rate="";

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r)
        {

        }
        @Override
        protected String doInBackground(String... params) {
            // "top 100 percent" is SQL Server syntax. The single placeholder is bound to
            // selected_qid at run time.
            String ratequery="select top 100 percent rate,prodid,sabid  from bsab50  where prodid=? order by sabid desc";
            try{
                Connection con = connectionClass.CONN();
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {

                    PreparedStatement st = con.prepareStatement(ratequery);
                    st.setString(1, selected_qid);



                    ResultSet rs1 = st.executeQuery();

                    // Each row overwrites rate. With rows in descending sabid order, rate ends as
                    // the rate of the row with the lowest sabid, or stays "" when nothing matches.
                    while(rs1.next()){
                        rate = rs1.getString("rate");
                    }




                    z = "Success";
                }
            }
            catch (Exception ex){
                z = "Error retrieving data from table";
            }
            return z;
        }
    }
    /*packing type list*/
    public class PackingFillList extends AsyncTask<String,String,String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassSearch> outlist = new ArrayList<ClassSearch>();
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onPostExecute(String r)
        {
            // Logs the status at warning level, even on success, and builds the adapter whether or
            // not the load worked.
            Log.w("error",r);
            adapter1=new AdapterSearch(outlist,getApplicationContext());
            lv.setAdapter(adapter1);
            pbar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            // Lists every asab_pack1 row, sorted by packing name.
            String packingquery="select *  from asab_pack1  order by packing";
            try (Connection con = connectionClass.CONN()) {
                if(con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {
                    PreparedStatement st = con.prepareStatement(packingquery);
                    ResultSet rs1 = st.executeQuery();

                    while(rs1.next()){


                        // The packing name fills the first slot and packingpid the remaining
                        // seven; the packing picker reads them back through lblproid and
                        // lblproname.
                        ClassSearch a1 = new ClassSearch(rs1.getString("packing"), rs1.getString("packingpid"), rs1.getString("packingpid"), rs1.getString("packingpid")
                                , rs1.getString("packingpid"), rs1.getString("packingpid"), rs1.getString("packingpid"), rs1.getString("packingpid"));

                        outlist.add(a1);
                    }
                    z = "Success";
                }
            }
            catch (Exception ex){
                z = "Error retrieving data from table";
                Log.w("error",ex);
            }
            return z;
        }
    }

}
