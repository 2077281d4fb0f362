package com.britedor.mqtt.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the status-bar notification for an MQTT message on a topic with notifications on.
 */
public class Notify {

    private static final String CHANNEL_ID = "mqtt_messages";
    private static int notificationId = 0;

    /**
     * Shows message under the title string notificationTitle; a tap opens intent. Each call
     * posts a new notification.
     */
    public static void notifcation(Context context, String message, Intent intent, int notificationTitle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(notificationTitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notification's id is its request code, so a later one leaves this one's extras be.
        int id = notificationId++;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
