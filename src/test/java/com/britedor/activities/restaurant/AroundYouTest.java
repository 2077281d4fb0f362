/*
 * Robolectric tests that drive the around-you screens for restaurants and stores and the category
 * landing pages, then follow each tap to the intent it starts. Each test launches a screen through
 * Screens, reads its shown texts or laid-out list rows, and clicks. It then checks the target
 * class and extras of the next started intent. Some tests launch that intent in turn, so a chain
 * of screens is checked end to end. setUp prepares the backend and signs a customer in before
 * every test, and one test signs in a different customer on top of that.
 */
package com.britedor.activities.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.search.HomeSearchActivityTest;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.intermittent_category_pages.RestaurantIntermittentActivity;
import com.britedor.rest.request.Filters;

import android.view.ViewGroup;

import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.ProductsListingActivity;
import com.britedor.activities.intermittent_category_pages.MultipleCategoryIntermittentPageActivity;
import com.britedor.activities.intermittent_category_pages.SingleCategoryIntermittentPageActivity;
import com.britedor.activities.intermittent_category_pages.StoresIntermittentActivity;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.rest.response.home.HomeFrequentCategory;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Restaurants and stores around you, and the category landing pages. */
@RunWith(RobolectricTestRunner.class)
public class AroundYouTest {

    /**
     * Runs before each test, so every test starts from the same backend data and signed-in
     * customer.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Gives a list row that can be read and clicked. A RecyclerView that was never laid out has no
     * view holders, so the list is measured 1080 px wide and at most 20000 px tall, then laid out.
     * Only positions that fit in that height get a holder. The method is called again before each
     * use because the list may have grown or been rebound since.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void restaurantsAroundYouShowCuisinesAndPagedRestaurants() throws Exception {
        RestaurantIntermittentActivity screen = Screens.launch(RestaurantIntermittentActivity.class);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("North Indian"));
        assertTrue(texts.contains("Cakes & Desserts"));
        RecyclerView list = screen.findViewById(R.id.businessesList);
        // The title is read from the first bound row rather than from the texts list, so the order
        // of the restaurants is checked as well as their presence.
        assertEquals("Spice Garden", ((android.widget.TextView) row(list, 0).findViewById(R.id.titleView)).getText().toString());
        // More than ten restaurants in Pune: the first page holds ten, scrolling to the end brings the rest.
        screen.onLoadMore();
        // settle lets the paged request finish and the adapter update before the count is read. A
        // count over ten shows that a second page was appended to the first ten rows.
        Screens.settle();
        assertTrue(list.getAdapter().getItemCount() > 10);

        // A cuisine opens the business listing filtered by it.
        View northIndian = ((android.view.ViewGroup) screen.findViewById(R.id.frequentCategoriesHorizontalLayout)).getChildAt(0);
        // The click goes to the image inside the first cuisine chip, not to the chip itself.
        northIndian.findViewById(R.id.category_img).performClick();
        Intent listing = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), listing.getComponent().getClassName());
        // The filter travels as a serialized Filters extra. Its first cuisine must be the internal
        // name, not the shown label.
        assertEquals("north_indian", ((Filters) listing.getSerializableExtra("FILTER_INPUT")).getCuisinesCategory().get(0));
        // Launching the listing with the very intent the tap produced checks the filter end to
        // end: only these four restaurants, in this order.
        assertEquals(List.of("Spice Garden", "Punjab Grill", "Biryani House", "Tandoor Nights"),
                HomeSearchActivityTest.listed(Screens.launch(BusinessListingActivity.class, listing)));

        // Share sends the restaurant's link.
        row(list, 0).findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared link ends in the same id that the row click sends as STORE_ID below.
        assertEquals("https://share.example/R12B01", share.getStringExtra(Intent.EXTRA_TEXT));

        // Get deal asks for consent, then the stand-in records the request.
        row(list, 0).findViewById(R.id.get_deal).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the deal request complete before the toast is read. The toast comes only
        // after the dialog's positive button is clicked.
        Screens.settle();
        assertEquals("Successfully placed request! Store will contact you shortly", ShadowToast.getTextOfLatestToast());

        // A restaurant with delivery opens its menu page.
        row(list, 0).performClick();
        Intent page = Screens.nextStarted();
        // A click on the whole row, not on its share or deal buttons, opens the menu page with the
        // restaurant's id.
        assertEquals(RestaurantDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("R12B01", page.getStringExtra("STORE_ID"));
    }

    /** Taps a text where the user sees it: the nearest view holding it that answers taps. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Climbs from the view to its nearest ancestor that has a click listener and clicks that
        // one. Text views inside a row usually carry no listener of their own.
        view.performClick();
    }

    @Test
    public void storesAroundYouShowFrequentCategoriesWithTheirTopStores() throws Exception {
        StoresIntermittentActivity screen = Screens.launch(StoresIntermittentActivity.class);
        List<String> texts = Screens.texts(screen);
        // Both the category names and the top stores listed under them must appear.
        assertTrue(texts.toString(), texts.containsAll(List.of("Grocery", "Fashion", "Fresh Basket", "Daily Needs Mart", "Style Hub")));

        // withText finds the view that shows the store's name inside the trending layout, and tap
        // then clicks the row that holds it.
        tap(RestaurantPageTest.withText(screen.findViewById(R.id.trending_businesses_layout), "Style Hub"));
        Intent store = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), store.getComponent().getClassName());
        // A store opens the general business details page, not the restaurant menu page opened in
        // the first test.
        assertEquals("R12B22", store.getStringExtra("STORE_ID"));

        ((ViewGroup) screen.findViewById(R.id.trending_businesses_layout)).getChildAt(0).findViewById(R.id.seemorefeatured).performClick();
        // The see-more link in the first category block opens the business listing.
        Intent listing = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), listing.getComponent().getClassName());
    }

    @Test
    public void aCategoryWithNoPagesInTheCityShowsNoData() throws Exception {
        // Signs in a different customer in a city where this category has no pages. This replaces
        // the sign-in made in setUp.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
        // The category is built from JSON with only its name, display name and
        // multi_level1_enabled set.
        HomeFrequentCategory dailyNeeds = new Gson().fromJson(
                "{\"name\":\"daily_needs\",\"display_name\":\"Daily Needs\",\"multi_level1_enabled\":true}", HomeFrequentCategory.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleCategoryIntermittentPageActivity.class);
        intent.putExtra(MultipleCategoryIntermittentPageActivity.CATEGORY, dailyNeeds);
        MultipleCategoryIntermittentPageActivity several = Screens.launch(MultipleCategoryIntermittentPageActivity.class, intent);
        // Together the two checks show that loading finished with nothing: the spinner is hidden
        // and the no-data view is shown.
        assertEquals(View.GONE, several.findViewById(R.id.loadmore_progress).getVisibility());
        assertEquals(View.VISIBLE, several.findViewById(R.id.no_data_View).getVisibility());
    }

    @Test
    public void categoryPagesShowTheirCategoriesOffersProductsAndStores() throws Exception {
        // Same category as in the test above, but for the customer signed in by setUp, whose city
        // has pages for it.
        HomeFrequentCategory dailyNeeds = new Gson().fromJson(
                "{\"name\":\"daily_needs\",\"display_name\":\"Daily Needs\",\"multi_level1_enabled\":true}", HomeFrequentCategory.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleCategoryIntermittentPageActivity.class);
        intent.putExtra(MultipleCategoryIntermittentPageActivity.CATEGORY, dailyNeeds);
        MultipleCategoryIntermittentPageActivity several = Screens.launch(MultipleCategoryIntermittentPageActivity.class, intent);
        List<String> texts = Screens.texts(several);
        // The page shows its title, its subcategories and a product from them.
        assertTrue(texts.toString(), texts.containsAll(List.of("Daily Needs", "Grocery", "Dairy", "Cow Milk 1 l")));

        ((ViewGroup) several.findViewById(R.id.categories_layout)).getChildAt(0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(SingleCategoryIntermittentPageActivity.class.getName(), next.getComponent().getClassName());

        // Launching that intent shows the subcategory's own level-two categories, a product and a
        // store.
        SingleCategoryIntermittentPageActivity grocery = Screens.launch(SingleCategoryIntermittentPageActivity.class, next);
        texts = Screens.texts(grocery);
        assertTrue(texts.toString(), texts.containsAll(List.of("Grocery", "Vegetables", "Staples", "Spinach Bunch", "Fresh Basket")));

        tap(RestaurantPageTest.withText(grocery.findViewById(R.id.scroll_categories_layout), "Staples"));
        Intent products = Screens.nextStarted();
        assertEquals(ProductsListingActivity.class.getName(), products.getComponent().getClassName());
        // The product search input carries the level-two category's internal name, not its label.
        assertEquals("staples_level2", ((InStoreProductSearchInput) products.getSerializableExtra("INPUT")).getCategory());

        grocery.findViewById(R.id.two).performClick();
        assertEquals(ProductsListingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
