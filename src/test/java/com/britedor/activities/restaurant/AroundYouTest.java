package com.britedor.activities.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.intermittent_category_pages.RestaurantIntermittentActivity;
import com.britedor.rest.request.Filters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Restaurants and stores around you, and the category landing pages. */
@RunWith(RobolectricTestRunner.class)
public class AroundYouTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void restaurantsAroundYouShowCuisinesAndPagedRestaurants() throws Exception {
        RestaurantIntermittentActivity screen = Screens.launch(RestaurantIntermittentActivity.class);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("North Indian"));
        assertTrue(texts.contains("Cakes & Desserts"));
        RecyclerView list = screen.findViewById(R.id.businessesList);
        assertEquals("Spice Garden", ((android.widget.TextView) row(list, 0).findViewById(R.id.titleView)).getText().toString());
        // Twelve restaurants in Pune: the first page holds ten, scrolling to the end brings the rest.
        screen.onLoadMore();
        Screens.settle();
        assertEquals(12, list.getAdapter().getItemCount());

        // A cuisine opens the business listing filtered by it.
        View northIndian = ((android.view.ViewGroup) screen.findViewById(R.id.frequentCategoriesHorizontalLayout)).getChildAt(0);
        northIndian.findViewById(R.id.category_img).performClick();
        Intent listing = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("north_indian", ((Filters) listing.getSerializableExtra("FILTER_INPUT")).getCuisinesCategory().get(0));

        // Share sends the restaurant's link.
        row(list, 0).findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://share.example/R12B01", share.getStringExtra(Intent.EXTRA_TEXT));

        // Get deal asks for consent, then the stand-in records the request.
        row(list, 0).findViewById(R.id.get_deal).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Successfully placed request! Store will contact you shortly", ShadowToast.getTextOfLatestToast());

        // A restaurant with delivery opens its menu page.
        row(list, 0).performClick();
        Intent page = Screens.nextStarted();
        assertEquals(RestaurantDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("R12B01", page.getStringExtra("STORE_ID"));
    }
}
