/*
 * Robolectric tests for the product listing screen, which is opened from a search input and shown
 * a list where ads come first, followed by products. Each test builds an
 * InStoreProductSearchInput, launches the screen with it, and then drives the screen's sort
 * dialog, filter fragment, scrolling or product click. The tests check the result by reading the
 * screen's private product list through reflection. The static helpers open, shown, names,
 * scrollToEnd and clickOption are package-visible, so StoreProductsTest reuses open's launch path
 * and the shown and names readers for the store screens. setUp prepares the backend and signs in
 * before every test.
 */
package com.britedor.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.ProductDetailsActivity;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.rest.response.BusinessProdOrServiceResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J18: the product list of a category or search in the city. */
@RunWith(RobolectricTestRunner.class)
public class ProductsListingActivityTest {

    @Before
    public void setUp() {
        // The backend is prepared before sign-in, and both run before each test's screen is
        // launched, so every screen starts against the same data and session.
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * The keyword is also used as the title. The input goes in under ProductsListingActivity.INPUT
     * and is launched through the shared launch helper, so the screen has its first results loaded
     * by the time this returns.
     */
    static ProductsListingActivity open(String type, String category, String keyword) throws Exception {
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setType(type);
        input.setCategory(category);
        input.setKeyword(keyword);
        input.setTitle(keyword);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsListingActivity.class);
        intent.putExtra(ProductsListingActivity.INPUT, input);
        return ProductDetailsActivityTest.launch(ProductsListingActivity.class, intent);
    }

    @SuppressWarnings("unchecked")
    static List<BusinessProdOrServiceResponse> shown(Object activity) throws Exception {
        // Reads the private currentProds field, so it works for any activity class that declares a
        // field with that name. It throws NoSuchFieldException for any other class.
        Field f = activity.getClass().getDeclaredField("currentProds");
        f.setAccessible(true);
        // The list is copied, so a snapshot taken before a scroll or filter stays unchanged when
        // the screen later replaces or extends its list.
        return new ArrayList<>((List<BusinessProdOrServiceResponse>) f.get(activity));
    }

    /**
     * Keeps the input order and any duplicates, so assertions on ad and product order can use the
     * result directly.
     */
    static List<String> names(List<BusinessProdOrServiceResponse> products) {
        List<String> names = new ArrayList<>();
        for (BusinessProdOrServiceResponse p : products) names.add(p.getName());
        return names;
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        // A RecyclerView that was never measured and laid out has no child rows, so it is given a
        // fixed 1080x1920 size before anything is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The adapter must already be set, or this throws NullPointerException. The target is the
        // last adapter position, so a list of 12 items scrolls to position 11.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll only takes effect on the next layout pass, so measuring and laying out again
        // places the last row on screen before the test continues.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Screens.settle();
    }

    @Test
    public void aCategoryListsAdsFirstThenProductsAndTheNextPageOnScroll() throws Exception {
        ProductsListingActivity screen = open("category", "grocery_level1", "Grocery");
        List<BusinessProdOrServiceResponse> first = shown(screen);
        // Two Pune grocery ads, then the first page of ten products, by popularity.
        assertEquals(12, first.size());
        // Indices 0 and 1 are the two ads and index 2 is the first business product, so 2 is the
        // product position that gets clicked further down.
        assertEquals("AD", first.get(0).getBusinessOrAdv());
        assertEquals("AD", first.get(1).getBusinessOrAdv());
        assertEquals("BUSINESS", first.get(2).getBusinessOrAdv());

        // Scrolling to the end brings the next page, with the least clicked of this area's products.
        scrollToEnd((RecyclerView) screen.findViewById(R.id.list));
        List<BusinessProdOrServiceResponse> all = shown(screen);
        assertTrue(all.size() > 12);
        boolean redRice = false;
        // Only entries from index 12 onward are checked, so a match can only come from the page
        // loaded by the scroll, not from the first 12. The |= accumulates whether any of them has
        // that name.
        for (BusinessProdOrServiceResponse product : all.subList(12, all.size())) redRice |= "Red Rice 1 kg".equals(product.getName());
        assertTrue(redRice);

        // Opening a product passes it to the product page.
        screen.onProductClick(2);
        Intent next = Screens.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The product page receives the clicked entry under the "INPUT" extra, and it is matched
        // by product id against the snapshot taken before the scroll.
        assertEquals(first.get(2).getProductId(), ((BusinessProdOrServiceResponse) next.getSerializableExtra("INPUT")).getProductId());
    }

    @Test
    public void sortingByPriceReordersTheProducts() throws Exception {
        ProductsListingActivity screen = open("search", "mangoes_level3", "mango");
        screen.findViewById(R.id.sortButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dialog positions 2 and 3 are the price sorts. The choice only takes effect after the
        // positive button is pressed.
        dialog.getListView().performItemClick(null, 2, 2); // Low to High
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        List<BusinessProdOrServiceResponse> products = shown(screen);
        // Ads (Pune mango ads) first, then the Pune mangoes cheapest first.
        assertEquals(List.of("Alphonso Mangoes 1 kg", "Organic Mangoes 1 kg", "Kesar Mangoes 1 kg", "Alphonso Mangoes 1 kg", "Organic Mangoes 1 kg"), names(products));

        screen.findViewById(R.id.sortButton).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 3, 3); // High to Low
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // subList(2, 5) skips the two ads, which stay first, so only the three products are
        // compared against the reversed order.
        assertEquals(List.of("Organic Mangoes 1 kg", "Alphonso Mangoes 1 kg", "Kesar Mangoes 1 kg"), names(shown(screen)).subList(2, 5));
    }

