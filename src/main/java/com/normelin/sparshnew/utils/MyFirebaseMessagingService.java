/*
 * Stores each new push token and relays notification messages to open screens as local broadcasts.
 * onNewToken saves the token under "regId" in the "ah_firebase" preferences before it sends
 * "registrationComplete", so a receiver can read the token from there.
 */
package com.normelin.sparshnew.utils;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push service's token and messages and hands them to the open screens through
 * local broadcasts ("registrationComplete", "pushNotification"), which Dashboard listens for.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        pref.edit().putString("regId", token).apply();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a notification payload, such as data-only ones, produce no broadcast.
        if (remoteMessage.getNotification() != null) {
            Intent pushNotification = new Intent("pushNotification");
            // Only the body travels, under the "message" extra; the title is not forwarded.
            pushNotification.putExtra("message", remoteMessage.getNotification().getBody());
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }
    }
}
