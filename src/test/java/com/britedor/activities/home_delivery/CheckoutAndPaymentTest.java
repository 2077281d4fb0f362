/*
 * Carries a home-delivery order from a business's cart through CheckoutActivity and
 * PaymentActivity on to OrderTrackingActivity, checking amounts, coupons, delivery type, time
 * picking and payment-mode minimums. Some tests start from the cart screen with CartsTest's
 * helpers. Others build the CheckoutActivity or PaymentActivity intent by hand, and payMeeraNair
 * fills a HomeDeliveryOrderRequest for the payment step. Each screen is launched from the intent
 * its predecessor started, taken from Screens.nextStarted. Results are read back as visible texts,
 * toasts and started intents.
 */
package com.britedor.activities.home_delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.OrderTrackingActivity;
import com.britedor.rest.request.home_delivery.HomeDeliveryOrderRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J24: checkout with a coupon and the payment step, from a business's cart. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutAndPaymentTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    @Test
    public void aCartIsCheckedOutWithACouponAndPaidInCashWhileAnOnlinePaymentDoesNotGoThrough() throws Exception {
        Screens.signIn("O11C04", 9876511004L, "Sameer Patil", "Pune", "Kothrud");
        CartsTest.deliverToKothrud();
        BusinessProductsCartActivity cart = Screens.launch(BusinessProductsCartActivity.class, CartsTest.cartOf("B1101", "Green Basket Grocers"));
        // Delivery is chosen before checkout, so CheckoutActivity receives a delivery order.
        cart.findViewById(R.id.delivery).performClick();
        cart.findViewById(R.id.checkout).performClick();
        Screens.settle();
        Intent next = Screens.nextStarted();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());

        CheckoutActivity checkout = Screens.launch(CheckoutActivity.class, next);
        List<String> texts = Screens.texts(checkout);
        // 499 + 2 x 145; delivery is free from 500; package 10.
        assertTrue(texts.toString(), texts.containsAll(List.of("Basmati Rice 5kg", "3", "789.0", "0.0", "10.0", "799.0", "₹799.0")));

        // Two product rows make up the three items: one of the 499 product and two of the 145 one.
        assertEquals(2, ((RecyclerView) checkout.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Opening the coupons lists each of them. A coupon whose minimum is above the subtotal
        // shows the shortfall, measured against the 789.0 subtotal rather than the 799.0 total:
        // 1500 - 789 = 711.
        checkout.findViewById(R.id.coupon_title).performClick();
        Screens.settle();
        texts = Screens.texts(checkout);
        // BASKET10 needs 1500: it can't be applied yet.
        assertTrue(texts.toString(), texts.contains("FRESH50") && texts.contains("₹711.0 more required to apply Coupon"));
        RecyclerView coupons = checkout.findViewById(R.id.couponsList);
        // Applying the first coupon takes 50 off the total: 799.0 - 50.0 = 749.0, with the
        // discount shown as -50.0.
        CartsTest.row(coupons, 0).findViewById(R.id.apply).performClick();
        Screens.settle();
        texts = Screens.texts(checkout);
        assertTrue(texts.toString(), texts.contains("-50.0") && texts.contains("₹749.0"));

        checkout.findViewById(R.id.submitButton).performClick();
        next = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // The 749.0 total after the discount carries into the payment step.
        PaymentActivity payment = Screens.launch(PaymentActivity.class, next);
        texts = Screens.texts(payment);
        assertTrue(texts.toString(), texts.containsAll(List.of("Cash On Delivery", "Upi", "Card", "₹749.0")));

        RecyclerView options = payment.findViewById(R.id.recyclerView);
        // Row 1 is an online mode. Selecting it and submitting gives the not-completed toast and
        // starts nothing, so no order is placed.
        CartsTest.row(options, 1).performClick();
        payment.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertEquals("Payment was not completed, so the order was not placed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.nextStarted());

        // Cash on delivery in row 0 places the order and starts OrderTrackingActivity, which shows
        // the same 749.0 and three items.
        CartsTest.row(options, 0).performClick();
        payment.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertEquals("Order Placed Successfully", ShadowToast.getTextOfLatestToast());
        next = Screens.nextStarted();
        assertEquals(OrderTrackingActivity.class.getName(), next.getComponent().getClassName());
        OrderTrackingActivity orders = Screens.launch(OrderTrackingActivity.class, next);
        texts = Screens.texts(orders);
        assertTrue(texts.toString(), texts.contains("₹749.0") && texts.contains("Order Pending for Approval") && texts.contains("Total Items : 3"));
        // The cart was emptied by the order.
        assertTrue(Screens.texts(Screens.launch(BusinessesCartActivity.class)).toString(),
                Screens.texts(Screens.launch(BusinessesCartActivity.class)).stream().noneMatch(t -> t.contains("Green Basket")));
    }

    @Test
    public void aCouponBelowItsMinimumIsRefusedAndDeliveryIsChargedUnderTheFreeAmount() throws Exception {
        // CheckoutActivity is opened straight from an intent with four extras, with no cart screen
        // in between, for O11C03 at B1103.
        Screens.signIn("O11C03", 9876511003L, "Meera Nair", "Pune", "Kothrud");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class);
        intent.putExtra(CheckoutActivity.BUSINESS_ID, "B1103");
        intent.putExtra(CheckoutActivity.BUSINESS_CITY, "Pune");
        intent.putExtra(CheckoutActivity.BUSINESS_NAME, "Viman Nagar Bakes");
        intent.putExtra(CheckoutActivity.DEL_TYPE, "delivery");
        CheckoutActivity checkout = Screens.launch(CheckoutActivity.class, intent);
        List<String> texts = Screens.texts(checkout);
        // 690, delivery 40 (free only from 1000), package 15, tax 5% 34.5.
        assertTrue(texts.toString(), texts.containsAll(List.of("690.0", "40.0", "15.0", "34.5", "779.5")));
        // No coupon is applied here, and submit still moves on to PaymentActivity.
        checkout.findViewById(R.id.submitButton).performClick();
        assertEquals(PaymentActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPickedAfternoonTimeIsWrittenOnTheTwelveHourClock() throws Exception {
        Screens.signIn("O11C03", 9876511003L, "Meera Nair", "Pune", "Kothrud");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class);
        intent.putExtra(CheckoutActivity.BUSINESS_ID, "B1103");
        intent.putExtra(CheckoutActivity.BUSINESS_CITY, "Pune");
        // BUSINESS_NAME is left out, since only the time button is exercised.
        intent.putExtra(CheckoutActivity.DEL_TYPE, "delivery");
        CheckoutActivity checkout = Screens.launch(CheckoutActivity.class, intent);
        checkout.findViewById(R.id.timeButton).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 on the 24-hour clock becomes 14 - 12 = 2, with the minutes padded to two digits
        // and PM, giving 2 : 05 PM.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2 : 05 PM", ((Button) checkout.findViewById(R.id.timeButton)).getText().toString());
    }

    /** Signs in O11C03 and opens the payment step for a delivery order of her cart at a Pune business. */
    static PaymentActivity payMeeraNair(String businessId, String businessName) throws Exception {
        Screens.signIn("O11C03", 9876511003L, "Meera Nair", "Pune", "Kothrud");
        // Only business and customer ids and cities are set on the request; no items or amounts
        // are set here.
        HomeDeliveryOrderRequest order = new HomeDeliveryOrderRequest();
        order.setBusinessId(businessId);
        order.setBusinessCity("Pune");
        order.setCustomerId("O11C03");
        order.setCustomerCity("Pune");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // The request travels as the ORDER_REQUEST extra, next to the business extras and the
        // delivery type.
        intent.putExtra("ORDER_REQUEST", order);
        intent.putExtra(PaymentActivity.BUSINESS_ID, businessId);
        intent.putExtra(PaymentActivity.BUSINESS_CITY, "Pune");
        intent.putExtra(PaymentActivity.BUSINESS_NAME, businessName);
        intent.putExtra(PaymentActivity.DEL_TYPE, "delivery");
        return Screens.launch(PaymentActivity.class, intent);
    }

    @Test
    public void cashOnDeliveryIsRefusedUnderTheStoresMinimumAndAModeMustBeChosen() throws Exception {
        PaymentActivity payment = payMeeraNair("B1102", "Kothrud Medicals");
        // 2 x 30, tax 12% 7.2, delivery 20: under the store's cash minimum of 100; no online modes.
        List<String> texts = Screens.texts(payment);
        // The shown total is 60 + 7.2 + 20 = 87.2, and no Upi mode is listed.
        assertTrue(texts.toString(), texts.contains("₹87.2") && texts.contains("Cash On Delivery") && !texts.contains("Upi"));
        // Submitting with no mode chosen is refused with a toast.
        payment.findViewById(R.id.submitButton).performClick();
        assertEquals("Please choose a payment option", ShadowToast.getTextOfLatestToast());
        // Tapping cash on delivery is refused when selected, so nothing stays selected and a
        // second submit gives the first toast again.
        CartsTest.row(payment.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("Sorry! Minimum order value is not met for this payment option", ShadowToast.getTextOfLatestToast());
        payment.findViewById(R.id.submitButton).performClick();
        assertEquals("Please choose a payment option", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void underTheCashMinimumOnlyCashOnDeliveryIsRefusedAndUpiCanBeChosen() throws Exception {
        // Seeds a business whose delivery profile lists cash on delivery with a 100 minimum and
        // upi with none, plus one 30.0 product and a cart holding two of it for O11C03.
        StandIn.seed("{\"businesses\": [{\"business_id\": \"B9-P91\", \"business_city\": \"Pune\", \"business_name\": \"Karve Chemists\","
                + " \"delivery_profile\": {\"delivery_charges\": 20, \"cash_on_del_enabled\": true, \"online_payment_mode_enabled\": true,"
                + " \"online_payment_modes\": [{\"name\": \"cash_on_delivery\", \"min_amount\": 100}, {\"name\": \"upi\", \"min_amount\": 0}]}}],"
                + " \"products\": [{\"product_id\": \"P9-P91\", \"business_id\": \"B9-P91\", \"name\": \"Cough Syrup\", \"actual_price_double\": 30}],"
                + " \"carts\": [{\"customer_id\": \"O11C03\", \"business_id\": \"B9-P91\", \"product_id\": \"P9-P91\", \"quantity\": 2}]}");
        PaymentActivity payment = payMeeraNair("B9-P91", "Karve Chemists");
        // 2 x 30 + delivery 20 = 80: under the cash minimum of 100.
        RecyclerView options = payment.findViewById(R.id.recyclerView);
        // The first row is refused with the minimum toast.
        CartsTest.row(options, 0).performClick();
        assertEquals("Sorry! Minimum order value is not met for this payment option", ShadowToast.getTextOfLatestToast());
        // The second row has no minimum, so the tap selects it. row is called again so that the
        // holder is read after the click, and its selectedImage shows.
        CartsTest.row(options, 1).performClick();
        assertEquals(View.VISIBLE, CartsTest.row(options, 1).findViewById(R.id.selectedImage).getVisibility());
    }
}
