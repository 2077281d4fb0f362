/*
 * Covers the pinned-products screens. pin seeds the server the way a product page does, and pinned
 * asks the server whether a pin still exists, so each removal made on screen is confirmed there.
 * The store list screen groups pins by store and hands a store over to its wish list with the
 * store's id and a home-delivery flag. That wish list in turn opens product pages and the store's
 * cart. row only forwards to the store-products test's helper.
 */
package com.britedor.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.activities.profile.PinnedBusinessesActivity;
import com.britedor.activities.profile.WishListActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.ProductPinRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J22: the wish list (pinned products by store). */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    /** Pins a product as the product page does. */
    static void pin(String customerId, String productId, String businessId) throws Exception {
        // Both cities are Pune, and the business id decides which store the pin is grouped under.
        ProductPinRequest request = new ProductPinRequest();
        request.setCustomerId(customerId);
        request.setCustCity("Pune");
        request.setProductId(productId);
        request.setBusinessId(businessId);
        request.setBusinessCity("Pune");
        assertTrue(MyApplication.getInstance().getApiInterface().postProductPin(request).execute().body().isSuccess());
    }

    static boolean pinned(String customerId, String productId) throws Exception {
        // Only the customer and product ids are set for the check.
        ProductPinRequest request = new ProductPinRequest();
        request.setCustomerId(customerId);
        request.setProductId(productId);
        return MyApplication.getInstance().getApiInterface().isCustomerPinnedThisProduct(request).execute().body();
    }

    static View row(RecyclerView list, int position) {
        return StoreProductsTest.row(list, position);
    }

    @Test
    public void theStoresWithPinnedProductsRemoveAllForOneAndOpenAnother() throws Exception {
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Pune", "Baner");
        pin("C1002", "P1001", "B1001");
        pin("C1002", "P1002", "B1001");
        pin("C1002", "P1010", "B1003");
        PinnedBusinessesActivity screen = ProductDetailsActivityTest.launch(PinnedBusinessesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PinnedBusinessesActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Three pins over two stores, two at B1001 and one at B1003, give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> first = Screens.texts(row(list, 0));
        // The row's texts serve as the failure message, to show what the row held.
        assertTrue(first.toString(), first.contains("Kothrud Fresh Mart (2 items)"));
        assertTrue(first.toString(), first.contains("Alphonso Mangoes 1 kg"));
        // The second row is the store with a single pin.
        assertTrue(Screens.texts(row(list, 1)).contains("Aundh Organics (1 items)"));

        // remove_all drops only this store's pins: the row goes, its product is unpinned, and a
        // pin at the other store survives.
        row(list, 1).findViewById(R.id.remove_all).performClick();
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(pinned("C1002", "P1010"));
        assertTrue(pinned("C1002", "P1001"));

        // view_all passes the store id along with the home-delivery flag set to true.
        row(list, 0).findViewById(R.id.view_all).performClick();
        Intent wishList = Screens.nextStarted();
        assertEquals(WishListActivity.class.getName(), wishList.getComponent().getClassName());
        assertEquals("B1001", wishList.getStringExtra("BUSINESS_ID"));
        assertTrue(wishList.getBooleanExtra("BRITEDOR_HOME_DELIVERY", false));
    }

    @Test
    public void aStoresPinnedProductsOpenRemoveOneTheCartAndRemoveAll() throws Exception {
        Screens.signIn("C1003", 9876500003L, "Meena Rao", "Pune", "Aundh");
        pin("C1003", "P1003", "B1001");
        pin("C1003", "P1005", "B1001");
        // Built for store B1001, with the home-delivery extra added by hand.
        Intent intent = Screens.forBusiness(WishListActivity.class, "B1001", "Kothrud Fresh Mart");
        intent.putExtra("BRITEDOR_HOME_DELIVERY", true);
        WishListActivity screen = ProductDetailsActivityTest.launch(WishListActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.list);
        // Both pins were made at B1001, so both are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(row(list, 0)).contains("Shimla Apples 1 kg"));

        // Row 0 is product P1003, as the delete check below confirms.
        row(list, 0).performClick();
        Intent product = Screens.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());

        // Deleting row 0 moves the other product up to index 0, and the server no longer holds
        // that pin.
        row(list, 0).findViewById(R.id.delete).performClick();
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(row(list, 0)).contains("Sona Masoori Rice 5 kg"));
        assertFalse(pinned("C1003", "P1003"));

        // The cart of this store.
        ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        // The cart icon is an action view, so the click goes to that view, not through the menu
        // item.
        Screens.settle();
        Intent cart = Screens.nextStarted();
        assertEquals(BusinessProductsCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("B1001", cart.getStringExtra("BUSINESS_ID"));

        // Removing all shows the empty-state view and unpins the remaining product.
        screen.findViewById(R.id.remove_all).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_View).getVisibility());
        assertFalse(pinned("C1003", "P1005"));
    }
}
