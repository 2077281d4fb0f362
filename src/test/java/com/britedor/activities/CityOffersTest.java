package com.britedor.activities;

import static com.britedor.CityLifeScreens.action;
import static com.britedor.CityLifeScreens.row;
import static com.britedor.CityLifeScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britedor.CityLifeScreens;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityOffersTest {

    @Before
    public void setUp() {
        Screens.backend();
        CityLifeScreens.signInAsha();
    }

    @Test
    public void theListPagesAndTheCategoryFilterNarrowsIt() throws Exception {
        CityOffersActivity offers = Screens.launch(CityOffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.list);
        List<String> all = scrollToEnd(list, R.id.title);
        assertEquals(11, all.size());
        assertEquals("60% off", all.get(10));

        action(offers, R.id.action_filter);
        ViewGroup categories = offers.getSupportFragmentManager().findFragmentByTag("CityCouponFilterFragment").getView().findViewById(R.id.flexBoxLayout);
        assertEquals(List.of("Books", "Food & Drinks"), Screens.texts(categories));
        categories.getChildAt(1).performClick();
        categories.getRootView().findViewById(R.id.applyButton).performClick();
        Screens.settle();
        assertEquals(List.of("20% off", "35% off", "50% off"), scrollToEnd(list, R.id.title));
    }

    @Test
    public void aCollectedOfferIsKeptAsACouponAndStaysCollected() throws Exception {
        CityOffersActivity offers = Screens.launch(CityOffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.list);
        scrollToEnd(list, R.id.title);
        TextView collect = row(list, 3).findViewById(R.id.collect_offer);
        assertTrue(collect.isEnabled());
        collect.performClick();
        Screens.settle();

        CityOffersActivity again = Screens.launch(CityOffersActivity.class);
        RecyclerView relisted = again.findViewById(R.id.list);
        scrollToEnd(relisted, R.id.title);
        TextView collected = row(relisted, 3).findViewById(R.id.collect_offer);
        assertEquals("Offer Collected", collected.getText().toString());
        assertFalse(collected.isEnabled());
        assertTrue(((TextView) row(relisted, 4).findViewById(R.id.collect_offer)).isEnabled());

        CustomerCouponsActivity coupons = Screens.launch(CustomerCouponsActivity.class);
        ViewPager active = coupons.findViewById(R.id.pager);
        assertTrue(Screens.texts(active.getChildAt(0)).contains("Kothrud Book House"));
    }

    @Test
    public void visitStoreOpensTheBusinessOrTheRestaurantThatDelivers() throws Exception {
        CityOffersActivity offers = Screens.launch(CityOffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.list);
        scrollToEnd(list, R.id.title);
        row(list, 0).findViewById(R.id.visit_store).performClick();
        Screens.settle();
        Intent store = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("E13-B01", store.getStringExtra("STORE_ID"));

        row(list, 2).findViewById(R.id.visit_store).performClick();
        Screens.settle();
        Intent restaurant = Screens.nextStarted();
        assertEquals(RestaurantDetailsActivity.class.getName(), restaurant.getComponent().getClassName());
        assertEquals("Vaishali Eats", restaurant.getStringExtra("STORE_NAME"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.collect_offer).getVisibility());
    }
}
