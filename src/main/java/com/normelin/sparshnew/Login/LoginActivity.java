package com.normelin.sparshnew.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.normelin.sparshnew.ConnectionClass;
import com.normelin.sparshnew.Dashboard.Dashboard;
import com.normelin.sparshnew.R;
import com.normelin.sparshnew.Registration.Registration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {
    EditText txt_username, txt_password;
    ProgressBar progress;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        if (sp.getString("username", null) != null) {
            startActivity(new Intent(LoginActivity.this, Dashboard.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        txt_username = findViewById(R.id.txt_username);
        txt_password = findViewById(R.id.txt_password);
        progress = findViewById(R.id.login_progress);
        progress.setVisibility(View.GONE);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(txt_username.getText().toString())) {
                    txt_username.setError(getString(R.string.error_field_required));
                } else if (TextUtils.isEmpty(txt_password.getText().toString())) {
                    txt_password.setError(getString(R.string.error_field_required));
                } else {
                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    new UserLogin().execute(txt_username.getText().toString(), txt_password.getText().toString(), android_id);
                }
            }
        });

        Button btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Registration.class));
            }
        });
    }

    /** Checks user name and password against web_sabusers1 and binds the user to this device. */
    public class UserLogin extends AsyncTask<String, String, String> {
        String z = "";
        boolean isSuccess = false;
        String username, displayname, categories, loginpid;
        int displayid, roleid;

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            btn_login.setEnabled(false);
        }

        @Override
        protected void onPostExecute(String r) {
            progress.setVisibility(View.GONE);
            btn_login.setEnabled(true);
            if (!isSuccess) {
                Toast.makeText(LoginActivity.this, r, Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences sp = getApplicationContext().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
            sp.edit()
                    .putString("username", username)
                    .putString("displayname", displayname)
                    .putInt("displayid", displayid)
                    .putInt("roleid", roleid)
                    .putString("categories", categories)
                    .putString("loginpid", loginpid)
                    .putString("username_key", displayname)
                    .putInt("brokid_key", displayid)
                    .apply();
            startActivity(new Intent(LoginActivity.this, Dashboard.class));
            finish();
        }

        // params: user name, password, this device's ANDROID_ID
        @Override
        protected String doInBackground(String... params) {
            try (Connection con = new ConnectionClass().CONN()) {
                if (con == null) {
                    z = "Error in connection with SQL server";
                } else {
                    PreparedStatement ps = con.prepareStatement("select * from web_sabusers1 where username=? and password=?");
                    ps.setString(1, params[0]);
                    ps.setString(2, params[1]);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        username = rs.getString("username");
                        displayname = rs.getString("displayname");
                        displayid = rs.getInt("displayid");
                        roleid = rs.getInt("roleid");
                        categories = rs.getString("categories");
                        loginpid = rs.getString("loginpid");
                        // A user not yet bound to a device is bound to this one; Dashboard exempts
                        // the app-review users from the device check, so they stay unbound.
                        if (TextUtils.isEmpty(rs.getString("logindeviceid"))
                                && !Arrays.asList("Appleuser1", "appleuser1", "Appleuser2", "appleuser2").contains(username)) {
                            PreparedStatement bind = con.prepareStatement("update web_sabusers1 set logindeviceid=? where loginpid=?");
                            bind.setString(1, params[2]);
                            bind.setString(2, loginpid);
                            bind.executeUpdate();
                        }
                        isSuccess = true;
                        z = "Success";
                    } else {
                        z = "Invalid user name or password";
                    }
                }
            } catch (Exception ex) {
                Log.d("Error log==", String.valueOf(ex));
                z = "Error retrieving data from table " + ex;
            }
            return z;
        }
    }
}
