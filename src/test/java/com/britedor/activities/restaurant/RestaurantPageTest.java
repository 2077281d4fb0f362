/*
 * Robolectric tests that drive the restaurant menu screen, its search screen and its more-details
 * screen against a backend prepared by Screens.backend and, in some tests, extra records seeded
 * with StandIn. A test signs in a customer with a saved delivery address, builds the launching
 * intent with page, and starts the screen through launch so the toolbar menu exists before any
 * reply arrives. It then clicks views and calls Screens.settle before reading the result. Menu
 * rows are found with itemRow and sheet options with withText, and several tests confirm the
 * outcome by calling the app's own API interface directly, such as the cart count or the stored
 * add-on choices. The helpers are static and package-visible because the other restaurant tests
 * reuse them.
 */
package com.britedor.activities.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.business.RestaurantMoreDetailsActivity;
import com.britedor.activities.home_delivery.restaurant.RestaurantSearchActivity;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.rest.response.Address;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.home_delivery.DataRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.response.home_delivery.BusinessProductCartItemResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The restaurant page: its menu, the veg-only switch, jumping to a category, adding to the cart. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPageTest {

    /**
     * Runs before every test, so each starts from the backend Screens.backend sets up; tests that
     * add records with StandIn.seed do so after this.
     */
    @Before
    public void setUp() {
        Screens.backend();
    }

    /** Signs in a new customer each time (the stand-in's cart lives for the whole run), delivering to Kothrud. */
    static void signInWithAddress(String customerId) {
        Screens.signIn(customerId, 9876500001L, "Asha Kulkarni", "Pune", "Kothrud");
        Address address = new Address();
        address.setHouseDetails("7, Karve Road");
        address.setLatitude(18.5074);
        address.setLongitude(73.8077);
        address.setCity("Pune");
        // The address is stored in preferences as Gson JSON under MyDeliveryLocationAddress, the
        // same key and form that locationFix in SelfOrderTest writes a delivery location to.
        Screens.prefs().addString("MyDeliveryLocationAddress", new Gson().toJson(address));
    }

    /** The page as the lists of restaurants open it. */
    static Intent page(String businessId, String tableNo) {
        // The search input travels as the INPUT extra with type category and the home-delivery
        // flag set, next to the store id, city and name extras; tests that need another restaurant
        // change only the business id.
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setType("category");
        input.setBusinessId(businessId);
        input.setBusinessCity("Pune");
        input.setCategory("restaurant_level2");
        input.setBritedorHomeDelivery(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailsActivity.class);
        intent.putExtra("STORE_ID", businessId);
        intent.putExtra("STORE_CITY", "Pune");
        intent.putExtra("STORE_NAME", "Spice Garden");
        intent.putExtra("INPUT", input);
        // With a null table number no TABLE_NO extra is added; a table number opens the page for
        // ordering at that table, as SelfOrderTest does with T7 and T8.
        if (tableNo != null) intent.putExtra("TABLE_NO", tableNo);
        return intent;
    }

    /**
     * Launches a screen whose requests start on resume, letting its first frame pass before them:
     * the toolbar's menu, built on that frame, is there before any reply arrives, as on a device.
     */
    static <T extends android.app.Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
        // The chain stops after visible() and before resume(), which is what holds back the
        // requests made on resume.
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible();
        // Idling the main looper for 50 ms runs the frame work posted so far, including building
        // the toolbar menu, before onResume sends any request.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        T activity = controller.resume().postResume().get();
        // Settling happens before returning because every caller reads the loaded screen straight
        // after launch.
        Screens.settle();
        return activity;
    }

    /** The row of a menu item, found through the category blocks. */
    static View itemRow(RestaurantDetailsActivity screen, String name) {
        // menu_layout holds one child block per category, each with its own RecyclerView under the
        // id list; the blocks are searched in order and the first row whose title matches is
        // returned.
        ViewGroup menu = screen.findViewById(R.id.menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            RecyclerView list = menu.getChildAt(i).findViewById(R.id.list);
            // A RecyclerView creates view holders only for rows it has laid out, so each list is
            // measured 1080 px wide and up to 5000 px tall and laid out before its positions are
            // asked for.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 5000);
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                View row = list.findViewHolderForAdapterPosition(p).itemView;
                // Titles are compared in full and case-sensitively, unlike withText, which matches
                // a prefix.
                if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
            }
        }
        // When no block holds the item, the failure message lists every text on the screen,
        // showing what the menu did load.
        throw new AssertionError(name + " not on the menu: " + Screens.texts(screen));
    }

    @Test
    public void theMenuLoadsByCategoryFiltersVegJumpsAndAddsToTheCart() throws Exception {
        signInWithAddress("C1001");
        RestaurantDetailsActivity screen = launch(RestaurantDetailsActivity.class, page("R12B01", null));
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Spice Garden"));
        // Category headings and items from two different categories are checked together, since
        // the menu is loaded per category.
        assertTrue(texts.containsAll(List.of("Starters", "Main Course", "Pizzas", "Beverages", "Paneer Tikka", "Butter Chicken")));

        ((Switch) screen.findViewById(R.id.veg_switch)).setChecked(true);
        // With the veg switch on, the vegetarian main course stays and the non-vegetarian one is
        // dropped; the switch is turned off again so the later steps see the full menu.
        Screens.settle();
        texts = Screens.texts(screen);
        assertTrue(texts.contains("Dal Makhani"));
        assertFalse(texts.contains("Butter Chicken"));
        ((Switch) screen.findViewById(R.id.veg_switch)).setChecked(false);
        Screens.settle();

        // Beverages, the fourth category, starts collapsed; choosing it from the menu opens it.
        ViewGroup menu = screen.findViewById(R.id.menu_layout);
        assertEquals(View.GONE, menu.getChildAt(3).findViewById(R.id.list).getVisibility());
        // Clicking menu_view opens the category picker; onCategoryClicked is then called directly
        // with index 3 instead of clicking a row in that picker.
        screen.findViewById(R.id.menu_view).performClick();
        Screens.settle();
        screen.onCategoryClicked(3);
        // Layout listeners are fired by hand because no layout pass runs between the call and the
        // visibility check.
        menu.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, menu.getChildAt(3).findViewById(R.id.list).getVisibility());

        // Paneer Tikka opens no customization sheet, so add_button puts one in the cart at once,
        // unlike the pizza in the next test.
        itemRow(screen, "Paneer Tikka").findViewById(R.id.add_button).performClick();
        Screens.settle();
        // The row is found afresh after each click: one tap of add gives a quantity of 1, and one
        // tap of plus then gives 2.
        assertEquals("1", ((TextView) itemRow(screen, "Paneer Tikka").findViewById(R.id.qty)).getText().toString());
        itemRow(screen, "Paneer Tikka").findViewById(R.id.plus).performClick();
        Screens.settle();
        assertEquals("2", ((TextView) itemRow(screen, "Paneer Tikka").findViewById(R.id.qty)).getText().toString());
    }

    /** The first view under root showing text that starts with prefix. */
    static TextView withText(View root, String prefix) {
        // Depth-first, parents before children: a view is returned only if it is a TextView, its
        // own visibility is VISIBLE and its text begins with prefix. A CheckBox is a TextView too,
        // which is how a topping's checkbox is found by its label.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix) && root.getVisibility() == View.VISIBLE) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        // Null when nothing under root matches.
        return null;
    }

    @Test
    public void anItemIsCustomisedWithAVariantAndAddOnsWithinTheirLimits() throws Exception {
        signInWithAddress("C1002");
        RestaurantDetailsActivity screen = launch(RestaurantDetailsActivity.class, page("R12B01", null));
        // The pizza has variants and add-on groups, so tapping add opens the customization sheet
        // in the view frame instead of changing the quantity.
        itemRow(screen, "Farmhouse Pizza").findViewById(R.id.add_button).performClick();
        Screens.settle();
        View sheet = screen.findViewById(R.id.frame);
        List<String> texts = Screens.texts(sheet);
        // Size lists the two variants, Toppings states its limits of one to two, and the price
        // range below runs from the cheaper variant at 299.0 to the dearer at 399.0.
        assertTrue(texts.toString(), texts.containsAll(List.of("Farmhouse Pizza", "Size", "Regular", "Large", "Toppings", "Choose minimum of 1 and maximum of 2")));
        assertTrue(texts.contains(screen.getString(R.string.Rs) + "299.0 - 399.0"));

        // No topping yet: the minimum of the group is not met.
        sheet.findViewById(R.id.add_item).performClick();
        // The check runs at once on add_item, with no settle, and the sheet stays open for the
        // next choices.
        assertEquals("Minimum customizations not added for Toppings", ShadowToast.getTextOfLatestToast());

        // Choosing Large sets the base price to 399.0, which the item total below is built on.
        withText(sheet, "Large").performClick();
        Screens.settle();
        withText(sheet, "Olives").performClick();
        withText(sheet, "Cheese").performClick();
        // Two toppings already reach the group's maximum of 2, so the third, Jalapeno, is refused
        // with a toast and left unchecked.
        withText(sheet, "Jalapeno").performClick();
        assertEquals("You have reached maximum limit for Toppings", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) withText(sheet, "Jalapeno")).isChecked());
        // Large at 399 plus the two chosen toppings comes to 469.00, so Olives and Cheese add 70
        // between them and the refused Jalapeno adds nothing.
        assertTrue(Screens.texts(sheet).toString(), Screens.texts(sheet).contains("Item Total: " + screen.getString(R.string.Rs) + "469.00"));

        sheet.findViewById(R.id.add_item).performClick();
        Screens.settle();
        assertEquals("1", ((TextView) itemRow(screen, "Farmhouse Pizza").findViewById(R.id.qty)).getText().toString());
        VariationPropertiesAvailableRequest request = new VariationPropertiesAvailableRequest();
        request.setCustomerId("C1002");
        request.setBusinessId("R12B01");
        request.setProductId("R12P05");
        request.setType("home_delivery");
        // The choices are read back from the backend for this customer, restaurant and product
        // R12P05: the Large variant, its 399.0 offer price and the toppings in the order they were
        // picked.
        RecentlyAddedPropertiesResponse stored = MyApplication.getInstance().getHomeDeliveryApiInterface().getRecentlyAddedProperties(request).execute().body();
        assertEquals("Large", stored.getPropertyIdentifier());
        assertEquals(399.0, stored.getDoubleOfferPrice(), 0);
        // getStringFromList joins the names with a comma and a space, giving Olives, Cheese here.
        assertEquals("Olives, Cheese", RestaurantDetailsActivity.getStringFromList(stored.getAdditionalProperties()));
    }

    @Test
    public void aRequiredAddOnGroupWithNoUpperLimitMustBeChosen() throws Exception {
        // A new restaurant is copied from R12B01 and a new product from the pizza R12P05, so the
        // bread keeps the pizza's add-on groups.
        JsonObject shop = StandIn.record("businesses", "business_id", "R12B01");
        shop.addProperty("business_id", "R12B93");
        shop.addProperty("business_city", "Elsewhere");
        JsonObject bread = StandIn.record("products", "product_id", "R12P05");
        bread.addProperty("product_id", "R12P93");
        bread.addProperty("business_id", "R12B93");
        bread.addProperty("name", "Garlic Bread");
        bread.addProperty("actual_price_double", 150);
        bread.addProperty("is_main_properties_available", false);
        // With variants removed and main properties turned off, the add-on groups are the bread's
        // only customization.
        bread.remove("variants");
        bread.remove("variant_properties");
        // The first add-on group, named Toppings per the toast checked below, gets max 0; its
        // minimum must still block the add.
        bread.getAsJsonArray("addon_groups").get(0).getAsJsonObject().addProperty("max", 0);
        StandIn.seed("{\"businesses\": [" + shop + "], \"products\": [" + bread + "]}");
        signInWithAddress("C1001");
        RestaurantDetailsActivity screen = launch(RestaurantDetailsActivity.class, page("R12B93", null));
        itemRow(screen, "Garlic Bread").findViewById(R.id.add_button).performClick();
        Screens.settle();
        screen.findViewById(R.id.frame).findViewById(R.id.add_item).performClick();
        // Even without an upper limit, add_item with nothing chosen gives the same minimum toast
        // as the pizza did.
        assertEquals("Minimum customizations not added for Toppings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuSearchFindsItemsAsTheCustomerTypesAndAddsThem() throws Exception {
        signInWithAddress("C1001");
        RestaurantDetailsActivity screen = launch(RestaurantDetailsActivity.class, page("R12B01", null));
        screen.findViewById(R.id.search).performClick();
        // The search icon starts the search screen; Robolectric does not start it by itself, so
        // the recorded intent is launched by hand.
        Intent next = Screens.nextStarted();
        assertEquals(RestaurantSearchActivity.class.getName(), next.getComponent().getClassName());
        RestaurantSearchActivity search = launch(RestaurantSearchActivity.class, next);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("chick", false);
        Screens.settle();
        RecyclerView list = search.findViewById(R.id.list);
        // Typing chick without submitting filters the list as the customer types; two items match,
        // and the first is Chicken Lollipop.
        assertEquals(2, list.getAdapter().getItemCount());
        View lollipop = RestaurantOrderTest.row(list, 0);
        assertEquals("Chicken Lollipop", ((TextView) lollipop.findViewById(R.id.title)).getText().toString());
        // The cart count is read before and after the add, so the check holds whatever this
        // customer's cart already held.
        int before = MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount("R12B01", "Pune", "C1001", "Pune").execute().body();
        lollipop.findViewById(R.id.add_button).performClick();
        Screens.settle();
        assertEquals(before + 1, (int) MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getCartCount("R12B01", "Pune", "C1001", "Pune").execute().body());
    }

    @Test
    public void aPickupWindowPastMidnightTakesOrdersAfterMidnight() throws Exception {
        // The restaurant is a copy of R12B01 with its own id, home delivery off and one serving
        // window from 22:00 to 02:00 that crosses midnight.
        JsonObject night = StandIn.record("businesses", "business_id", "R12B01");
        night.addProperty("business_id", "R12B90");
        // Of no city that lists restaurants, so that no other job finds it.
        night.addProperty("business_city", "Elsewhere");
        night.addProperty("britedor_home_delivery", false);
        night.getAsJsonObject("delivery_profile").add("serving_timings", JsonParser.parseString("[{\"start_time\": \"22:00\", \"end_time\": \"02:00\"}]"));
        StandIn.seed("{\"businesses\": [" + night + "]}");
        signInWithAddress("C1001");
        // The default zone is saved here and restored in finally, so the later tests run in it
        // again. The new offset is 01:00 minus the current UTC time of day: at 20:00 UTC it is
        // 3600000 - 72000000 = -68400000 ms, minus 19 hours, which makes local time 01:00.
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now 01:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (3600000L - System.currentTimeMillis() % 86400000L), "01:00"));
        try {
            RestaurantDetailsActivity screen = launch(RestaurantDetailsActivity.class, page("R12B90", null));
            // At 01:00 the window from 22:00 to 02:00 is open, and the visible cart action is what
            // this test takes as orders being accepted.
            assertTrue(((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).isVisible());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aBanquetMenuCardOpensTheBanquetMenu() throws Exception {
        JsonObject banquet = StandIn.record("businesses", "business_id", "R12B01");
        banquet.addProperty("business_id", "R12B92");
        banquet.addProperty("business_city", "Elsewhere");
        // One banquet menu card URL is added; the same one-item list is expected to be handed on
        // when the card is clicked.
        banquet.add("banquet_menu_card_image_urls", JsonParser.parseString("[\"https://img.example/bq1.jpg\"]"));
        StandIn.seed("{\"businesses\": [" + banquet + "]}");
        signInWithAddress("C1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantMoreDetailsActivity.class);
        intent.putExtra(RestaurantMoreDetailsActivity.STORE_ID, "R12B92");
        intent.putExtra(RestaurantMoreDetailsActivity.STORE_CITY, "Pune");
        intent.putExtra(RestaurantMoreDetailsActivity.STORE_NAME, "Spice Garden");
        RestaurantMoreDetailsActivity more = launch(RestaurantMoreDetailsActivity.class, intent);
        RecyclerView cards = more.findViewById(R.id.banquetmenuList);
        // The card list is measured and laid out so that its first view holder exists before its
        // image is clicked.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1080, 1000);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // Clicking the card starts a screen that gets the banquet card URLs under IMAGE_URL_LIST.
        assertEquals(List.of("https://img.example/bq1.jpg"), Screens.nextStarted().getStringArrayListExtra("IMAGE_URL_LIST"));
    }

    @Test
    public void aRepeatDismissedInTheSearchLeavesTheNextItemItsOwnPrice() throws Exception {
        signInWithAddress("R12C91");
        // A Large Farmhouse Pizza at 399 is put in the cart directly through the API, so the pizza
        // row in the search already has a choice to repeat.
        UpdateProductCartRequest pizza = new UpdateProductCartRequest();
        pizza.setBusinessId("R12B01");
        pizza.setCustomerId("R12C91");
        pizza.setProductId("R12P05");
        pizza.setName("Farmhouse Pizza");
        pizza.setPropertyIdentifier("Large");
        pizza.setDoubleActualPrice(399);
        pizza.setQtyChosen(1);
        assertTrue(MyApplication.getInstance().getHomeDeliveryApiInterface().updateRestaurantProductQuantity(pizza).execute().body().isSuccess());
        RestaurantSearchActivity search = launch(RestaurantSearchActivity.class, Screens.forBusiness(RestaurantSearchActivity.class, "R12B01", "Spice Garden"));
        SearchView query = search.findViewById(R.id.search_view);
        query.setQuery("pizza", false);
        Screens.settle();
        // The plus button of the first pizza result opens a dialog, and cancelling it dismisses
        // the repeat without adding anything.
        RestaurantOrderTest.row(search.findViewById(R.id.list), 0).findViewById(R.id.plus).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().cancel();
        query.setQuery("lollipop", false);
        Screens.settle();
        // The first lollipop result is then added after the dismissed dialog.
        RestaurantOrderTest.row(search.findViewById(R.id.list), 0).findViewById(R.id.add_button).performClick();
        Screens.settle();
        DataRequest request = new DataRequest();
        request.setCustomerId("R12C91");
        request.setBusinessId("R12B01");
        List<BusinessProductCartItemResponse> lines = MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessProductsCart(request).execute().body();
        // The cart line for R12P02 must hold an MRP of 300.0 and not the pizza's 399 from the
        // dismissed repeat.
        assertEquals(300.0, lines.stream().filter(line -> "R12P02".equals(line.getProductString())).findFirst().get().getDoubleMrpPrice(), 0);
    }

    @Test
    public void theMoreDetailsShowHoursServicesCouponsReviewsAndTakeASpamReportACallAndTheMap() throws Exception {
        signInWithAddress("C1001");
        // CALL_PHONE is granted up front so that picking a number later starts an ACTION_CALL
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        RestaurantDetailsActivity screen = launch(RestaurantDetailsActivity.class, page("R12B01", null));
        screen.findViewById(R.id.info_button).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(RestaurantMoreDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The screen's height as MainActivity stores it: on this small screen the bar opens within
        // 100 px of collapsed, so it shows the name.
        Screens.prefs().addInt("HEIGHT", RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels);
        RestaurantMoreDetailsActivity more = launch(RestaurantMoreDetailsActivity.class, next);
        // The page shows itself a second after its data is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Spice Garden", ((TextView) more.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> texts = Screens.texts(more);
        // The facilities, payment options, coupon code, review count and both review texts all
        // come from the restaurant's seeded record.
        assertTrue(texts.toString(), texts.containsAll(List.of("parking", "Payment options", "SPICEFEST", "(2 reviews)", "Great paneer tikka", "Good but spicy")));
        // Monday's hours read 00:00 - 23:59, a full day.
        assertEquals("00:00 - 23:59", ((TextView) more.findViewById(R.id.monday)).getText().toString());

        // Reporting spam needs a comment; the stand-in then knows it is reported.
        more.findViewById(R.id.spam_layout).performClick();
        androidx.appcompat.app.AlertDialog report = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) report.findViewById(R.id.comments)).setText("Fake listing");
        // The positive button sends the report with the comment typed into the dialog.
        report.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Submitted Successfully!", ShadowToast.getTextOfLatestToast());
        // After the report, alreadyReportedSpamBusiness returns true for this customer and
        // restaurant.
        assertTrue(MyApplication.getInstance().getApiInterface().alreadyReportedSpamBusiness("C1001", "R12B01", "Pune", "Pune").execute().body());

        // Call: the restaurant has two numbers to choose from.
        more.findViewById(R.id.call_layout).performClick();
        androidx.appcompat.app.AlertDialog numbers = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 1 picks the second of the two numbers; only the position matters here, so the
        // view is null and the id is 1.
        numbers.getListView().performItemClick(null, 1, 1);
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the chosen number as a tel: URI.
        assertEquals("tel:9822000101", call.getDataString());

        more.findViewById(R.id.map_view).performClick();
        // Tapping the map view starts MapsActivity.
        assertEquals(MapsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
