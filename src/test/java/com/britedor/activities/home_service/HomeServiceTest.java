/*
 * Walks a customer through home services: the services page with its recently booked strip, a
 * service's paged vendor list, the appointment booking form, the rate card fragment and the
 * home-service order list. Every test starts signed in as C1002 in Pune. Most reach the booking
 * form through bookingForm, which taps the Plumber tile and then the first vendor. Started
 * activities are pulled from Screens.nextStarted, and started drains that queue up to the first
 * intent of a wanted class. Some tests change the vendor in the VENDOR_RESPONSE extra, the saved
 * delivery location or the default time zone before launching the form.
 */
package com.britedor.activities.home_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.OrderTrackingActivity;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** J38: home services, a service's vendors, booking an appointment, the rate card, the orders. */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {

    @Before
    public void setUp() {
        Screens.backend();
        // Ravi, whose bookings and saved address (seed-services.json) no other area counts on.
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Pune", "Kothrud");
    }

    @Test
    public void theServicesPageOpensAServicesVendorsPageByPageAndAVendorsBookingForm() throws Exception {
        HomeServiceActivity services = Screens.launch(HomeServiceActivity.class);
        List<String> texts = Screens.texts(services);
        assertTrue(texts.contains("Repairs"));
        assertTrue(texts.contains("Plumber"));
        assertTrue(texts.contains("House Cleaning"));
        // Pest Control does not appear on the services page.
        assertFalse(texts.contains("Pest Control"));
        assertEquals(View.VISIBLE, services.findViewById(R.id.recommendationsCardLayout).getVisibility());
        // The recently booked strip: QuickFix Plumbers, booked before (by the seed, or by another test).
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Last Service : ")));
        RecyclerView recent = services.findViewById(R.id.recommendationsList);
        // measure(0, 0) passes UNSPECIFIED specs. The layout to 2000 by 500 then creates the first
        // holder so that it can be clicked.
        recent.measure(0, 0);
        recent.layout(0, 0, 2000, 500);
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        // started skips intents of other classes, so any intents queued before this one are
        // consumed as well.
        Intent again = started(HomeServiceAppointmentBookingActivity.class);
        assertEquals("QuickFix Plumbers", ((HomeServiceVendorResponse) again.getSerializableExtra("VENDOR_RESPONSE")).getBusinessName());
        assertEquals("plumber", again.getStringExtra("ORDER_CATEGORY"));

        // withText finds the Plumber label, and its parent holds the category view that takes the
        // click.
        View plumber = withText(services.findViewById(R.id.service_layout), "Plumber");
        ((ViewGroup) plumber.getParent()).findViewById(R.id.category).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(HomeServiceChooseVendorActivity.class.getName(), next.getComponent().getClassName());
        HomeServiceChooseVendorActivity vendors = Screens.launch(HomeServiceChooseVendorActivity.class, next);
        RecyclerView list = vendors.findViewById(R.id.vendorsList);
        // The first page (10) does not fill the screen, so the next one (1 more) is asked for at once.
        assertEquals(11, list.getAdapter().getItemCount());
        // A 100000 pixel tall layout binds holders for all 11 rows, so texts sees every vendor
        // name. Only this service's vendors are listed, not those of another service.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        assertTrue(Screens.texts(list).contains("Kedar Plumbing Services"));
        assertFalse(Screens.texts(list).contains("Bright Sparks Electricals"));

        // The first vendor opens a form filled from the vendor and from the customer's saved
        // address: basic charge 150, the address line, flat B-12 and the signed-in phone number.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = started(HomeServiceAppointmentBookingActivity.class);
        HomeServiceAppointmentBookingActivity booking = Screens.launch(HomeServiceAppointmentBookingActivity.class, next);
        List<String> form = Screens.texts(booking);
        assertTrue(form.contains("QuickFix Plumbers"));
        assertTrue(form.contains("Basic Charge: 150"));
        assertTrue(form.contains("Sukhsagar Society, Paud Road, Kothrud"));
        assertTrue(form.contains("B-12"));
        assertTrue(form.contains("9876500002"));
    }

    @Test
    public void aBookingIsStoredAndAppearsInTheHomeServiceOrders() throws Exception {
        HomeServiceAppointmentBookingActivity booking = bookingForm();
        booking.findViewById(R.id.dateButton).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January for DatePickerDialog, and each positive button confirms the pick into
        // the form.
        datePicker.updateDate(2027, 0, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        booking.findViewById(R.id.timeButton).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        ((EditText) booking.findViewById(R.id.comments)).setText("Kitchen tap leaks");
        // With date, time and comment set, submit stores the request, shows the success toast and
        // starts HomeServiceActivity.
        booking.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertEquals("Service Request submitted successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(HomeServiceActivity.class));

        // OrderTrackingActivity with ORDER_TYPE home_services lists the stored booking: the
        // service, the picked day as its due date, and the vendor.
        Intent orders = new Intent(booking, OrderTrackingActivity.class).putExtra("ORDER_TYPE", "home_services");
        OrderTrackingActivity tracking = Screens.launch(OrderTrackingActivity.class, orders);
        List<String> texts = Screens.texts(tracking);
        assertTrue(texts.contains("Plumber Service"));
        assertTrue(texts.contains("Due on 15 Jan 2027"));
        assertTrue(texts.contains("QuickFix Plumbers"));
    }

    @Test
    public void aBookingWithoutADateOrTimeIsRefused() throws Exception {
        HomeServiceAppointmentBookingActivity booking = bookingForm();
        // Submitting the untouched form sets an error on each empty button and starts no
        // HomeServiceActivity, which started returning null shows.
        booking.findViewById(R.id.submitButton).performClick();
        Screens.settle();
        assertEquals("Please provide all the required fields", ShadowToast.getTextOfLatestToast());
        assertEquals("Date Cannot be left Blank", ((Button) booking.findViewById(R.id.dateButton)).getError().toString());
        assertEquals("Time Cannot be left Blank", ((Button) booking.findViewById(R.id.timeButton)).getError().toString());
        assertNull(started(HomeServiceActivity.class));
    }

    @Test
    public void aPlaceChosenOutsideTheVendorsRangeIsNotServiced() throws Exception {
        HomeServiceAppointmentBookingActivity booking = bookingForm();
        booking.findViewById(R.id.change_location).performClick();
        assertNotNull(started(NewPlacePickerActivity.class));
        // The picker (a map) saves the chosen place as the delivery location, as a tap on a saved
        // address does, and closes; the form comes back to the front.
        Address chosen = new Address();
        chosen.setHouseDetails("Charminar, Hyderabad");
        chosen.setLatitude(17.3616);
        chosen.setLongitude(78.4747);
        Screens.prefs().addString("MyDeliveryLocationAddress", new Gson().toJson(chosen));
        // The form is rebuilt through a controller with the same intent so that it reads the new
        // location when created. setup() runs create, start and resume.
        ActivityController<HomeServiceAppointmentBookingActivity> form =
                Robolectric.buildActivity(HomeServiceAppointmentBookingActivity.class, booking.getIntent()).setup();
        Screens.settle();
        assertTrue(Screens.texts(form.get()).contains("Not Servicing to Charminar, Hyderabad"));
        // Out of range, the submit button is GONE, so no booking can be made.
        assertEquals(View.GONE, form.get().findViewById(R.id.submitButton).getVisibility());

        chosen.setHouseDetails("Paud Road, Kothrud");
        chosen.setLatitude(18.5100);
        chosen.setLongitude(73.8100);
        Screens.prefs().addString("MyDeliveryLocationAddress", new Gson().toJson(chosen));
        // Only pause and resume happen here, so the new text shows that the form reads the saved
        // location again on resume.
        form.pause().resume();
        assertTrue(Screens.texts(form.get()).contains("Servicing to Paud Road, Kothrud"));
    }

    @Test
    public void aVendorOpenPastMidnightTakesBookingsAfterMidnight() throws Exception {
        Intent intent = bookingForm().getIntent();
        HomeServiceVendorResponse vendor = (HomeServiceVendorResponse) intent.getSerializableExtra("VENDOR_RESPONSE");
        // Hours from 22:00 to 06:00 wrap past midnight, so 01:00 must count as open.
        vendor.setDeliveryStartTime("22:00");
        vendor.setDeliveryEndTime("06:00");
        intent.putExtra("VENDOR_RESPONSE", vendor);
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 01:00.
        int offset = (int) (3600000L - System.currentTimeMillis() % 86400000L);
        TimeZone.setDefault(new SimpleTimeZone(offset <= -43200000 ? offset + 86400000 : offset, "01:00"));
        // The default zone is restored in finally even when the assertion fails, so later tests do
        // not run in the 01:00 zone.
        try {
            HomeServiceAppointmentBookingActivity booking = Screens.launch(HomeServiceAppointmentBookingActivity.class, intent);
            assertEquals(View.VISIBLE, booking.findViewById(R.id.submitButton).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void callingAVendorWithoutABusinessNumberDialsNothing() throws Exception {
        Intent intent = bookingForm().getIntent();
        HomeServiceVendorResponse vendor = (HomeServiceVendorResponse) intent.getSerializableExtra("VENDOR_RESPONSE");
        // A business phone number of 0 stands for no number.
        vendor.setBusinessPhoneNumber(0);
        intent.putExtra("VENDOR_RESPONSE", vendor);
        // CALL_PHONE is granted up front, so a missing permission cannot be why no call starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeServiceAppointmentBookingActivity booking = Screens.launch(HomeServiceAppointmentBookingActivity.class, intent);
        booking.findViewById(R.id.callButton).performClick();
        // Every started intent is drained and none may be ACTION_CALL. The loop also passes when
        // nothing is started at all.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
    }

    @Test
    public void theRateCardListsTheVendorsPrices() throws Exception {
        HomeServiceAppointmentBookingActivity booking = bookingForm();
        // Tapping service_layout adds the fragment tagged HomeServiceRateCardFragment, and its
        // view must exist before its prices are read.
        booking.findViewById(R.id.service_layout).performClick();
        Screens.settle();
        View card = booking.getSupportFragmentManager().findFragmentByTag("HomeServiceRateCardFragment").getView();
        assertNotNull(card);
        List<String> texts = Screens.texts(card);
        assertTrue(texts.contains("Tap repair"));
        assertTrue(texts.contains("250"));
        assertTrue(texts.contains("Pipe leak fix"));
    }

    /** Services, then Plumber, then the first vendor (QuickFix Plumbers). */
    private static HomeServiceAppointmentBookingActivity bookingForm() throws Exception {
        // Follows the same path as the first test, and lays out the vendor list at 1000 by 2000 so
        // that row 0 has a holder.
        HomeServiceActivity services = Screens.launch(HomeServiceActivity.class);
        View plumber = withText(services.findViewById(R.id.service_layout), "Plumber");
        ((ViewGroup) plumber.getParent()).findViewById(R.id.category).performClick();
        HomeServiceChooseVendorActivity vendors = Screens.launch(HomeServiceChooseVendorActivity.class, Screens.nextStarted());
        RecyclerView list = vendors.findViewById(R.id.vendorsList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Screens.launch(HomeServiceAppointmentBookingActivity.class, started(HomeServiceAppointmentBookingActivity.class));
    }

    /** The first of the started activities (permission requests aside) that is of that type, or null. */
    private static Intent started(Class<?> type) {
        // Each call consumes intents from Screens.nextStarted, so skipped ones cannot be read
        // later. Intents without a component are skipped rather than compared.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null.
     * contentEquals compares characters, so a styled CharSequence still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
