/*
 * Collects a feedback entry from the user and stores it in a SQL database off the main thread.
 * Tapping the topic field opens a fixed choice list, and the submit button hands topic, subject
 * and remarks to DoneFillItem. DoneFillItem inserts an AppFeedback row tagged with the user id
 * read from the UserDetails preferences. Only when that task reports Success are the fields
 * cleared and LOGCAT called, which runs LOGFillList to add an applog row carrying the text held in
 * query. Both tasks report back through a plain result string, not by throwing.
 */
package com.normelin.sparshnew.Feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Feedback extends AppCompatActivity {
    EditText txt_topic, txt_subject, txt_remarks;

    ConnectionClass connectionClass;
    /**
     * User id sent with every insert; read once in onCreate, and 0 when the preferences hold no
     * displayid entry.
     */
    int brok_id;
    ProgressBar progress;
    /**
     * query holds the insert text built on submit; query1 receives a copy of it when LOGFillList
     * runs and becomes the requirement value of the applog row.
     */
    String query,query1;
    /**
     * Position in the Alertview option array of the topic picked last.
     */
    private int checkedItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        txt_topic = findViewById(R.id.txt_topic);
        txt_subject = findViewById(R.id.txt_subject);
        txt_remarks = findViewById(R.id.txt_remarks);

        progress = findViewById(R.id.progress3);
        // Stays hidden until LOGFillList shows it while its log insert runs.
        progress.setVisibility(View.GONE);

        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

        brok_id = sp.getInt("displayid",0);

        txt_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alertview();
            }
        });
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(txt_topic.getText().toString().equals("") && txt_subject.getText().toString().equals("")){

                    AlertDialog.Builder ab = new AlertDialog.Builder(Feedback.this);
                    ab.setTitle("Fill Details");
                    ab.setMessage("Kindly Select the All Data");
                    AlertDialog a = ab.create();
                    a.show();
                }

                else{
                    // Built only as text: it is logged here and later copied into applog by
                    // LOGFillList, while the AppFeedback row itself is written by DoneFillItem
                    // through bound parameters.
                    query = "INSERT INTO AppFeedback(sabuser,topic,subject,remarks) VALUES("+brok_id+",'"+txt_topic.getText().toString()+"','"+txt_subject.getText().toString()+"','"+txt_remarks.getText().toString()+"')";

                    Log.d("query feedback==",query);
                    // Arguments go in the order doInBackground reads them: params[0] topic,
                    // params[1] subject, params[2] remarks.
                    new DoneFillItem().execute(txt_topic.getText().toString(), txt_subject.getText().toString(), txt_remarks.getText().toString());
                }
            }
        });
    }


    public void  Alertview() {

        CharSequence[] options = {"General","Outstanding","Product","Broker","Suggestion"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key or an outside tap won't close it; the user must pick an
        // item or press Cancel.
        builder.setCancelable(false);
        builder.setTitle("Select your option:");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped position, so 2 gives Product, and that label is written into
                // the topic field as text.
                checkedItem = which;
                txt_topic.setText(options[checkedItem].toString());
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

    public void LOGCAT(){

        new LOGFillList().execute("");
        Log.d("Query=","INSERT INTO applog(sabuser,requirement,type) VALUES("+brok_id+",'"+query1+"','Stock Status')");
    }


    public class DoneFillItem extends AsyncTask<String,String,String>
    {
        String z = "";
        List<Map<String, String>> prolist = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {


        }

        @Override
        protected void onPostExecute(String r)
        {
            Log.d("String from responce===",r);
            // Any result other than exactly Success is shown as a toast and ends here, so the
            // fields keep their text and no log row is written.
            if (!r.equals("Success")) {
                Toast.makeText(getApplicationContext(), r, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Feedback send successfully!", Toast.LENGTH_LONG).show();

            txt_remarks.setText("");
            txt_subject.setText("");
            txt_topic.setText("");



            progress.setVisibility(View.GONE);
            // Started only after a successful insert, so each applog row from this screen follows
            // a stored feedback row.
            LOGCAT();
        }

        // params: topic, subject, remarks
        @Override
        protected String doInBackground(String... params)
        {

            // try-with-resources closes the connection after the insert, whether it succeeds or
            // throws.
            try (Connection con = new ConnectionClass().LOGCONN())
            {
                if (con == null)
                {
                    z = "Error in connection with SQL server";
                }
                else
                {

                    PreparedStatement preparedStatement = con.prepareStatement("INSERT INTO AppFeedback(sabuser,topic,subject,remarks) VALUES(?,?,?,?)");
                    preparedStatement.setInt(1, brok_id);
                    preparedStatement.setString(2, params[0]);
                    preparedStatement.setString(3, params[1]);
                    preparedStatement.setString(4, params[2]);

                    preparedStatement.executeUpdate();

                    z = "Success";


                }
            }

            catch (Exception ex)
            {
                // Any exception from preparing or running the insert lands here; its detail goes
                // only to logcat and onPostExecute gets a fixed message.
                Log.d("Error log==", String.valueOf(ex));
                z = "Error retrieving data from table";
            }

            return z;
        }
    }
    public class LOGFillList extends AsyncTask<String,String,String>
    {
        String z = "";

        @Override
        protected void onPreExecute()
        {
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String r)
        {

            Log.d("String from responce===",r);
            // Hides the bar whatever the result, since a failed log insert is not shown to the
            // user.
            progress.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params)
        {
            // Copies the submitted insert text so the bound requirement value matches the feedback
            // that just succeeded.
            query1 = query;
            ConnectionClass connectionClass = new ConnectionClass();
            try (Connection con = connectionClass.LOGCONN())
            {



                if (con == null){
                    z = "Error in connection with SQL server";
                }
                else{

                    // The type column is fixed to Feedback in the SQL; only the user id and
                    // requirement are bound.
                    String query_log = "INSERT INTO applog(sabuser,requirement,type) VALUES(?,?,'Feedback')";
                    Log.d("query==", query_log);



                    PreparedStatement preparedStatement2 = con.prepareStatement(query_log);
                    preparedStatement2.setInt(1, brok_id);
                    preparedStatement2.setString(2, query1);
                    preparedStatement2.executeUpdate();


                        z = "Success";

                }



            }
            catch (Exception ex)
            {
                // Unlike DoneFillItem, the exception text is kept in the result, which
                // onPostExecute only writes to logcat.
                z = "Error retrieving data from table "+ex;
            }

            return z;

        }
    }
}
