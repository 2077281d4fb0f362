/*
 * Broadcast receiver that, on each broadcast, checks the active network and tells every registered
 * listener whether it is connected. Listeners are kept in one static list shared by all receiver
 * instances, so register and deregister work without holding a receiver. isConnected gives the
 * same check on demand. It uses the application context from MyApplication rather than a
 * broadcast's context.
 */
package com.britedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.britedor.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    public ConnectivityReceiver() {
        super();
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public static void deregisterConnectivityListener(ConnectivityReceiverListener listener) {
        listeners.remove(listener);
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        Log.d("devlog", "Active Network" + activeNetwork);
        if (activeNetwork != null) {
            Log.d("devlog", "Active Network connectivity" + activeNetwork.isConnected());
        }
        // No active network, or one that is not yet connected, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void registerConnectivityListener(ConnectivityReceiverListener listener) {
        // A duplicate registration is skipped, so a listener gets one callback per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Same rule as isConnected: a null active network means disconnected.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            isConnected = true;
        } else {
            isConnected = false;
        }
        Log.d("BriteDor", "onReceive called..Active listeners:" + listeners.size());

        // Callbacks run in registration order on the thread that delivers the broadcast.
        for (ConnectivityReceiverListener cl : listeners) {
            cl.onNetworkConnectionChanged(isConnected);
        }
    }

    /**
     * Static, so a listener stays registered across receiver instances until it is deregistered.
     */
    private static List<ConnectivityReceiverListener> listeners = new ArrayList<ConnectivityReceiverListener>();

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
