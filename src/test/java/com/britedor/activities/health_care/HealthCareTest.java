/*
 * Runs Robolectric tests on the health care landing screen and the screens it leads to, each
 * launched from the intent the previous screen started. They check the featured clinics, deals and
 * tips shown for the signed-in user's city, the featured ads, departments and camps lists, and a
 * camp's details with call and locate. They also check the camp date filter, the search
 * suggestions that open a business listing, a banner ad and the dates of a camp that crosses into
 * a new year. The helpers first and withDescription search a view tree depth first, by type or by
 * content description.
 */
package com.britedor.activities.health_care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.activities.FeaturedAdsActivity;
import com.britedor.activities.HealthListingActivity;
import com.britedor.activities.HealthMoreDetailsActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.SliderAdDetailsActivity;
import com.britedor.activities.search.HomeSearchActivityTest;
import com.britedor.model.SearchAndCategoryInput;
import com.britedor.rest.request.EventFilters;
import com.britedor.rest.response.HealthResponse;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J37: the health care landing page, departments, camps and events, the health search, a banner ad. */
@RunWith(RobolectricTestRunner.class)
public class HealthCareTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    @Test
    public void theLandingPageShowsTheCitysClinicsDealsAndTipsAndOpensTheDepartments() throws Exception {
        HealthCareActivity health = Screens.launch(HealthCareActivity.class);
        List<String> texts = Screens.texts(health);
        List<String> featuredCards = Screens.texts(health.findViewById(R.id.featuredCardLayout));
        assertTrue(featuredCards.contains("Smile Dental Clinic"));
        assertTrue(featuredCards.contains("Heartline Cardiac Centre"));
        // "Charminar Heart Clinic" must not show anywhere on the page.
        assertFalse(texts.contains("Charminar Heart Clinic"));
        assertTrue(texts.contains("Digital Thermometer"));
        assertTrue(texts.contains("Brush twice a day and floss once."));

        health.findViewById(R.id.seemorefeatured).performClick();
        Intent more = Screens.nextStarted();
        // The see more button passes "health_care" in the CATEGORY_INPUT extra.
        assertEquals("health_care", more.getStringExtra("CATEGORY_INPUT"));
        List<String> featured = Screens.texts(Screens.launch(FeaturedAdsActivity.class, more));
        assertTrue(featured.contains("Heartline Cardiac Centre"));

        health.findViewById(R.id.my_department).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(HealthDepartmentsActivity.class.getName(), next.getComponent().getClassName());
        List<String> departments = Screens.texts(Screens.launch(HealthDepartmentsActivity.class, next));
        assertTrue(departments.contains("Dentists"));
        assertTrue(departments.contains("Cardiologists"));
        // "Eye Clinics" is not among the departments listed here.
        assertFalse(departments.contains("Eye Clinics"));
    }

    @Test
    public void aCityWithoutHealthDataHidesTheClinicAndDealCards() throws Exception {
        // Signs in a user in Nashik instead. The clinic and deal cards are hidden, and the network
        // error layout also stays hidden.
        Screens.signIn("C1003", 9876500003L, "Meena Joshi", "Nashik", "College Road");
        HealthCareActivity health = Screens.launch(HealthCareActivity.class);
        assertEquals(View.GONE, health.findViewById(R.id.featuredCardLayout).getVisibility());
        assertEquals(View.GONE, health.findViewById(R.id.dealsCardLayout).getVisibility());
        assertEquals(View.GONE, health.findViewById(R.id.networkerrorLayout).getVisibility());
    }

    @Test
    public void theCampsListOpensACampsDetailsWithCallAndLocate() throws Exception {
        // The events button on the landing screen starts the camps list.
        Screens.launch(HealthCareActivity.class).findViewById(R.id.events).performClick();
        HealthListingActivity camps = Screens.launch(HealthListingActivity.class, Screens.nextStarted());
        RecyclerView list = camps.findViewById(R.id.list);
        List<String> texts = Screens.texts(list);
        assertTrue(texts.contains("Free Dental Camp"));
        assertTrue(texts.contains("Heart Health Camp"));
        assertFalse(texts.contains("Hyderabad Eye Camp"));

        // Position 0 is read with no extra layout call, so its holder must already exist after the
        // launch.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(HealthMoreDetailsActivity.class.getName(), next.getComponent().getClassName());
        HealthMoreDetailsActivity details = Screens.launch(HealthMoreDetailsActivity.class, next);
        List<String> shown = Screens.texts(details);
        assertTrue(shown.contains("Free Dental Camp"));
        assertTrue(shown.contains("FREE"));
        // The organiser's name is shown with a trailing " >".
        assertTrue(shown.contains("Smile Dental Clinic >"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BottomNavigationView bar = details.findViewById(R.id.bottom_navigation_bar);
        // With CALL_PHONE granted, selecting the call item on the bottom bar opens a list of two
        // numbers.
        bar.setSelectedItemId(R.id.call);
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, numbers.getListView().getAdapter().getCount());
        // Position 1 is the second number, which is dialled with ACTION_CALL.
        numbers.getListView().performItemClick(null, 1, 1);
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9822200002", call.getDataString());

        bar.setSelectedItemId(R.id.locate);
        assertEquals(MapsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void campsOutsideTheFiltersDatesAreLeftOut() throws Exception {
        HealthListingActivity camps = Screens.launch(HealthListingActivity.class);
        // The filter's date range is set on EventFilters and passed to onApplyFilterClicked
        // directly, without opening the filter dialog.
        EventFilters filters = new EventFilters();
        filters.setStartDate("2027-01-01");
        filters.setEndDate("2027-01-31");
        camps.onApplyFilterClicked(filters);
        Screens.settle();
        List<String> texts = Screens.texts(camps.findViewById(R.id.list));
        // January 2027 keeps the heart camp and leaves out the dental camp.
        assertTrue(texts.contains("Heart Health Camp"));
        assertFalse(texts.contains("Free Dental Camp"));

        filters.setStartDate("2030-01-01");
        filters.setEndDate("2030-01-31");
        camps.onApplyFilterClicked(filters);
        Screens.settle();
        // A range that holds no camps shows the no-data view.
        assertEquals(View.VISIBLE, camps.findViewById(R.id.no_data_View).getVisibility());
    }

    @Test
    public void theSearchSuggestsClinicsSpecialistsAndSpecialisationsAndOpensTheListing() throws Exception {
        HealthCareActivity health = Screens.launch(HealthCareActivity.class);
        Toolbar toolbar = health.findViewById(R.id.toolbar);
        // Opens the search through the toolbar's search menu item.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        Screens.settle();
        // The text field inside the SearchView is found with first, as the first EditText in its
        // view tree.
        EditText query = first(health.findViewById(R.id.search_view), EditText.class);
        query.setText("dent");
        Screens.settle();
        RecyclerView suggestions = health.findViewById(R.id.frame).findViewById(R.id.list);
        List<String> texts = Screens.texts(suggestions);
        assertTrue(texts.contains("Smile Dental Clinic in Stores"));
        assertTrue(texts.contains("Dentist"));
        // The query "dent" gives exactly two suggestions.
        assertEquals(2, texts.size());

        // Both measure specs are 0, which means UNSPECIFIED. The layout that follows is 1000 by
        // 2000, so the rows get view holders.
        suggestions.measure(0, 0);
        suggestions.layout(0, 0, 1000, 2000);
        // The row position is the index of "Dentist" among the texts read from the list.
        int row = texts.indexOf("Dentist");
        suggestions.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessListingActivity.class.getName(), next.getComponent().getClassName());
        // The INPUT extra carries the keyword and the "specialist" tag of the chosen suggestion.
        SearchAndCategoryInput input = (SearchAndCategoryInput) next.getSerializableExtra("INPUT");
        assertEquals("Dentist", input.getKeyword());
        assertEquals("specialist", input.getSelectedTag());
        assertEquals(List.of("Smile Dental Clinic"), HomeSearchActivityTest.listed(Screens.launch(BusinessListingActivity.class, next)));
    }

    @Test
    public void aBannerAdOpensItsDetails() throws Exception {
        HealthCareActivity health = Screens.launch(HealthCareActivity.class);
        // The slide is found by its content description within the slider.
        View slide = withDescription(health.findViewById(R.id.slider), "Full body check-up week");
        assertNotNull(slide);
        while (!slide.hasOnClickListeners()) slide = (View) slide.getParent();
        slide.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(SliderAdDetailsActivity.class.getName(), next.getComponent().getClassName());
        List<String> texts = Screens.texts(Screens.launch(SliderAdDetailsActivity.class, next));
        assertTrue(texts.contains("Full body check-up week"));
        assertTrue(texts.contains("Blood tests, ECG and a doctor's consultation at one price"));
        assertTrue(texts.contains("https://heartline.example/checkup"));
        assertTrue(texts.contains("Heartline Cardiac Centre >"));
    }

    /**
     * Returns the view itself if it is of the type. Otherwise it returns the first match among its
     * children, searched in child order and depth first, or null when nothing matches.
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

    private static View withDescription(View view, String description) {
        // String.valueOf turns a missing content description into "null", so a view without one
        // matches only the description "null".
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aCampOverTheTurnOfTheYearShowsItsOwnEndDate() throws Exception {
        // The camp is built from JSON with Gson and passed to the details screen in the INPUT
        // extra.
        HealthResponse camp = new Gson().fromJson("{\"title\": \"Winter Health Camp\", \"start_date\": \"2026-12-30\","
                + " \"end_date\": \"2027-01-02\", \"event_address\": {\"area\": \"Kothrud\", \"city\": \"Pune\"}}", HealthResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthMoreDetailsActivity.class);
        intent.putExtra(HealthMoreDetailsActivity.INPUT, camp);
        HealthMoreDetailsActivity details = Screens.launch(HealthMoreDetailsActivity.class, intent);
        List<String> shown = Screens.texts(details);
        // The end date keeps its own year, so 30 Dec 2026, a Wednesday, runs to 02 Jan 2027, a
        // Saturday.
        assertTrue(shown.toString(), shown.contains("Wed, 30 Dec 2026 - Sat, 02 Jan 2027"));
    }
}
