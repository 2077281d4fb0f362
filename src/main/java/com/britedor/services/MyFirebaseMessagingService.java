package com.britedor.services;

import android.content.Intent;

import com.britedor.R;
import com.britedor.activities.NotificationDetailsActivity;
import com.britedor.mqtt.internal.Notify;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

/**
 * Receives the push messages of the "britedor" topic that MainActivity subscribes to, and posts
 * each as a notification that opens its details: the message's data, as JSON, is the details
 * screen's "NotificationData".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, NotificationDetailsActivity.class);
        intent.putExtra("NotificationData", new Gson().toJson(remoteMessage.getData()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notify.notifcation(this, remoteMessage.getData().get("title"), intent, R.string.notifyTitle);
    }
}
