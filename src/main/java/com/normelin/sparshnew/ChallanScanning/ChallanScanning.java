/*
 * Scans a challan barcode with the camera, looks the value up in the database, lists the matching
 * rows and lets the user record the scan in web_scan. Pressing the scan button shows the camera
 * panel, sets is_scan and builds the detector and camera. The first non-empty detection while
 * is_scan is set runs FillList once and clears the flag. FillList fills the list and copies the
 * last row's fields into the activity's scanning fields, which InsertScanning then writes along
 * with the user's id. is_scan also tells onPause and onResume whether to release or rebuild the
 * camera.
 */
package com.normelin.sparshnew.ChallanScanning;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallanScanning extends AppCompatActivity {
    String brokername, username,category;
    int brok_id;
    ConnectionClass connectionClass;

    /**
     * Request code used by both camera permission requests.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    SurfaceView surfaceView;
    TextView txtBarcodeValue;
    RelativeLayout rel_barcode,rel_addmore;
    Button btn_barcode;

    Button btnAction;
    /**
     * Last value read from a barcode. The action button returns to the result panel only once this
     * is non-empty.
     */
    String intentData = "";

    Button btnScanningInsert;
    SimpleAdapter adapter;
    ProgressBar progress;
    ListView list_scanning;
    LinearLayout lin_list;
    /**
     * True while the camera panel is open and no lookup has started. It limits the lookup to one
     * run per scan and decides camera release and rebuild in onPause and onResume.
     */
    boolean is_scan=false;
    //Scanning Property
    String partyid,sabid1,entno,mtrs,comp="";
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challan_scanning);
        connectionClass = new ConnectionClass();

        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);

        username = preferences.getString("username", null);
        brokername = preferences.getString("displayname", null);
        brok_id = preferences.getInt("displayid", 0);
        category = preferences.getString("categories", null);

        rel_addmore=(RelativeLayout)findViewById(R.id.stockstatuslayout);
        rel_barcode=(RelativeLayout)findViewById(R.id.rel_barcode);
        btn_barcode=(Button)findViewById(R.id.btnScanBarcode);
        progress=(ProgressBar)findViewById(R.id.progress);
        // Hidden until a lookup or insert runs.
        progress.setVisibility(View.GONE);;
        list_scanning=(ListView)findViewById(R.id.list_scanning);
        lin_list=(LinearLayout)findViewById(R.id.lin_result);
        btn_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_barcode.setVisibility(View.VISIBLE);
                rel_addmore.setVisibility(View.GONE);
                is_scan=true;
                initViews();
            }
        });

        // Permission is requested up front so the camera can start when the scan panel's surface
        // appears. surfaceCreated checks again and asks again if it is still missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }

        btnScanningInsert=(Button)findViewById(R.id.btn_scanningInsert);
        // Stays hidden until a lookup returns at least one row.
        btnScanningInsert.setVisibility(View.GONE);
        btnScanningInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The six ? placeholders take partyid, sabid1, entno, mtrs as pts, the user's id and
              // comp, in that order. udate comes from the server-side getdate().
              String qry="insert into   web_scan (partyid,sabid1,entno,pts,udate,userid,comp) values (?,?,?,?,getdate(),?,?)";
                new InsertScanning().execute(qry, partyid, sabid1, entno, mtrs, String.valueOf(brok_id), comp);
            }
        });
    }
    /****************Scanning Method*********************************/
    private void initViews() {
        // Finds the camera views and starts the detector before wiring the action button.
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);


        surfaceView = findViewById(R.id.surfaceView);
        btnAction = findViewById(R.id.btnAction);

        initialiseDetectorsAndSources();

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (intentData.length() > 0) {

                    rel_addmore.setVisibility(View.VISIBLE);
                    rel_barcode.setVisibility(View.GONE);
                    is_scan=false;

                }
            }
        });
    }

    /**
     * Builds a detector for every barcode format and a camera source feeding it, with a requested
     * 1920x1080 preview and autofocus. The camera starts when the preview surface is created and
     * stops when it is destroyed. Detections are posted to the barcode text view, so UI changes
     * and the lookup start on the main thread.
     */
    private void initialiseDetectorsAndSources() {

        Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS).build();

        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The camera starts only with permission granted; otherwise it asks again and
                    // does not start.
                    if (ActivityCompat.checkSelfPermission(ChallanScanning.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ChallanScanning.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the camera once there is no surface to draw the preview on.
                cameraSource.stop();
            }
        });


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                Toast.makeText(getApplicationContext(), "To prevent memory leaks barcode scanner has been stopped", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // Empty detection batches are ignored. Only the first barcode in a batch is used.
                if (barcodes.size() != 0) {

                    txtBarcodeValue.post(new Runnable() {

                        @Override
                        public void run() {

                            // An email-type barcode shows its address and relabels the button but
                            // never starts a lookup.
                            if (barcodes.valueAt(0).email != null) {
                                txtBarcodeValue.removeCallbacks(null);
                                intentData = barcodes.valueAt(0).email.address;
                                txtBarcodeValue.setText(intentData);
                                btnAction.setText("Close");
                            } else {

                                btnAction.setText("Done");
                                intentData = barcodes.valueAt(0).displayValue;
                                txtBarcodeValue.setText(intentData);
                                // A non-empty plain value hides the camera panel. If is_scan is
                                // still set, it starts the lookup and clears the flag, so later
                                // frames of the same code do not query again.
                                if(!intentData.equals("")){
                                    rel_barcode.setVisibility(View.GONE);
                                    rel_addmore.setVisibility(View.VISIBLE);
                                    if(is_scan){
                                        // the scanned value is bound as a statement parameter
                                        String query="select * from web_scanning where sabid1=?";
                                        new FillList().execute(query, intentData);
                                        is_scan=false;
                                    }

                                }

                            }
                        }
                    });

                }
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Both lifecycle hooks act only while is_scan is set: the camera is released on pause, and
        // a new detector and camera are built on resume.
        if (is_scan) {
            cameraSource.release();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (is_scan) {
            initialiseDetectorsAndSources();
        }

    }

    /*************Scan Listing******************************/
    public class FillList extends AsyncTask<String, String, String> {

        String z = "";
        /**
         * One map per result row, keyed A to D for party name, sabid1, entno and metres, bound to
         * the four stk views of the row layout.
         */
        List<Map<String, String>> prolist = new ArrayList<Map<String, String >>();


        /**
         * Number of rows read. Zero shows the no-data dialog instead of revealing the list and
         * insert button.
         */
        int count=0;

        @Override
        protected void onPostExecute(String r) {
            Log.w("value:", r);
            progress.setVisibility(View.GONE);
            // count also stays 0 when the connection is null or the query throws, so those cases
            // show the same dialog.
            if(count==0) {
                final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ChallanScanning.this);
                alertDialog.setTitle("No Data!!!");
                alertDialog.setCancelable(false);
                // The OK button has an empty listener, so tapping it just closes the dialog;
                // setCancelable(false) leaves it as the only way to close.
                alertDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }else {
                btnScanningInsert.setVisibility(View.VISIBLE);
                lin_list.setVisibility(View.VISIBLE);

            }


            // The adapter is built even with no rows, which clears any earlier list.
            String[] from = {"A", "B", "C", "D"};
            int[] views = {R.id.stk1, R.id.stk2, R.id.stk3, R.id.stk4};
            adapter = new SimpleAdapter(ChallanScanning.this, prolist, R.layout.grid_scanning_result, from, views);
            list_scanning.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            String query=strings[0];

            // Opens its own ConnectionClass instead of the activity's; try-with-resources closes
            // the connection afterwards.
            try (Connection con =new ConnectionClass().CONN()) {

                ResultSet rs;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement preparedStatement=con.prepareStatement(query);
                    // Binds each argument after the query to the matching ? placeholder, starting
                    // at index 1.
                    for (int i = 1; i < strings.length; i++) {
                        preparedStatement.setString(i, strings[i]);
                    }
                    rs = preparedStatement.executeQuery();
                    count=0;
                    while (rs.next()) {

                        count +=1;
                                Map<String, String> datanum = new HashMap<String, String>();
                                String partyid_=  rs.getString("partyid");
                                String partyname = rs.getString("party");
                                String sabidda = rs.getString("sabid1");
                                String entnoda = rs.getString("entno");
                                // Metres are formatted with two decimals, so 12.5 becomes "12.50".
                                // This same text is later inserted as pts.
                                String mtrsda =String.format("%.2f", rs.getFloat("mtrs"));

                                datanum.put("A", partyname);
                                datanum.put("B", sabidda);
                                datanum.put("C", entnoda);
                                datanum.put("D", mtrsda);

                                // These run for every row, so with several matches the insert uses
                                // the last row's values while the list shows all of them.
                                partyid=partyid_;
                                sabid1=sabidda;
                                entno=entnoda;
                                mtrs=mtrsda;
                                comp= rs.getString("comp");

                                prolist.add(datanum);

                    }
                    z = "Success";


                }
            } catch (Exception ex) {
               z = "Error retrieving data from table "+ex;
               Log.w("exp:", z);

            }

            return z;
        }
    }


    /**
     * Runs the insert with its bound values and reports the outcome. On success it shows the
     * points added and finishes the activity.
     */
    public class InsertScanning extends AsyncTask<String, String, String> {

        String z = "";
        int count = 0;
        /**
         * Set when the insert fails with a SQLState in class 23; onPostExecute then reports the
         * challan as already scanned.
         */
        boolean duplicate = false;


        @Override
        protected void onPostExecute(String r) {
            Log.w("value:", r);
            progress.setVisibility(View.GONE);
            // The exact message the driver gives when executeQuery gets no result set also counts
            // as success. The toast shows mtrs from the lookup as the points added.
            if (r.equals("Success")||r.equals("java.sql.SQLException: The executeQuery method must return a result set.")){
                Toast.makeText(getApplicationContext(),"Scanned Successfully !! "+mtrs+" pts added to your account",Toast.LENGTH_LONG).show();
                finish();
            }else if (duplicate){
                Toast.makeText(getApplicationContext(),"ALLREADY SCANNED !!",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),r,Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String query = strings[0];

            try (Connection con = new ConnectionClass().CONN()) {

                ResultSet rs;
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement preparedStatement = con.prepareStatement(query);
                    for (int i = 1; i < strings.length; i++) {
                        preparedStatement.setString(i, strings[i]);
                    }
                    // The insert is sent through executeQuery, so the counting loop runs only if
                    // the statement yields a result set.
                    rs = preparedStatement.executeQuery();
                    count = 0;
                    while (rs.next()) {

                        count += 1;
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // The exception's string form becomes the result, which onPostExecute compares
                // with the no-result-set message.
                z = String.valueOf(ex);
                // a second scan of one challan breaks web_scan's unique key (SQLState class 23)
                duplicate = ex instanceof SQLException && String.valueOf(((SQLException) ex).getSQLState()).startsWith("23");
                Log.w("exp:", z);
            }

            return z;
        }

    }
    /************End Listing********************************/
}
