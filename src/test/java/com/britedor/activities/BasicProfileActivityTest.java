/*
 * Tests the profile form a new customer fills after phone verification: a full, valid form
 * registers the customer with the backend and moves on to the welcome screen; empty fields, an
 * unchecked terms box and a city that is not in the list are refused; and a registration the
 * backend refuses is reported while the form stays open. The form reads the verified phone number
 * from the preferences, so each test stores one before launching. Autocomplete fields are filled
 * the way a user does it, by typing and choosing from the drop-down.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J3: the profile form of a new customer, and the checks it makes before registering. */
@RunWith(RobolectricTestRunner.class)
public class BasicProfileActivityTest {

    /**
     * No customer is signed in here, since the form is for someone not yet registered.
     */
    @Before
    public void setUp() {
        Screens.backend();
    }

    /** Types into an autocomplete field and picks the first suggestion from its drop-down. */
    private static void pick(AutoCompleteTextView field, String typed) throws Exception {
        // Typing starts the field's filtering; settle lets the suggestions arrive before the
        // drop-down opens.
        field.setText(typed);
        Screens.settle();
        field.showDropDown();
        // A tap on the first row of the drop-down list.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        // The row view from getView is the view argument performItemClick expects; clicking
        // position 0 copies that suggestion into the field, and the second settle handles what the
        // choice sets off.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        Screens.settle();
    }

    @Test
    public void aNewCustomerFillsTheFormAndIsRegistered() throws Exception {
        // The verified number, as VerifyPhoneActivity stores it before opening this form.
        Screens.prefs().addLong("CUSTOMER_PHONE_NO", 9870079002L);
        BasicProfileActivity form = Screens.launch(BasicProfileActivity.class);
        // On opening, the area field is hidden; it appears only after a city is chosen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.dataLayout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.areaLayout).getVisibility());

        ((EditText) form.findViewById(R.id.name)).setText("Sanjay Kale");
        ((EditText) form.findViewById(R.id.age)).setText("33");
        ((EditText) form.findViewById(R.id.emailId)).setText("sanjay@mail.example");
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.genderGroup)).getChildAt(0)).setChecked(true);
        AutoCompleteTextView city = form.findViewById(R.id.locationButton);
        pick(city, "Pu");
        assertEquals("Pune", city.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.areaLayout).getVisibility());
        AutoCompleteTextView area = form.findViewById(R.id.area_type);
        pick(area, "Ban");
        assertEquals("Baner", area.getText().toString());
        // Ticks the terms box; the refusal test shows that submitting without it gives a toast.
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.nextButton).performClick();
        Screens.settle();

        // Looked up by phone number compared as a string, though the number is stored in the
        // preferences as a long.
        JsonObject stored = StandIn.record("customers", "phone_number", "9870079002");
        assertNotNull(stored);
        assertEquals("Sanjay Kale", stored.get("name").getAsString());
        assertEquals(33, stored.get("age").getAsInt());
        assertEquals("Male", stored.get("gender").getAsString());
        assertEquals("Pune", stored.get("city").getAsString());
        assertEquals("Baner", stored.get("location").getAsString());
        // The customer id the backend assigned is saved as the signed-in profile id.
        assertEquals(stored.get("customer_id").getAsString(), Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
        assertEquals("Pune", Screens.prefs().getString("CUSTOMER_PROFILE_CITY"));
        // The form closes itself and opens the welcome screen.
        assertTrue(form.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void missingFieldsAndUncheckedTermsAreRefused() throws Exception {
        Screens.prefs().addLong("CUSTOMER_PHONE_NO", 9870079003L);
        BasicProfileActivity form = Screens.launch(BasicProfileActivity.class);
        // One tap with every field empty sets the name, age and city errors and the terms toast
        // together; email and gender get no error.
        form.findViewById(R.id.nextButton).performClick();
        assertEquals("Please enter your name", ((EditText) form.findViewById(R.id.name)).getError().toString());
        assertEquals("Please enter your age", ((EditText) form.findViewById(R.id.age)).getError().toString());
        assertEquals("Please choose your city", ((EditText) form.findViewById(R.id.locationButton)).getError().toString());
        assertEquals("Please accept the Terms and Conditions to continue", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.name)).setText("Sanjay Kale");
        ((EditText) form.findViewById(R.id.age)).setText("33");
        ((EditText) form.findViewById(R.id.locationButton)).setText("Atlantis");
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.nextButton).performClick();
        // The city error is read only after settle, as it appears after the looper has run.
        Screens.settle();
        assertEquals("City not found. Please choose a city from the list",
                ((EditText) form.findViewById(R.id.locationButton)).getError().toString());
        // Nothing was registered and no next screen was started.
        assertNull(StandIn.record("customers", "phone_number", "9870079003"));
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aRefusedRegistrationIsReported() throws Exception {
        // Kiran Joshi's number is already registered, so the stand-in refuses it.
        Screens.prefs().addLong("CUSTOMER_PHONE_NO", 9870070001L);
        BasicProfileActivity form = Screens.launch(BasicProfileActivity.class);
        ((EditText) form.findViewById(R.id.name)).setText("Kiran Joshi");
        ((EditText) form.findViewById(R.id.age)).setText("38");
        // Email, gender and area are left empty, and the backend's refusal is still what decides
        // this case.
        pick(form.findViewById(R.id.locationButton), "Pu");
        form.findViewById(R.id.checkbox).performClick();
        form.findViewById(R.id.nextButton).performClick();
        Screens.settle();

        // A refused registration shows the save error toast, and the form stays open for another
        // try.
        assertEquals(form.getString(R.string.profile_save_error), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
