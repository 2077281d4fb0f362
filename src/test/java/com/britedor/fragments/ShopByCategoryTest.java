/*
 * Drives the category browser opened by the main screen's category button: each test opens a
 * level-1 group in the visible page's ExpandableListView, reads the page's texts, and checks which
 * categories show or which Intent a level-2 tap starts. open reaches the page through the
 * ShopByCategory fragment in R.id.frame and its child fragment at the pager's current index, and
 * lays out the window before and after the tap, since the list creates row views only for laid-out
 * space. Tests run as the customer signed in by setUp, or as one signed in for another city.
 */
package com.britedor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.MainActivity;
import com.britedor.model.SearchAndCategoryInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopByCategoryTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * The 4000-pixel height gives the list room to create rows for a whole expanded group.
     */
    private static void layout(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
    }

    /** Taps a level-1 category of the visible page open and returns the page's texts. */
    private static List<String> open(MainActivity main, String level1) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        // The child fragment at the pager's current index is taken as the visible page, so child
        // fragments must be in page order.
        View page = ((ShopByCategory) main.getSupportFragmentManager().findFragmentById(R.id.frame))
                .getChildFragmentManager().getFragments().get(pager.getCurrentItem()).getView();
        ExpandableListView list = page.findViewById(R.id.exListView);
        layout(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows already laid out are searched; performItemClick with position and id both
            // i toggles the group at that row.
            if (Screens.texts(list.getChildAt(i)).contains(level1)) list.performItemClick(list.getChildAt(i), i, i);
        }
        Screens.settle();
        // Laid out again after settling so the expanded children get views before the texts are
        // read.
        layout(main);
        return Screens.texts(page);
    }

    /**
     * Same climb as the search tests: first view containing the text, then parents until one has a
     * click listener.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    @Test
    public void aLevel2StoreCategoryOpensTheBusinessListForIt() throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.category).performClick();
        Screens.settle();
        List<String> stores = open(main, "Grocery");
        assertTrue(stores.toString(), stores.containsAll(List.of("Grocery", "Vegetables", "Bakery", "Restaurants")));
        // Plumbing must not appear on the store page.
        assertFalse(stores.contains("Plumbing"));

        // Discards intents started so far so the next call returns the one from the Bakery tap.
        Screens.nextStarted();
        find(main.findViewById(R.id.pager), "Bakery").performClick();
        Intent listing = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), listing.getComponent().getClassName());
        SearchAndCategoryInput input = (SearchAndCategoryInput) listing.getSerializableExtra("INPUT");
        // The title carries the category key and the display name is kept apart for showing.
        assertEquals("bakery_level2", input.getTitle());
        assertEquals("Bakery", input.getTitleDisplayName());
        assertEquals("category", input.getType());
    }

    @Test
    public void aConnectivityChangeWhileLoadingDoesNotListTheCategoriesTwice() throws Exception {
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.category).performClick();
        // Runs only what is queued now, unlike settle, so the category load may still be pending
        // when the connectivity change arrives.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((ShopByCategory) main.getSupportFragmentManager().findFragmentById(R.id.frame)).onNetworkConnectionChanged(true);
        Screens.settle();
        List<String> stores = open(main, "Grocery");
        // Exactly one "Grocery" row means the load and the reconnect did not each add the list.
        assertEquals(stores.toString(), 1, java.util.Collections.frequency(stores, "Grocery"));
    }

    @Test
    public void theServicesTabListsTheServiceCategoriesOfTheCity() throws Exception {
        // Signs in a different customer in another city before launch, so this city's categories
        // are loaded.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.category).performClick();
        Screens.settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Settles after moving to page 1, the services tab, so its fragment and list are ready for
        // open.
        Screens.settle();
        List<String> services = open(main, "Home Repairs");
        assertTrue(services.containsAll(List.of("Home Repairs", "Electricians")));
        // Plumbing must not show among this city's service categories.
        assertFalse(services.contains("Plumbing"));
    }
}
