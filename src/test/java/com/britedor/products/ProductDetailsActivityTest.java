/*
 * Exercises the product page as a product list opens it: open builds a minimal listed product from
 * JSON and passes it with the store, the delivery flag and ADV_STRING in the Intent, and launch
 * starts the activity with its window already drawn. Tests then work the cart stepper, wish list,
 * share, variants, add-ons, delivery choice, deal enquiry and photo upload, and confirm the
 * effects through MyApplication's API interfaces as well as on screen. setUp stores a delivery
 * address before each test, and deliverTo can replace it before open, so each page shows whether
 * that address is served.
 */
package com.britedor.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.ProductPinRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J19: the product page. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    @Before
    public void setUp() {
        // Runs before each test with a signed-in customer, whose ids the API checks below use.
        Screens.backend();
        Screens.signInAsha();
        // Asha's delivery address: Karve Nagar, 2 km from Kothrud Fresh Mart.
        deliverTo(18.4900, 73.8150, "Flat 4, Karve Nagar");
    }

    /**
     * Stores the address as hand-built JSON under "MyDeliveryLocationAddress"; house is inserted
     * as is, so it must contain no quote or backslash.
     */
    static void deliverTo(double latitude, double longitude, String house) {
        Screens.prefs().addString("MyDeliveryLocationAddress",
                "{\"house_details\":\"" + house + "\",\"city\":\"Pune\",\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}");
    }

    /** The product page as a list opens it: the listed product, its store and whether the store delivers. */
    static ProductDetailsActivity open(String productId, String businessId, String businessName, String level3, boolean homeDelivery) throws Exception {
        // Only ids, a placeholder name, the level-3 category and the city are set; the assertions
        // on the real name and price show the page loads the rest itself.
        BusinessProdOrServiceResponse listed = new Gson().fromJson("{\"product_id\":\"" + productId + "\",\"name\":\"x\",\"category_level3\":{\"name\":\""
                + level3 + "\"},\"business_id\":\"" + businessId + "\",\"business_city\":\"Pune\"}", BusinessProdOrServiceResponse.class);
        Intent intent = Screens.forBusiness(ProductDetailsActivity.class, businessId, businessName);
        intent.putExtra("INPUT", listed);
        intent.putExtra("ADV_STRING", "BUSINESS");
        intent.putExtra("HOME_DELIVERY_FLAG", homeDelivery);
        // homeDelivery decides between the cart buttons and the deal button, as the deal test
        // shows.
        return launch(ProductDetailsActivity.class, intent);
    }

    /**
     * Screens.launch, but the window is shown and its first frame drawn (the toolbar's menu made)
     * before onStart asks the stand-in, as on a device, where the menu comes long before a reply.
     */
    static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        // create().visible() attaches the window, and idling 50 ms draws the first frame so the
        // toolbar menu exists before start, postCreate and resume run.
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type, intent).create().visible();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        controller.start().postCreate(null).resume();
        Screens.settle();
        return controller.get();
    }

    static int cartCount(String businessId) throws Exception {
        // Reads the store's cart count synchronously through execute() for the signed-in customer,
        // so tests compare before and after counts.
        return MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(businessId, "Pune", "C1001", "Pune").execute().body();
    }

    static Menu menu(Activity activity) throws Exception {
        // The menu field is declared on ProductDetailsActivity, so reflection must name that
        // class.
        Field f = ProductDetailsActivity.class.getDeclaredField("menu");
        f.setAccessible(true);
        return (Menu) f.get(activity);
    }

    /**
     * Searches depth first and returns the first TextView whose text starts with the given text,
     * entering only visible groups, so "L" means the first such label in child order.
     */
    static TextView child(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
                TextView found = child((ViewGroup) v, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCustomerSeesTheProductAddsItToTheCartPinsItSharesItAndVisitsTheStore() throws Exception {
        // Compared by difference, so items already in the store's cart do not matter.
        int before = cartCount("B1001");
        ProductDetailsActivity page = open("P1001", "B1001", "Kothrud Fresh Mart", "mangoes_level3", true);
        String shown = String.join("|", Screens.texts(page));
        assertTrue(shown, shown.contains("Alphonso Mangoes 1 kg|"));
        assertTrue(shown, shown.contains("₹480.0"));
        assertTrue(shown, shown.contains("( 20% OFF )"));
        assertTrue(shown, shown.contains("Ratnagiri Farms"));
        // Two images in the pager.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The address from setUp is within delivery range of this store.
        assertTrue(shown, shown.contains("Delivering to Flat 4, Karve Nagar"));

        // The cart stepper: add, plus, minus, each kept by the stand-in.
        page.findViewById(R.id.add_button).performClick();
        Screens.settle();
        // The quantity shown updates after the backend replies, hence the settle after each tap.
        assertEquals("1", ((TextView) page.findViewById(R.id.qty)).getText().toString());
        page.findViewById(R.id.plus).performClick();
        Screens.settle();
        assertEquals("2", ((TextView) page.findViewById(R.id.qty)).getText().toString());
        assertEquals(before + 2, cartCount("B1001"));
        page.findViewById(R.id.minus).performClick();
        Screens.settle();
        assertEquals("1", ((TextView) page.findViewById(R.id.qty)).getText().toString());
        // Add then plus raised the count by 2; minus brings it back to before + 1.
        assertEquals(before + 1, cartCount("B1001"));

        // Wish list pin.
        page.findViewById(R.id.wish_button).performClick();
        Screens.settle();
        assertEquals("WishListed", ((TextView) page.findViewById(R.id.wish_button)).getText().toString());
        ProductPinRequest pin = new ProductPinRequest();
        pin.setCustomerId("C1001");
        pin.setProductId("P1001");
        // The pin is confirmed through the API, not only by the button's text.
        assertTrue(MyApplication.getInstance().getApiInterface().isCustomerPinnedThisProduct(pin).execute().body());

        // Share sends the product's link.
        menu(page).findItem(R.id.action_share).getActionView().performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared link is built from the product's city and id.
        assertEquals("https://britedor.example/p/Pune/P1001", share.getStringExtra(Intent.EXTRA_TEXT));

        // Visit store.
        page.findViewById(R.id.visit_page).performClick();
        Intent store = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), store.getComponent().getClassName());
        // The store id reaches the store page under STORE_ID.
        assertEquals("B1001", store.getStringExtra("STORE_ID"));
    }

    @Test
    public void choosingVariantValuesRepricesAndShowsAvailabilityAndAddOnsNeedTheirMinimum() throws Exception {
        ProductDetailsActivity page = open("P1007", "B1001", "Kothrud Fresh Mart", "tshirts_level3", true);
        ViewGroup properties = page.findViewById(R.id.properties_layout);
        TextView startsFrom = page.findViewById(R.id.startsFromPrice);
        // Before any variant is chosen, the page shows the lowest and highest prices as a range.
        assertEquals("₹599.0 - 749.0", startsFrom.getText().toString());
        page.findViewById(R.id.add_button).performClick();
        // With no properties chosen, adding is refused with a toast.
        assertEquals("Choose properties to add to Cart", ShadowToast.getTextOfLatestToast());

        child(properties, "L").performClick();
        Screens.settle();
        // With L chosen, Black is out of stock (dotted) and Blue can be had.
        TextView black = child((ViewGroup) page.findViewById(R.id.properties_layout), "Black");
        TextView blue = child((ViewGroup) page.findViewById(R.id.properties_layout), "Blue");
        black.performClick();
        Screens.settle();
        // Tapping an out-of-stock colour leaves the range visible, so no price was chosen.
        assertEquals(View.VISIBLE, page.findViewById(R.id.startsFromPrice).getVisibility());
        blue.performClick();
        Screens.settle();
        assertEquals("₹649.0", ((TextView) page.findViewById(R.id.offerPrice)).getText().toString());
        // Choosing an available colour replaces the range with that combination's price and
        // discount.
        assertEquals("( 24% OFF )", ((TextView) page.findViewById(R.id.offerPercent)).getText().toString());

        // Add-on groups with their limits; Prints needs two.
        ViewGroup addOns = page.findViewById(R.id.additionalPropertiesLayout);
        // Texts are joined with "|" so a group name and its limit line are checked as neighbours.
        String shown = String.join("|", Screens.texts(addOns));
        assertTrue(shown, shown.contains("Gift Wrap|Choose maximum of 1"));
        assertTrue(shown, shown.contains("Prints|Choose minimum of 2 and maximum of 3"));
        child(addOns, "Name").performClick();
        int before = cartCount("B1001");
        page.findViewById(R.id.add_button).performClick();
        Screens.settle();
        // One pick in a group needing two is refused with a toast naming the group.
        assertEquals("Minimum customizations not added for Prints", ShadowToast.getTextOfLatestToast());
        child(addOns, "Logo").performClick();
        page.findViewById(R.id.add_button).performClick();
        Screens.settle();
        assertEquals("Added 1 item to Cart", ShadowToast.getTextOfLatestToast());
        // Only one item was added across both taps, so the refused attempt left the cart
        // unchanged.
        assertEquals(before + 1, cartCount("B1001"));
    }

    @Test
    public void beyondTheDeliveryRangeOnlySelfPickUpIsOffered() throws Exception {
        // Replaces the setUp address before open, so the page judges this one.
        deliverTo(18.5089, 73.9260, "House 9, Hadapsar");
        ProductDetailsActivity page = open("P1003", "B1001", "Kothrud Fresh Mart", "apples_level3", true);
        assertTrue(Screens.texts(page).contains("Not Delivering to House 9, Hadapsar"));
        // Out of range, the choice between delivery and self pick-up is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.deliveryGroup).getVisibility());
        page.findViewById(R.id.self_pick_up).performClick();
        Screens.settle();
        // The self pick-up choice is stored for this store and customer.
        assertEquals("self_pick_up", MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType("B1001", "C1001", "Pune").execute().body());
        page.findViewById(R.id.delivery).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing delivery out of range warns first; the negative button keeps self pick-up
        // checked.
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().startsWith("Currently not deliverable"));
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        assertTrue(((android.widget.RadioButton) page.findViewById(R.id.self_pick_up)).isChecked());
    }

    @Test
    public void aLinkToAProductThatIsGoneShowsTheErrorPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        // KEY and SHARE_LINK_CITY open the page by product id and city, as a shared link does,
        // rather than from a listed product.
        intent.putExtra(ProductDetailsActivity.KEY, "NOSUCH");
        intent.putExtra(ProductDetailsActivity.SHARE_LINK_CITY, "Pune");
        ProductDetailsActivity page = launch(ProductDetailsActivity.class, intent);
        assertTrue(Screens.texts(page).contains("Something went wrong. Please try again."));
        // On the error page the loading indicator is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.loadmore_progress).getVisibility());
    }

    @Test
    public void selfPickUpAtAStoreWithoutADeliveryProfileIsChosen() throws Exception {
        // This store has no delivery profile, yet self pick-up can still be chosen.
        ProductDetailsActivity page = open("P1016", "B1004", "Banjara Bazaar", "mangoes_level3", true);
        page.findViewById(R.id.self_pick_up).performClick();
        Screens.settle();
        assertTrue(((android.widget.RadioButton) page.findViewById(R.id.self_pick_up)).isChecked());
    }

    @Test
    public void aDealEnquiryIsSentAfterConsent() throws Exception {
        // With homeDelivery false the deal button shows in place of the add button.
        ProductDetailsActivity page = open("P1015", "B1002", "Baner Digital Hub", "smartphones_level3", false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.deal_button).getVisibility());
        assertFalse(page.findViewById(R.id.add_button).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.deal_button).performClick();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button gives consent and sends the request.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Successfully placed request! Store will contact you shortly", ShadowToast.getTextOfLatestToast());
    }

    /** The device's photo gallery: one photo. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static and set by the test before the provider is registered, because Robolectric
         * creates the provider instance itself.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its uri, selection or order, gets one row whose DATA column is
         * path, so the album screen finds exactly one photo.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aMessageAndAPhotoPickedFromTheAlbumGoWithTheCartItem() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cake-photo.jpg");
        // Writes a small file so that path points at a file that exists.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Gallery.path = photo.getPath();
        // Registered under the "media" authority, which MediaStore uris use, so the album screen's
        // queries reach Gallery.
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);

        ProductDetailsActivity page = open("P1008", "B1001", "Kothrud Fresh Mart", "tshirts_level3", true);
        // This product takes a message and a photo, so the upload section is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.comments_image_upload_layout).getVisibility());
        ((TextView) page.findViewById(R.id.message)).setText("Happy birthday Asha");
        page.findViewById(R.id.changeImage).performClick();
        // The picker is started for a result, so the shadow keeps the intent to deliver the result
        // to later.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.britedor.imagepicker.activities.AlbumSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        com.britedor.imagepicker.activities.AlbumSelectActivity album = Screens.launch(com.britedor.imagepicker.activities.AlbumSelectActivity.class, pick.intent);
        android.widget.GridView grid = album.findViewById(R.id.grid_view);
        // A click at position 0 picks the only photo; no view is needed for the grid's listener.
        grid.performItemClick(null, 0, 0);
        assertTrue(Screens.texts(album).contains("Selected 1/1"));
        album.findViewById(R.id.done_button).performClick();
        assertTrue(album.isFinishing());
        // Hands the album's result code and intent back to the page, as the system would on
        // return.
        shadowOf(page).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        int before = cartCount("B1001");
        page.findViewById(R.id.add_button).performClick();
        Screens.settle();
        assertEquals("Added 1 item to Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, cartCount("B1001"));
        // The storage stand-in keeps the photo.
        java.io.File kept = new java.io.File(com.google.firebase.FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage/Photos/cake-photo.jpg");
        // The photo is kept under firebase-storage/Photos with its original file name.
        assertTrue(kept.exists());
        // The message field is cleared once the item is added.
        assertEquals("", ((TextView) page.findViewById(R.id.message)).getText().toString());
    }
}
