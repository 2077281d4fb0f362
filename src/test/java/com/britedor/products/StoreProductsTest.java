/*
 * Robolectric tests for a single store's product screens: a category listing with chips, browse by
 * offers, trending products, in-store search with its suggestions and did-you-mean link, and all
 * categories. Each test builds its intent, either from input, which fixes one store in one city
 * with home delivery on, or from explicit extras. It then launches the screen through the launch
 * helpers of the other test classes and compares the product names it shows. shown reuses
 * ProductsListingActivityTest's reflective reader but returns a set, so these checks ignore order
 * and duplicates. Search tests open the store's search fragment from the menu, type or submit a
 * query, and follow the started intent into the next listing.
 */
package com.britedor.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.business.BusinessAllCategoriesActivity;
import com.britedor.activities.business.BusinessBrowseByOffersActivity;
import com.britedor.activities.business.BusinessProductDetailsActivity;
import com.britedor.activities.business.BusinessProductsActivity;
import com.britedor.activities.business.BusinessTrendingProductsActivity;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.model.InStoreProductSearchInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.HashSet;

/** J21: a store's products, as its page opens them. */
@RunWith(RobolectricTestRunner.class)
public class StoreProductsTest {

    @Before
    public void setUp() {
        // The backend and sign-in are prepared fresh before every test, in the same way as the
        // listing tests.
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Only type, level, category and display name vary between calls. The store id, city, store
     * name and home-delivery flag are the same for every screen these tests open.
     */
    static InStoreProductSearchInput input(String type, String level, String category, String display) {
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setBusinessId("B1001");
        input.setBusinessCity("Pune");
        input.setStoreName("Kothrud Fresh Mart");
        input.setType(type);
        input.setLevel(level);
        input.setCategory(category);
        input.setCategoryDisplayName(display);
        input.setBritedorHomeDelivery(true);
        return input;
    }

    static List<String> chips(android.app.Activity screen) {
        List<String> chips = new ArrayList<>();
        ViewGroup layout = screen.findViewById(R.id.scrollLayout);
        // Every child of scrollLayout is cast to Button, so any other kind of child would throw
        // ClassCastException.
        for (int i = 0; i < layout.getChildCount(); i++) chips.add(((Button) layout.getChildAt(i)).getText().toString());
        return chips;
    }

    static Set<String> shown(Object screen) throws Exception {
        // Converting to a set drops the order and any repeated names, so callers compare only
        // which products are shown.
        return new HashSet<>(ProductsListingActivityTest.names(ProductsListingActivityTest.shown(screen)));
    }

    static View row(RecyclerView list, int position) {
        // The 4000px height lets more rows be bound in one layout pass. A position that still gets
        // no view holder returns null and then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aLevel1CategoryOfTheStoreByLevel3ChipsWithCartQuantitiesAndTheProductPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessProductsActivity.class);
        intent.putExtra("INPUT", input("category", "LEVEL1", "grocery_level1", "Grocery"));
        BusinessProductsActivity screen = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, intent);
        // Chip index 3 in this list is "Rice", which is the child clicked below.
        assertEquals(List.of("All", "Mangoes", "Apples", "Rice", "Atta"), chips(screen));
        // The listing starts on the "All" chip with six distinct product names.
        assertEquals(6, shown(screen).size());

        ((ViewGroup) screen.findViewById(R.id.scrollLayout)).getChildAt(3).performClick();
        Screens.settle();
        assertEquals(Set.of("Basmati Rice 5 kg", "Sona Masoori Rice 5 kg"), shown(screen));

        // Add one from the list: the stand-in's cart and the row's quantity change.
        int before = ProductDetailsActivityTest.cartCount("B1001");
        RecyclerView list = screen.findViewById(R.id.list);
        // The row position comes from the screen's own list order, which still includes any ads,
        // so it matches the adapter position.
        int sona = ProductsListingActivityTest.names(ProductsListingActivityTest.shown(screen)).indexOf("Sona Masoori Rice 5 kg");
        row(list, sona).findViewById(R.id.add_button).performClick();
        Screens.settle();
        assertEquals(before + 1, ProductDetailsActivityTest.cartCount("B1001"));
        // The row is looked up again after the click, so its quantity is read from the view as it
        // was rebound after the cart change.
        assertEquals("1", ((TextView) row(list, sona).findViewById(R.id.qty)).getText().toString());

        // Opening the product shows it on the store's product page.
        screen.onProductClick(sona);
        Intent next = Screens.nextStarted();
        assertEquals(BusinessProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is launched for real, so the product page loads the product that was
        // passed on and shows its name and price.
        BusinessProductDetailsActivity page = ProductDetailsActivityTest.launch(BusinessProductDetailsActivity.class, next);
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("Sona Masoori Rice 5 kg"));
        assertTrue(texts.toString(), texts.contains("₹405.0"));
    }

