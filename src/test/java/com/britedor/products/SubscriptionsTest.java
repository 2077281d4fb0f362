/*
 * Drives the subscription screens end to end. Each test signs a customer in and subscribes them to
 * stores through the same API call a store page makes. It then launches a screen and works its
 * rows, switches and dialogs. Calls made through MyApplication's API interface seed or read server
 * state, while the screen under test is judged by its views, its toasts, the intents it starts and
 * the feedback records the server keeps. Where a switch changes a subscription, the result is
 * checked on screen and again by asking the server.
 */
package com.britedor.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.profile.FavoriteStoresActivity;
import com.britedor.activities.profile.SubscriptionsActivity;
import com.britedor.application.MyApplication;
import com.britedor.fragments.BusinessSubscriptionFragment;
import com.britedor.fragments.CategorySubscriptionsFragment;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.response.ShortSubscribedBusinessListItem;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J23: favourite (subscribed) stores and the subscriptions screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    /** Subscribes as a store's page does. */
    static void subscribe(String customerId, String businessId) throws Exception {
        // Builds the request a store page sends, with both the customer's and the store's city
        // fixed to Pune.
        BusinessSubscriptionInfoRequest request = new BusinessSubscriptionInfoRequest();
        request.setCustomerId(customerId);
        request.setCustomerCity("Pune");
        request.setBusinessId(businessId);
        request.setBusinessCity("Pune");
        // Fails the test at once if the server refuses, so a later row count can't be off because
        // of a lost subscription.
        assertTrue(MyApplication.getInstance().getApiInterface().subscribeBusiness(request).execute().body().isSuccess());
    }

    /** Opens the subscriptions screen and returns its stores tab's list. */
    static RecyclerView storesList() throws Exception {
        // Launched through the product-details test's helper with a plain intent that carries no
        // extras.
        SubscriptionsActivity screen = ProductDetailsActivityTest.launch(SubscriptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriptionsActivity.class));
        // The stores tab is fragment 0, and the cast fails the test if anything else comes first.
        BusinessSubscriptionFragment stores = (BusinessSubscriptionFragment) screen.getSupportFragmentManager().getFragments().get(0);
        return stores.getView().findViewById(R.id.list);
    }

    /**
     * Reads subscriptions from the server rather than the screen, so a switch change can be
     * confirmed there. Only page 1 of the Pune list is read, with the two trailing arguments null.
     */
    static List<String> subscribedStores(String customerId) throws Exception {
        List<String> ids = new ArrayList<>();
        for (ShortSubscribedBusinessListItem item : MyApplication.getInstance().getApiInterface()
                .getShortSubscribedBusiness(customerId, "Pune", 1, null, null).execute().body().getBusinessListItems()) {
            ids.add(item.getBusinessId());
        }
        return ids;
    }

    @Test
    public void favouriteStoresOpenShareAndTakeADealRequest() throws Exception {
        Screens.signIn("C1003", 9876500003L, "Meena Rao", "Pune", "Aundh");
        subscribe("C1003", "B1001");
        subscribe("C1003", "B1002");
        FavoriteStoresActivity screen = ProductDetailsActivityTest.launch(FavoriteStoresActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteStoresActivity.class));
        RecyclerView list = screen.findViewById(R.id.list);
        // Two subscriptions give exactly two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // In these data row 1 is store B1002, as the share text and STORE_ID below also show.
        assertTrue(Screens.texts(StoreProductsTest.row(list, 1)).contains("Baner Digital Hub"));

        StoreProductsTest.row(list, 1).findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted();
        // The shared text is the store's link, built from its city and its id.
        assertEquals("https://britedor.example/b/Pune/B1002", share.getStringExtra(Intent.EXTRA_TEXT));

        // The deal button asks for confirmation first, and only the positive button places the
        // request.
        StoreProductsTest.row(list, 1).findViewById(R.id.get_deal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // The toast is read after settling, so it reflects the server's answer to the deal
        // request.
        assertEquals("Successfully placed request! Store will contact you shortly", ShadowToast.getTextOfLatestToast());

        // A tap on the row body, not on a button, opens the store's details with its id as
        // STORE_ID.
        StoreProductsTest.row(list, 1).performClick();
        Intent store = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("B1002", store.getStringExtra("STORE_ID"));
    }

    @Test
    public void unsubscribingAStoreSendsFeedbackAndCategoriesCanBeSubscribed() throws Exception {
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Pune", "Baner");
        subscribe("C1002", "B1003");
        SubscriptionsActivity screen = ProductDetailsActivityTest.launch(SubscriptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriptionsActivity.class));
        BusinessSubscriptionFragment stores = (BusinessSubscriptionFragment) screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = stores.getView().findViewById(R.id.list);
        // With one subscription, the only row is index 0.
        View row = StoreProductsTest.row(list, 0);
        assertTrue(Screens.texts(row).contains("Aundh Organics"));

        ((Switch) row.findViewById(R.id.store_switch)).setChecked(false);
        // Turning the switch off does not unsubscribe at once: it opens a feedback dialog, picked
        // up here as the latest dialog shown.
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.comments)).setText("Moved away");
        ((RadioGroup) feedback.findViewById(R.id.choicesGroup)).getChildAt(0).performClick();
        // Only the positive button sends the feedback and the unsubscribe.
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Unsubscribed successfully", ShadowToast.getTextOfLatestToast());
        // The newest record is the one this submit added, and the chosen first radio option is
        // sent as its text, not its index.
        JsonArray sent = StandIn.records("unsubscribe_feedback");
        assertEquals("I get too many notifications", sent.get(sent.size() - 1).getAsJsonObject().get("choice").getAsString());
        // Checked on the server too, so the test can't pass just because the switch moved.
        assertFalse(subscribedStores("C1002").contains("B1003"));
        ((Switch) row.findViewById(R.id.store_switch)).setChecked(true);
        // Switching back on re-subscribes with no dialog to answer, and the server lists the store
        // again.
        Screens.settle();
        assertTrue(subscribedStores("C1002").contains("B1003"));

        // The category tab.
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        // The category tab is pager item 1, and its fragment is at index 1 once the pager has
        // created it.
        Screens.settle();
        CategorySubscriptionsFragment categories = (CategorySubscriptionsFragment) screen.getSupportFragmentManager().getFragments().get(1);
        ExpandableListView groups = categories.getView().findViewById(R.id.exListView);
        // Measured and laid out by hand at 1080 by 4000 pixels, because an ExpandableListView
        // creates its row views only during layout and the loop below needs them as children.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 4000);
        View fashion = null;
        // The last row whose texts contain Fashion is kept; if none does, fashion stays null and
        // the switch lookup fails the test.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (Screens.texts(groups.getChildAt(i)).contains("Fashion")) fashion = groups.getChildAt(i);
        }
        ((Switch) fashion.findViewById(R.id.store_switch)).setChecked(true);
        Screens.settle();
        // A category subscription is kept in two places, the local preference set and the
        // customer's record on the server, and both are checked.
        assertTrue(Screens.prefs().getStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS").contains("fashion_level1"));
        assertTrue(MyApplication.getInstance().getApiInterface().getCustomerByPhoneNumber(9876500002L).execute().body().getSubscribedCategories().contains("fashion_level1"));
        ((Switch) fashion.findViewById(R.id.store_switch)).setChecked(false);
        Screens.settle();
        // After switching off, only the server side is checked.
        assertFalse(MyApplication.getInstance().getApiInterface().getCustomerByPhoneNumber(9876500002L).execute().body().getSubscribedCategories().contains("fashion_level1"));
    }

    @Test
    public void aCommentClearedBeforeSubmitIsNotSent() throws Exception {
        Screens.signIn("C1003", 9876500003L, "Meena Rao", "Pune", "Aundh");
        subscribe("C1003", "B1002");
        View row = StoreProductsTest.row(storesList(), 0);
        ((Switch) row.findViewById(R.id.store_switch)).setChecked(false);
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.comments)).setText("Moved away");
        ((EditText) feedback.findViewById(R.id.comments)).setText("");
        // The comment was typed and then emptied, so the field is empty at submit.
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        JsonArray sent = StandIn.records("unsubscribe_feedback");
        // An emptied comment must leave the additional_comments key out of the record entirely,
        // not send it as an empty string.
        assertFalse(sent.get(sent.size() - 1).getAsJsonObject().has("additional_comments"));
    }

    @Test
    public void anUnsubscribedStoreStaysUnsubscribedWhenItsRowIsBoundAgain() throws Exception {
        Screens.signIn("C1003", 9876500003L, "Meena Rao", "Pune", "Aundh");
        subscribe("C1003", "B1001");
        RecyclerView list = storesList();
        ((Switch) StoreProductsTest.row(list, 0).findViewById(R.id.store_switch)).setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The feedback is submitted with no reason chosen and no comment.
        Screens.settle();
        // Makes the adapter bind row 0 again, so the switch only stays off if the unsubscribed
        // state lives in the adapter's data and not just in the switch view.
        list.getAdapter().notifyItemChanged(0);
        assertFalse(((Switch) StoreProductsTest.row(list, 0).findViewById(R.id.store_switch)).isChecked());
    }
}
