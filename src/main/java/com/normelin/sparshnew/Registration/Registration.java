/*
 * Collects a party's registration details, checks them on the UI thread, and writes them to a SQL
 * server over JDBC through a chain of AsyncTasks. On a valid submit the button is disabled and
 * generatSequence fetches the next sequence value into pid. Its onPostExecute then starts
 * InsertRegistration, which binds pid and the form values into an INSERT on sabparty; success
 * there starts InsertRegistrationSP, which runs a statement built from that pid, and its
 * completion opens RegistrationRespo and closes this screen. pid and the progress bar are shared
 * by the tasks, and each step is started only from the previous step's onPostExecute, so the steps
 * run strictly one after another. A SQLException in either of the first two steps shows the
 * exception text as a toast and re-enables the button.
 */
package com.normelin.sparshnew.Registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;
import com.normelin.sparshnew.appconstant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration extends AppCompatActivity {
    EditText txtpartyName,  txtAddress,  txtCity,  txtState, txtPincode,   txtMobile, txtEmail, txtGst,txtdealer,txtselfname,txt_refcontact;
    /**
     * Str_state holds the label last picked in the state spinner and is the value submitted as
     * State; pid starts empty and is filled by generatSequence before InsertRegistration is built.
     */
    String Str_state,pid="";
    ProgressBar progress;
    ConnectionClass connectionClass;
    /**
     * Index of the last item picked in the Dealer/Subdealer dialog, 0 or 1.
     */
    private int checkedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        appconstant.isNetworkAvailable(getApplicationContext());

        txtdealer  = (EditText)findViewById(R.id.txt_dealerName);
        // The dealer field is filled by picking from a dialog rather than by typing; each tap
        // opens Alertview.
        txtdealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertview();
            }
        });

        txtpartyName  = (EditText)findViewById(R.id.txt_pName);
        txtAddress = (EditText)findViewById(R.id.txt_address);
        txtCity = (EditText)findViewById(R.id.txt_city);
        txtState  = (EditText)findViewById(R.id.txt_state);
        txtPincode  = (EditText)findViewById(R.id.txt_pincode);
        txtMobile = (EditText)findViewById(R.id.txt_contact);
        txtEmail = (EditText)findViewById(R.id.txt_email);
        txtGst = (EditText)findViewById(R.id.txt_gstNo);


        txtselfname   = (EditText)findViewById(R.id.txt_selfname);
        txt_refcontact   = (EditText)findViewById(R.id.txt_dealercontact);

        progress = (ProgressBar)findViewById(R.id.progress4);
        progress.setVisibility(View.GONE);

        // The typed state field stays hidden; the state comes from the spinner instead.
        txtState.setVisibility(View.GONE);

        final ImageView btn_back  = (ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Spinner spinnerOfCharacterRaces = (Spinner) findViewById(R.id.spinnerOfCharacterRaces);

        spinnerOfCharacterRaces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // On selecting a spinner item
                String label = (String) adapterView.getItemAtPosition(position);

                // Only this saved label reaches the insert, so a change of spinner selection
                // before submit is what gets stored.
                Str_state = label;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final Button submit = (Button)findViewById(R.id.btn_registration);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this fixed order and stop at the first failure, which only sets an
                // error on that field; nothing is submitted until every check passes. For example,
                // an empty city together with a 9-digit mobile reports only the city.
                if (TextUtils.isEmpty(txtpartyName.getText().toString())) {
                    txtpartyName.setError(getString(R.string.error_field_required));
                    View focusView = txtpartyName;
                }  else if (TextUtils.isEmpty(txtAddress.getText().toString())) {
                    txtAddress.setError(getString(R.string.error_field_required));
                    View focusView = txtAddress;

                }else if (TextUtils.isEmpty(txtCity.getText().toString())) {
                    txtCity.setError(getString(R.string.error_field_required));
                    View focusView = txtCity;
                }else if (txtMobile.getText().toString().length()!=10 ) {
                    txtMobile.setError(getString(R.string.error_contact));
                    View focusView = txtMobile;
                }
                else if (txtPincode.getText().toString().length()!=6  ) {
                    txtPincode.setError(getString(R.string.error_pincode));
                    View focusView = txtPincode;
                }else if (TextUtils.isEmpty(txtEmail.getText().toString())) {
                    txtEmail.setError(getString(R.string.error_field_required));
                    View focusView = txtEmail;
                }else if ( TextUtils.isEmpty(txtdealer.getText().toString())) {
                    txtdealer.setError(getString(R.string.error_field_required));
                    View focusView = txtdealer;
                }else if (TextUtils.isEmpty(txtselfname.getText().toString())) {
                    txtselfname.setError(getString(R.string.error_field_required));
                    View focusView = txtselfname;
                }else if ( txt_refcontact.getText().toString().length()!=10) {
                    txt_refcontact.setError(getString(R.string.error_contact));
                    View focusView = txt_refcontact;
                }
                else if (!isValidEmail(txtEmail.getText().toString())) {
                    txtEmail.setError(getString(R.string.error_invalid_email));
                    View focusView = txtEmail;
                }
                else  if(txtGst.getText().toString().length()>0){
                    if(txtGst.getText().toString().length()!=15){
                        txtGst.setError(getString(R.string.error_Gstno));
                        View focusView = txtGst;
                    }  else {
                        // Disabling the button keeps a second tap from starting a second chain of
                        // tasks; only the error paths in the tasks' onPostExecute turn it back on.
                        submit.setEnabled(false);
                        Log.d("QueryRegis==","INSERT INTO sabparty(pid,bname,Address,city,State,PINCODE,ContactNo,Email,GSTno,Reference,selfname,comp,ycode,btype,type,timestamp,refno) VALUES ('"+pid+"','"+
                                txtpartyName.getText().toString()+"','"+txtAddress.getText().toString()+"','"+
                                txtCity.getText().toString()+"','"+ Str_state+"','"
                                +txtPincode.getText().toString()+"','"+txtMobile.getText().toString()+"','"+txtEmail.getText().toString()+"','"+txtGst.getText().toString()+"','"+txtdealer.getText().toString()+"','"+txtselfname.getText().toString()+"','1','1819','1','253',GETDATE(),'"+
                                txt_refcontact.getText().toString()+"')");

                        // pid in the log line above is whatever it held before this fetch; the new
                        // sequence value is read here, and the insert is started from this task's
                        // onPostExecute.
                        new generatSequence().execute();
                        progress.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Same submit path as the GST branch above, taken when no GST was entered, so
                    // an empty GST is bound into the insert.
                    submit.setEnabled(false);
                    Log.d("QueryRegis==","INSERT INTO sabparty(pid,bname,Address,city,State,PINCODE,ContactNo,Email,GSTno,Reference,selfname,comp,ycode,btype,type,timestamp,refno) VALUES ('"+pid+"','"+
                            txtpartyName.getText().toString()+"','"+txtAddress.getText().toString()+"','"+
                            txtCity.getText().toString()+"','"+ Str_state+"','"
                            +txtPincode.getText().toString()+"','"+txtMobile.getText().toString()+"','"+txtEmail.getText().toString()+"','"+txtGst.getText().toString()+"','"+txtdealer.getText().toString()+"','"+txtselfname.getText().toString()+"','1','1819','1','253',GETDATE(),'"+
                            txt_refcontact.getText().toString()+"')");

                    new generatSequence().execute();
                    progress.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Matcher matcher = Pattern.compile(regex).matcher(email);
        return matcher.matches();
    }

    public void Alertview(){

        // Item positions match the which argument below: 0 is Dealer, 1 is Subdealer.
        CharSequence colors[] = new CharSequence[] {"Dealer", "Subdealer"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only by picking an item or pressing Cancel; Cancel
        // leaves the field text unchanged.
        builder.setCancelable(false);
        builder.setTitle("Select your option:");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the user clicked on colors[which]

                checkedItem = which;
                if(checkedItem==1){
                    txtdealer.setVisibility(View.VISIBLE);
                    txtdealer.setText("Subdealer");

                }
                else{
                    txtdealer.setText("Dealer");
                }



            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    public void getlock(){
        Log.d("Regis:","INSERT INTO sabparty(pid,bname,Address,city,State,PINCODE,ContactNo,Email,GSTno,Reference,comp,ycode,btype,type) VALUES ('"+pid+"','"+
                txtpartyName.getText().toString()+"','"+txtAddress.getText().toString()+"','"+
                txtCity.getText().toString()+"','"+ txtState.getText().toString()+"','"
                +txtPincode.getText().toString()+"','"+txtMobile.getText().toString()+"','"+txtEmail.getText().toString()+"','"+txtGst.getText().toString()+"','"+txtdealer.getText().toString()+"','1','1819','1','253')");
    }
    public class DoneFillItem extends AsyncTask<String,String,String>
    {
        String z = "";

        List<Map<String,String>> prolist = new ArrayList<>();

        @Override
        protected void onPreExecute(){

        }

        @Override
        protected void onPostExecute(String s3){

            Log.d("String from responce===", s3);

            progress.setVisibility(View.GONE);

            ProcessComlete();

        }

        @Override
        protected String doInBackground(String... strings){

            String query = strings[0];
            try{
                Connection connection = connectionClass.CONN();
                if (connection == null){
                    z = "Error in connection with SQL server";
                }
                else {
                    String query2 = query;
                    PreparedStatement preparedStatement = connection.prepareStatement(query2);
                    ResultSet rs = preparedStatement.executeQuery();
                    Log.d("Query2===", query2
                    );

                    while (rs.next()){
                        Map<String,String> datanum = new HashMap<String, String>();
                    }

                    z = "Success";
                }
            }
            catch (Exception e){
                Log.d("Error log==", String.valueOf(e));
                z= "Error retrieving data from table";

            }
            return z;

        }
    }
    /**
     * Builds a new InsertRegistrationSP on each call, and that task reads pid at construction
     * time.
     */
    private void ProcessComlete() {
        new InsertRegistrationSP().execute();
    }
    /**
     * Last step of the chain: starts the response screen and finishes this one, so pressing back
     * does not return to the filled form.
     */
    private void processComplete1(){

        startActivity(new Intent(this,RegistrationRespo.class));

        finish();
    }
    /**
     * Called from doInBackground, so permitAll applies to that worker thread. A failure while
     * loading the driver or opening the connection is logged, and a null connection is then
     * reported as an SQLException, which callers turn into the text "java.sql.SQLException: Error
     * in connection with SQL server" through String.valueOf.
     */
    private Connection connect() throws SQLException {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;

        String ConnectionURL = null;

        try {
            Class.forName(ConnectionClass.driver());

            ConnectionURL=ConnectionClass.url();



            connection = DriverManager.getConnection(ConnectionURL);

        } catch (SQLException se) {
            Log.e("ERRO", se.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("ERRO", e.getMessage());
        } catch (Exception e) {
            Log.e("ERRO", e.getMessage());
        }
        if (connection == null) {
            throw new SQLException("Error in connection with SQL server");
        }
        return connection;
    }
    private class InsertRegistrationSP extends AsyncTask<Void, Void, Void> {

        List<Map<String,String>> prolist = new ArrayList<>();
        /**
         * Built when the task is constructed from ProcessComlete, after the insert, so it carries
         * the pid already stored; for pid 42 the text is "registration 42".
         */
        String sql = "registration "+pid;



        protected void onProgressUpdate(Integer... progress) {
            Log.w("Process completed", "In XXXXXXXX");


        }

        protected void onPostExecute(Long result) {

            Log.w("Process completed", "aaaaaaaaaa");
        }

        /**
         * Runs after doInBackground whether or not it caught an exception, so the screen moves on
         * to RegistrationRespo whatever this statement's outcome.
         */
        @Override
        protected void onPostExecute(Void result) {

            Log.w("Process completed", "aaaaaaaaaa");

            progress.setVisibility(View.GONE);
            processComplete1();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            Log.w("Process completed", "In doInBackground..");
            try {
                try (Connection connection = connect()) {
                    try (Statement statement = connection.createStatement()) {
                        // Any rows returned are stepped through and discarded; only running the
                        // statement matters.
                        try (ResultSet resultSet = statement.executeQuery(sql)) {
                            while (resultSet.next()) {

                            }

                            // Holds the worker for five seconds before onPostExecute, so this step
                            // never finishes sooner than that.
                            Thread.sleep(5000);

                        }

                    }

                }

            }
            catch (android.database.SQLException ex) {
                ex.printStackTrace();
            }catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (SQLException ex) {

                ex.printStackTrace();
            }
            return null;
        }
    }
    private class generatSequence extends AsyncTask<Void, Void, Void> {

        List<Map<String,String>> prolist = new ArrayList<>();
        /**
         * Each run draws a new value from the server sequence, so a run whose insert later fails
         * still uses one up.
         */
        String sql = "select next value for sabparty_sequence";
        /**
         * Empty means success; it is set to the exception text when connecting or querying throws
         * SQLException, and onPostExecute shows it.
         */
        String z = "";


        protected void onProgressUpdate(Integer... progress) {
            Log.w("Process completed", "In XXXXXXXX");


        }

        protected void onPostExecute(Long result) {

            Log.w("Process completed", "aaaaaaaaaa");
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.w("Process completed", "aaaaaaaaaa");
            // On failure the chain stops here: progress hidden, error toasted, and the button
            // re-enabled for another attempt.
            if (!z.isEmpty()) {
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), z, Toast.LENGTH_LONG).show();
                findViewById(R.id.btn_registration).setEnabled(true);
                return;
            }

            // Constructed here on the UI thread, after doInBackground has set pid, so
            // InsertRegistration's values array captures the new pid along with the current form
            // text.
            new InsertRegistration().execute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            Log.w("Process completed", "In doInBackground..");
            try {
                try (Connection connection = connect()) {
                    try (Statement statement = connection.createStatement()) {
                        try (ResultSet resultSet = statement.executeQuery(sql)) {
                            while (resultSet.next()) {

                                // pid takes column 1 of the last row read; this sequence query
                                // yields one row.
                                pid=resultSet.getString(1);
                                Log.w(resultSet.getString(1),resultSet.getString(1));

                            }

                            // Same five-second hold as in InsertRegistrationSP, applied after pid
                            // is read.
                            Thread.sleep(5000);

                        }

                    }

                }

            }
            catch (android.database.SQLException ex) {
                ex.printStackTrace();
            }catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (SQLException ex) {
                z = String.valueOf(ex);
                ex.printStackTrace();
            }
            return null;
        }
    }
    private class InsertRegistration extends AsyncTask<Void, Void, Void> {

        List<Map<String,String>> prolist = new ArrayList<>();
        /**
         * The constants and GETDATE(), the server's current time, are written into the statement
         * itself; only the 12 placeholders take bound values.
         */
        String sql = "INSERT INTO sabparty(pid,bname,Address,city,State,PINCODE,ContactNo,Email,GSTno,Reference,selfname,comp,ycode,btype,type,timestamp,refno) VALUES (?,?,?,?,?,?,?,?,?,?,?,'1','1819','1','253',GETDATE(),?)";
        // Bound to the placeholders above in order; read on the UI thread when the task is created
        String[] values = {pid,
                txtpartyName.getText().toString(),txtAddress.getText().toString(),
                txtCity.getText().toString(),Str_state,
                txtPincode.getText().toString(),txtMobile.getText().toString(),txtEmail.getText().toString(),txtGst.getText().toString(),txtdealer.getText().toString(),txtselfname.getText().toString(),
                txt_refcontact.getText().toString()};
        /**
         * Same contract as in generatSequence: empty means the insert succeeded, otherwise it
         * holds the exception text.
         */
        String z = "";

        protected void onProgressUpdate(Integer... progress) {
            Log.w("Process completed", "In XXXXXXXX");


        }

        protected void onPostExecute(Long result) {

            Log.w("Process completed", "aaaaaaaaaa");
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.w("Process completed", "aaaaaaaaaa");
            // A failed insert stops the chain before InsertRegistrationSP, shows the error and
            // lets the user submit again, which fetches a fresh pid.
            if (!z.isEmpty()) {
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), z, Toast.LENGTH_LONG).show();
                findViewById(R.id.btn_registration).setEnabled(true);
                return;
            }

            progress.setVisibility(View.GONE);
            // The progress bar is hidden before InsertRegistrationSP starts, and that task hides
            // it again when it finishes.
            ProcessComlete();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            Log.w("Process completed", "In doInBackground..");
            try {
                try (Connection connection = connect()) {
                    try (PreparedStatement statement = connection.prepareStatement(sql)) {
                        // JDBC parameters are 1-based, so values[0], the pid, fills the first
                        // placeholder and values[11], the reference contact, fills the twelfth.
                        for (int i = 0; i < values.length; i++) {
                            statement.setString(i + 1, values[i]);
                        }
                        statement.executeUpdate();
                        Log.w("Main registration=",sql);

                        Thread.sleep(5000);

                    }

                }

            }
            catch (android.database.SQLException ex) {
                ex.printStackTrace();
            }catch (InterruptedException ex) {
                // As in generatSequence, an interrupted sleep after a successful insert leaves z
                // empty, so the chain continues.
                ex.printStackTrace();
            } catch (SQLException ex) {
                z = String.valueOf(ex);
                ex.printStackTrace();
            }
            return null;
        }
    }
}
