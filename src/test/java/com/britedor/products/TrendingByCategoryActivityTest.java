/*
 * Checks the trending-by-category screen. Category chips are read off the buttons in its scroll
 * layout, and tapping one swaps the products shown. The sort dialog and the filter fragment then
 * order or narrow that list. The chip helpers find buttons by their text, and shown collects
 * product names into a set, so a test that cares about order reads the names as a list instead.
 * The city given at sign-in decides which categories appear.
 */
package com.britedor.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.TrendingByCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J20: trending products by category in the city. */
@RunWith(RobolectricTestRunner.class)
public class TrendingByCategoryActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Chip texts in on-screen order; every child of the layout is taken to be a Button, and any
     * other child fails with a ClassCastException.
     */
    static List<String> chips(TrendingByCategoryActivity screen) {
        List<String> chips = new ArrayList<>();
        ViewGroup layout = screen.findViewById(R.id.scrollLayout);
        for (int i = 0; i < layout.getChildCount(); i++) chips.add(((Button) layout.getChildAt(i)).getText().toString());
        return chips;
    }

    /**
     * Clicks every chip whose text matches exactly; a name that matches nothing clicks nothing and
     * raises no error, so a misspelt name shows up only in the caller's assertions.
     */
    static void chip(TrendingByCategoryActivity screen, String name) throws Exception {
        ViewGroup layout = screen.findViewById(R.id.scrollLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((Button) layout.getChildAt(i)).getText().toString().equals(name)) layout.getChildAt(i).performClick();
        }
        Screens.settle();
    }

    /**
     * A set, so order and duplicates are ignored.
     */
    static Set<String> shown(TrendingByCategoryActivity screen) throws Exception {
        return new HashSet<>(ProductsListingActivityTest.names(ProductsListingActivityTest.shown(screen)));
    }

    @Test
    public void theCategoriesOfTheCityWithTheirTrendingProductsSortedAndFiltered() throws Exception {
        TrendingByCategoryActivity screen = Screens.launch(TrendingByCategoryActivity.class);
        // With no chip tapped, the first category's products are shown.
        assertEquals(List.of("Grocery", "Fashion", "Electronics"), chips(screen));
        assertEquals(Set.of("Alphonso Mangoes 1 kg", "Kesar Mangoes 1 kg", "Shimla Apples 1 kg"), shown(screen));

        chip(screen, "Fashion");
        assertEquals(Set.of("Cotton T-Shirt"), shown(screen));
        // Back to Grocery, so the sorting and filtering below act on its three products.
        chip(screen, "Grocery");

        screen.findViewById(R.id.sortButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option is picked by its position 2, so reordering the dialog's options breaks this
        // step.
        dialog.getListView().performItemClick(null, 2, 2); // Low to High
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // A list here, not a set, because the order is what the sort must change.
        assertEquals(List.of("Shimla Apples 1 kg", "Kesar Mangoes 1 kg", "Alphonso Mangoes 1 kg"),
                ProductsListingActivityTest.names(ProductsListingActivityTest.shown(screen)));

        screen.findViewById(R.id.filterButton).performClick();
        Screens.settle();
        // The filter opens as a fragment tagged ProductFilterFragment, and the brand option is
        // found by its text inside the flex box layout.
        View filter = screen.getSupportFragmentManager().findFragmentByTag("ProductFilterFragment").getView();
        filter.findViewById(R.id.brandsView).performClick();
        ProductsListingActivityTest.clickOption(filter.findViewById(R.id.flexBoxLayout), "Gir Orchards");
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        // Only one of the three products carries the chosen brand.
        assertEquals(Set.of("Kesar Mangoes 1 kg"), shown(screen));
    }

    @Test
    public void aCustomerWithSubscriptionsFirstSeesTheirCategoriesTrending() throws Exception {
        // A category subscription is put into preferences before launch, ready when the screen
        // starts.
        Screens.prefs().addStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS", Set.of("electronics_level1"));
        TrendingByCategoryActivity screen = Screens.launch(TrendingByCategoryActivity.class);
        // A For You chip comes first, is shown by default, and holds the subscribed category's
        // products.
        assertEquals("For You", chips(screen).get(0));
        assertEquals(Set.of("Galaxy Phone 128 GB"), shown(screen));
    }

    @Test
    public void aCityWithNothingTrendingShowsAnEmptyList() throws Exception {
        // Signs in with a city that has no trending products in these data.
        Screens.signIn("C1001", 9876500001L, "Asha Kulkarni", "Ballari", "Cowl Bazaar");
        TrendingByCategoryActivity screen = Screens.launch(TrendingByCategoryActivity.class);
        assertTrue(chips(screen).isEmpty());
        assertTrue(shown(screen).isEmpty());
        // The data layout stays visible with an empty list rather than being hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dataLayout).getVisibility());
    }

    @Test
    public void theFilterInACityWithNothingTrendingOpensNothing() throws Exception {
        Screens.signIn("C1001", 9876500001L, "Asha Kulkarni", "Ballari", "Cowl Bazaar");
        TrendingByCategoryActivity screen = Screens.launch(TrendingByCategoryActivity.class);
        screen.findViewById(R.id.filterButton).performClick();
        Screens.settle();
        // No filter fragment is added when there is nothing to filter.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ProductFilterFragment"));
    }
}
