/*
 * Robolectric tests for the movies screen: its now-showing and upcoming tabs in a ViewPager, the
 * filter fragment opened from the toolbar action, its date choices, filters applied after the
 * activity is recreated, and the details screen of one movie. The helper list finds a tab's
 * RecyclerView through the fragment manager, and filter opens the filter fragment, picks one
 * choice and applies it. After each step that loads data, Screens.settle is called so the lists
 * hold the backend's answers before they are read.
 */
package com.britedor.activities.movies;

import static com.britedor.CityLifeScreens.action;
import static com.britedor.CityLifeScreens.row;
import static com.britedor.CityLifeScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britedor.CityLifeScreens;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.fragments.fliters.MovieFilterFragment;
import com.britedor.fragments.movies.NowShowingMoviesFragment;
import com.britedor.fragments.movies.UpcomingMoviesFragment;
import com.britedor.rest.request.MovieFilters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    /**
     * Each test starts with the backend prepared and a user signed in through CityLifeScreens.
     */
    @Before
    public void setUp() {
        Screens.backend();
        CityLifeScreens.signInAsha();
    }

    /**
     * Returns the list of the first attached fragment that is an instance of the given tab class;
     * it throws AssertionError when no such fragment is in the activity's fragment manager.
     */
    private static RecyclerView list(MoviesActivity movies, Class<? extends Fragment> tab) {
        for (Fragment f : movies.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.list);
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void nowShowingPagesComingSoonListsAndTheLanguageFilterNarrowsBoth() throws Exception {
        MoviesActivity movies = Screens.launch(MoviesActivity.class);
        // scrollToEnd returns the title of every row while scrolling to the end; 11 titles with
        // Midnight Metro at index 10 means the last movie was reached.
        List<String> nowShowing = scrollToEnd(list(movies, NowShowingMoviesFragment.class), R.id.titleView);
        assertEquals(11, nowShowing.size());
        assertEquals("Midnight Metro", nowShowing.get(10));
        ((ViewPager) movies.findViewById(R.id.pager)).setCurrentItem(1);
        // Switching to page 1 brings up the upcoming tab; settling lets its list load before
        // scrollToEnd reads it.
        Screens.settle();
        assertEquals(List.of("Wada Chirebandi", "Space Cadets"), scrollToEnd(list(movies, UpcomingMoviesFragment.class), R.id.titleView));

        // The filter opens as a fragment tagged MovieFilterFragment; its languages list is walked
        // row by row and only the row whose texts contain English has its checkbox clicked.
        action(movies, R.id.action_filter);
        View filter = movies.getSupportFragmentManager().findFragmentByTag("MovieFilterFragment").getView();
        RecyclerView languages = filter.findViewById(R.id.languages);
        for (int i = 0; i < languages.getAdapter().getItemCount(); i++) {
            View language = row(languages, i);
            if (Screens.texts(language).contains("English")) language.findViewById(R.id.checkbox).performClick();
        }
        // Applying narrows both tabs at once: four now-showing titles in this order and one
        // upcoming title remain.
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        assertEquals(List.of("The Last Ferry", "Blue Hills", "Tiger Trail", "Midnight Metro"),
                scrollToEnd(list(movies, NowShowingMoviesFragment.class), R.id.titleView));
        assertEquals(List.of("Space Cadets"), scrollToEnd(list(movies, UpcomingMoviesFragment.class), R.id.titleView));
    }

    @Test
    public void todayChosenAfterAnEndDateIsApplied() throws Exception {
        MoviesActivity movies = Screens.launch(MoviesActivity.class);
        action(movies, R.id.action_filter);
        View filter = movies.getSupportFragmentManager().findFragmentByTag("MovieFilterFragment").getView();
        // The end-date button opens a DatePickerDialog; its positive button accepts the date it
        // opened with.
        filter.findViewById(R.id.endValidityButton).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's date callback before Today is clicked, so the
        // two choices happen in that order.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.today).performClick();
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        assertNull(movies.getSupportFragmentManager().findFragmentByTag("MovieFilterFragment"));
    }

    @Test
    public void theWeekendChosenAfterTodayIsAppliedAndKeptWhenTheFilterIsReopenedAndApplied() throws Exception {
        MoviesActivity movies = Screens.launch(MoviesActivity.class);
        filter(movies, R.id.today);
        filter(movies, R.id.weekend);
        filter(movies, R.id.applyButton);
        action(movies, R.id.action_filter);
        MovieFilters applied = (MovieFilters) movies.getSupportFragmentManager().findFragmentByTag("MovieFilterFragment")
                .getArguments().getSerializable(MovieFilterFragment.PREV_FILTERS);
        // The kept filter must still be WEEKEND, with a start date written as dd/MM/yyyy that
        // falls on a Saturday or Sunday.
        assertEquals("WEEKEND", applied.getCurrentFilterType());
        DayOfWeek day = LocalDate.parse(applied.getStartDate(), DateTimeFormatter.ofPattern("dd/MM/yyyy")).getDayOfWeek();
        assertTrue(day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY);
    }

    /** Picks a choice in the filter dialog (or none, for the apply button) and applies it. */
    private static void filter(MoviesActivity movies, int choice) throws InterruptedException {
        action(movies, R.id.action_filter);
        View filter = movies.getSupportFragmentManager().findFragmentByTag("MovieFilterFragment").getView();
        // R.id.applyButton means no choice, so nothing is clicked before apply; the apply button
        // is clicked exactly once either way.
        if (choice != R.id.applyButton) filter.findViewById(choice).performClick();
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
    }

    @Test
    public void filtersAppliedAfterRotationReloadTheShownTab() throws Exception {
        // The controller is kept so the activity can be recreated, as on rotation; the filter is
        // then applied to the new instance controller.get returns.
        ActivityController<MoviesActivity> controller = Robolectric.buildActivity(MoviesActivity.class).setup();
        Screens.settle();
        controller.recreate();
        Screens.settle();
        MoviesActivity movies = controller.get();
        // The filter is built in code and passed straight to onApplyFilterClicked, skipping the
        // dialog; English alone gives the same four titles as through the dialog.
        MovieFilters english = new MovieFilters();
        english.setLanguages(List.of("English"));
        movies.onApplyFilterClicked(english);
        Screens.settle();
        assertEquals(List.of("The Last Ferry", "Blue Hills", "Tiger Trail", "Midnight Metro"),
                scrollToEnd(list(movies, NowShowingMoviesFragment.class), R.id.titleView));
    }

    @Test
    public void aMovieShowsItsTheatresShowTimesCallsAndBookingLinks() throws Exception {
        MoviesActivity movies = Screens.launch(MoviesActivity.class);
        RecyclerView nowShowing = list(movies, NowShowingMoviesFragment.class);
        // Scrolling first binds the rows, so row 0 (Monsoon Letters) exists to be clicked.
        scrollToEnd(nowShowing, R.id.titleView);
        row(nowShowing, 0).performClick();
        // The click only records the started intent; Screens.nextStarted takes it and the details
        // screen is launched from it.
        MovieMoreDetailsActivity details = Screens.launch(MovieMoreDetailsActivity.class, Screens.nextStarted());
        List<String> texts = Screens.texts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Monsoon Letters", "2h 10m", "Marathi, Hindi",
                "City Pride Kothrud", "Sat, 05 Dec 2026", "10:30 AM", "01:45 PM", "06:00 PM",
                "Westend Aundh", "IMAX", "02:00 PM", "09:30 PM")));
        assertEquals(View.VISIBLE, details.findViewById(R.id.youtube_player_view).getVisibility());

        LinearLayout theatres = details.findViewById(R.id.showtimeCardLayout);
        // The first theatre card hides its nightButton.
        assertEquals(View.GONE, theatres.getChildAt(0).findViewById(R.id.nightButton).getVisibility());
        // CALL_PHONE is granted first; the second theatre's call tap then starts a tel: intent at
        // once, while the first theatre's tap opens a dialog listing 2 numbers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        theatres.getChildAt(1).findViewById(R.id.call_view).performClick();
        assertEquals("tel:02027290000", Screens.nextStarted().getDataString());
        theatres.getChildAt(0).findViewById(R.id.call_view).performClick();
        Screens.settle();
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, numbers.getListView().getAdapter().getCount());
        // The map tap on a theatre starts MapsActivity, checked by class name.
        theatres.getChildAt(0).findViewById(R.id.map_view).performClick();
        assertEquals("com.britedor.activities.MapsActivity", Screens.nextStarted().getComponent().getClassName());

        // The booking button shows the bookingList; its first link opens the booking page with
        // ACTION_VIEW.
        details.findViewById(R.id.booking).performClick();
        RecyclerView links = details.findViewById(R.id.bookingList);
        row(links, 0).performClick();
        Intent booking = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        assertEquals("https://tickets.example/pune/1", booking.getDataString());
    }
}
