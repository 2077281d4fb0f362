/*
 * Drives the two cart screens: the list of a customer's carts per business, and one business's
 * cart. Each test signs a customer in, sometimes saves a delivery address first, launches an
 * activity and clicks its views. It then reads the visible texts, started intents, toasts or
 * dialogs. Clicks are followed by Screens.settle() before anything is read. cartOf,
 * deliverToKothrud and row are package-level so that CheckoutAndPaymentTest and
 * HomeDeliveryCategoriesActivityTest can reuse them.
 */
package com.britedor.activities.home_delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J24: the businesses cart and one business's cart, against the stand-in's seeded carts. */
@RunWith(RobolectricTestRunner.class)
public class CartsTest {

    /**
     * Calls Screens.backend() before every test, ahead of any sign-in or launch.
     */
    @Before
    public void setUp() {
        Screens.backend();
    }

    /** A customer's delivery address near Kothrud, as the place picker saves it. */
    static void deliverToKothrud() {
        // Stores the address as JSON under the MyDeliveryLocationAddress preference key, so it
        // must run before the cart screen is launched. Tests that skip it see the no-address
        // state, where delivery is not offered.
        Screens.prefs().addString("MyDeliveryLocationAddress",
                "{\"house_details\":\"Flat 3, Bhusari Colony, Kothrud\",\"city\":\"Pune\",\"area\":\"Kothrud\",\"latitude\":18.5074,\"longitude\":73.8077}");
    }

    /**
     * Builds the intent that opens one business's cart, carrying the business id and name through
     * Screens.forBusiness.
     */
    static Intent cartOf(String businessId, String businessName) {
        return Screens.forBusiness(BusinessProductsCartActivity.class, businessId, businessName);
    }