    @Test
    public void theFilterKeepsOnlyTheChosenBrandAndOffer() throws Exception {
        ProductsListingActivity screen = open("category", "grocery_level1", "Grocery");
        screen.findViewById(R.id.filterButton).performClick();
        Screens.settle();
        View filter = screen.getSupportFragmentManager().findFragmentByTag("ProductFilterFragment").getView();
        // Offers: "20% and above".
        ViewGroup options = filter.findViewById(R.id.flexBoxLayout);
        // clickOption fails the test if no checkbox with this text is currently in the options
        // area.
        clickOption(options, "20% and above");
        // The categories tab takes the area and the highlight over from the offers, which stay chosen.
        filter.findViewById(R.id.categoriesView).performClick();
        // The same flexBoxLayout is reused by every tab, so switching tabs clears it and refills
        // it with the new tab's options.
        assertEquals(0, options.getChildCount());
        assertEquals(ContextCompat.getColor(screen, R.color.white), ((ColorDrawable) filter.findViewById(R.id.discountView).getBackground()).getColor());
        filter.findViewById(R.id.brandsView).performClick();
        clickOption(options, "Ratnagiri Farms");
        clickOption(options, "India Gate");
        // The offer chosen earlier still applies together with the two brands, which is why only
        // two products remain.
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        assertEquals(List.of("Alphonso Mangoes 1 kg", "Basmati Rice 5 kg"), names(shown(screen)).subList(2, 4));
        // 4 is the two ads plus the two filtered products, so the filter narrows the products but
        // never drops the ads.
        assertEquals(4, shown(screen).size());
    }

    @Test
    public void theLocationFilterKeepsTheStoresOfAnArea() throws Exception {
        com.britedor.model.MyCurrentLocation here = new com.britedor.model.MyCurrentLocation();
        here.setCity("Pune");
        here.setLocality("Kothrud");
        here.setAreaBrowsable(true);
        // The current location is stored as JSON in preferences before the screen opens, so it is
        // already in place when the screen and its location tab start.
        Screens.prefs().addString("MyCurrentLocation", new com.google.gson.Gson().toJson(here));
        ProductsListingActivity screen = open("category", "grocery_level1", "Grocery");
        screen.findViewById(R.id.filterButton).performClick();
        Screens.settle();
        View filter = screen.getSupportFragmentManager().findFragmentByTag("ProductFilterFragment").getView();
        filter.findViewById(R.id.locationView).performClick();
        Screens.settle();
        clickOption(filter.findViewById(R.id.flexBoxLayout), "Aundh");
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        List<BusinessProdOrServiceResponse> products = shown(screen);
        assertEquals(7, products.size()); // two ads, then Aundh Organics' five
        // Indices 2 to 6 are the five products after the two ads, and each of them must come from
        // the chosen area's single store.
        for (BusinessProdOrServiceResponse p : products.subList(2, 7)) assertEquals("Aundh Organics", p.getBusinessName());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        ProductsListingActivity screen = open("search", "mangoes_level3", "durian");
        // A keyword with no matching products still leaves the category's two ads in the list.
        assertEquals(2, shown(screen).size()); // only the ads of the category
        // The second search uses a category that has no mango, and the message shown for no
        // results includes the searched keyword.
        ProductsListingActivity none = open("search", "smartphones_level3", "mango");
        assertTrue(((TextView) none.findViewById(R.id.searchResults)).getText().toString().contains("mango"));
    }

    @Test
    public void theCartBadgeShowsTheCustomersCartCount() throws Exception {
        ProductsListingActivity screen = open("category", "grocery_level1", "Grocery");
        // The expected count is fetched directly from the same API with a blocking execute(), so
        // the test compares against whatever the backend holds. body() is unboxed to int.
        int count = com.britedor.application.MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessesCartCount("C1001", "Pune").execute().body();
        TextView badge = screen.findViewById(R.id.number);
        // A positive count must appear as the badge's text, while a count of zero hides the badge
        // entirely.
        if (count > 0) {
            assertEquals(String.valueOf(count), badge.getText().toString());
        } else {
            assertEquals(View.GONE, badge.getVisibility());
        }
    }

    static void clickOption(ViewGroup options, String text) {
        for (int i = 0; i < options.getChildCount(); i++) {
            View child = options.getChildAt(i);
            // Only CheckBox children are considered, and contentEquals compares the CharSequence
            // label by content. The first match is clicked and the loop stops there.
            if (child instanceof CheckBox && text.contentEquals(((CheckBox) child).getText())) {
                child.performClick();
                return;
            }
        }
        // Failing with the missing option's text makes a changed label or a wrong tab visible in
        // the test report.
        throw new AssertionError("no option " + text);
    }
}
