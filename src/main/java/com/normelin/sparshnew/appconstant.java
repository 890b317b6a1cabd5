/*
 * Holds app-wide static collections and JSON values that any class can read or replace. It also
 * offers a network check that tells the user when there is no connection.
 */
package com.normelin.sparshnew;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class appconstant {

    public static ArrayList<String> array_allevents = new ArrayList<String>();
    public static JSONArray json_event = new JSONArray();
    public static ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
    public static JSONArray array_slider = new JSONArray();
    public static String str_isfrom = "";
    public static ArrayList<HashMap<String, String>> arrayCategory1 = new ArrayList<>();
    public static String organizer_id;
    public static JSONArray jarray = new JSONArray();
    public static JSONObject booking_j_object = new JSONObject();
    /**
     * Returns true only when an active network exists and is connected or connecting, available
     * and connected. Otherwise it shows a long toast and returns false. Because Toast needs a
     * thread with a Looper, call this from the UI thread.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Toast.makeText(context,
                    "Please check your Internet Connection and try again.",
                    Toast.LENGTH_LONG).show();
        }
        return false;
    }
}
