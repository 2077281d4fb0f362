/*
 * Runs MainActivity for a signed-in customer whose stored location is a browsable Kothrud in Pune.
 * Every test except the banner one starts from launchMain, which sets the activity up, pauses and
 * resumes it once, and lays out the decor view. The helpers row and started drive the taps: row
 * walks up from a matching text to the first clickable ancestor, and started drains every queued
 * started intent and returns the last one's class name or action. Because started and the bare
 * Screens.nextStarted calls consume the queue, tests drain it before a tap so each assertion sees
 * only what that tap started.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.intermittent_category_pages.SingleCategoryIntermittentPageActivity;
import com.britedor.activities.intermittent_category_pages.StoresIntermittentActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.fragments.HomeNewFragment;
import com.britedor.fragments.MoreFeaturedFragment;
import com.britedor.fragments.ShopByCategory;
import com.britedor.login.LoginNewActivity;
import com.britedor.model.MyCurrentLocation;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
        // Kothrud is a browsable area of Pune, as the location screen stores it.
        MyCurrentLocation location = new MyCurrentLocation();
        location.setCity("Pune");
        location.setLocality("Kothrud");
        location.setAreaBrowsable(true);
        Screens.prefs().addString("MyCurrentLocation", new Gson().toJson(location));
    }

    /**
     * On a device the toolbar's menu is drawn before the replies to onResume's badge requests
     * arrive; here setting the screen up takes longer than a reply, so the screen is left and
     * resumed once (onResume asks for the badges again), as a user returning to it.
     */
    private static MainActivity launchMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        MainActivity main = controller.pause().resume().get();
        Screens.settle();
        layout(main.getWindow().getDecorView());
        return main;
    }

    /** A tall screen, so that every row of a list is laid out. */
    private static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
    }

    private static String badge(MainActivity main, int menuItem) {
        // The number view inside the menu item's action view is read; a hidden number counts as no
        // badge and gives "", so callers compare with "" or isEmpty.
        TextView number = main.getToolBar().getMenu().findItem(menuItem).getActionView().findViewById(R.id.number);
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
    }

    private static View text(View root, String text) {
        List<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, and
        // the first match is taken. get(0) throws when nothing matches, so a missing label fails
        // the test.
        root.findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The tappable row a text sits in. */
    private static View row(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    private static String started() {
        Intent next;
        String last = null;
        while ((next = Screens.nextStarted()) != null) last = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
        return last;
    }

    @Test
    public void theHomeTabShowsItsSectionsAndBadgesFromTheStandIn() throws Exception {
        MainActivity main = launchMain();
        List<String> texts = Screens.texts(main);
        assertEquals("Pune", texts.get(0));
        assertEquals("Kothrud", texts.get(1));
        // (The featured stores and recommendations are the business area's lists: see its tests.)
        assertTrue(texts.containsAll(List.of("Stores", "Restaurants", "Events", "Grocery", "Bakery",
                "Deals for you", "Organic Tomatoes 1kg", "Recently viewed stores",
                "Kothrud Bakers", "Whole Wheat Bread", "Offers in your city", "Yoga in the park")));
        // Unseen notifications in Pune, Asha's cart, her one pending service order.
        assertFalse(badge(main, R.id.menu_notification_item).isEmpty());
        // The expected cart badge comes from the same cart-count call for C1001 in Pune. A count
        // of 2 gives "2", while 0 means the badge is hidden and "" is expected.
        int inCart = com.britedor.application.MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getBusinessesCartCount("C1001", "Pune").execute().body();
        assertEquals(inCart > 0 ? String.valueOf(inCart) : "", badge(main, R.id.menu_cart_item));
        // The pending orders count is the text right after the Orders label in the collected
        // texts, and here it must be 1.
        assertTrue(texts.contains("Orders") && texts.get(texts.indexOf("Orders") + 1).equals("1"));

        View home = main.findViewById(R.id.frame);
        Screens.nextStarted();
        row(home, "Stores").performClick();
        assertEquals(StoresIntermittentActivity.class.getName(), started());
        row(home, "Grocery").performClick();
        assertEquals(SingleCategoryIntermittentPageActivity.class.getName(), started());
        row(home, "Bakery").performClick();
        Intent listing = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), listing.getComponent().getClassName());
        // The Bakery row passes a SearchAndCategoryInput under INPUT whose title is bakery_level2,
        // not the label shown on the row.
        assertEquals("bakery_level2", ((com.britedor.model.SearchAndCategoryInput) listing.getSerializableExtra("INPUT")).getTitle());
        row(home, "Kothrud Bakers").performClick();
        Intent store = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("H8S2", store.getStringExtra("STORE_ID"));
        ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.dealsList)).getChildAt(0).findViewById(R.id.top_layout).performClick();
        assertEquals(ProductDetailsActivity.class.getName(), started());
    }

    @Test
    public void theBannersRotateAgainWhenTheUserComesBackToTheHomeTab() throws Exception {
        // The activity is built here directly and taken through stop, restart and resume, as a
        // user leaving and returning. The banner pager is then expected to advance by exactly one
        // page after 4100 ms of main-looper time.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        controller.pause().stop().restart().start().resume();
        Screens.settle();
        androidx.viewpager.widget.ViewPager banners = (androidx.viewpager.widget.ViewPager)
                ((android.view.ViewGroup) controller.get().findViewById(R.id.slider)).getChildAt(0);
        int shown = banners.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4100));
        assertEquals(shown + 1, banners.getCurrentItem());
    }

    @Test
    public void aTapOnTheCityInTheToolbarOpensTheLocationChooser() throws Exception {
        MainActivity main = launchMain();
        View city = main.findViewById(R.id.toolbar_title);
        int[] at = new int[2];
        city.getLocationInWindow(at);
        // This is the centre of the title in window coordinates: a title at (40, 20) measuring 200
        // by 50 gives a touch at (140, 45).
        float x = at[0] + city.getWidth() / 2f, y = at[1] + city.getHeight() / 2f;
        // Earlier starts are drained so the assertion sees only what the touch started.
        started();
        // A down and up pair at that point is dispatched through the decor view, so the tap
        // reaches whichever view under the point handles touches, as on a device.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChangeLocationActivity.class.getName(), started());
    }

    @Test
    public void tappingTheNotificationsBadgeMarksThemSeenAtTheStandIn() throws Exception {
        // Signing in customer C1002 in Hyderabad replaces the setUp sign-in; unseen notifications
        // are expected there at first.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
        MainActivity main = launchMain();
        assertFalse(badge(main, R.id.menu_notification_item).isEmpty());
        main.getToolBar().getMenu().findItem(R.id.menu_notification_item).getActionView().performClick();
        assertEquals(NotificationsActivity.class.getName(), started());
        Screens.settle();
        // A second launch asks for the badges again. After the tap marked the notifications seen,
        // that badge is expected to be hidden.
        MainActivity again = launchMain();
        assertEquals("", badge(again, R.id.menu_notification_item));
    }

    @Test
    public void theBottomNavigationSwitchesTabsAndBackReturnsThroughThem() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.category).performClick();
        Screens.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ShopByCategory);
        main.findViewById(R.id.profile).performClick();
        Screens.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MoreFeaturedFragment);
        Screens.nextStarted();
        main.findViewById(R.id.service_order).performClick();
        assertEquals(OrderTrackingActivity.class.getName(), started());

        // Back is expected to retrace the visited tabs: from More to categories with its bottom
        // item checked again, then to home. A third back on home shows the exit toast.
        main.onBackPressed();
        Screens.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ShopByCategory);
        assertTrue(main.getBottomNavigationView().getMenu().findItem(R.id.category).isChecked());
        main.onBackPressed();
        Screens.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof HomeNewFragment);
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBatteryOptimisationWarningShowsWhileOptimisationIsOn() throws Exception {
        // Robolectric's power manager reports the app as not exempt, that is optimisation on.
        MainActivity main = launchMain();
        boolean warned = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // warned becomes true if any shown dialog's texts contain the battery optimisation
            // string.
            warned |= Screens.texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.battery_optimization_enabled));
        }
        assertTrue(warned);
    }

    @Test
    public void helpOffersTheLocalitysCustomerCareNumbersAndCallsThePickedOne() throws Exception {
        // CALL_PHONE is granted first so picking a number can start an ACTION_CALL intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = launchMain();
        Screens.nextStarted();
        main.getToolBar().getMenu().findItem(R.id.menu_help_item).getActionView().performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(picker.getWindow().getDecorView()).contains(main.getString(R.string.customer_care)));
        android.widget.ListView numbers = picker.getListView();
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("9800022222", numbers.getAdapter().getItem(0).toString());
        assertEquals("9800033333", numbers.getAdapter().getItem(1).toString());
        // Position 1 picks the second number, so the expected call is to tel:9800033333.
        numbers.performItemClick(null, 1, 1);
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800033333", call.getData().toString());
    }

    @Test
    public void helpInACityWithoutCustomerCareSaysSo() throws Exception {
        // Signing in again in Ballari gives a locality with no customer-care numbers, so a toast
        // is expected instead of the picker.
        Screens.signIn("C1001", 9876500001L, "Asha Kulkarni", "Ballari", "Cowl Bazaar");
        MainActivity main = launchMain();
        main.getToolBar().getMenu().findItem(R.id.menu_help_item).getActionView().performClick();
        assertEquals("We are Sorry. Call Centre not supported currently!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMoreTabOpensTheCustomersScreensAndLogoutReturnsToLogin() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.profile).performClick();
        Screens.settle();
        View more = main.findViewById(R.id.frame);
        Screens.nextStarted();
        // Each pair holds a More tab label and the activity its row starts. The label is the
        // assertion message, so a failure names the row.
        String[][] rows = {{"Profile", UpdateProfileActivity.class.getName()},
                {"Manage addresses", com.britedor.activities.profile.ManageAddressesActivity.class.getName()},
                {"Favourite stores", com.britedor.activities.profile.FavoriteStoresActivity.class.getName()},
                {"Coupons", CustomerCouponsActivity.class.getName()},
                {"Wish list", com.britedor.activities.profile.PinnedBusinessesActivity.class.getName()},
                {"Interests", com.britedor.activities.profile.SubscriptionsActivity.class.getName()},
                {"Legal", LegalActivity.class.getName()},
                {"About us", com.britedor.activities.general.AboutUsActivity.class.getName()}};
        for (String[] row : rows) {
            row(more, row[0]).performClick();
            assertEquals(row[0], row[1], started());
        }

        // Logout is expected to finish MainActivity, start the login screen, and reset the stored
        // profile id to "" and the phone number to 0.
        row(more, "Logout").performClick();
        assertTrue(main.isFinishing());
        assertEquals(LoginNewActivity.class.getName(), started());
        assertEquals("", Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
        assertEquals(0, Screens.prefs().getLong("CUSTOMER_PHONE_NO"));
    }

    @Test
    public void recentlyViewedProductsSeeMoreListsTheSameProducts() throws Exception {
        MainActivity main = launchMain();
        View home = main.findViewById(R.id.frame);
        Screens.nextStarted();
        home.findViewById(R.id.seeMoreRecentProducts).performClick();
        Intent recent = Screens.nextStarted();
        assertEquals(DealAdsActivity.class.getName(), recent.getComponent().getClassName());
        DealAdsActivity recentProducts = Screens.launch(DealAdsActivity.class, recent);
        // The recent products screen is laid out before its texts are read, so its list rows are
        // bound and the same product name can be found.
        layout(recentProducts.getWindow().getDecorView());
        assertTrue(Screens.texts(recentProducts).contains("Whole Wheat Bread"));
    }
}
