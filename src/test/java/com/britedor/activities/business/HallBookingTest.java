/*
 * Runs Robolectric tests on the hall section of the business details screen for the hall "B9-H01",
 * with the backend and a signed-in user set up before each test. One test moves the month calendar
 * to a chosen month, then checks the booked dates marked on it and the rows in the dates list. The
 * others open the enquiry dialog and check three things: submitting needs a requirement, dates and
 * comments are accepted, and what is recorded when no dates are given. Every date is entered
 * through pickDate, which drives the DatePickerDialog that a date button opens.
 */
package com.britedor.activities.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HallBookingTest {

    /**
     * Runs before every test, so each test starts from the same backend setup and signed-in user.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Clicks the button, takes the newest dialog as the DatePickerDialog that the click opened,
     * sets the date and confirms it. The cast fails if the click opened no date picker. The month
     * is zero-based, as DatePickerDialog takes it, so 2027, 1, 1 means 1 February 2027.
     */
    private static void pickDate(View button, int year, int month, int day) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theMonthsCalendarShowsTheBookedDates() throws Exception {
        BusinessDetailsActivity activity = BusinessDetailsActivityTest.open("B9-H01", "Shubh Mangal Hall");
        View hall = activity.findViewById(R.id.hallLayout);
        assertEquals(View.VISIBLE, hall.getVisibility());
        assertTrue(Screens.texts(hall).contains("500 guests"));
        // February 2027 has three bookings.
        pickDate(hall.findViewById(R.id.monthButton), 2027, 1, 1);
        Screens.settle();
        // The expected label has two spaces between the month and the year, so the button's text
        // format must keep them.
        assertEquals("February  2027", ((Button) hall.findViewById(R.id.monthButton)).getText().toString());
        List<CalendarDay> booked = ((MaterialCalendarView) hall.findViewById(R.id.simpleCalendarView)).getSelectedDates();
        // Passing the list's text as the message shows every selected date when the check fails.
        // Only two of the month's bookings are checked by day.
        assertTrue(booked.toString(), booked.contains(CalendarDay.from(2027, 2, 6)) && booked.contains(CalendarDay.from(2027, 2, 20)));
        RecyclerView dates = activity.findViewById(R.id.halldatesList);
        // The dates list has one row for each of the month's bookings.
        assertEquals(3, dates.getAdapter().getItemCount());
    }

    /**
     * Launches a fresh details screen for the hall, clicks the enquiry button and returns the
     * newest dialog, cast to AlertDialog.
     */
    private static AlertDialog openEnquiry() throws Exception {
        BusinessDetailsActivity activity = BusinessDetailsActivityTest.open("B9-H01", "Shubh Mangal Hall");
        activity.findViewById(R.id.send_enquiry).performClick();
        Screens.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEnquiryNeedsARequirementAndIsSent() throws Exception {
        AlertDialog enquiry = openEnquiry();
        // Submitting with nothing filled in must show the toast and leave the dialog open, so the
        // user can still fill it in.
        enquiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please specify at least one requirement !!", ShadowToast.getTextOfLatestToast());
        assertTrue(enquiry.isShowing());

        // Months are zero-based here, so the range runs from 10 to 11 May 2030.
        pickDate(enquiry.findViewById(R.id.startValidityButton), 2030, 4, 10);
        pickDate(enquiry.findViewById(R.id.endValidityButton), 2030, 4, 11);
        ((EditText) enquiry.findViewById(R.id.comments)).setText("Wedding for 300 guests");
        enquiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Enquiry Submitted. Concerned person will reach you shortly!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEnquiryWithoutDatesPostsNoDates() throws Exception {
        AlertDialog enquiry = openEnquiry();
        ((EditText) enquiry.findViewById(R.id.comments)).setText("Any weekend for 200 guests");
        enquiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Looks up, through StandIn.record, the "hall_enquiries" entry whose "comments" equals the
        // typed text.
        JsonObject posted = StandIn.record("hall_enquiries", "comments", "Any weekend for 200 guests");
        // Joining both values checks in one assertion that both dates were sent as empty strings.
        // With Gson, a missing key would make get return null and fail here with an exception.
        assertEquals("", posted.get("start_date").getAsString() + posted.get("end_date").getAsString());
    }
}
