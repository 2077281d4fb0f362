/*
 * Drives DynamicLinkActivity with view intents whose paths have the form /kind/city/key. Each test
 * checks that the screen finishes itself, which activity it starts next, and the KEY and
 * SHARE_LINK_CITY extras it passes. Every test goes through the helper opened, which builds the
 * intent, optionally embeds resolved link data, launches the screen and returns the next started
 * intent. The last test carries a business link with an unknown key on into
 * BusinessDetailsActivity and expects the error text with the load-more progress hidden.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.activities.CityActivityMoreDetailsActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.event.EventMoreDetailsActivity;
import com.britedor.activities.invoice.InvoiceDetailsActivity;
import com.britedor.activities.real_estate.RealEstateMoreDetailsActivity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J5: a shared link opens its detail screen. Dynamic Links has no server here, so the link comes
 * as the library hands a resolved link to the app: the deep link in the intent's
 * DYNAMIC_LINK_DATA extra, which FirebaseDynamicLinks.getDynamicLink(intent) reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLinkActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    /**
     * With resolved false the DYNAMIC_LINK_DATA extra is left out, so the screen sees no link from
     * the library. The returned intent is whatever Screens.nextStarted yields after the launch.
     */
    private static Intent opened(String path, boolean resolved) throws Exception {
        String link = "https://link.shopapp.example" + path;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), DynamicLinkActivity.class);
        if (resolved) {
            // Only the deep link string is filled in; the other constructor arguments are null or
            // zero.
            SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(null, link, 0, 0L, null, null),
                    intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        }
        DynamicLinkActivity screen = Screens.launch(DynamicLinkActivity.class, intent);
        assertTrue(screen.isFinishing());
        return Screens.nextStarted();
    }

    @Test
    public void eachKindOfLinkOpensItsDetailScreenWithTheKeyAndCity() throws Exception {
        Object[][] links = {
                {"b", BusinessDetailsActivity.class}, {"rd", RestaurantDetailsActivity.class},
                {"r", RealEstateMoreDetailsActivity.class}, {"E", EventMoreDetailsActivity.class},
                {"p", ProductDetailsActivity.class}, {"a", CityActivityMoreDetailsActivity.class},
                {"i", InvoiceDetailsActivity.class}};
        for (Object[] link : links) {
            // Worked example: for kind "rd" the path is /rd/Pune/S7Krd. The expected next screen
            // is RestaurantDetailsActivity, with KEY "S7Krd" and SHARE_LINK_CITY "Pune".
            Intent next = opened("/" + link[0] + "/Pune/S7K" + link[0], true);
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals("S7K" + link[0], next.getStringExtra("KEY"));
            assertEquals("Pune", next.getStringExtra("SHARE_LINK_CITY"));
        }
    }

    @Test
    public void anyOtherLinkGoesToTheLauncher() throws Exception {
        // The cases are an unknown kind "x", a business link missing its key segment, and the bare
        // root. The path is the assertion message, so a failure names its case.
        for (String path : new String[]{"/x/Pune/S7K1", "/b/Pune", "/"}) {
            assertEquals(path, InitialActivity.class.getName(), opened(path, true).getComponent().getClassName());
        }
        // Not resolved by the library (no Google Play services here): the launcher as well.
        assertEquals(InitialActivity.class.getName(), opened("/b/Pune/S7K1", false).getComponent().getClassName());
    }

    @Test
    public void aLinkToABusinessThatIsGoneShowsTheErrorPage() throws Exception {
        Screens.signInAsha();
        BusinessDetailsActivity page = Screens.launch(BusinessDetailsActivity.class, opened("/b/Pune/NOSUCH", true));
        assertTrue(Screens.texts(page).contains("Something went wrong. Please try again."));
        assertEquals(View.GONE, page.findViewById(R.id.loadmore_progress).getVisibility());
    }
}
