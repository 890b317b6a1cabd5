/*
 * Shows a full-screen splash for three seconds, then opens LoginActivity and closes itself. A
 * Timer thread schedules the switch but posts it to a Handler created on the UI thread, because
 * starting an activity and finishing must happen there. The runnable and onDestroy share the
 * timer: the runnable cancels it after the first switch, and onDestroy cancels it if the screen
 * closes early.
 */
package com.normelin.sparshnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.sparshnew.Login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class splash_screen extends Activity {
    /**
     * Runs the same checks as the appconstant version but shows no toast, and returns false when
     * there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting()
                && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected();
    }
    ProgressBar progressBar1;
    Timer timer;
    LayoutInflater inflater;
    View layout;
    Toast toast;
    TextView text;
    ImageButton btn_refresh;
    String Userid = "";
    RelativeLayout relconnection;
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;
    ArrayList<HashMap<String, String>> categorys = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        hideTitle();
        final Handler mHandler = new Handler();
        Runnable runable = new Runnable() {
            public void run() {
                // Cancelling stops the repeating timer so that only the first tick starts
                // LoginActivity.
                splash_screen.this.timer.cancel();
                Intent i = new Intent(splash_screen.this, LoginActivity.class);
                splash_screen.this.startActivity(i);
                finish();
            }
        };
        this.timer = new Timer();
        // 00 is an octal zero, so the first delay and the repeat period are both 3000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.post(runable);
            }
        }, 00 + 3000, 00 + 3000);

    }

    @Override
    protected void onDestroy() {
        // Stops the timer if the activity is destroyed before the first tick, so LoginActivity is
        // not started after the user has left.
        timer.cancel();
        super.onDestroy();
    }

    private void hideTitle()
    {
        // Any failure here, such as no title view being present, is ignored, and the window flags
        // below still apply.
        try
        {
            ((View)findViewById(android.R.id.title).getParent()).setVisibility(View.GONE);
        }
        catch(Exception e){}

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

}
