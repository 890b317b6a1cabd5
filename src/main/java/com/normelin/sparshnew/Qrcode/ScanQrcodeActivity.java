/*
 * Shows a live camera preview on a SurfaceView, decodes barcodes of any format with the Play
 * services vision BarcodeDetector, and writes the first decoded value into a TextView. onCreate
 * reads the user's details from the "UserDetails" preferences. It then calls initViews, which
 * builds the detector and camera source, and starts a background query task. The SurfaceHolder
 * callback starts and stops the CameraSource as the surface comes and goes, and a granted camera
 * permission starts it as well. Decoded values arrive on a detector thread and are posted to the
 * UI thread, which stores them in intentData. The is_scan flag decides whether onPause releases
 * the camera and onResume rebuilds it.
 */
package com.normelin.sparshnew.Qrcode;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ScanQrcodeActivity extends AppCompatActivity {

    /**
     * Request code checked in onRequestPermissionsResult, so only the camera request made from
     * surfaceCreated leads to a preview start there.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    Button btnAction;
    /**
     * Last decoded value; it starts empty, so the action button's handler does nothing until a
     * barcode has been read.
     */
    String intentData = "";
    /**
     * Gates the camera release in onPause and the rebuild in onResume; it starts false.
     */
    boolean is_scan=false;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    SurfaceView surfaceView;
    TextView txtBarcodeValue;
    ConnectionClass connectionClass;
    String username;
    Button btnScanBarcode;
    String brokername, category;int brok_id;
    Button btn_barcode;
    ProgressBar progress;
    RelativeLayout rel_barcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);

        connectionClass = new ConnectionClass();
        // Values come from the private "UserDetails" store; a missing string comes back null and a
        // missing displayid comes back 0.
        SharedPreferences shared = getApplicationContext().getSharedPreferences("UserDetails", MODE_PRIVATE);

        username = (shared.getString("username", null));
        brokername = (shared.getString("displayname", null));
        brok_id = shared.getInt("displayid",0);
        category = shared.getString("categories", null);

        // Must follow setContentView because it looks views up by id; it also creates
        // cameraSource, which onPause and onDestroy later call into.
        initViews();
        // Runs the web_scan query on a background thread; onCreate does not wait for it to finish.
        new InsertFillList().execute();

        ImageView back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initViews() {
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        surfaceView = findViewById(R.id.surfaceView);
        btnAction = findViewById(R.id.btnAction);

        // Called after the three lookups because it registers a callback on surfaceView, and the
        // detector's processor writes to txtBarcodeValue and btnAction.
        initialiseDetectorsAndSources();

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears is_scan only once something has been decoded; while intentData is still
                // empty a tap has no effect.
                if (intentData.length() > 0) {
                    is_scan=false;
                }
            }
        });
    }

    /**
     * Each call creates a new detector and CameraSource, replacing the previous references. A call
     * from onResume also adds one more callback to the same surface holder.
     */
    private void initialiseDetectorsAndSources() {

        Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        // ALL_FORMATS makes the detector accept QR codes as well as every other 1D and 2D format
        // the library supports.
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // The camera source feeds preview frames to barcodeDetector; 1920x1080 is only the
        // requested size, and the camera uses the closest size it supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // If permission is missing the preview is not started here; it starts in
                    // onRequestPermissionsResult once the user grants it.
                    if (ActivityCompat.checkSelfPermission(ScanQrcodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ScanQrcodeActivity.this, new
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
                // Stops the preview when the surface goes away; the source is not released, so
                // surfaceCreated can start it again on the same object.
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
                // Detections arrive on the detector's worker thread, keyed by id in a SparseArray;
                // frames with no barcode are skipped, so the last value stays on screen.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {

                    // View changes have to happen on the UI thread, so the work is posted through
                    // txtBarcodeValue; only the first entry (valueAt(0)) of a frame is used.
                    txtBarcodeValue.post(new Runnable() {

                        @Override
                        public void run() {
                            // Email-type barcodes carry a parsed email object, and its address is
                            // shown instead of the raw display value.
                            if (barcodes.valueAt(0).email != null) {
                                txtBarcodeValue.removeCallbacks(null);
                                intentData = barcodes.valueAt(0).email.address;
                                txtBarcodeValue.setText(intentData);
                                btnAction.setText("Close");
                            } else {
                                btnAction.setText("Done");
                                intentData = barcodes.valueAt(0).displayValue;
                                txtBarcodeValue.setText(intentData);
                                // The text was just set to intentData, so this compares the
                                // decoded value with the placeholder text; a match leaves is_scan
                                // unchanged.
                                if(!txtBarcodeValue.getText().toString().equals("No Barcode Detected")&&is_scan==true) {
                                    is_scan=false;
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
        // The camera is released only while is_scan is true; otherwise the preview is shut down
        // only by surfaceDestroyed's stop.
        if(is_scan==true) {
            cameraSource.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding is needed because a released CameraSource cannot be restarted; the condition
        // mirrors onPause, so each release is paired with a rebuild.
        if(is_scan==true) {
            initialiseDetectorsAndSources();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, so the length check runs before
        // element 0 is read; a denial leaves the preview off.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // The surface already exists here because the permission request is made only from
                // surfaceCreated.
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera and the detector's resources when the activity is destroyed.
        cameraSource.release();
    }

    /**
     * Background task that runs a select over web_scan on the connection from
     * connectionClass.CONN() and steps through every row without reading any column.
     * doInBackground returns a status string, and onPostExecute receives it but does nothing with
     * it.
     */
    public class InsertFillList extends AsyncTask<String,String,String>
    {
        String z = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String r) {
        }
        @Override
        protected String doInBackground(String... params) {
            // try-with-resources closes the connection when the block ends; a null connection is
            // reported through the status string instead of an exception.
            try (Connection con = connectionClass.CONN()) {

                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    String sqlQry;

                      sqlQry = "select * from  web_scan";

                    PreparedStatement preparedStatement = con.prepareStatement(sqlQry);
                    ResultSet rs = preparedStatement.executeQuery();
                    while (rs.next()) {
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                // Any failure, including one thrown inside CONN() itself, is reduced to this fixed
                // message.
                z = "Error retrieving data from table";
            }
            return z;
        }

    }


}
