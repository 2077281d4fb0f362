/*
 * Checks the coupons screen for customer C1002. The pager's first page lists businesses with
 * active coupons and the second lists those with redeemed ones. Tapping a business row starts
 * BusinessCouponsActivity, which is then launched from that intent and expected to show the
 * business's codes and a usage line.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britedor.R;
import com.britedor.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerCouponsActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
    }

    @Test
    public void activeAndRedeemedCouponsAreGroupedByBusinessAndABusinessOpensItsCoupons() throws Exception {
        CustomerCouponsActivity coupons = Screens.launch(CustomerCouponsActivity.class);
        ViewPager pager = coupons.findViewById(R.id.pager);
        List<String> active = Screens.texts(pager.getChildAt(0));
        assertTrue(active.toString(), active.contains("Charminar Sweets"));
        assertTrue(!active.contains("Gachibowli Books"));

        pager.setCurrentItem(1);
        // Settling before reading lets the page switch take effect, so the texts include the
        // second page's rows.
        Screens.settle();
        assertTrue(Screens.texts(coupons).contains("Gachibowli Books"));

        pager.setCurrentItem(0);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.couponstList);
        // The list gets an exact 1080 by 1920 layout pass first. Without one the RecyclerView has
        // bound no view holders, and findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = Screens.nextStarted();
        assertEquals(BusinessCouponsActivity.class.getName(), details.getComponent().getClassName());
        BusinessCouponsActivity business = Screens.launch(BusinessCouponsActivity.class, details);
        List<String> shown = Screens.texts(business);
        assertTrue(shown.toString(), shown.contains("SWEET10") && shown.contains("FEST50") && shown.contains("Used 1 of 3"));
    }
}
