/*
 * Robolectric tests that take a restaurant delivery cart through the place-order screen and into
 * payment, checking the totals, coupon and delivery distance at each step. Items go into the cart
 * through the delivery API before any screen opens, so each screen starts from backend state. The
 * tests then launch the cart, place-order and payment screens with the intents each one starts.
 * sentKms reads the checkout request the place-order screen last sent. This lets the distance be
 * compared across requests and with the order handed to payment. Other tests cover a checkout that
 * fails to load and a scheduled pick-up from a business with no phone numbers and no home
 * delivery.
 */
package com.britedor.activities.restaurant;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.home_delivery.PaymentActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantPlaceOrderActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantProductsCartActivity;
import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.HomeDeliveryOrderRequest;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A restaurant's cart, placing the order with a coupon, and the order handed to payment. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantOrderTest {

    /**
     * Only the backend is prepared here. Each test signs in its own customer, because a cart
     * belongs to one customer and one business.
     */
    @Before
    public void setUp() {
        Screens.backend();
    }

    /** Puts one unit of a menu item in the customer's delivery cart, as the menu's add button does. */
    static void addToCart(String customerId, String productId, String name, double price) throws Exception {
        // Delegates with the id of the restaurant the other tests order from.
        addToCart("R12B01", customerId, productId, name, price);
    }

    static void addToCart(String businessId, String customerId, String productId, String name, double price) throws Exception {
        // Builds a change from zero units to one: the old quantity is 0, the chosen quantity is 1
        // and the price is a double. The city is fixed to Pune whatever business is given.
        UpdateProductCartRequest request = new UpdateProductCartRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity("Pune");
        request.setCustomerId(customerId);
        request.setProductId(productId);
        request.setName(name);
        request.setDoubleActualPrice(price);
        request.setQtyChosen(1);
        request.setOldQuantity(0);
        // execute() sends the call synchronously, so the cart holds the item before the test goes
        // on. A failed update fails the test here rather than at a later screen.
        assertTrue(MyApplication.getInstance().getHomeDeliveryApiInterface().updateRestaurantProductQuantity(request).execute().body().isSuccess());
    }

    static View row(RecyclerView list, int position) {
        // Same forced layout as in the list tests, but only up to 5000 px tall. Only rows inside
        // that height get view holders that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The delivery distance that the screen's latest checkout request carried. */
    static double sentKms(RestaurantPlaceOrderActivity screen) throws Exception {
        // Writes the Retrofit request body of the screen's private checkoutResponseCall field into
        // a buffer, parses it as JSON and returns delivery_kms. It must be called after the screen
        // has sent a checkout request, and it sees only the latest one.
        okio.Buffer body = new okio.Buffer();
        ((retrofit2.Call<?>) ReflectionHelpers.getField(screen, "checkoutResponseCall")).request().body().writeTo(body);
        return JsonParser.parseString(body.readUtf8()).getAsJsonObject().get("delivery_kms").getAsDouble();
    }

    @Test
    public void theCartIsOrderedWithACouponAndHandedToPayment() throws Exception {
        RestaurantPageTest.signInWithAddress("C1003");
        // The device is in Mumbai, away from the delivery address in Kothrud.
        MyCurrentLocation here = new MyCurrentLocation();
        here.setCity("Pune");
        here.setLocality("Kothrud");
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        // The device coordinates are saved as MyCurrentLocation JSON under that key. The city
        // matches the address, but the point does not.
        Screens.prefs().addString("MyCurrentLocation", new Gson().toJson(here));
        // The two prices, 360 and 240, give the total of 600.0 and the 2 items checked below.
        addToCart("C1003", "R12P04", "Butter Chicken", 360);
        addToCart("C1003", "R12P03", "Dal Makhani", 240);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantProductsCartActivity.class);
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_ID, "R12B01");
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_CITY, "Pune");
        intent.putExtra(RestaurantProductsCartActivity.BUSINESS_NAME, "Spice Garden");
        RestaurantProductsCartActivity cart = RestaurantPageTest.launch(RestaurantProductsCartActivity.class, intent);
        String rs = cart.getString(R.string.Rs);
        List<String> texts = Screens.texts(cart);
        assertTrue(texts.toString(), texts.containsAll(List.of("Butter Chicken", "Dal Makhani", "Total : " + rs + "600.0", "Total Items : 2")));

        // One more Dal Makhani.
        row(cart.findViewById(R.id.list), 1).findViewById(R.id.plus).performClick();
        // Row 1 is the second item added, at 240 each. After settle the total rises from 600 to
        // 840 and the item count from 2 to 3.
        Screens.settle();
        assertTrue(Screens.texts(cart).toString(), Screens.texts(cart).containsAll(List.of("Total : " + rs + "840.0", "Total Items : 3")));

        cart.findViewById(R.id.checkout).performClick();
        // settle lets the checkout click's work finish before the started intent is read.
        Screens.settle();
        Intent next = Screens.nextStarted();
        assertEquals(RestaurantPlaceOrderActivity.class.getName(), next.getComponent().getClassName());

        RestaurantPlaceOrderActivity placeOrder = RestaurantPageTest.launch(RestaurantPlaceOrderActivity.class, next);
        // The subtotal matches the cart total of 840.0.
        assertEquals("840.0", ((TextView) placeOrder.findViewById(R.id.sub_total)).getText().toString());
        // Free delivery above Rs 500.
        assertEquals("0.0", ((TextView) placeOrder.findViewById(R.id.delivery_charge)).getText().toString());
        // With no delivery charge the bill equals the subtotal.
        assertEquals(rs + "840.0", ((TextView) placeOrder.findViewById(R.id.total_bill)).getText().toString());
        // Priced for the delivery address, some 80 m from the restaurant.
        double kms = sentKms(placeOrder);
        // A distance under 1 km can come only from the delivery address, since the device point
        // set above lies in another city.
        assertTrue(String.valueOf(kms), kms > 0 && kms < 1);

        // The coupons: SPICE50 takes Rs 50 off the bill.
        placeOrder.findViewById(R.id.coupon_title).performClick();
        Screens.settle();
        // The coupons list sits in a fragment found by its tag, so the coupon title click must
        // already have shown that fragment.
        RecyclerView coupons = placeOrder.getSupportFragmentManager().findFragmentByTag("RestaurantPlaceOrderCouponsFragment").getView().findViewById(R.id.couponsList);
        assertTrue(Screens.texts(coupons).toString(), Screens.texts(coupons).contains("SPICE50"));
        row(coupons, 0).findViewById(R.id.apply).performClick();
        Screens.settle();
        // The discount shows as -50.0, and the bill drops from 840 to 790.
        assertEquals("-50.0", ((TextView) placeOrder.findViewById(R.id.discount_value)).getText().toString());
        assertEquals(rs + "790.0", ((TextView) placeOrder.findViewById(R.id.total_bill)).getText().toString());
        // The latest checkout request, sent after the coupon, must still carry exactly the same
        // distance, with a delta of 0.
        assertEquals(kms, sentKms(placeOrder), 0);

        placeOrder.findViewById(R.id.submitButton).performClick();
        Intent payment = Screens.nextStarted();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The order reaches payment as a serialized extra. Its JSON is checked for the coupon, the
        // delivery house details and the checkout's distance.
        HomeDeliveryOrderRequest order = (HomeDeliveryOrderRequest) payment.getSerializableExtra("ORDER_REQUEST");
        assertEquals("SPICE50", order.getCouponCode());
        assertTrue(new com.google.gson.Gson().toJson(order).contains("\"house_details\":\"7, Karve Road\""));
        assertEquals(kms, JsonParser.parseString(new Gson().toJson(order)).getAsJsonObject().get("delivery_kms").getAsDouble(), 0);

        // Payment places it: the stand-in records the order and empties the cart.
        PaymentActivity pay = RestaurantPageTest.launch(PaymentActivity.class, payment);
        // Chooses the first payment option before submitting.
        row(pay.findViewById(R.id.recyclerView), 0).performClick();
        pay.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertEquals("Order Placed Successfully", ShadowToast.getTextOfLatestToast());
        DataRequest request = new DataRequest();
        request.setCustomerId("C1003");
        request.setBusinessId("R12B01");
        // Fetching the cart afterwards returns an empty list, which shows that placing the order
        // cleared it.
        assertTrue(MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessProductsCart(request).execute().body().isEmpty());
    }

    @Test
    public void aCheckoutThatDoesNotArriveShowsTheErrorAndTryAgainFetchesIt() throws Exception {
        // This customer has no items for the restaurant, so the coupons load but the checkout does
        // not.
        RestaurantPageTest.signInWithAddress("R12C41");
        // An empty cart: the coupons arrive, the checkout does not.
        RestaurantPlaceOrderActivity placeOrder = RestaurantPageTest.launch(RestaurantPlaceOrderActivity.class,
                Screens.forBusiness(RestaurantPlaceOrderActivity.class, "R12B01", "Spice Garden"));
        assertEquals(View.VISIBLE, placeOrder.findViewById(R.id.networkerrorLayout).getVisibility());
        addToCart("R12C41", "R12P04", "Butter Chicken", 360);
        // Try again fetches the checkout again. With one item at 360 now in the cart, the subtotal
        // becomes 360.0.
        placeOrder.findViewById(R.id.tryAgain).performClick();
        Screens.settle();
        assertEquals("360.0", ((TextView) placeOrder.findViewById(R.id.sub_total)).getText().toString());

        // A business the backend has no details of.
        placeOrder = RestaurantPageTest.launch(RestaurantPlaceOrderActivity.class,
                Screens.forBusiness(RestaurantPlaceOrderActivity.class, "R12B99", "Gone Kitchen"));
        // An unknown business id also ends on the network error layout.
        assertEquals(View.VISIBLE, placeOrder.findViewById(R.id.networkerrorLayout).getVisibility());
    }

    @Test
    public void aPickUpWithNoAddressFromAKitchenWithNoPhoneIsScheduledInFull() throws Exception {
        // Copies an existing restaurant's record and changes it into a business in another city.
        // The copy has no home delivery, no phone numbers and scheduling turned on, and seeding it
        // lets the order screen load it.
        JsonObject kitchen = StandIn.record("businesses", "business_id", "R12B01");
        kitchen.addProperty("business_id", "R12B94");
        kitchen.addProperty("business_city", "Elsewhere");
        kitchen.addProperty("britedor_home_delivery", false);
        kitchen.remove("phone_number");
        kitchen.remove("alternate_phone_number");
        kitchen.getAsJsonObject("delivery_profile").addProperty("is_schedule_enabled", true);
        StandIn.seed("{\"businesses\": [" + kitchen + "]}");
        // Unlike the other tests, this one signs in without signInWithAddress.
        Screens.signIn("R12C42", 9876500042L, "Asha Kulkarni", "Pune", "Kothrud");
        // The five-argument overload puts the item in the new business's cart.
        addToCart("R12B94", "R12C42", "R12P04", "Butter Chicken", 360);
        RestaurantPlaceOrderActivity placeOrder = RestaurantPageTest.launch(RestaurantPlaceOrderActivity.class,
                Screens.forBusiness(RestaurantPlaceOrderActivity.class, "R12B94", "Spice Garden"));

        // No number to call: nothing is dialled, whether the permission is granted first or was already.
        placeOrder.findViewById(R.id.call_view).performClick();
        // The first tap, made without the permission, only starts the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.nextStarted().getAction());
        shadowOf(placeOrder.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Grants CALL_PHONE on the shadow application and passes the result to the screen, with
        // request code 0.
        placeOrder.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        placeOrder.findViewById(R.id.call_view).performClick();
        // A null next intent means that the second tap, with the permission held, started nothing.
        assertNull(Screens.nextStarted());

        // A pick-up order needs no delivery address, and a date without a time is not sent on.
        placeOrder.findViewById(R.id.dateButton).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date picked in the dialog take effect before submitting.
        shadowOf(getMainLooper()).idle();
        placeOrder.findViewById(R.id.submitButton).performClick();
        assertNull(Screens.nextStarted());
        // The refused submit leaves its reason as the error on the time button.
        assertEquals("Time Cannot be left Blank", String.valueOf(((Button) placeOrder.findViewById(R.id.timeButton)).getError()));
        placeOrder.findViewById(R.id.timeButton).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With both the date and the time set, this submit starts the next screen.
        placeOrder.findViewById(R.id.submitButton).performClick();
        String order = new Gson().toJson(Screens.nextStarted().getSerializableExtra("ORDER_REQUEST"));
        // The order's JSON must mark it as a pick-up and carry both the date and the time.
        assertTrue(order, order.contains("\"self_pick_up_enabled\":true") && order.contains("\"date\":") && order.contains("\"time\":"));
    }
}