    /**
     * Gives the list an exact 1080 by 4000 pixel size and lays it out so the adapter binds view
     * holders. Without this layout pass, findViewHolderForAdapterPosition returns null and reading
     * itemView throws. Rows that fall below 4000 pixels would also have no holder.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theBusinessesCartShowsEachCartsValueDeletesOneAndOpensAnotherToOrder() throws Exception {
        // Customer O11C01 has seeded carts at two businesses, worth 998.0 and 200.0, and both show
        // in the list.
        Screens.signIn("O11C01", 9876511001L, "Kiran Joshi", "Pune", "Kothrud");
        deliverToKothrud();
        BusinessesCartActivity carts = Screens.launch(BusinessesCartActivity.class);
        List<String> texts = Screens.texts(carts);
        assertTrue(texts.toString(), texts.contains("Green Basket Grocers") && texts.contains("Cart Value: ₹998.0"));
        assertTrue(texts.toString(), texts.contains("Kothrud Medicals") && texts.contains("Cart Value: ₹200.0"));

        RecyclerView list = carts.findViewById(R.id.list);
        // Row 1 is the 200.0 cart here; the assertion that follows expects that business to be
        // gone from the screen.
        row(list, 1).findViewById(R.id.delete_cart).performClick();
        Screens.settle();
        assertFalse(Screens.texts(carts).contains("Kothrud Medicals"));
        // Kept by the stand-in: the list comes back without it.
        assertFalse(Screens.texts(Screens.launch(BusinessesCartActivity.class)).contains("Kothrud Medicals"));

        // After the delete, position 0 is the remaining cart, the one at B1101.
        row(list, 0).findViewById(R.id.place_order).performClick();
        Screens.settle();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessProductsCartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B1101", next.getStringExtra("BUSINESS_ID"));
        // Launching with the very intent the click started checks that the cart opens with the
        // same 998.0 the list showed.
        BusinessProductsCartActivity cart = Screens.launch(BusinessProductsCartActivity.class, next);
        assertTrue(Screens.texts(cart).contains("Total : ₹998.0"));
    }

    @Test
    public void cartsFoundOnAReloadAfterAnEmptyListAreShown() throws Exception {
        // O11C09 has no carts when the list first loads. The cart seeded afterwards reaches the
        // screen only through the reload that onNetworkConnectionChanged(true) starts, and the
        // list must then turn visible.
        Screens.signIn("O11C09", 9876511009L, "Nisha Rao", "Pune", "Kothrud");
        BusinessesCartActivity carts = Screens.launch(BusinessesCartActivity.class);
        StandIn.seed("{\"carts\": [{\"customer_id\": \"O11C09\", \"business_id\": \"B1101\", \"product_id\": \"P1101\", \"quantity\": 1, \"created_time_milli_sec\": 1765000000091}]}");
        carts.onNetworkConnectionChanged(true);
        Screens.settle();
        assertEquals(View.VISIBLE, carts.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void aBusinessCartChangesQuantitiesAndItsStockCheckNamesWhatRanOut() throws Exception {
        // O11C02 has no saved delivery address, since deliverToKothrud is not called.
        Screens.signIn("O11C02", 9876511002L, "Farah Shaikh", "Pune", "Kothrud");
        BusinessProductsCartActivity cart = Screens.launch(BusinessProductsCartActivity.class, cartOf("B1101", "Green Basket Grocers"));
        // No delivery address: the store can't deliver, but the customer may pick up.
        assertTrue(Screens.texts(cart).contains("Delivery is not available at your location"));
        // Self pick-up shows the two products, for a total of 739.0.
        cart.findViewById(R.id.self_pick_up).performClick();
        Screens.settle();
        List<String> texts = Screens.texts(cart);
        assertTrue(texts.toString(), texts.contains("Basmati Rice 5kg") && texts.contains("Groundnut Oil 1L"));
        assertTrue(texts.toString(), texts.contains("Total Items : 2") && texts.contains("Total : ₹739.0"));

        RecyclerView list = cart.findViewById(R.id.list);
        // One more of the first row raises the item count from 2 to 3 and the total by that
        // product's price: 1238.0 - 739.0 = 499.0 per unit.
        row(list, 0).findViewById(R.id.plus).performClick();
        Screens.settle();
        texts = Screens.texts(cart);
        assertTrue(texts.toString(), texts.contains("Total Items : 3") && texts.contains("Total : ₹1238.0"));

        // Checkout first checks stock. One of the two products is out, so a dialog asks whether to
        // go on with the rest instead of moving to the next screen.
        cart.findViewById(R.id.checkout).performClick();
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1 out of 2 items went out of stock. Would you like to proceed with other items?",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theMinimumOrderHoldsForDeliveryButNotForPickUp() throws Exception {
        Screens.signIn("O11C03", 9876511003L, "Meera Nair", "Pune", "Kothrud");
        deliverToKothrud();
        BusinessProductsCartActivity cart = Screens.launch(BusinessProductsCartActivity.class, cartOf("B1101", "Green Basket Grocers"));
        // Delivery shows the store's 200.0 minimum and the saved address. Checkout is then refused
        // with a toast, and nextStarted returning null confirms that no activity was started.
        cart.findViewById(R.id.delivery).performClick();
        Screens.settle();
        List<String> texts = Screens.texts(cart);
        assertTrue(texts.toString(), texts.contains("Minimum Order : 200.0") && texts.contains("Delivering to Flat 3, Bhusari Colony, Kothrud"));
        cart.findViewById(R.id.checkout).performClick();
        Screens.settle();
        assertEquals("Sorry! Minimum order value is not met to server you", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.nextStarted());

        // Pick-up drops the minimum line, and checkout then opens CheckoutActivity with DEL_TYPE
        // set to self_pick_up.
        cart.findViewById(R.id.self_pick_up).performClick();
        Screens.settle();
        assertFalse(Screens.texts(cart).contains("Minimum Order : 200.0"));
        cart.findViewById(R.id.checkout).performClick();
        Screens.settle();
        Intent next = Screens.nextStarted();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("self_pick_up", next.getStringExtra("DEL_TYPE"));
        // The choice is kept by the stand-in: the cart opens on it again.
        BusinessProductsCartActivity again = Screens.launch(BusinessProductsCartActivity.class, cartOf("B1101", "Green Basket Grocers"));
        // The radio button on the reopened cart is only read; nothing clicks it, so its checked
        // state comes from the earlier choice.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.self_pick_up)).isChecked());
    }

    @Test
    public void aStoreBeyondItsDeliveryRangeOffersNoCheckout() throws Exception {
        Screens.signIn("O11C03", 9876511003L, "Meera Nair", "Pune", "Kothrud");
        deliverToKothrud();
        // B1103 is out of delivery range for this address. Its products still list, but
        // bottomLayout is GONE, so no checkout is offered.
        BusinessProductsCartActivity cart = Screens.launch(BusinessProductsCartActivity.class, cartOf("B1103", "Viman Nagar Bakes"));
        List<String> texts = Screens.texts(cart);
        assertTrue(texts.toString(), texts.contains("Chocolate Truffle Cake 1kg") && texts.contains("Not Delivering to Flat 3, Bhusari Colony, Kothrud"));
        assertEquals(View.GONE, cart.findViewById(R.id.bottomLayout).getVisibility());
    }
}
