/*
 * Runs Robolectric tests on the events list, its filter dialog and the event details screen, with
 * a signed-in user. The list tests read all titles with scrollToEnd and switch the type buttons.
 * They apply date choices through the "EventFilterFragment" dialog, which filter opens from the
 * filter action and applies. They also check a custom date range, a weekend choice kept when the
 * dialog is reopened, and a type switched while a page is still loading. The details tests cover
 * the dates shown, calling, maps, sharing, an exhibitor's page, recording attendance, an unknown
 * event id and an event seeded through StandIn. A final test checks that a city with no events
 * shows the no-data view.
 */
package com.britedor.activities.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.CityLifeScreens;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import static com.britedor.CityLifeScreens.action;
import static com.britedor.CityLifeScreens.row;
import static com.britedor.CityLifeScreens.scrollToEnd;
import com.britedor.activities.business.BusinessDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() {
        // Each test starts from the backend setup and a user signed in through CityLifeScreens.
        Screens.backend();
        CityLifeScreens.signInAsha();
    }

    @Test
    public void theListPagesByTypeAndTheDateFilterNarrowsIt() throws Exception {
        EventsActivity events = Screens.launch(EventsActivity.class);
        RecyclerView list = events.findViewById(R.id.list);
        // The 12 titles read through scrollToEnd are the full list that the checks on the first
        // and last entries use.
        List<String> all = scrollToEnd(list, R.id.titleView);
        assertEquals(12, all.size());
        // With this data, the party type button is shown and the conference button is gone.
        assertEquals(View.VISIBLE, events.findViewById(R.id.party).getVisibility());
        assertEquals(View.GONE, events.findViewById(R.id.conference).getVisibility());
        assertEquals("Pune Book Fair", all.get(0));
        assertEquals("Centenary Auto Expo", all.get(11));
        // Reading row 11 directly checks that the view bound at the last position shows the same
        // title that scrollToEnd reported.
        assertEquals("Centenary Auto Expo", ((TextView) row(list, 11).findViewById(R.id.titleView)).getText().toString());

        events.findViewById(R.id.party).performClick();
        Screens.settle();
        // The party type narrows the list to two events. Clicking all restores every type, so the
        // date filters below start from the full list.
        assertEquals(List.of("New Year Bash", "Rooftop Retro Night"), scrollToEnd(list, R.id.titleView));
        events.findViewById(R.id.all).performClick();
        Screens.settle();

        // Only the book fair runs on every day; the other events are over or far ahead.
        filter(events, R.id.today);
        assertEquals(List.of("Pune Book Fair"), scrollToEnd(list, R.id.titleView));
        filter(events, R.id.all);
        // Choosing all in the dialog replaces today and brings back the 12 events.
        assertEquals(12, scrollToEnd(list, R.id.titleView).size());
        filter(events, R.id.weekend);
        assertEquals(List.of("Pune Book Fair"), scrollToEnd(list, R.id.titleView));
        // The weekend and tomorrow choices both leave only the book fair, like today.
        filter(events, R.id.tomorrow);
        assertEquals(List.of("Pune Book Fair"), scrollToEnd(list, R.id.titleView));
    }

    @Test
    public void aDayChosenAfterACustomRangeListsThatDayOnly() throws Exception {
        EventsActivity events = Screens.launch(EventsActivity.class);
        action(events, R.id.action_filter);
        // The dialog's view is found through its fragment tag "EventFilterFragment".
        View dialog = events.getSupportFragmentManager().findFragmentByTag("EventFilterFragment").getView();
        dialog.findViewById(R.id.startValidityButton).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback before the end button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.endValidityButton).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is zero-based, so the range ends on 2 June 2099.
        end.updateDate(2099, 5, 2);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        RecyclerView list = events.findViewById(R.id.list);
        // Only these two events fall within the custom range.
        assertEquals(List.of("Pune Book Fair", "Centenary Auto Expo"), scrollToEnd(list, R.id.titleView));
        // Today replaces the restored range, and Apply takes it.
        filter(events, R.id.today);
        assertEquals(List.of("Pune Book Fair"), scrollToEnd(list, R.id.titleView));
    }

    @Test
    public void theWeekendStaysChosenWhenTheFilterIsReopenedAndApplied() throws Exception {
        EventsActivity events = Screens.launch(EventsActivity.class);
        // Weekend is chosen and applied first. The dialog is then reopened and applied with no
        // choice touched, and the list must still be filtered to the weekend.
        filter(events, R.id.weekend);
        action(events, R.id.action_filter);
        events.getSupportFragmentManager().findFragmentByTag("EventFilterFragment").getView().findViewById(R.id.applyButton).performClick();
        Screens.settle();
        assertEquals(List.of("Pune Book Fair"), scrollToEnd(events.findViewById(R.id.list), R.id.titleView));
    }

    @Test
    public void aTypeChosenWhileTheNextPageIsOnItsWayListsOnlyItsOwnEvents() throws Exception {
        EventsActivity events = Screens.launch(EventsActivity.class);
        // Asks for the next page directly, then idles the main looper so that the request gets
        // under way.
        events.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the next page's reply is queued, unhandled, before the type is switched.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        // The type switch happens before the queued reply for the old type is handled, and that
        // reply must add no rows to the party list.
        events.findViewById(R.id.party).performClick();
        Screens.settle();
        assertEquals(List.of("New Year Bash", "Rooftop Retro Night"), scrollToEnd(events.findViewById(R.id.list), R.id.titleView));
    }

    /** Picks a date choice in the filter dialog and applies it. */
    private static void filter(EventsActivity events, int choice) throws InterruptedException {
        action(events, R.id.action_filter);
        View dialog = events.getSupportFragmentManager().findFragmentByTag("EventFilterFragment").getView();
        // The choice is the view id of a date option in the dialog, such as R.id.today,
        // R.id.weekend or R.id.all.
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.applyButton).performClick();
        Screens.settle();
    }

    @Test
    public void anEventShowsItsDetailsCallsMapsSharesAndOpensAnExhibitor() throws Exception {
        EventsActivity events = Screens.launch(EventsActivity.class);
        RecyclerView list = events.findViewById(R.id.list);
        // Clicking row 0 starts the details screen. Its intent is then launched to get a live
        // activity.
        row(list, 0).performClick();
        Intent next = Screens.nextStarted();
        EventMoreDetailsActivity details = Screens.launch(EventMoreDetailsActivity.class, next);
        List<String> texts = Screens.texts(details);
        assertTrue(texts.toString(), texts.contains("Thu, 01 Jan 2026 - Thu, 31 Dec 2099"));
        assertTrue(texts.contains("FREE"));
        assertTrue(texts.contains("Free entry for students"));

        // CALL_PHONE is granted before the click here, so the click goes straight to the list of
        // numbers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.call_view).performClick();
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second number in the list, and its tel: URI is the next intent
        // started.
        numbers.getListView().performItemClick(null, 1, 1);
        assertEquals("tel:9822099999", Screens.nextStarted().getDataString());

        details.findViewById(R.id.map_view).performClick();
        // The map button starts MapsActivity, checked by its class name.
        assertEquals("com.britedor.activities.MapsActivity", Screens.nextStarted().getComponent().getClassName());

        action(details, R.id.action_share);
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the event's link, built from the city and the event id.
        assertEquals("https://britedor.example/e/pune/E13-EV01", share.getStringExtra(Intent.EXTRA_TEXT));

        GridView exhibitors = details.findViewById(R.id.exhibitorsGridView);
        // Builds the exhibitor view at position 1 straight from the grid's adapter, with no view
        // to reuse.
        View paperTrail = exhibitors.getAdapter().getView(1, null, exhibitors);
        assertTrue(Screens.texts(paperTrail).contains("Stall No: B2"));
        paperTrail.findViewById(R.id.visit_page).performClick();
        Intent business = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), business.getComponent().getClassName());
        // The exhibitor's store id is passed on in the "STORE_ID" extra.
        assertEquals("E13-B02", business.getStringExtra("STORE_ID"));
    }

    @Test
    public void theAttendanceCountIsRecordedOnceAndAZeroIsRefused() throws Exception {
        // The intent carries the event id, type and city, and it is reused below for a second
        // launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventMoreDetailsActivity.class);
        intent.putExtra(EventMoreDetailsActivity.EVENT_ID, "E13-EV03");
        intent.putExtra(EventMoreDetailsActivity.EVENT_TYPE, "PERFORMANCE");
        intent.putExtra(EventMoreDetailsActivity.EVENT_TARGET_CITY, "Pune");
        EventMoreDetailsActivity details = Screens.launch(EventMoreDetailsActivity.class, intent);
        TextView attendance = details.findViewById(R.id.attendanceButton);
        assertTrue(attendance.isEnabled());

        attendance.performClick();
        Screens.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText count = dialog.findViewById(R.id.pplCount);
        // A count of zero is refused and the dialog stays open.
        count.setText("0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(dialog.isShowing());
        // "99999999999" has 11 digits, more than an int can hold (at most 2147483647), and it is
        // refused as well.
        count.setText("99999999999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // A count of 4 closes the dialog, changes the button text and disables the button.
        count.setText("4");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for attending", attendance.getText().toString());
        assertFalse(attendance.isEnabled());

        // A fresh launch with the same intent finds the button already disabled, so the attendance
        // is kept past the first screen.
        EventMoreDetailsActivity again = Screens.launch(EventMoreDetailsActivity.class, intent);
        assertFalse(((TextView) again.findViewById(R.id.attendanceButton)).isEnabled());
    }

    @Test
    public void anEventTheServerDoesNotKnowShowsTheError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventMoreDetailsActivity.class);
        // Only an id the server does not know is passed, and the screen shows its network error
        // layout.
        intent.putExtra(EventMoreDetailsActivity.EVENT_ID, "E13-EV99");
        EventMoreDetailsActivity details = Screens.launch(EventMoreDetailsActivity.class, intent);
        assertEquals(View.VISIBLE, details.findViewById(R.id.networkerrorLayout).getVisibility());
    }

    @Test
    public void anEventIntoNextYearShowsBothMonthsAndDialsItsOnlyNumberOnceCallsAreAllowed() throws Exception {
        // Seeds one event that runs from 15 March 2026 to 10 March 2027 and has a single
        // alternative phone number.
        StandIn.seed("{\"events\": [{\"event_id\": \"E13-EV91\", \"title\": \"Night Market\", \"event_type\": \"FOOD\","
                + " \"target_audience_city\": \"Satara\", \"event_address\": {\"area\": \"Shahupuri\"}, \"start_date\": \"2026-03-15\","
                + " \"end_date\": \"2027-03-10\", \"alternative_phone_number\": \"9822099991\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventMoreDetailsActivity.class);
        intent.putExtra(EventMoreDetailsActivity.EVENT_ID, "E13-EV91");
        EventMoreDetailsActivity details = Screens.launch(EventMoreDetailsActivity.class, intent);
        List<String> texts = Screens.texts(details);
        // Both ends of the range are shown with their own weekday and year.
        assertTrue(texts.toString(), texts.contains("Sun, 15 Mar 2026 - Wed, 10 Mar 2027"));

        // The call button is clicked before CALL_PHONE is granted. The grant and the permission
        // result, sent with request code 0, then lead to the call.
        details.findViewById(R.id.call_view).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // No number list is clicked: the event's single number is dialled directly.
        assertEquals("tel:9822099991", Screens.nextStarted().getDataString());
    }

    @Test
    public void aCityWithoutEventsShowsNoData() throws Exception {
        // Replaces the user from setUp with one in Ballari, a city for which the list shows no
        // events.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Ballari", "Cowl Bazaar");
        EventsActivity events = Screens.launch(EventsActivity.class);
        assertEquals(View.VISIBLE, events.findViewById(R.id.no_data_View).getVisibility());
        assertEquals(View.GONE, events.findViewById(R.id.list).getVisibility());
    }
}
