/*
 * Robolectric tests of two things the main screen sets going in the background: a connectivity
 * broadcast that reports no network makes the screen show the no-internet message, and launching
 * MainActivity starts MyLocationService, which passes each location fix on as a local broadcast
 * carrying Latitude and Longitude extras. Each test runs with the backend up and a customer signed
 * in.
 */
package com.britedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.britedor.activities.MainActivity;
import com.britedor.services.MyLocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * The Robolectric application, used both for system services and for sending and receiving
     * broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the profile is in the preferences before the test launches any
     * screen.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    @Test
    public void aLostConnectionReachesTheScreenOnShow() throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network is replaced first; the broadcast below is what makes the app
        // read it again, so the order matters.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle();
        // texts collects only visible TextViews, so this passes only if the message is actually
        // shown.
        assertTrue(Screens.texts(main).contains(main.getString(R.string.no_internet_connection_msg)));
    }

    @Test
    public void theMainScreenStartsTheLocationServiceWhichBroadcastsEachFix() throws Exception {
        Screens.launch(MainActivity.class);
        // Robolectric records service starts without running them; getNextStartedService takes the
        // first recorded start.
        assertEquals(MyLocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        List<Intent> broadcasts = new ArrayList<>();
        // Registered before the service is created, so no fix broadcast can be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("my-broadcast-location"));
        Robolectric.setupService(MyLocationService.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.559);
        fix.setLongitude(73.786);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screens.settle();

        // The newest broadcast is checked; with none, the list is empty and get(-1) fails the
        // test.
        Intent update = broadcasts.get(broadcasts.size() - 1);
        // The default of 0 for a missing extra makes this assertion fail.
        assertEquals(18.559, update.getDoubleExtra("Latitude", 0), 1e-9);
        assertEquals(73.786, update.getDoubleExtra("Longitude", 0), 1e-9);
    }
}
