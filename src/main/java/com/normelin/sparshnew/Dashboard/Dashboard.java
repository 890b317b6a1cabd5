/*
 * Home screen that greets the signed-in user from the "UserDetails" preferences and sends taps on
 * a grid of cards to the app's other screens. On creation it can start two background database
 * lookups. UpdateDeviceid compares the device ID stored for the login with this device's
 * ANDROID_ID, and on a mismatch it logs the user out through a dialog that cannot be cancelled.
 * GetTotalPts sums scanned points for some roles and writes the total into a text view. Role id
 * and category then hide some of the cards. A local broadcast receiver is registered in onResume
 * and removed in onPause, so registration and push events are handled only while this screen is in
 * the foreground.
 */
package com.normelin.sparshnew.Dashboard;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.normelin.sparshnew.AltDesign.Alternate_Design;
import com.normelin.sparshnew.ChallanScanning.ChallanScanning;
import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.CourierUpdates.ShowCourierupdates;
import com.normelin.sparshnew.DispatchReport.DispatchReport;
import com.normelin.sparshnew.ECatalogue.E_CatNew;
import com.normelin.sparshnew.Feedback.Feedback;
import com.normelin.sparshnew.GlobleData;
import com.normelin.sparshnew.Login.LoginActivity;
import com.normelin.sparshnew.Notification;
import com.normelin.sparshnew.OrderPlace.OrderPlace_Main;
import com.normelin.sparshnew.OrderRequest.OrderRequest;
import com.normelin.sparshnew.OrderStatus.OrderStatus;
import com.normelin.sparshnew.Outstanding.OutsStatus;
import com.normelin.sparshnew.PartyPerfomance.Party_Perdformance;
import com.normelin.sparshnew.R;
import com.normelin.sparshnew.Stock.StockSelection;
import com.normelin.sparshnew.StockStatus.StockStatus;
import com.normelin.sparshnew.utils.NotificationUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dashboard extends AppCompatActivity {
    private static final int REQUEST_CODE_EMAIL = 1;
    /**
     * Profile values are loaded once in onCreate. android_id is set only when the device check
     * runs, and UpdateDeviceid.onPostExecute reads it later.
     */
    String category, useremail, loginpid, android_id;
    /**
     * Filled by displayFirebaseRegId with the stored registration id or a placeholder sentence.
     * Nothing on screen shows it.
     */
    String strfmctoken;
    ConnectionClass connectionClass;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Stays at its layout text unless GetTotalPts reads a points value.
     */
    TextView  total_pts;
    /**
     * Read from the "displayid" preference and used as the userid filter in the points query. It
     * defaults to 0 when that key is missing.
     */
    int brok_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deshboard2);


        // The subscription to the "NEWS" topic is requested again every time this activity is
        // created.
        FirebaseMessaging.getInstance().subscribeToTopic("NEWS");

        TextView user_tv = findViewById(R.id.U_name);
        SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        String UserName_str = sp.getString("displayname", null);
        user_tv.setText("Welcome " + UserName_str);
        // Defaults to 0 when no role was stored, so none of the role-based branches below match.
        final int roleid = sp.getInt("roleid", 0);
        Log.d("rolid", String.valueOf(roleid));
        // Defaults to an empty string, so neither the DEALER rule nor the RETAILER rule hides
        // anything.
        category = sp.getString("categories", "");
        loginpid = sp.getString("loginpid", "");
        useremail = sp.getString("username", "");
        brok_id = sp.getInt("displayid", 0);



        // For these four exact usernames the device check is skipped and android_id stays null.
        if(!useremail.equals("Appleuser1") && !useremail.equals("appleuser1") && !useremail.equals("Appleuser2") && !useremail.equals("appleuser2")) {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("Android", "Android ID : " + android_id);

            UpdateDeviceid updateDeviceid = new UpdateDeviceid();
            // The query uses loginpid as typed into the text. The task keeps the first column of
            // the last row it reads.
            updateDeviceid.execute("select logindeviceid from web_sabusers1 where loginpid=" + loginpid);
        }

        total_pts = findViewById(R.id.txt_totalpts);

        // Points are fetched only for roles 1, 6 and 7. For other roles total_pts keeps its layout
        // text.
        if(roleid == 1 || roleid == 7 || roleid == 6) {

            GetTotalPts getTotalPts = new GetTotalPts();
            getTotalPts.execute("select sum(pts) as points from web_scan where userid="+brok_id);



        }

        // A single receiver serves both actions. onResume registers it under two separate filters.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Re-reads the stored id, since a completed registration may have just saved
                    // it.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();


                }
            }
        };

        // Runs once at creation, so strfmctoken holds a value before any broadcast arrives.
        displayFirebaseRegId();


        CardView card_stock = (CardView) findViewById(R.id.card_stock);
        card_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, StockStatus.class);
                startActivity(intObj);
            }
        });

        CardView card_ecat = (CardView) findViewById(R.id.card_ecat);
        card_ecat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, E_CatNew.class);
                startActivity(intObj);
            }
        });

        final CardView card_orderPlace = (CardView) findViewById(R.id.card_orderplace);
        card_orderPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //First Default Shared pref Data cleared
                SharedPreferences pref = getApplicationContext().getSharedPreferences("Images", MODE_PRIVATE);
                // Each tap wipes the whole "Images" store before the order screen opens.
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.apply();

                //Globle data Clear
                GlobleData.array_addmore.clear();

                // Resets the "isFull" flag to 0 on every entry to order placement.
                SharedPreferences FullPref = getSharedPreferences("isFull", MODE_PRIVATE);
                FullPref.edit().putInt("isFull", 0).apply();

                Intent intObj = new Intent(Dashboard.this, OrderPlace_Main.class);
                startActivity(intObj);
            }
        });

        final CardView card_outStanding = (CardView) findViewById(R.id.card_outstanding);
        card_outStanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, OutsStatus.class);
                startActivity(intObj);

            }
        });

        final CardView card_scanQrcode = (CardView) findViewById(R.id.card_scanQrcode);
        card_scanQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, ChallanScanning.class);
                startActivity(intObj);
            }
        });

        final CardView card_myStock = (CardView) findViewById(R.id.card_mystock);
        card_myStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every selection extra as an empty string and marks the origin as
                // "dashboard".
                Intent passIntent = new Intent(getBaseContext(), StockSelection.class);
                passIntent.putExtra("qid", "");
                passIntent.putExtra("qname", "");
                passIntent.putExtra("did", "");
                passIntent.putExtra("dname", "");
                passIntent.putExtra("shid", "");
                passIntent.putExtra("shname", "");
                passIntent.putExtra("isfrom", "dashboard");
                startActivity(passIntent);
            }
        });

        CardView card_altDesign = (CardView) findViewById(R.id.card_altdesign);
        card_altDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, Alternate_Design.class);
                startActivity(intObj);
            }
        });

        final CardView card_dispatch = (CardView) findViewById(R.id.card_dispatch);
        card_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, DispatchReport.class);
                startActivity(intObj);
            }
        });

        final CardView card_partyPerfo = (CardView) findViewById(R.id.card_partyperfo);
        card_partyPerfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, Party_Perdformance.class);
                startActivity(intObj);

            }
        });

        CardView card_feedback = (CardView) findViewById(R.id.card_feedback);
        card_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, Feedback.class);
                startActivity(intObj);
            }
        });

        final CardView card_orderStatus = (CardView) findViewById(R.id.card_orderstatus);
        card_orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, OrderStatus.class);
                startActivity(intObj);
            }
        });

        CardView Updates = (CardView) findViewById(R.id.card_courier_updates);
        Updates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, ShowCourierupdates.class);
                startActivity(intObj);
            }
        });

        final CardView Orderrequest = (CardView) findViewById(R.id.card_orderRequest);
        Orderrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intObj = new Intent(Dashboard.this, OrderRequest.class);
                startActivity(intObj);
            }
        });


        ImageButton btn_notification = findViewById(R.id.btn_notification);
        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, Notification.class);
                startActivity(intent);
            }
        });


        Button btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every key in "UserDetails", so the next launch of this screen would read
                // only default values.
                SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();

                // show login activity
                Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                // CLEAR_TOP drops any activities above an existing LoginActivity in the task, and
                // finish() removes this dashboard from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();

            }
        });


        // The role checks and category checks run independently, so their effects add up. For
        // example, roleid 6 with category "DEALER" hides outstanding, party performance and QR
        // scanning.
        if (roleid == 6) {
            card_outStanding.setVisibility(View.GONE);
            card_partyPerfo.setVisibility(View.GONE);
        }
        if (roleid == 7) {
            card_outStanding.setVisibility(View.GONE);
            card_orderPlace.setVisibility(View.GONE);
            card_partyPerfo.setVisibility(View.GONE);
            card_dispatch.setVisibility(View.GONE);
            card_orderStatus.setVisibility(View.GONE);
        }
        // String.matches needs the whole string to match the pattern, so "Dealer" or "DEALER "
        // would not hide these cards.
        if (category.matches("DEALER")) {
            card_partyPerfo.setVisibility(View.GONE);
            card_scanQrcode.setVisibility(View.GONE);
        }
        if (category.matches("RETAILER")) {
            Orderrequest.setVisibility(View.GONE);
            card_myStock.setVisibility(View.GONE);
            Updates.setVisibility(View.GONE);
        }
    }


    /**
     * A missing or empty "regId" in "ah_firebase" gives the "not received yet" text. The result is
     * only stored in strfmctoken.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);


        if (!TextUtils.isEmpty(regId)) {
            strfmctoken = "Firebase Reg Id: " + regId;
        } else {
            strfmctoken = "Firebase Reg Id is not received yet!";
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        // Registers the same receiver for a second action. One unregisterReceiver call in onPause
        // removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));

        // Clears the app's notifications each time the screen comes back to the foreground.
        NotificationUtils.clearNotifications(getApplicationContext());
    }




    /**
     * Runs the device-id query off the main thread. onPostExecute then decides whether the session
     * may continue.
     */
    public class UpdateDeviceid extends AsyncTask<String, String, String> {

        String z = "";

        @Override
        protected void onPreExecute() {

        }

        /**
         * Stays "" when the query returns no rows.
         */
        String deviceid = "";
        List<Map<String, String>> prolist = new ArrayList<>();

        @Override
        protected void onPostExecute(String s) {

            Log.d("String from responce===", s);
            // Any result other than "Success" is shown as a toast. On success, a match with
            // android_id does nothing. Any difference opens the logout dialog, including a stored
            // "" when no rows came back.
            if (!s.equals("Success")) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            } else if (TextUtils.equals(deviceid, android_id)) {

            } else {
                // setCancelable(false) means only OK can close the dialog. OK clears "UserDetails"
                // and returns to login, the same way the logout button does.
                AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                builder.setMessage("This user has been registered on other device. If you want to regain access to this device, kindly contact Admin.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.clear();
                                editor.apply();

                                // show login activity
                                Intent intent = new Intent(Dashboard.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            // try-with-resources closes the connection when the block ends. A null connection is
            // skipped on close and handled by the check below.
            try (Connection con = new ConnectionClass().CONN()) {
                String query = strings[0];


                if (con == null) {

                    z = "Error in connection with SQL server";
                } else {
                    Log.d("Query=", query);
                    PreparedStatement sql = con.prepareStatement(query);
                    ResultSet rs = sql.executeQuery();

                    // Each row overwrites deviceid, so when several rows come back the last one is
                    // compared.
                    while (rs.next()) {
                        deviceid = rs.getString(1);
                        Log.d("saq==", String.valueOf(deviceid));
                    }

                    z = "Success";
                }
            } catch (Exception ex) {
                Log.d("Error log==", String.valueOf(ex));
                z = "Error retrieving data from table" + ex;
            }

            return z;
        }

    }


    /**
     * Runs the fixed insert text stored in the query field. It ignores any arguments passed to
     * execute and uses the activity's connectionClass field.
     */
    public class AddFcmid extends AsyncTask<String, String, String> {

        String z = "";

        @Override
        protected void onPreExecute() {

        }

        String query = "insert into pushmsg (pid,userid,token,platform,devicedetails) values ('16','demo_user','tokenno1234','andoid','detiails abdsddsdd') ";

        List<Map<String, String>> prolist = new ArrayList<>();

        @Override
        protected void onPostExecute(String s) {

            Log.d("String from responce===", s);
            // Shows this message whatever string doInBackground returned.
            Toast.makeText(getApplicationContext(), "Data insert successfully!", android.widget.Toast.LENGTH_LONG).show();

        }

        @Override
        protected String doInBackground(String... Strings) {

            try {
                Connection con = connectionClass.CONN();

                if (con == null) {

                    z = "Error in connection with SQL server";
                } else {

                    PreparedStatement sql = con.prepareStatement(query);
                    ResultSet rs = sql.executeQuery();

                    while (rs.next()) {

                        Map<String, String> datanum = new HashMap<String, String>();
                    }

                    z = "Success";
                }
            } catch (Exception ex) {
                Log.d("Error log==", String.valueOf(ex));
                z = "Error retrieving data from table";
            }

            return z;
        }

    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause(), which pairs with the two registrations made in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Runs the points-sum query in the background and writes the formatted total into total_pts.
     */
    public class GetTotalPts extends AsyncTask<String, String, String>
    {
        String z = "";
        int count = 0;

        @Override
        protected void onPreExecute() {

        }

        String pts = "";

        @Override
        protected void onPostExecute(String s) {
            Log.w("value:",s);
            // pts is still "" after a connection failure, an exception or an empty result set, and
            // in those cases the label is left as it is.
            if(pts != null && !pts.isEmpty() && !pts.equals("null")) {
                total_pts.setText("Total pts: " + pts);
            }

        }



        @Override
        protected String doInBackground(String... strings) {
            String query = strings[0];

            try (Connection con = new ConnectionClass().CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement sql = con.prepareStatement(query);
                    ResultSet rs = sql.executeQuery();
                    count = 0;

                    while (rs.next()) {

                        count++;
                        // getFloat returns 0 for SQL NULL, so a user with no scans shows "0.00". A
                        // sum of 12.5 gives "12.50". The default locale decides the decimal
                        // separator.
                        pts = String.format("%.2f",rs.getFloat("points"));
                    }
                    z = "Success";
                }
            } catch (Exception ex) {
                z = "Error retrieving data from table " + ex;
                Log.w("exp:",z);
            }
            return z;
        }
    }


}
