/*
 * Drives the order screens under Robolectric. Each test signs in, launches OrderTrackingActivity
 * or a details activity with an Intent, and reads the rendered rows or texts. It then clicks
 * through and asserts what is started, shown or toasted. The helpers make a RecyclerView
 * checkable: layout gives it a fixed size so on-screen positions have holders, and orderIds binds
 * every adapter position to read its id. The cancellation tests relaunch the list afterwards, so
 * within one test they rely on the backend keeping the new status between launches.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.home_delivery.HomeDeliveryOrderDetailsActivity;
import com.britedor.rest.response.orders.OrderResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J26: the order list with its filter and paging, and what a customer may do with an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Every test starts with the backend set up and the default customer signed in; a test that
     * needs another customer calls Screens.signIn again after this.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Measures and lays out the list at an exact 1080-pixel width and the given height, so rows
     * that fit in that height get bound holders that findViewHolderForAdapterPosition can return.
     * A height of 1200 leaves rows below the fold, so a scroll can reach the end; 20000 lays out
     * every row the tests use.
     */
    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /**
     * Binds every adapter position into a fresh view-holder of view type 0 instead of reading
     * laid-out rows, so it also sees rows off screen. A row whose home_delivery block is visible
     * shows its id in delivery_order_id, and any other row shows it in order_id.
     */
    private static List<String> orderIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            View homeDelivery = holder.itemView.findViewById(R.id.home_delivery);
            int id = homeDelivery.getVisibility() == View.VISIBLE ? R.id.delivery_order_id : R.id.order_id;
            ids.add(((android.widget.TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return ids;
    }

    /**
     * A null type leaves ORDER_TYPE unset, which lists orders of every type; the home-services
     * test passes "home_services" to narrow the list.
     */
    private static Intent ordersOfType(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity.class);
        if (type != null) intent.putExtra(OrderTrackingActivity.ORDER_TYPE, type);
        return intent;
    }

    @Test
    public void theOrderListPagesByTenAndFiltersByItemType() throws Exception {
        // The first page holds exactly 10 orders.
        OrderTrackingActivity orders = Screens.launch(OrderTrackingActivity.class, ordersOfType(null));
        RecyclerView list = orders.findViewById(R.id.list);
        assertEquals(10, list.getAdapter().getItemCount());
        // Newest first: the water purifier of 15/12 leads.
        assertEquals("#O1110", orderIds(list).get(0));

        // With a 1200-high list, scrolling far past the end reaches the last row; settle lets the
        // following load finish before the ids are read again.
        layout(list, 1200);
        list.scrollBy(0, 100000);
        Screens.settle();
        List<String> ids = orderIds(list);
        // At least 12 rows, including two ids that were not on the first page, show that more
        // orders were appended; the whole id list is the failure message.
        assertTrue(ids.toString(), ids.size() >= 12 && ids.contains("#O1112") && ids.contains("#O1111"));
        // The appended rows are on screen.
        layout(list, 20000);
        // Only after the 20000-high layout does the last adapter position have a holder; its
        // order_id text must equal the last id that orderIds read.
        View last = list.findViewHolderForAdapterPosition(ids.size() - 1).itemView;
        assertEquals(ids.get(ids.size() - 1), ((android.widget.TextView) last.findViewById(R.id.order_id)).getText().toString());

        androidx.appcompat.widget.Toolbar toolbar = orders.findViewById(R.id.toolbar);
        // The filter opens from the toolbar's action view; checking repairType and applying leaves
        // exactly three orders, in list order.
        toolbar.getMenu().findItem(R.id.action_filter).getActionView().performClick();
        Screens.settle();
        View root = orders.getWindow().getDecorView();
        ((android.widget.CheckBox) root.findViewById(R.id.repairType)).setChecked(true);
        root.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        assertEquals(List.of("#O1108", "#O1109", "#O1111"), orderIds(list));
    }

    @Test
    public void aPendingDeliveryWithoutADueDateIsListed() throws Exception {
        // Seeds one pending home-delivery order that has a creation date but no due date, for a
        // new customer. The test then signs in as that customer, so the list holds just this
        // order.
        StandIn.seed("{\"orders\": [{\"order_id\": \"O1180\", \"customer_id\": \"O11C90\", \"order_type\": \"home_delivery\", \"business_id\": \"B1101\","
                + " \"order_status\": \"pending\", \"order_creation_date\": \"14/12/2026\", \"products\": [{\"product_id\": \"P1101\", \"quantity\": 1}]}]}");
        Screens.signIn("O11C90", 9876511090L, "Nisha Rao", "Pune", "Kothrud");
        RecyclerView list = Screens.launch(OrderTrackingActivity.class, ordersOfType(null)).findViewById(R.id.list);
        assertEquals(List.of("#O1180"), orderIds(list));
    }

    @Test
    public void aPendingHomeDeliveryOrderIsCancelledAndShowsSoOnReturn() throws Exception {
        // The list is laid out at full height so the row for O1101 has a holder to click. The
        // click must start HomeDeliveryOrderDetailsActivity, which is then launched with the very
        // Intent that was started.
        OrderTrackingActivity orders = Screens.launch(OrderTrackingActivity.class, ordersOfType(null));
        RecyclerView list = orders.findViewById(R.id.list);
        layout(list, 20000);
        int position = orderIds(list).indexOf("#O1101");
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(HomeDeliveryOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        HomeDeliveryOrderDetailsActivity details = Screens.launch(HomeDeliveryOrderDetailsActivity.class, next);
        List<String> texts = Screens.texts(details);
        assertTrue(texts.toString(), texts.contains("Approval Pending") && texts.contains("Green Basket Grocers >"));
        // 499 + 145, no delivery charge from 500 up, package 10.
        assertTrue(texts.toString(), texts.contains("644.0") && texts.contains("654.0"));

        // Cancelling updates the open screen in place: a toast, the Cancelled status and a hidden
        // cancel button.
        details.findViewById(R.id.cancelButton).performClick();
        Screens.settle();
        assertEquals("Successfully Cancelled Order!", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(details).contains("Cancelled"));
        assertEquals(View.GONE, details.findViewById(R.id.cancelButton).getVisibility());

        // A fresh launch of the list shows Cancelled in the row's delivery_order_status view, so
        // the cancellation outlived the details screen.
        OrderTrackingActivity again = Screens.launch(OrderTrackingActivity.class, ordersOfType(null));
        RecyclerView againList = again.findViewById(R.id.list);
        layout(againList, 20000);
        View row = againList.findViewHolderForAdapterPosition(orderIds(againList).indexOf("#O1101")).itemView;
        assertEquals("Cancelled", ((android.widget.TextView) row.findViewById(R.id.delivery_order_status)).getText().toString());
    }

    @Test
    public void anOrderTheServerDoesNotAnswerForShowsTheError() throws Exception {
        // Only the id, business and city are set, with no order type. For an id the backend has no
        // answer for, the details screen shows networkerrorLayout.
        OrderResponse order = new OrderResponse();
        order.setOrderId("O1199");
        order.setBusinessId("B1101");
        order.setBusinessCity("Pune");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDeliveryOrderDetailsActivity.class);
        intent.putExtra(HomeDeliveryOrderDetailsActivity.ORDER_ID, order);
        HomeDeliveryOrderDetailsActivity details = Screens.launch(HomeDeliveryOrderDetailsActivity.class, intent);
        assertEquals(View.VISIBLE, details.findViewById(R.id.networkerrorLayout).getVisibility());
    }

    @Test
    public void anAcceptedOrderCanNotBeCancelledFromTheApp() throws Exception {
        // O1102 shows Placed and a note to contact the store directly, and the cancel button is
        // hidden.
        OrderResponse order = new OrderResponse();
        order.setOrderId("O1102");
        order.setBusinessId("B1101");
        order.setBusinessCity("Pune");
        order.setOrderType("home_delivery");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDeliveryOrderDetailsActivity.class);
        intent.putExtra(HomeDeliveryOrderDetailsActivity.ORDER_ID, order);
        HomeDeliveryOrderDetailsActivity details = Screens.launch(HomeDeliveryOrderDetailsActivity.class, intent);
        List<String> texts = Screens.texts(details);
        assertTrue(texts.toString(), texts.contains("Placed") && texts.contains("* Please contact Store directly for order cancellation"));
        assertEquals(View.GONE, details.findViewById(R.id.cancelButton).getVisibility());
    }

    @Test
    public void aPendingHomeServiceIsCancelledFromItsStatus() throws Exception {
        // Passing "home_services" as ORDER_TYPE narrows the list to 8 orders. A click on one opens
        // OrderStatusDetailsActivity, not the home-delivery details screen.
        OrderTrackingActivity orders = Screens.launch(OrderTrackingActivity.class, ordersOfType("home_services"));
        RecyclerView list = orders.findViewById(R.id.list);
        layout(list, 20000);
        List<String> ids = orderIds(list);
        assertEquals(8, ids.size());
        list.findViewHolderForAdapterPosition(ids.indexOf("#O1113")).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(OrderStatusDetailsActivity.class.getName(), next.getComponent().getClassName());
        OrderStatusDetailsActivity status = Screens.launch(OrderStatusDetailsActivity.class, next);
        assertTrue(Screens.texts(status).toString(), Screens.texts(status).contains("Deep cleaning - 2BHK"));
        assertEquals(View.VISIBLE, status.findViewById(R.id.cancelButton).getVisibility());
        // The cancel button is hidden as soon as the cancel call settles.
        status.findViewById(R.id.cancelButton).performClick();
        Screens.settle();
        assertEquals(View.GONE, status.findViewById(R.id.cancelButton).getVisibility());

        // Kept by the stand-in: the order opens again without a cancel button.
        OrderTrackingActivity again = Screens.launch(OrderTrackingActivity.class, ordersOfType("home_services"));
        RecyclerView againList = again.findViewById(R.id.list);
        layout(againList, 20000);
        againList.findViewHolderForAdapterPosition(orderIds(againList).indexOf("#O1113")).itemView.performClick();
        OrderStatusDetailsActivity reopened = Screens.launch(OrderStatusDetailsActivity.class, Screens.nextStarted());
        assertEquals(View.GONE, reopened.findViewById(R.id.cancelButton).getVisibility());
    }

    @Test
    public void aServiceOrderTheStandInDoesNotKnowShowsTheErrorToRetry() throws Exception {
        // For an unknown id the screen hides loadmore_progress once loading ends and shows
        // networkerrorLayout for a retry.
        OrderResponse order = new OrderResponse();
        order.setOrderId("O1999");
        order.setBusinessId("B1101");
        order.setBusinessCity("Pune");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusDetailsActivity.class);
        intent.putExtra(OrderStatusDetailsActivity.ORDER_ID, order);
        OrderStatusDetailsActivity status = Screens.launch(OrderStatusDetailsActivity.class, intent);
        assertEquals(View.GONE, status.findViewById(R.id.loadmore_progress).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.networkerrorLayout).getVisibility());
    }

    @Test
    public void theMainScreensOrdersTabAndCartIconOpenTheirLists() throws Exception {
        // Selecting the service_order tab starts OrderTrackingActivity, and the cart action view
        // in the toolbar starts BusinessesCartActivity; each is checked through the next started
        // Intent.
        MainActivity main = Screens.launch(MainActivity.class);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.service_order);
        assertEquals(OrderTrackingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_cart_item).getActionView().performClick();
        assertEquals(com.britedor.activities.home_delivery.BusinessesCartActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
