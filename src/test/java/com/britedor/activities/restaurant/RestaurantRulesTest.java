/*
 * Robolectric tests for the restaurant rules, each opening one screen through
 * RestaurantPageTest.launch after Screens.backend prepares the backend. The cart screen refuses
 * checkout below the minimum order, a cart for a kitchen open past midnight can be checked out at
 * 01:00, an empty table order is refused, and an unknown restaurant id shows the error text. Carts
 * are filled through RestaurantOrderTest.addToCart or the API before the screen opens, and the
 * night test shifts the default time zone and restores it afterwards.
 */
package com.britedor.activities.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantProductsCartActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantSelfOrderActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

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
        // A single Masala Chaas at 60 is the whole cart, which is below the restaurant's minimum
        // order.
        RestaurantOrderTest.addToCart("R12C01", "R12P06", "Masala Chaas", 60);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantProductsCartActivity.class);
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, "R12B01");
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, "Pune");
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, "Spice Garden");
        RestaurantProductsCartActivity cart = RestaurantPageTest.launch(RestaurantProductsCartActivity.class, intent);
        cart.findViewById(R.id.checkout).performClick();
        Screens.settle();
        assertEquals("Sorry! Minimum order value is not met to server you", ShadowToast.getTextOfLatestToast());
        // The refusal also means no next screen is started.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aKitchenServingPastMidnightIsCheckedOutAfterMidnight() throws Exception {
        // Seeded inline: home delivery on, a 5 km delivery range around a point close to the
        // signed-in address, and a serving window from 22:00 to 06:00.
        StandIn.seed("{\"businesses\": [{\"business_id\": \"R12B91\", \"business_city\": \"Nightville\", \"business_name\": \"Night Owl\","
                + " \"britedor_home_delivery\": true, \"latitude\": 18.508, \"longitude\": 73.808, \"delivery_profile\": {\"delivery_kms_range\": 5,"
                + " \"serving_timings\": [{\"start_time\": \"22:00\", \"end_time\": \"06:00\"}]}}]}");
        RestaurantPageTest.signInWithAddress("R12C01");
        UpdateProductCartRequest request = new UpdateProductCartRequest();
        request.setBusinessId("R12B91");
        request.setCustomerId("R12C01");
        request.setProductId("R12P91");
        request.setName("Midnight Maggi");
        request.setDoubleActualPrice(80);
        request.setQtyChosen(1);
        // The item goes into this restaurant's cart through the API before the cart screen opens.
        assertTrue(MyApplication.getInstance().getHomeDeliveryApiInterface().updateRestaurantProductQuantity(request).execute().body().isSuccess());
        Intent intent = Screens.forBusiness(RestaurantProductsCartActivity.class, "R12B91", "Night Owl");
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 01:00.
        int offset = (int) (3600000L - System.currentTimeMillis() % 86400000L);
        // The offset is 01:00 minus the current UTC time of day, and an offset of minus 12 hours
        // or less gets a day added, which keeps local time at 01:00 within a range of minus 12 to
        // plus 12 hours. At 20:00 UTC the offset is -68400000 ms, minus 19 hours, and becomes
        // 18000000 ms, plus 5 hours.
        TimeZone.setDefault(new SimpleTimeZone(offset <= -43200000 ? offset + 86400000 : offset, "01:00"));
        try {
            RestaurantProductsCartActivity cart = RestaurantPageTest.launch(RestaurantProductsCartActivity.class, intent);
            // At 01:00 the kitchen is serving, so bottomLayout, the checkout bar, is visible.
            assertEquals(View.VISIBLE, cart.findViewById(R.id.bottomLayout).getVisibility());
        } finally {
            // Restoring the saved zone in finally keeps the shift away from other tests even when
            // the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTableWithNothingChosenPlacesNoOrder() throws Exception {
        Screens.signInAsha();
        Intent intent = Screens.forBusiness(RestaurantSelfOrderActivity.class, "R12B01", "Spice Garden");
        // A table number is set but nothing is added, so the table's order is empty.
        intent.putExtra("TABLE_NO", "T9");
        RestaurantSelfOrderActivity order = RestaurantPageTest.launch(RestaurantSelfOrderActivity.class, intent);
        order.findViewById(R.id.order).performClick();
        // The refusal comes at once on the click, with no settle needed.
        assertEquals("You have no items to place order!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownRestaurantShowsTheErrorPage() throws Exception {
        Screens.signInAsha();
        // R12B99 has no seeded record, so loading fails and the network error view shows the
        // generic error string.
        RestaurantDetailsActivity screen = RestaurantPageTest.launch(RestaurantDetailsActivity.class, RestaurantPageTest.page("R12B99", null));
        assertEquals(screen.getString(R.string.exception_error_string), ((TextView) screen.findViewById(R.id.networkErrorText)).getText().toString());
    }
}
