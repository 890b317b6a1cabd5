/*
 * Shows the push message history for the signed-in user. onCreate reads the user id from the
 * UserDetails preferences, builds a query on pushmsghistory and starts NotificationFillList. That
 * task shows a progress bar, then reads matching rows over JDBC on a worker thread into the
 * activity's arrayList. Back on the UI thread it reports an error, shows a dialog when there are
 * no rows, and binds arrayList to the list through CustomListAdapter. The query and arrayList
 * fields are the state the activity and the task share.
 */
package com.normelin.sparshnew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Notification extends AppCompatActivity {

    ConnectionClass connectionClass;
    String category, username, brokername;
    ListView lstNotification;
    ProgressBar pbbar;
    TextView txtmsg;
    String query = "";
    ArrayList<ClassStockStatus> arrayList;
    int brok_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        // Each value falls back to null, or to 0 for the id, when the key has not been saved.
        username = prefs.getString("username", null);

        brokername = prefs.getString("displayname", null);

        brok_id = prefs.getInt("displayid", 0);

        category = prefs.getString("categories", null);

        // brok_id is an int, so only a number goes into the SQL text; with no saved id the
        // condition becomes "userid=0".
        query = "select * from pushmsghistory where userid=" + brok_id + " order by pid";

        arrayList = new ArrayList<>();
        connectionClass = new ConnectionClass();
        try (Connection con = connectionClass.CONN()) {
        } catch (SQLException e) {
        }

        lstNotification = (ListView) findViewById(R.id.list_notification);
        pbbar = (ProgressBar) findViewById(R.id.pbbar);
        // The bar and message stay hidden until the task starts, and onPreExecute then shows the
        // bar.
        pbbar.setVisibility(View.GONE);
        txtmsg = (TextView) findViewById(R.id.txtmsg);
        txtmsg.setVisibility(View.GONE);


        NotificationFillList fillList = new NotificationFillList();
        // execute runs doInBackground off the UI thread, while onPreExecute and onPostExecute run
        // on the UI thread.
        fillList.execute();
    }

    public class NotificationFillList extends AsyncTask<String, String, String> {
        String message = "";
        List<Map<String, String>> prolist = new ArrayList<Map<String, String>>();
        List<ClassStockStatus> outlist = new ArrayList<ClassStockStatus>();
        /**
         * Row count from the last query; onPostExecute reads it to decide whether to show the
         * empty dialog.
         */
        int count = 0;

        @Override
        protected void onPreExecute() {
            pbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("Result=", s);
            pbbar.setVisibility(View.GONE);

            // Any message other than "Success" is error text from doInBackground and is shown as a
            // toast. The empty-list dialog is checked only when the query succeeded.
            if (!s.equals("Success")) {
                Toast.makeText(Notification.this, s, Toast.LENGTH_LONG).show();
            } else if (count == 0) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Notification.this);
                dlgAlert.setTitle("Sorry, you have no notification!!!");
                Toast.makeText(Notification.this, query + "", Toast.LENGTH_SHORT).show();
                // The dialog cannot be cancelled, so the only way out is OK, which closes this
                // activity.
                dlgAlert.setCancelable(false);
                dlgAlert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dlgAlert.create().show();
            }

            pbbar.setVisibility(View.GONE);


            // The adapter is set in every case, errors included, over whatever arrayList holds at
            // that point.
            CustomListAdapter adapter = new CustomListAdapter(getApplicationContext(), R.layout.notification_listview, arrayList);
            lstNotification.setAdapter(adapter);
        }

        @Override
        protected String doInBackground(String... strings) {
            ConnectionClass connectionclass = new ConnectionClass();

            try (Connection connect = connectionclass.CONN()) {
                // A null connection is turned into a failure message rather than an exception.
                if (connect == null) {
                    message = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = connect.prepareStatement(query);
                    ResultSet rs = ps.executeQuery();
                    // count is reset before reading so that it equals the number of rows from this
                    // query.
                    count = 0;
                    while (rs.next()) {
                        count++;
                        // Title, body, category and timestamp fill the first four slots, and the
                        // remaining eight slots all repeat the category column.
                        ClassStockStatus ds = new ClassStockStatus(
                                rs.getString("NotificationTitle"),
                                rs.getString("Body"),
                                rs.getString("category"),
                                rs.getString("timestamp"),
                                rs.getString("category"),
                                rs.getString("category"),
                                rs.getString("category"),
                                rs.getString("category"),
                                rs.getString("category"),
                                rs.getString("category"),
                                rs.getString("category"),
                                rs.getString("category"));

                        // Rows go straight into the activity's arrayList, which onPostExecute then
                        // hands to the adapter.
                        arrayList.add(ds);
                    }
                    message = "Success";
                }

            } catch (Exception e) {
                // Any exception, including SQLException, becomes a message that starts with this
                // text and ends with the exception's toString.
                message = "Error retrieving data from table " + e;
            }

            return message;
        }
    }

    public class CustomListAdapter extends ArrayAdapter<ClassStockStatus> {
        Context context;
        ArrayList<ClassStockStatus> stockStatuses;
        int resource;

        public CustomListAdapter(Context context, int resource, ArrayList<ClassStockStatus> stockStatuses) {
            super(context, resource, stockStatuses);
            this.stockStatuses = stockStatuses;
            this.context = context;
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row, using parent for layout parameters without attaching
            // to it, so convertView is never reused.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View Views = layoutInflater.inflate(R.layout.notification_listview, parent, false);

            if (convertView == null) {
                layoutInflater.inflate(R.layout.notification_listview, null);
            }

            ClassStockStatus classStockStatus = getItem(position);
            ImageView imageView = (ImageView) Views.findViewById(R.id.list_image);
            TextView desc = (TextView) Views.findViewById(R.id.txt_notification);
            TextView cat1 = (TextView) Views.findViewById(R.id.txt_desc);
            TextView des1 = (TextView) Views.findViewById(R.id.txt_title);
            TextView dps = (TextView) Views.findViewById(R.id.txt_time);


            desc.setText(classStockStatus.getQ2());
            cat1.setText(classStockStatus.getQ3());
            des1.setText(classStockStatus.getQ4());
            dps.setText(classStockStatus.getQ5());

            // String.matches treats its argument as a regex and must match the whole string. This
            // pattern has no special characters, so only an exact "Order Confirmed" sets the icon.
            if (classStockStatus.getQ4().matches("Order Confirmed")) {
                imageView.setBackgroundResource(R.drawable.order_confirm);
            }
            return Views;
        }
    }
}
