/*
 * Tests the city activities list and an activity's details page. The list is read through
 * CityLifeScreens.scrollToEnd and row, which the tests use to collect row titles and get row
 * views. A click on a row, an image or a grid cell is checked through the Intent or dialog it
 * produces. Details pages are launched either from the started Intent or from an Intent built with
 * ACTIVITY_ID, ACTIVITY_TYPE and ACTIVITY_TARGET_CITY. The call tests grant CALL_PHONE, or ask for
 * the rationale, through Robolectric shadows before clicking.
 */
package com.britedor.activities.activities;

import static com.britedor.CityLifeScreens.row;
import static com.britedor.CityLifeScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.CityLifeScreens;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MapsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityActivitiesTest {

    @Before
    public void setUp() {
        Screens.backend();
        CityLifeScreens.signInAsha();
    }

    @Test
    public void theListPagesAndACategoryTabNarrowsIt() throws Exception {
        CityActivitiesActivity activities = Screens.launch(CityActivitiesActivity.class);
        RecyclerView list = activities.findViewById(R.id.list);
        // Scrolling to the end collects all 11 activities across pages, and the tourist tab is
        // shown.
        List<String> all = scrollToEnd(list, R.id.titleView);
        assertEquals(11, all.size());
        assertEquals(View.VISIBLE, activities.findViewById(R.id.tourist).getVisibility());
        assertEquals("Paragliding Kamshet", all.get(10));

        // The adventure tab narrows the same list to three titles, in list order.
        activities.findViewById(R.id.adventure).performClick();
        Screens.settle();
        assertEquals(List.of("Sinhagad Trek", "Rock Climbing Wall", "Paragliding Kamshet"), scrollToEnd(list, R.id.titleView));
    }

    @Test
    public void anActivityShowsPriceVenueTimingsMenuGalleryAttractionsCallAndMap() throws Exception {
        CityActivitiesActivity activities = Screens.launch(CityActivitiesActivity.class);
        RecyclerView list = activities.findViewById(R.id.list);
        scrollToEnd(list, R.id.titleView);
        // Row 0 opens the details page, which is launched from the Intent the click started.
        row(list, 0).performClick();
        CityActivityMoreDetailsActivity details = Screens.launch(CityActivityMoreDetailsActivity.class, Screens.nextStarted());
        List<String> texts = Screens.texts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Game Zone Baner", "9:00 AM to 9:00 PM", "₹250", "Game Zone Baner",
                "Kothrud", "Socks are compulsory.", "VR Racing", "Bowling")));

        // A menu image click starts BusinessImagesNavActivity with the clicked position (1) and
        // the 2 menu image URLs. A gallery click passes the gallery's 3 URLs instead.
        row(details.findViewById(R.id.menuList), 1).findViewById(R.id.imageView).performClick();
        Intent menu = Screens.nextStarted();
        assertEquals(BusinessImagesNavActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(1, menu.getIntExtra("SELECTED_POSITION", -1));
        assertEquals(2, menu.getStringArrayListExtra("IMAGE_URL_LIST").size());
        row(details.findViewById(R.id.galleryList), 2).findViewById(R.id.imageView).performClick();
        assertEquals(3, Screens.nextStarted().getStringArrayListExtra("IMAGE_URL_LIST").size());

        GridView attractions = details.findViewById(R.id.exhibitorsGridView);
        // getView builds the first attraction cell directly. Clicking it opens a dialog with that
        // attraction's name, description, price and duration.
        attractions.getAdapter().getView(0, null, attractions).performClick();
        Dialog attraction = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(attraction.getWindow().getDecorView()).containsAll(List.of("VR Racing", "Ride a virtual race.", "₹300", "15 min")));
        attraction.dismiss();

        details.findViewById(R.id.map_view).performClick();
        assertEquals(MapsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // With CALL_PHONE granted, the call button opens a list of numbers, and picking the first
        // starts an Intent whose data is that number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.call_view).performClick();
        Screens.settle();
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        numbers.getListView().performItemClick(null, 0, 0);
        assertEquals("tel:9823000001", Screens.nextStarted().getDataString());
    }

    @Test
    public void afterADenialTheCallButtonAsksAgainAndTheGrantOffersBothNumbers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivityMoreDetailsActivity.class);
        intent.putExtra(CityActivityMoreDetailsActivity.ACTIVITY_ID, "E13-AC01");
        intent.putExtra(CityActivityMoreDetailsActivity.ACTIVITY_TYPE, "GAMING");
        intent.putExtra(CityActivityMoreDetailsActivity.ACTIVITY_TARGET_CITY, "Pune");
        CityActivityMoreDetailsActivity details = Screens.launch(CityActivityMoreDetailsActivity.class, intent);
        // When a rationale is to be shown, the click requests CALL_PHONE instead of offering
        // numbers. Replaying a grant through onRequestPermissionsResult with the recorded request
        // code then opens the list with both numbers.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        details.findViewById(R.id.call_view).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.onRequestPermissionsResult(shadowOf(details).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void aFreeActivityShowsFree() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivityMoreDetailsActivity.class);
        intent.putExtra(CityActivityMoreDetailsActivity.ACTIVITY_ID, "E13-AC05");
        intent.putExtra(CityActivityMoreDetailsActivity.ACTIVITY_TYPE, "TOURIST_ATTRACTIONS");
        intent.putExtra(CityActivityMoreDetailsActivity.ACTIVITY_TARGET_CITY, "Pune");
        CityActivityMoreDetailsActivity details = Screens.launch(CityActivityMoreDetailsActivity.class, intent);
        // A free activity shows FREE and hides exhibitorsLayout.
        assertTrue(Screens.texts(details).contains("FREE"));
        assertEquals(View.GONE, details.findViewById(R.id.exhibitorsLayout).getVisibility());
    }
}
