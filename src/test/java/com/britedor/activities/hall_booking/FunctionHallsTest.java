/*
 * Runs Robolectric tests on the function halls list with a signed-in user. One test reads the
 * whole list, ticks the "500-1000" capacity in the "HallBookingFilterFragment" dialog and applies
 * it, then opens a hall's business page from the filtered list. The other types "kothrud" into the
 * "HallsSearchFragment" search and picks its single suggestion. It then launches the
 * FunctionHallsActivity intent that this starts and checks the halls listed.
 */
package com.britedor.activities.hall_booking;

import static com.britedor.CityLifeScreens.action;
import static com.britedor.CityLifeScreens.row;
import static com.britedor.CityLifeScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.CityLifeScreens;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.business.BusinessDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionHallsTest {

    @Before
    public void setUp() {
        Screens.backend();
        CityLifeScreens.signInAsha();
    }

    @Test
    public void theListPagesTheCapacityFilterNarrowsItAndAHallOpensItsBusinessPage() throws Exception {
        FunctionHallsActivity halls = Screens.launch(FunctionHallsActivity.class);
        RecyclerView list = halls.findViewById(R.id.list);
        List<String> all = scrollToEnd(list, R.id.titleView);
        // The full list has eleven halls, with the ballroom last.
        assertEquals(11, all.size());
        assertEquals("Grand Regency Ballroom", all.get(10));

        action(halls, R.id.action_filter);
        View filter = halls.getSupportFragmentManager().findFragmentByTag("HallBookingFilterFragment").getView();
        RecyclerView capacities = filter.findViewById(R.id.capacities);
        // The filter offers four capacity ranges.
        assertEquals(4, capacities.getAdapter().getItemCount());
        // Capacity rows are matched by their text rather than by position, so the order of the
        // ranges does not matter to the test.
        for (int i = 0; i < capacities.getAdapter().getItemCount(); i++) {
            View capacity = row(capacities, i);
            if (Screens.texts(capacity).contains("500-1000")) capacity.findViewById(R.id.checkbox).performClick();
        }
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        // The "500-1000" capacity keeps three halls, in this order.
        assertEquals(List.of("Royal Orchid Hall", "Anand Mangal Karyalay", "Grand Regency Ballroom"), scrollToEnd(list, R.id.titleView));

        // Row 1 of the filtered list is Anand Mangal Karyalay. Its store id and the city are
        // passed in the business intent.
        row(list, 1).performClick();
        Intent business = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("E13-H08", business.getStringExtra("STORE_ID"));
        assertEquals("Pune", business.getStringExtra("STORE_CITY"));
    }

    @Test
    public void aSuggestionFromTheKeywordSearchListsTheHallsThatMatchIt() throws Exception {
        FunctionHallsActivity halls = Screens.launch(FunctionHallsActivity.class);
        halls.findViewById(R.id.search_button).performClick();
        Screens.settle();
        View search = halls.getSupportFragmentManager().findFragmentByTag("HallsSearchFragment").getView();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("kothrud", false);
        Screens.settle();
        RecyclerView suggestions = search.findViewById(R.id.list);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        row(suggestions, 0).performClick();
        // Picking a suggestion finishes this screen and starts a new FunctionHallsActivity, which
        // is launched below from its intent.
        assertTrue(halls.isFinishing());

        FunctionHallsActivity found = Screens.launch(FunctionHallsActivity.class, Screens.nextStarted());
        assertEquals(List.of("Shubh Mangal Lawns", "Kohinoor Lawns", "Grand Regency Ballroom"),
                scrollToEnd(found.findViewById(R.id.list), R.id.titleView));
    }
}
