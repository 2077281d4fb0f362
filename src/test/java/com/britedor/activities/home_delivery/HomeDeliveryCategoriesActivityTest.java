/*
 * Checks the home-delivery categories screen. It covers which category tiles the signed-in
 * customer's city shows, the empty state for a city with none, and a search whose suggestions open
 * BusinessListingActivity. A tapped tile or suggestion starts BusinessListingActivity with a
 * SearchAndCategoryInput in the INPUT extra. The tests read that input back for its title, type,
 * keyword, selected tag and home-delivery flag. The search view and its suggestion list are found
 * through the window's decor view, and CartsTest.row lays the list out before a suggestion is
 * tapped.
 */
package com.britedor.activities.home_delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.search.HomeSearchActivityTest;
import com.britedor.model.SearchAndCategoryInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J25: home-delivery categories of the customer's city, their search, and a category's business list. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeliveryCategoriesActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    @Test
    public void aCategoryOfTheCityOpensItsHomeDeliveryBusinessList() throws Exception {
        Screens.signInAsha();
        HomeDeliveryCategoriesActivity categories = Screens.launch(HomeDeliveryCategoriesActivity.class);
        List<String> texts = Screens.texts(categories);
        // Three categories show for this city, and Electronics is not among them.
        assertTrue(texts.toString(), texts.containsAll(List.of("Grocery", "Pharmacy", "Bakery")));
        assertFalse(texts.contains("Electronics"));

        GridView grid = categories.findViewById(R.id.gridView);
        // Grid child 0 is the first tile. The INPUT it sends names the category by the key
        // grocery_level1, with type CATEGORY and the home-delivery flag set.
        grid.getChildAt(0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), next.getComponent().getClassName());
        SearchAndCategoryInput input = (SearchAndCategoryInput) next.getSerializableExtra("INPUT");
        assertEquals("grocery_level1", input.getTitle());
        assertEquals("CATEGORY", input.getType());
        assertTrue(input.isHomeDelivery());
    }

    @Test
    public void aCityWithoutDeliveringStoresSaysSo() throws Exception {
        // C1002 signed in with the city Ballari gets no categories, and no_data_View becomes
        // visible.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Ballari", "Cowl Bazaar");
        HomeDeliveryCategoriesActivity categories = Screens.launch(HomeDeliveryCategoriesActivity.class);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.no_data_View).getVisibility());
    }

    @Test
    public void theSearchSuggestsTheCitysDeliveringStores() throws Exception {
        // The same customer id signed in with the city Hyderabad gets Grocery as the only tile.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
        HomeDeliveryCategoriesActivity categories = Screens.launch(HomeDeliveryCategoriesActivity.class);
        assertEquals(List.of("Grocery"), Screens.texts(categories.findViewById(R.id.gridView)));

        categories.findViewById(R.id.search_button).performClick();
        Screens.settle();
        SearchView search = categories.getWindow().getDecorView().findViewById(R.id.search_view);
        // The query fresh matches exactly one store. Tapping it sends that store's name as the
        // keyword with the tag business.
        search.setQuery("fresh", false);
        Screens.settle();
        RecyclerView suggestions = categories.getWindow().getDecorView().findViewById(R.id.list);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        CartsTest.row(suggestions, 0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), next.getComponent().getClassName());
        SearchAndCategoryInput input = (SearchAndCategoryInput) next.getSerializableExtra("INPUT");
        assertEquals("Gachibowli Fresh Mart", input.getKeyword());
        assertEquals("business", input.getSelectedTag());
    }

    @Test
    public void aCategorySuggestionListsTheCitysDeliveringStoresOfThatCategory() throws Exception {
        Screens.signInAsha();
        HomeDeliveryCategoriesActivity categories = Screens.launch(HomeDeliveryCategoriesActivity.class);
        categories.findViewById(R.id.search_button).performClick();
        Screens.settle();
        ((SearchView) categories.getWindow().getDecorView().findViewById(R.id.search_view)).setQuery("pharm", false);
        Screens.settle();
        // The first suggestion for pharm is a category, tagged category, and the listing it opens
        // holds exactly one business.
        CartsTest.row(categories.getWindow().getDecorView().findViewById(R.id.list), 0).performClick();
        Intent next = Screens.nextStarted();
        assertEquals("category", ((SearchAndCategoryInput) next.getSerializableExtra("INPUT")).getSelectedTag());
        // HomeSearchActivityTest.listed reads the names shown by the launched listing.
        assertEquals(List.of("Kothrud Medicals"), HomeSearchActivityTest.listed(Screens.launch(BusinessListingActivity.class, next)));
    }
}
