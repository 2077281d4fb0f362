/*
 * Tests four listing screens for the signed-in customer: new businesses, more recommendations,
 * featured ads and deal ads. Each test launches a screen, pages its list to the end with shown,
 * checks which titles appear for the customer's city, and for most screens taps a row and reads
 * the intent of the activity it started.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.business.BusinessDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** New businesses, more recommendations, featured ads and deal ads. */
@RunWith(RobolectricTestRunner.class)
public class AdListsTest {

    /**
     * No screen is launched here, so a test can sign in a different customer before launching.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Returns a bound row view at an adapter position.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        // scrollToPosition only records the target; the measure and layout at a fixed 1080 by 1920
        // bind the rows, and without them findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view `id` in each row, after scrolling to the end (which asks for the next pages). */
    private static List<String> shown(Activity activity, int id) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list);
        int count;
        // Showing the last row asks for the next page, and settle lets its reply arrive; the loop
        // repeats while the count grows, e.g. 10 rows, then 15, then 15 again stops.
        do {
            count = list.getAdapter().getItemCount();
            row(activity, count - 1);
            Screens.settle();
        } while (list.getAdapter().getItemCount() > count);
        List<String> texts = new ArrayList<>();
        // Positions match the list order, so a title's index in the result is also its row
        // position for row().
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(((TextView) row(activity, i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void newBusinessesOfTheCityOpenTheirPage() throws Exception {
        NewBusinessListingActivity activity = Screens.launch(NewBusinessListingActivity.class);
        List<String> names = shown(activity, R.id.titleView);
        // The whole list goes into the failure message, so a failing run shows what was listed.
        assertTrue(names.toString(), names.containsAll(List.of("Karve Road Couture", "Urban Closet", "Lotus Wellness Centre")));
        assertFalse(names.contains("Kothrud Fashion Hub"));
        row(activity, names.indexOf("Urban Closet")).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The business's id reaches BusinessDetailsActivity in the STORE_ID extra.
        assertEquals("B9-F09", next.getStringExtra("STORE_ID"));
    }

    @Test
    public void moreRecommendationsArePagedToTheEnd() throws Exception {
        MoreRecommendationsActivity activity = Screens.launch(MoreRecommendationsActivity.class);
        List<String> names = shown(activity, R.id.titleView);
        assertTrue(names.size() >= 14);
        assertTrue(names.containsAll(List.of("Kothrud Fashion Hub", "Lotus Wellness Centre", "Shubh Mangal Hall", "Kurta Corner")));
        // That business is the one the Hyderabad customer sees in featured ads, so its absence
        // shows the list is limited to the Pune customer's city.
        assertFalse(names.contains("Charminar Silks"));
    }

    @Test
    public void featuredAdsOpenTheirBusiness() throws Exception {
        // Overwrites the same preference keys that setUp stored, so the screen loads for
        // Hyderabad.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
        FeaturedAdsActivity activity = Screens.launch(FeaturedAdsActivity.class);
        List<String> names = shown(activity, R.id.name);
        assertTrue(names.toString(), names.contains("Charminar Silks") && !names.contains("Kothrud Fashion Hub"));
        row(activity, names.indexOf("Charminar Silks")).performClick();
        assertEquals("B9-Y01", Screens.nextStarted().getStringExtra("STORE_ID"));
    }

    @Test
    public void dealAdsOpenTheirProduct() throws Exception {
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
        DealAdsActivity activity = Screens.launch(DealAdsActivity.class);
        List<String> names = shown(activity, R.id.title);
        assertTrue(names.toString(), names.containsAll(List.of("Silk saree", "Linen shirt", "Kurta set", "Denim jacket")));
        View linen = row(activity, names.indexOf("Linen shirt"));
        // The price appears as Java prints a double, with a trailing ".0".
        assertTrue(Screens.texts(linen).toString(), Screens.texts(linen).toString().contains("1200.0"));
        // The tap goes to the row's top_layout child rather than the row itself.
        linen.findViewById(R.id.top_layout).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
    }
}
