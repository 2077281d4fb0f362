/*
 * Base activity that records connectivity when started, lets callers register connectivity
 * listeners with the static ConnectivityReceiver, and can run a periodic task that reports the
 * customer's last active time to the chat API. initializeChatTimerTask must be called before
 * startChatTimer, and stopChatTimertask cancels the timer.
 */
package com.britedor.activities.general;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.britedor.application.MyApplication;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.SaveLastActiveTimeRequest;
import com.britedor.rest.response.ApplicationResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseWifiActivity extends AppCompatActivity {

    private Timer chatTimer;

    protected boolean isNetworkConnected;

    /**
     * Built by initializeChatTimerTask; Timer.schedule throws on a null task, so startChatTimer
     * fails until it is set.
     */
    private TimerTask chatTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        isNetworkConnected = ConnectivityReceiver.isConnected();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void registerConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.registerConnectivityListener(listener);
    }

    public void unregisterConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.deregisterConnectivityListener(listener);
    }

    public void startChatTimer() {
        chatTimer = new Timer();
        // Runs at once and then every 15000 ms on the Timer's background thread; a TimerTask can
        // be scheduled only once, so the task must be rebuilt before any restart.
        this.chatTimer.schedule(chatTimerTask, 0, 15000);
    }

    public void stopChatTimertask() {
        // The null check makes this a no-op when no timer is running.
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
    }

    public void initializeChatTimerTask() {
        chatTimerTask = new TimerTask() {
            @Override
            public void run() {
                String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
                // StringUtils.isEmpty is true for null or "", so nothing is sent until both values
                // are stored; they are re-read each tick.
                if (!StringUtils.isEmpty(customerProfileId) && !StringUtils.isEmpty(city)) {
                    final SaveLastActiveTimeRequest saveLastActiveTimeRequest = new SaveLastActiveTimeRequest();
                    saveLastActiveTimeRequest.setId(customerProfileId);
                    saveLastActiveTimeRequest.setCity(city);
                    saveLastActiveTimeRequest.setLastActiveTime(System.currentTimeMillis());

                    Call<ApplicationResponse> call = MyApplication.getInstance().getChatApiInterface().saveLastActiveTime(saveLastActiveTimeRequest);
                    // The request is sent asynchronously; both callbacks are empty, so the result
                    // is ignored and the next tick sends again.
                    call.enqueue(new Callback<ApplicationResponse>() {
                        @Override
                        public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                        }

                        @Override
                        public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                        }
                    });
                }
            }
        };
    }
}
