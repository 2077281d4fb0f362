/*
 * Robolectric tests for the real estate screens: RealEstateActivity with its Buy, Rent and
 * Commercial tabs and paging, its filter and project-search fragments, and
 * RealEstateMoreDetailsActivity opened from a row or from shared-link extras. The helper shown
 * lays a list out tall enough to bind every row and reads its texts; open launches the list, taps
 * a row and launches the details from the started intent; first finds a view of a type inside a
 * tree. Screens.settle follows each action that loads data so the views hold the backend's
 * answers.
 */
package com.britedor.activities.real_estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.MapsActivity;
import com.britedor.model.RealEstateSearchInput;
import com.britedor.rest.request.real_estate.RealEstateFilters;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J39: real estate tabs with paging, filters, the project search and a property's details. */
@RunWith(RobolectricTestRunner.class)
public class RealEstateTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    @Test
    public void theBuyRentAndCommercialTabsListTheCitysPropertiesPageByPage() throws Exception {
        RealEstateActivity realEstate = Screens.launch(RealEstateActivity.class);
        RecyclerView list = realEstate.findViewById(R.id.list);
        // The Buy tab opens with 10 rows; laying them all out in shown reaches the end of the
        // list, and settling lets the next page arrive.
        assertEquals(10, list.getAdapter().getItemCount());
        shown(list);
        Screens.settle();
        // Eleven to buy in Pune: reaching the end of the first page (10) brings page 2.
        assertEquals(11, list.getAdapter().getItemCount());
        List<String> texts = shown(list);
        assertTrue(texts.contains("Green Meadows"));
        assertTrue(texts.contains("Kedar Residency"));
        assertFalse(texts.contains("Jubilee Residency"));

        // The Rent tab reuses the same RecyclerView, so the same list is read again after
        // settling.
        realEstate.findViewById(R.id.rent).performClick();
        Screens.settle();
        texts = shown(list);
        assertTrue(texts.contains("Kothrud Heights 2BHK"));
        assertFalse(texts.contains("Green Meadows"));

        realEstate.findViewById(R.id.commercial).performClick();
        Screens.settle();
        texts = shown(list);
        assertTrue(texts.contains("Hinjewadi Tech Offices"));
        // The Commercial tab holds exactly one property.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theFiltersOfferTheChosenTypesValuesAndNarrowTheList() throws Exception {
        RealEstateActivity realEstate = Screens.launch(RealEstateActivity.class);
        Toolbar toolbar = realEstate.findViewById(R.id.toolbar);
        // The filter is the action view of the toolbar's filter item, so the click goes to that
        // view; its fragment is looked up under the tag EventFilterFragment.
        toolbar.getMenu().findItem(R.id.action_filter).getActionView().performClick();
        Screens.settle();
        Fragment filters = realEstate.getSupportFragmentManager().findFragmentByTag("EventFilterFragment");
        View view = filters.getView();
        view.findViewById(R.id.chooseCategoryButton).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView typeList = types.getListView();
        List<String> offered = new java.util.ArrayList<>();
        // Each offered type is read with String.valueOf of the adapter's item; Apartment and Plot
        // must be offered and Villa must not.
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) offered.add(String.valueOf(typeList.getAdapter().getItem(i)));
        assertTrue(offered.contains("Apartment"));
        assertTrue(offered.contains("Plot"));
        assertFalse(offered.contains("Villa"));
        // Apartment is selected at its index in the dialog's list and confirmed with the positive
        // button.
        typeList.performItemClick(null, offered.indexOf("Apartment"), 0);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        view.findViewById(R.id.bedroom_types_view).performClick();
        ViewGroup options = view.findViewById(R.id.flexBoxLayout);
        List<String> bedrooms = Screens.texts(options);
        assertTrue(bedrooms.contains("3 BHK"));
        assertTrue(bedrooms.contains("1 BHK"));
        // Using the index in the texts as a child index only holds while each option in
        // flexBoxLayout gives exactly one text, in child order.
        options.getChildAt(bedrooms.indexOf("3 BHK")).performClick();
        view.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        // Apartment with 3 BHK leaves exactly one row, Green Meadows.
        List<String> texts = shown(realEstate.findViewById(R.id.list));
        assertTrue(texts.contains("Green Meadows"));
        assertEquals(1, ((RecyclerView) realEstate.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void theProjectSearchSuggestsProjectsAndListsTheChosenOne() throws Exception {
        RealEstateActivity realEstate = Screens.launch(RealEstateActivity.class);
        realEstate.findViewById(R.id.search_button).performClick();
        Screens.settle();
        View search = realEstate.getSupportFragmentManager().findFragmentByTag("RealEstateSearchFragment").getView();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("mead", false);
        Screens.settle();
        RecyclerView suggestions = search.findViewById(R.id.list);
        suggestions.measure(0, 0);
        suggestions.layout(0, 0, 1000, 2000);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Screens.nextStarted();
        // Choosing a suggestion starts a new RealEstateActivity and finishes this one; the new
        // one, launched from that intent, lists only Green Meadows and hides buttons_layout.
        assertTrue(realEstate.isFinishing());
        RealEstateActivity results = Screens.launch(RealEstateActivity.class, next);
        RecyclerView list = results.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown(list).contains("Green Meadows"));
        assertEquals(View.GONE, results.findViewById(R.id.buttons_layout).getVisibility());
    }

    @Test
    public void searchResultsShowAgainWhenFiltersBringRowsAfterAnEmptyResult() throws Exception {
        // A project search for mead is passed as SEARCH_INPUT directly, without going through the
        // search fragment.
        RealEstateSearchInput input = new RealEstateSearchInput();
        input.setKeyword("mead");
        input.setTag("project");
        RealEstateActivity results = Screens.launch(RealEstateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealEstateActivity.class).putExtra(RealEstateActivity.SEARCH_INPUT, input));
        RealEstateFilters oneBedroom = new RealEstateFilters();
        oneBedroom.setBedroomTypes(List.of("1 BHK"));
        // 1 BHK leaves no rows, so no_data_View shows; resetting to empty filters must bring
        // swiperefresh back with Green Meadows in it.
        results.onApplyFiltersClicked(oneBedroom);
        Screens.settle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.no_data_View).getVisibility());
        results.onResetFiltersApplied(new RealEstateFilters());
        Screens.settle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.swiperefresh).getVisibility());
        assertTrue(shown(results.findViewById(R.id.list)).contains("Green Meadows"));
    }

    @Test
    public void aPropertysDetailsShowPlansAmenitiesAndReachAndCallMapAndShare() throws Exception {
        // open(0) is the first Buy row, Green Meadows, with its price range, amenities, bedroom
        // types and 2 plans.
        RealEstateMoreDetailsActivity details = open(0);
        List<String> texts = Screens.texts(details);
        assertTrue(texts.contains("Green Meadows"));
        assertTrue(texts.contains("Baner"));
        assertTrue(texts.contains("₹ 75 L - 1.2 Cr"));
        assertTrue(texts.contains("Swimming Pool"));
        assertTrue(texts.contains("2 BHK, 3 BHK"));
        // The views count must be a positive number with no leading zero, matching Customer Views
        // : 1, 12 and so on but not 0.
        assertTrue(texts.stream().anyMatch(t -> t.matches("Customer Views : [1-9][0-9]*")));
        RecyclerView plans = details.findViewById(R.id.list);
        assertEquals(2, plans.getAdapter().getItemCount());

        // CALL_PHONE is granted before the call item is chosen, since the ACTION_CALL intent below
        // needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BottomNavigationView bar = details.findViewById(R.id.bottom_navigation_bar);
        bar.setSelectedItemId(R.id.call);
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, numbers.getListView().getAdapter().getCount());
        // The dialog lists 2 numbers; choosing position 1 must start ACTION_CALL to
        // tel:9833300002.
        numbers.getListView().performItemClick(null, 1, 1);
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9833300002", call.getDataString());

        bar.setSelectedItemId(R.id.locate);
        assertEquals(MapsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Share sends ACTION_SEND whose text is the link built from the city Pune and the key
        // RE14P1.
        details.findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://britedor.example/r/Pune/RE14P1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSharedLinkOpensThePropertysDetails() throws Exception {
        // The extras are written as the literal keys KEY and SHARE_LINK_CITY; key RE14P3 in Pune
        // opens the rental Kothrud Heights 2BHK.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), RealEstateMoreDetailsActivity.class)
                .putExtra("KEY", "RE14P3").putExtra("SHARE_LINK_CITY", "Pune");
        List<String> texts = Screens.texts(Screens.launch(RealEstateMoreDetailsActivity.class, link));
        assertTrue(texts.contains("Kothrud Heights 2BHK"));
        assertTrue(texts.contains("Family, Bachelors"));
    }

    @Test
    public void aSharedLinkToAnUnknownPropertyShowsTheErrorWithoutCallOrLocate() throws Exception {
        // An unknown key shows the error layout and hides the bottom bar, so call and locate
        // cannot be chosen.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), RealEstateMoreDetailsActivity.class)
                .putExtra("KEY", "RE14P99").putExtra("SHARE_LINK_CITY", "Pune");
        RealEstateMoreDetailsActivity details = Screens.launch(RealEstateMoreDetailsActivity.class, link);
        assertEquals(View.VISIBLE, details.findViewById(R.id.networkerrorLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bottom_navigation_bar).getVisibility());
    }

    @Test
    public void aPlotProjectShowsItsSiteAvailabilityGrid() throws Exception {
        // open(1) is a plot project: site_layout shows and the grid has 3 sites, the first
        // labelled 1.
        RealEstateMoreDetailsActivity details = open(1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.site_layout).getVisibility());
        GridView sites = details.findViewById(R.id.siteGridView);
        assertEquals(3, sites.getAdapter().getCount());
        // getView with a null convertView builds a fresh cell, and first finds its first TextView.
        assertEquals("1", first(sites.getAdapter().getView(0, null, sites), TextView.class).getText().toString());
    }

    @Test
    public void aSecondTapOnASiteClosesItsPopup() throws Exception {
        GridView sites = open(1).findViewById(R.id.siteGridView);
        // The grid is measured and laid out so getChildAt(0) returns a cell; without layout it has
        // no children.
        sites.measure(0, 0);
        sites.layout(0, 0, 1000, 1000);
        View site = sites.getChildAt(0).findViewById(R.id.image_view);
        // The first tap on a site opens a popup window; a second tap on the same view must close
        // it.
        site.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        site.performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void locatingAPropertyWithoutAnAddressIsRefused() throws Exception {
        // The Commercial tab's only property has no address, so choosing locate shows a toast
        // instead of starting a map.
        RealEstateActivity realEstate = Screens.launch(RealEstateActivity.class);
        realEstate.findViewById(R.id.commercial).performClick();
        Screens.settle();
        RealEstateMoreDetailsActivity details = open(realEstate, 0);
        ((BottomNavigationView) details.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.locate);
        assertEquals("Address not available. Call us for more details", ShadowToast.getTextOfLatestToast());
    }

    /** The details of the property at a position of the Buy tab. */
    private static RealEstateMoreDetailsActivity open(int position) throws Exception {
        return open(Screens.launch(RealEstateActivity.class), position);
    }

    /**
     * shown runs first so the row's view holder exists to be clicked; assertNotNull fails clearly
     * when the tap started nothing.
     */
    private static RealEstateMoreDetailsActivity open(RealEstateActivity realEstate, int position) throws Exception {
        RecyclerView list = realEstate.findViewById(R.id.list);
        shown(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        return Screens.launch(RealEstateMoreDetailsActivity.class, next);
    }

    /** The texts of a list's rows, laid out tall enough to show them all. */
    private static List<String> shown(RecyclerView list) {
        // measure(0, 0) passes unspecified sizes; the 100000-pixel height makes the RecyclerView
        // bind every row, which on the Buy tab also reaches the list's end.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return Screens.texts(list);
    }

    /**
     * Depth-first, parent before children: the view itself is returned when it matches, otherwise
     * the first match among its children in order, or null when there is none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
