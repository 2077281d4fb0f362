package com.britedor.activities.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantProductsCartActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantSelfOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the restaurant jobs rest on: the minimum order, an empty table order, an unknown restaurant. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantRulesTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    @Test
    public void aCartBelowTheMinimumOrderIsNotCheckedOut() throws Exception {
        RestaurantPageTest.signInWithAddress("R12C01");
        RestaurantOrderTest.addToCart("R12C01", "R12P06", "Masala Chaas", 60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantProductsCartActivity.class);
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, "R12B01");
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, "Pune");
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, "Spice Garden");
        RestaurantProductsCartActivity cart = RestaurantPageTest.launch(RestaurantProductsCartActivity.class, intent);
        cart.findViewById(R.id.checkout).performClick();
        Screens.settle();
        assertEquals("Sorry! Minimum order value is not met to server you", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aTableWithNothingChosenPlacesNoOrder() throws Exception {
        Screens.signInAsha();
        Intent intent = Screens.forBusiness(RestaurantSelfOrderActivity.class, "R12B01", "Spice Garden");
        intent.putExtra("TABLE_NO", "T9");
        RestaurantSelfOrderActivity order = RestaurantPageTest.launch(RestaurantSelfOrderActivity.class, intent);
        order.findViewById(R.id.order).performClick();
        assertEquals("You have no items to place order!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownRestaurantShowsTheErrorPage() throws Exception {
        Screens.signInAsha();
        RestaurantDetailsActivity screen = RestaurantPageTest.launch(RestaurantDetailsActivity.class, RestaurantPageTest.page("R12B99", null));
        assertEquals(screen.getString(R.string.exception_error_string), ((TextView) screen.findViewById(R.id.networkErrorText)).getText().toString());
    }
}
