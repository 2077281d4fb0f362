package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J4: choosing a city or an area; a city that is not served, and its "notify me". */
@RunWith(RobolectricTestRunner.class)
public class ChangeLocationActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    private static MyCurrentLocation saved() {
        return MyApplication.getInstance().getMyCurrentLocation();
    }

    private static <T extends Activity> T opens(Class<T> type) throws Exception {
        Intent next = Screens.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Screens.launch(type, next);
    }

    private static void pick(AutoCompleteTextView field, String typed) throws Exception {
        field.setText(typed);
        Screens.settle();
        field.showDropDown();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Screens.settle();
    }

    @Test
    public void aPopularCityThenAnAreaOfItAreSavedAndTheMainScreenShowsThem() throws Exception {
        Screens.signIn("S7C01", 9870070001L, "Kiran Joshi", "Pune", "Baner");
        ChangeLocationActivity screen = Screens.launch(ChangeLocationActivity.class);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Pune", "Hyderabad", "Ballari")));
        assertFalse(texts.contains("Nashik"));
        assertEquals(View.GONE, screen.findViewById(R.id.locationAutoCompleteTextView).getVisibility());

        GridView grid = screen.findViewById(R.id.popularCitiesGridView);
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Hyderabad", saved().getCity());
        assertTrue(saved().isAreaBrowsable());
        opens(MainActivity.class);

        screen = Screens.launch(ChangeLocationActivity.class);
        AutoCompleteTextView area = screen.findViewById(R.id.locationAutoCompleteTextView);
        assertEquals(View.VISIBLE, area.getVisibility());
        pick(area, "gachi");
        assertEquals("Hyderabad", saved().getCity());
        assertEquals("Gachibowli", saved().getLocality());
        MainActivity main = opens(MainActivity.class);
        assertTrue(Screens.texts(main).containsAll(List.of("Hyderabad", "Gachibowli")));
    }

    @Test
    public void anOtherCityOrOneFoundBySearchIsSaved() throws Exception {
        Screens.signIn("S7C01", 9870070001L, "Kiran Joshi", "Pune", "Baner");
        ChangeLocationActivity screen = Screens.launch(ChangeLocationActivity.class);
        RecyclerView others = screen.findViewById(R.id.otherCitiesListView);
        others.measure(0, 0);
        others.layout(0, 0, 1000, 1000);
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Ballari", saved().getCity());
        assertFalse(saved().isAreaBrowsable());
        opens(MainActivity.class);

        screen = Screens.launch(ChangeLocationActivity.class);
        pick(screen.findViewById(R.id.autoCompleteTextView), "hyd");
        assertEquals("Hyderabad", saved().getCity());
        opens(MainActivity.class);
    }

    @Test
    public void withoutALocationTheUserIsAskedToChooseByHand() throws Exception {
        Screens.signIn("S7C01", 9870070001L, "Kiran Joshi", "Pune", "Baner");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChangeLocationActivity screen = Screens.launch(ChangeLocationActivity.class);
        screen.findViewById(R.id.currentLocation).performClick();
        Screens.settle();
        // This host has no Google Play services: the library says so, and the user closes it.
        ShadowDialog.getLatestDialog().onBackPressed();
        Screens.settle();
        assertTrue(Screens.texts(screen).contains("Some Error occurred. Please choose manually."));
        assertFalse(screen.isFinishing());
        assertEquals("Pune", saved().getCity());
    }

    /** The device's location provider, at a fixed place (this host has no Google Play services). */
    static class DeviceAt extends FusedLocationProviderClient {
        private final Location fix = new Location("fused");

        DeviceAt(Activity activity, double latitude, double longitude) {
            super(activity);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
        }

        @Override
        public Task<Location> getLastLocation() {
            return Tasks.forResult(fix);
        }
    }

    /** The platform geocoder, answering with one address wherever it is asked. */
    @Implements(Geocoder.class)
    public static class GeocoderHere {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderHere.class)
    public void theCurrentLocationInACityNotServedOpensNotAvailableWhereNotifyMeIsRecorded() throws Exception {
        Screens.signIn("S7C05", 9870070005L, "Farhan Shaikh", "Pune", "Kothrud");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address nashik = new Address(Locale.getDefault());
        nashik.setLocality("Nashik");
        nashik.setSubLocality("College Road");
        nashik.setAddressLine(0, "College Road, Nashik");
        GeocoderHere.address = nashik;
        ChangeLocationActivity screen = Screens.launch(ChangeLocationActivity.class);
        ReflectionHelpers.setField(screen, "mFusedLocationClient", new DeviceAt(screen, 20.0, 73.76));

        screen.findViewById(R.id.currentLocation).performClick();
        Screens.settle();
        assertEquals("Nashik", saved().getCity());
        assertEquals("College Road", saved().getLocality());
        CityNotAvailableActivity notAvailable = opens(CityNotAvailableActivity.class);
        assertTrue(Screens.texts(notAvailable).containsAll(List.of("Notify me", "Pune", "Ballari")));

        Button notifyMe = notAvailable.findViewById(R.id.notifyMe);
        notifyMe.performClick();
        Screens.settle();
        assertEquals("Thanks!", notifyMe.getText().toString());
        assertFalse(notifyMe.isEnabled());
        assertEquals("We will notify you when we reach your city", ShadowToast.getTextOfLatestToast());
        JsonObject request = StandIn.record("notify_requests", "customer_id", "S7C05");
        assertNotNull(request);
        assertEquals("Nashik", request.get("location_to_notify").getAsString());
    }
}
