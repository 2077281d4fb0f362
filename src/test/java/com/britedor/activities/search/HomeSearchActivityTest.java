/*
 * Drives the search screen end to end under Robolectric: each test types into the search box, lets
 * the main looper settle, reads the tab titles and the rows of whichever ViewPager page is on
 * screen, then taps or submits and checks the Intent and its serialized INPUT extra that the next
 * screen receives. setUp signs a customer in before every test, so suggestions and recent searches
 * come from that customer's data. The helpers must run in a set order: page lays the window out
 * before reading, because child positions stay zero until layout runs, and row then climbs from a
 * matched text to its clickable ancestor. Two tests rely on recent searches lasting across
 * separate launches of the screen within one test.
 */
package com.britedor.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.adapters.BusinessListingAdapter;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.views.MaterialSearchView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every launch below sees a prepared backend and a signed-in
        // customer.
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Measures and lays out the tree at an exact 1080x2400 pixel size; without it, every pager
     * child keeps a left edge of 0, so page would return the first child whichever tab is shown.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    /**
     * Collects each tab's title in tab order, e.g. ["Business (3)", "Products (5)"];
     * String.valueOf turns a null title into "null" instead of throwing.
     */
    private static List<String> tabs(HomeSearchActivity search) {
        TabLayout tabs = search.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The rows of the search screen's visible tab. */
    private static View page(android.app.Activity activity) {
        // After layout, the page in view is the child whose left edge minus the pager's scroll is
        // 0: with pages one pager width W apart and item 1 current, scrollX is W and the child at
        // left W gives 0; if no child lines up, null is returned.
        layout(activity.getWindow().getDecorView());
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) return child;
        }
        return null;
    }

    /**
     * findViewsWithText matches case-insensitively on contained text, so "Bakery" also matches
     * "Bakery in Categories"; the first match is taken and parents are climbed until one has a
     * click listener, so the tap lands on the whole row, and no match at all fails with
     * IndexOutOfBoundsException.
     */
    private static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** The businesses a search lists; none when it fell back to recommendations ("No results found for ..."). */
    public static List<String> listed(BusinessListingActivity listing) {
        List<String> names = new ArrayList<>();
        BusinessListingAdapter adapter = (BusinessListingAdapter) ((RecyclerView) listing.findViewById(R.id.list)).getAdapter();
        // A shown searchResults view marks the fallback state, so an empty list is returned and
        // the adapter's recommendations are never counted as results.
        if (listing.findViewById(R.id.searchResults).isShown()) return names;
        // Names are read from the adapter rather than the views, so rows scrolled out of sight
        // still count.
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getBusinessName());
        return names;
    }

    @Test
    public void typingShowsSuggestionsAndAPickOpensTheBusinessListAndIsKeptAsARecentSearch() throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        // Discards the intent started by MainActivity's own launch, so the next call returns the
        // one started by the search button.
        Screens.nextStarted();
        main.findViewById(R.id.search_button).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(HomeSearchActivity.class.getName(), next.getComponent().getClassName());

        HomeSearchActivity search = Screens.launch(HomeSearchActivity.class, next);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("bake", false);
        // Lets the queued suggestion work finish before the page is read.
        Screens.settle();
        List<String> rows = Screens.texts(page(search));
        // The Business tab's count must equal the rows on its page, e.g. 4 rows give "Business
        // (4)".
        assertEquals("Business (" + rows.size() + ")", tabs(search).get(0));
        // The regex accepts only a positive count with no leading zero, so "Products (0)" fails.
        assertTrue(tabs(search).get(1).matches("Products \\([1-9][0-9]*\\)"));
        // Category and store suggestions are labelled with the suffixes " in Categories" and " in
        // Stores".
        assertTrue(rows.toString(), rows.containsAll(List.of("Bakery in Categories", "Kothrud Bakers in Stores")));

        row(page(search), "Kothrud Bakers").performClick();
        Intent listing = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), listing.getComponent().getClassName());
        // Picking a store suggestion must start a search typed "search" with the store's full name
        // as keyword and the tag "business".
        SearchAndCategoryInput input = (SearchAndCategoryInput) listing.getSerializableExtra("INPUT");
        assertEquals("search", input.getType());
        assertEquals("Kothrud Bakers", input.getKeyword());
        assertEquals("business", input.getSelectedTag());
        // The launched list must show exactly the picked store and not fall back to
        // recommendations.
        assertEquals(List.of("Kothrud Bakers"), listed(Screens.launch(BusinessListingActivity.class, listing)));

        // Opened again, with nothing typed, the screen lists the recent search.
        HomeSearchActivity again = Screens.launch(HomeSearchActivity.class);
        // With nothing typed both counts are 0, yet the page still shows the earlier pick, so
        // recent searches outlive the activity that made them.
        assertEquals(List.of("Business (0)", "Products (0)"), tabs(again));
        assertTrue(Screens.texts(page(again)).toString(), Screens.texts(page(again)).contains("Kothrud Bakers in Stores"));
    }

    @Test
    public void aTypedSearchTappedAgainFromRecentSearchesIsLookedUpAgain() throws Exception {
        HomeSearchActivity search = Screens.launch(HomeSearchActivity.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("bakers", true);
        // Submitting with setQuery(..., true) starts the listing at once; its INPUT is kept to
        // compare with the replay.
        Screens.settle();
        SearchAndCategoryInput first = (SearchAndCategoryInput) Screens.nextStarted().getSerializableExtra("INPUT");
        // A fresh search screen lists the typed text as a recent search; tapping it must start a
        // search with the same tag and keyword as the first submit.
        row(page(Screens.launch(HomeSearchActivity.class)), "bakers").performClick();
        Screens.settle();
        SearchAndCategoryInput again = (SearchAndCategoryInput) Screens.nextStarted().getSerializableExtra("INPUT");
        assertEquals(first.getSelectedTag(), again.getSelectedTag());
        assertEquals(first.getKeyword(), again.getKeyword());
    }

    @Test
    public void aCategorySuggestionSearchesByItsCategory() throws Exception {
        HomeSearchActivity search = Screens.launch(HomeSearchActivity.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("bake", false);
        Screens.settle();
        row(page(search), "Bakery").performClick();
        Intent next = Screens.nextStarted();
        SearchAndCategoryInput input = (SearchAndCategoryInput) next.getSerializableExtra("INPUT");
        // A category suggestion searches by the category's key rather than its shown name, with
        // the tag "category".
        assertEquals("bakery_level2", input.getKeyword());
        assertEquals("category", input.getSelectedTag());
        assertEquals(List.of("Kothrud Bakers"), listed(Screens.launch(BusinessListingActivity.class, next)));
    }

    @Test
    public void submittingOnTheProductsTabOpensTheProductListForTheBestSuggestion() throws Exception {
        HomeSearchActivity search = Screens.launch(HomeSearchActivity.class);
        SearchView box = search.findViewById(R.id.search_view);
        box.setQuery("toma", false);
        Screens.settle();
        // The regex needs a count whose first digit is 2 to 9, so 2 or 25 pass and 0 or 1 fail;
        // two product rows are checked below.
        assertTrue(tabs(search).get(1).matches("Products \\([2-9][0-9]*\\)"));
        ((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The tab is switched without animation, and settling lets page find the Products page at
        // scroll position W.
        Screens.settle();
        assertTrue(Screens.texts(page(search)).toString(), Screens.texts(page(search)).containsAll(List.of("Organic Tomatoes 1kg", "Tomato Ketchup")));
        // Submitting while the Products tab is current opens the product list for the top
        // suggestion, so the keyword is that product's full name and the category its key, not the
        // typed "toma".
        box.setQuery("toma", true);
        Screens.settle();
        Intent listing = Screens.nextStarted();
        assertEquals(ProductsListingActivity.class.getName(), listing.getComponent().getClassName());
        InStoreProductSearchInput input = (InStoreProductSearchInput) listing.getSerializableExtra("INPUT");
        assertEquals("Organic Tomatoes 1kg", input.getKeyword());
        assertEquals("vegetables_level2", input.getCategory());
    }

    @Test
    public void theProductsTabFindsEveryAreasProductsAndASubmittedSuggestionListsIt() throws Exception {
        HomeSearchActivity search = Screens.launch(HomeSearchActivity.class);
        SearchView box = search.findViewById(R.id.search_view);
        ((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The Products tab is made current before typing, so the suggestions are read from that
        // page.
        box.setQuery("mang", false);
        Screens.settle();
        assertTrue(Screens.texts(page(search)).toString(), Screens.texts(page(search)).contains("Alphonso Mangoes 1 kg"));
        box.setQuery("masala", true);
        Screens.settle();
        ProductsListingActivity listing = Screens.launch(ProductsListingActivity.class, Screens.nextStarted());
        // Laid out so the listing's rows exist before their texts are read.
        layout(listing.getWindow().getDecorView());
        List<String> shown = Screens.texts(listing);
        // Both checks are needed, because the fallback notice also contains the product name and
        // would satisfy contains alone.
        assertTrue(shown.toString(), shown.contains("Masala Chaas") && !shown.contains("No results found for Masala Chaas"));
    }

    @Test
    public void theToolbarSearchOfTheProductListSubmitsLikeTheSearchScreen() throws Exception {
        // The product list is opened directly with a search input, without passing through the
        // search screen.
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setType("search");
        input.setKeyword("Whole Wheat Bread");
        input.setTitle("Whole Wheat Bread");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsListingActivity.class);
        intent.putExtra("INPUT", input);
        ProductsListingActivity listing = Screens.launch(ProductsListingActivity.class, intent);
        // Fires the toolbar's search item as a tap would, opening the MaterialSearchView over the
        // list.
        listing.getToolBar().getMenu().performIdentifierAction(R.id.action_search, 0);
        Screens.settle();
        MaterialSearchView box = listing.findViewById(R.id.search_view);
        box.setQuery("green", false);
        Screens.settle();
        // page works here because the toolbar search shows its suggestions in a pager with the
        // same id as the search screen's.
        assertTrue(Screens.texts(page(listing)).contains("Green Basket in Stores"));
        // Submitting from the toolbar must start the business list for the matching store, with
        // its full name as keyword and tag "business", as a store pick on the search screen does.
        box.setQuery("green", true);
        Screens.settle();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), next.getComponent().getClassName());
        SearchAndCategoryInput search = (SearchAndCategoryInput) next.getSerializableExtra("INPUT");
        assertEquals("Green Basket", search.getKeyword());
        assertEquals("business", search.getSelectedTag());
    }
}