    @Test
    public void anOffersBrowseOptionListsItsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessBrowseByOffersActivity.class);
        intent.putExtra("INPUT", input("category", "LEVEL1", "summer_specials", "Summer Specials"));
        intent.putExtra("HOME_DELIVERY_FLAG", true);
        BusinessBrowseByOffersActivity screen = ProductDetailsActivityTest.launch(BusinessBrowseByOffersActivity.class, intent);
        // The HOME_DELIVERY_FLAG extra is sent alongside the input, and the offer option's
        // products are compared as a set.
        assertEquals(Set.of("Alphonso Mangoes 1 kg", "Kesar Mangoes 1 kg", "Basmati Rice 5 kg"), shown(screen));
    }

    @Test
    public void theStoresTrendingProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessTrendingProductsActivity.class);
        intent.putExtra("STORE_ID", "B1001");
        intent.putExtra("STORE_CITY", "Pune");
        intent.putExtra("STORE_NAME", "Kothrud Fresh Mart");
        intent.putExtra("HOME_DELIVERY_FLAG", true);
        BusinessTrendingProductsActivity screen = ProductDetailsActivityTest.launch(BusinessTrendingProductsActivity.class, intent);
        // The private adItems field is read through reflection, and each item is cast to
        // HomeProductAdResponse to collect its product name.
        java.lang.reflect.Field f = BusinessTrendingProductsActivity.class.getDeclaredField("adItems");
        f.setAccessible(true);
        Set<String> names = new HashSet<>();
        for (Object item : (List<?>) f.get(screen)) names.add(((com.britedor.rest.response.home.HomeProductAdResponse) item).getProductName());
        assertEquals(Set.of("Alphonso Mangoes 1 kg", "Kesar Mangoes 1 kg", "Shimla Apples 1 kg", "Cotton T-Shirt"), names);
    }

    /** Opens a store's Grocery products and its in-store search. */
    private static ProductSearchFragment openGrocerySearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessProductsActivity.class);
        intent.putExtra("INPUT", input("category", "LEVEL1", "grocery_level1", "Grocery"));
        BusinessProductsActivity screen = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, intent);
        shadowOf(screen).clickMenuItem(R.id.action_search);
        Screens.settle();
        // The fragment is found by its tag after the menu click. The cast gives null if the
        // fragment was never added, and callers then fail on getView().
        ProductSearchFragment search = (ProductSearchFragment) screen.getSupportFragmentManager().findFragmentByTag("ProductSearchFragment");
        return search;
    }

    @Test
    public void theInStoreSearchSuggestsAndListsWhatMatches() throws Exception {
        ProductSearchFragment search = openGrocerySearch();
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("rice", false);
        Screens.settle();
        RecyclerView suggestions = search.getView().findViewById(R.id.list);
        // Only the first suggestion row is laid out and read, and it must contain the matching
        // product's name.
        List<String> texts = Screens.texts(row(suggestions, 0));
        assertTrue(texts.toString(), texts.contains("Basmati Rice 5 kg"));
        search.onSearchItemClicked(0);
        Screens.settle();
        Intent results = Screens.nextStarted();
        assertEquals(BusinessProductsActivity.class.getName(), results.getComponent().getClassName());
        BusinessProductsActivity found = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, results);
        // Clicking the first suggestion opens a listing limited to that suggestion's product.
        assertEquals(Set.of("Basmati Rice 5 kg"), shown(found));
    }

    @Test
    public void aSubmittedSearchWithOneMatchOffersNoSuggestion() throws Exception {
        ProductSearchFragment search = openGrocerySearch();
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("basmati", true);
        Screens.settle();
        InStoreProductSearchInput found = (InStoreProductSearchInput) Screens.nextStarted().getSerializableExtra("INPUT");
        // Submitting a query with a single match turns the keyword into the full product name and
        // turns the did-you-mean prompt off.
        assertEquals("Basmati Rice 5 kg", found.getKeyword());
        assertFalse(found.isShouldShowDidYouMean());
    }

    @Test
    public void allCategoriesFetchedTwiceAtOnceShowEachRowOnce() throws Exception {
        // The activity is only created here. Starting and resuming it are held back so that a
        // second fetch can begin before the first one has replied.
        org.robolectric.android.controller.ActivityController<BusinessAllCategoriesActivity> controller = org.robolectric.Robolectric.buildActivity(
                BusinessAllCategoriesActivity.class, Screens.forBusiness(BusinessAllCategoriesActivity.class, "B9-X01", "Lotus Wellness Centre")).create();
        // A connectivity change, then onStart, each before the first reply.
        controller.get().onNetworkConnectionChanged(true);
        controller.start().resume();
        Screens.settle();
        // Two rows mean the two overlapping replies did not add their rows twice.
        assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.data_layout)).getChildCount());
    }

    @Test
    public void aSearchWithoutResultsOffersItsSuggestionAndTheSuggestionIsSearched() throws Exception {
        // Level and display name are null for a search. The did-you-mean word is a full product
        // name that differs from the keyword.
        InStoreProductSearchInput input = input("search", null, "rice_level3", null);
        input.setTitle("Sona Masuri");
        input.setKeyword("Sona Masuri");
        input.setShouldShowDidYouMean(true);
        input.setDidYouMeanWord("Sona Masoori Rice 5 kg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessProductsActivity.class);
        intent.putExtra("INPUT", input);
        BusinessProductsActivity screen = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, intent);
        // The progress indicator for more results must be hidden once the search has no results.
        assertEquals(View.GONE, screen.findViewById(R.id.loadmore_progress).getVisibility());
        TextView suggestion = screen.findViewById(R.id.didYouMeanResults);
        Spanned text = (Spanned) suggestion.getText();
        // The first ClickableSpan in the suggestion text is clicked directly. The cast to Spanned
        // requires that the text carries spans.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(suggestion);
        BusinessProductsActivity found = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, Screens.nextStarted());
        // The started listing searches the suggested word and shows just that product.
        assertEquals(Set.of("Sona Masoori Rice 5 kg"), shown(found));
    }

    @Test
    public void allCategoriesOpenTheStoresProductsOfALevel3CategoryOrASearch() throws Exception {
        // A level-3 category's button: the second of the first row, "Power yoga".
        BusinessAllCategoriesActivity all = Screens.launch(BusinessAllCategoriesActivity.class, Screens.forBusiness(BusinessAllCategoriesActivity.class, "B9-X01", "Lotus Wellness Centre"));
        ((ViewGroup) all.findViewById(R.id.scrollLayout)).getChildAt(1).performClick();
        BusinessProductsActivity listing = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, Screens.nextStarted());
        // The first two texts on the listing are the store name and then the category's title.
        assertEquals(List.of("Lotus Wellness Centre", "Power yoga"), Screens.texts(listing).subList(0, 2));

        // The in-store search's submit.
        all = Screens.launch(BusinessAllCategoriesActivity.class, Screens.forBusiness(BusinessAllCategoriesActivity.class, "B1001", "Kothrud Fresh Mart"));
        shadowOf(all).clickMenuItem(R.id.action_search);
        Screens.settle();
        ProductSearchFragment search = (ProductSearchFragment) all.getSupportFragmentManager().findFragmentByTag("ProductSearchFragment");
        ((SearchView) search.getView().findViewById(R.id.search_view)).setQuery("rice", true);
        Screens.settle();
        BusinessProductsActivity found = ProductDetailsActivityTest.launch(BusinessProductsActivity.class, Screens.nextStarted());
        assertEquals(Set.of("Basmati Rice 5 kg"), shown(found));
    }
}
