/*
 * Robolectric tests of ordering at a table: the menu screen opens with a table number, locationFix
 * supplies the location the page waits for, and items added from the menu lead through the cart
 * action to the table's self-order screen. That screen lists the current order, where lines can be
 * lowered or deleted, and places it. A second launch with the returned ORDER_ID shows the bill,
 * and finishing there returns home. The last check asks the API for the table's current order id
 * to confirm none is left.
 */
package com.britedor.activities.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.MainActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantSelfOrderActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.response.Address;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** Ordering at a table: the menu opened with a table number, the table's current order, placing it, its bill, finishing. */
@RunWith(RobolectricTestRunner.class)
public class SelfOrderTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    /**
     * The location fix the page waits for. There is no fused location or geocoder here, so this
     * does what the page's location callback does with a geocoded fix inside the restaurant: saves
     * it as the delivery location, checks the self-order range and loads the menu.
     */
    static void locationFix(RestaurantDetailsActivity screen) throws Exception {
        Address place = new Address();
        place.setHouseDetails("Spice Garden, Paud Road");
        place.setLatitude(18.5081);
        place.setLongitude(73.8081);
        place.setCity("Pune");
        Screens.prefs().addString("MyDeliveryLocationAddress", new Gson().toJson(place));
        // The steps run in this order, the range check before the menu load; getDeclaredMethod
        // throws NoSuchMethodException if either method is renamed.
        for (String step : new String[]{"checkSelfOrderAvailable", "getMenuDataPerCategory"}) {
            Method method = RestaurantDetailsActivity.class.getDeclaredMethod(step);
            // setAccessible lets reflection call the methods even when they are not public.
            method.setAccessible(true);
            // Any exception the step throws comes back wrapped in InvocationTargetException and
            // fails the test.
            method.invoke(screen);
        }
        Screens.settle();
    }

    @Test
    public void theToolbarNamesTheRestaurant() throws Exception {
        Screens.signInAsha();
        RestaurantSelfOrderActivity order = RestaurantPageTest.launch(RestaurantSelfOrderActivity.class,
                Screens.forBusiness(RestaurantSelfOrderActivity.class, "R12B01", "Spice Garden"));
        // The toolbar must show the restaurant name that Screens.forBusiness put in the intent.
        assertTrue(Screens.texts(order.findViewById(R.id.toolbar)).contains("Spice Garden"));
    }

    @Test
    public void takingTheTablesOnlyItemOffShowsTheEmptyOrder() throws Exception {
        Screens.signInAsha();
        // The location permission is granted before the page opens with a table number;
        // locationFix then delivers the fix that page waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RestaurantDetailsActivity menu = RestaurantPageTest.launch(RestaurantDetailsActivity.class, RestaurantPageTest.page("R12B01", "T8"));
        locationFix(menu);
        // One chaas is the table's only item, so a single minus takes the order to zero.
        RestaurantPageTest.itemRow(menu, "Masala Chaas").findViewById(R.id.add_button).performClick();
        Screens.settle();
        ((androidx.appcompat.widget.Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        // The cart action's view starts the self-order screen, and its recorded intent is launched
        // here by hand.
        RestaurantSelfOrderActivity order = RestaurantPageTest.launch(RestaurantSelfOrderActivity.class, Screens.nextStarted());
        RecyclerView current = order.findViewById(R.id.list);
        RestaurantOrderTest.row(current, 0).findViewById(R.id.minus).performClick();
        Screens.settle();
        assertEquals(0, current.getAdapter().getItemCount());
        // With no rows left, no_data_View, found two levels up from the list, is shown.
        assertEquals(View.VISIBLE, ((View) current.getParent().getParent()).findViewById(R.id.no_data_View).getVisibility());
    }

    @Test
    public void aTableOrdersPlacesAndFinishes() throws Exception {
        // Signs in without the address that signInWithAddress adds; the location comes from
        // locationFix instead.
        Screens.signIn("C1001", 9876500001L, "Asha Kulkarni", "Pune", "Kothrud");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RestaurantDetailsActivity menu = RestaurantPageTest.launch(RestaurantDetailsActivity.class, RestaurantPageTest.page("R12B01", "T7"));
        locationFix(menu);
        List<String> texts = Screens.texts(menu);
        assertTrue(texts.toString(), texts.contains("Paneer Tikka"));
        // The table menu lists Paneer Tikka but not Cold Coffee, which must stay off the menu when
        // a table number is given.
        assertFalse(texts.contains("Cold Coffee"));

        RestaurantPageTest.itemRow(menu, "Paneer Tikka").findViewById(R.id.add_button).performClick();
        Screens.settle();
        RestaurantPageTest.itemRow(menu, "Paneer Tikka").findViewById(R.id.plus).performClick();
        Screens.settle();
        // Two Paneer Tikka at 220 and one Masala Chaas at 60 make up the current order.
        RestaurantPageTest.itemRow(menu, "Masala Chaas").findViewById(R.id.add_button).performClick();
        Screens.settle();
        ((androidx.appcompat.widget.Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        Intent next = Screens.nextStarted();
        assertEquals(RestaurantSelfOrderActivity.class.getName(), next.getComponent().getClassName());

        // The current order: 2 x 220 + 60; the chaas is taken off again.
        RestaurantSelfOrderActivity order = RestaurantPageTest.launch(RestaurantSelfOrderActivity.class, next);
        String rs = order.getString(R.string.Rs);
        texts = Screens.texts(order);
        // The header shows the table number and a total formatted with one decimal place.
        assertTrue(texts.toString(), texts.containsAll(List.of("Table No: T7", "Paneer Tikka", "Total : " + rs + "500.0")));
        RecyclerView current = order.findViewById(R.id.list);
        // Rows follow the order in which the items were added, so the chaas is at position 1.
        View chaas = RestaurantOrderTest.row(current, 1);
        assertEquals("Masala Chaas", ((android.widget.TextView) chaas.findViewById(R.id.title)).getText().toString());
        chaas.findViewById(R.id.delete).performClick();
        Screens.settle();
        // Deleting removes the whole chaas line at once, leaving only the tikka.
        assertEquals(1, current.getAdapter().getItemCount());

        order.findViewById(R.id.order).performClick();
        Screens.settle();
        assertEquals("Order Placed Successfully. You will be served in a while", ShadowToast.getTextOfLatestToast());
        next = Screens.nextStarted();
        // The started intent carries the new order id as ORDER_ID, which must begin with R12S.
        assertEquals("R12S", next.getStringExtra("ORDER_ID").substring(0, 4));

        // The summary of what the table ordered, then finishing the order.
        RestaurantSelfOrderActivity summary = RestaurantPageTest.launch(RestaurantSelfOrderActivity.class, next);
        ((ViewPager) summary.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 of the pager is the bill; its sub total is 2 x 220 = 440.0, without the deleted
        // chaas.
        Screens.settle();
        assertEquals("440.0", ((android.widget.TextView) summary.findViewById(R.id.sub_total)).getText().toString());
        summary.findViewById(R.id.finished_button).performClick();
        Screens.settle();
        assertEquals("Successfully Placed request!", ShadowToast.getTextOfLatestToast());
        // Finishing confirms with a toast and starts MainActivity.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        DataRequest request = new DataRequest();
        request.setBusinessId("R12B01");
        request.setTableNo("T7");
        // Once finished, table T7 of this restaurant has no current order id.
        assertNull(MyApplication.getInstance().getHomeDeliveryApiInterface().getCurrentOrderId(request).execute().body());
    }
}
