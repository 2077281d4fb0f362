/*
 * Covers phone sign-in: the launcher leads to the login screen, a typed number leads to the
 * verification screen, and the six-digit code printed while that screen launches is captured from
 * System.out and typed back in. Tests check where sign-in leads (welcome slides for a known
 * customer, the profile form for an unknown number), the preferences stored afterwards, and
 * refusal of bad input. Two more cover start-up with a customer number already stored, where the
 * device location or a saved location decides the main screen's place. enterPhone sets smsCode,
 * which the calling test then reads, so it must run first.
 */
package com.britedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.britedor.DeviceLocation;
import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.BasicProfileActivity;
import com.britedor.activities.InitialActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.WelcomeActivity;
import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J2: phone login with the firebase-auth stand-in's code, and a stored customer at start. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * JUnit makes a new instance per test, so this starts null in each test until enterPhone sets
     * it.
     */
    private String smsCode;

    @Before
    public void setUp() {
        // No customer is signed in here, because signing in is what these tests exercise.
        Screens.backend();
    }

    /** From the launcher: types the number on the login screen and goes on to the code screen. */
    private VerifyPhoneActivity enterPhone(String phone) throws Exception {
        // The launcher's first started intent is the login screen, which is launched from it.
        Screens.launch(InitialActivity.class);
        LoginNewActivity login = Screens.launch(LoginNewActivity.class, Screens.nextStarted());
        ((EditText) login.findViewById(R.id.editTextMobile)).setText(phone);
        login.findViewById(R.id.buttonContinue).performClick();
        Intent verify = Screens.nextStarted();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        // The stand-in prints the code it sends by SMS; read it as the user reads the SMS.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before it is read.
        System.setOut(new PrintStream(sms, true));
        VerifyPhoneActivity screen;
        try {
            // The code is printed while this screen launches, so only the launch is captured.
            screen = Screens.launch(VerifyPhoneActivity.class, verify);
        } finally {
            // Restored in finally so a failing launch does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        // For "9870070004" the line "SMS to +919870070004: your verification code is 123456"
        // yields "123456"; exactly six digits must follow.
        Matcher m = Pattern.compile("SMS to \\+91" + phone + ": your verification code is (\\d{6})").matcher(sms.toString());
        // On failure the message shows everything captured, to see what was printed instead.
        assertTrue(sms.toString(), m.find());
        smsCode = m.group(1);
        return screen;
    }

    private static void typeCodeAndSignIn(VerifyPhoneActivity screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.editTextCode)).setText(code);
        screen.findViewById(R.id.buttonSignIn).performClick();
        // Settles so the verification and the profile lookup finish before the test checks their
        // effects.
        Screens.settle();
    }

    @Test
    public void aKnownCustomerSignsInIsRestoredAndGoesOnToTheWelcomeSlides() throws Exception {
        VerifyPhoneActivity screen = enterPhone("9870070004");
        typeCodeAndSignIn(screen, smsCode);
        assertTrue(screen.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // The profile is filled in from the record found for the verified number, and the phone is
        // kept as a long.
        assertEquals("S7C04", Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
        assertEquals("Leela Menon", Screens.prefs().getString("CUSTOMER_NAME"));
        assertEquals("Pune", Screens.prefs().getString("CUSTOMER_PROFILE_CITY"));
        assertEquals(9870070004L, Screens.prefs().getLong("CUSTOMER_PHONE_NO"));
    }

    @Test
    public void theVerifiedNumberIsRestoredEvenWhenAnEarlierNumberIsStored() throws Exception {
        VerifyPhoneActivity screen = enterPhone("9870070004");
        // A different number stored after the code screen opened must not change which record is
        // loaded: the verified number's profile still wins.
        Screens.prefs().addLong("CUSTOMER_PHONE_NO", 9870070003L);
        typeCodeAndSignIn(screen, smsCode);
        assertEquals(WelcomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("S7C04", Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
    }

    @Test
    public void anUnknownNumberGoesToTheProfileForm() throws Exception {
        VerifyPhoneActivity screen = enterPhone("9870079001");
        typeCodeAndSignIn(screen, smsCode);
        assertEquals(BasicProfileActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // An unknown number leaves the profile id at getString's empty default but still stores
        // the phone.
        assertEquals("", Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
        assertEquals(9870079001L, Screens.prefs().getLong("CUSTOMER_PHONE_NO"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        VerifyPhoneActivity screen = enterPhone("9870070004");
        // The wrong code is picked to differ from the sent one: if the sent code is "000000",
        // "111111" is typed.
        typeCodeAndSignIn(screen, smsCode.equals("000000") ? "111111" : "000000");
        assertTrue(Screens.texts(screen).contains("Invalid code entered..."));
        // null here means no screen was started after the refusal.
        assertNull(Screens.nextStarted());
        // The phone stays at the 0L default, so a refused code stores nothing.
        assertEquals(0L, Screens.prefs().getLong("CUSTOMER_PHONE_NO"));

        // A three-digit code is refused by the screen's own length check, shown as an error on the
        // field.
        typeCodeAndSignIn(screen, "123");
        assertEquals("Please enter valid code", ((EditText) screen.findViewById(R.id.editTextCode)).getError().toString());
    }

    @Test
    public void anEmptyOrInvalidNumberIsRefused() throws Exception {
        Screens.launch(InitialActivity.class);
        LoginNewActivity login = Screens.launch(LoginNewActivity.class, Screens.nextStarted());
        EditText phone = login.findViewById(R.id.editTextMobile);
        // Tapping Continue with an empty field sets the "not provided" error; digits mixed with
        // letters set a different one.
        login.findViewById(R.id.buttonContinue).performClick();
        assertEquals("Phone Number is not provided", phone.getError().toString());
        phone.setText("98700 abc");
        login.findViewById(R.id.buttonContinue).performClick();
        assertEquals("Invalid Phone Number", phone.getError().toString());
        // Neither refusal starts the verification screen.
        assertNull(Screens.nextStarted());
    }

    @Test
    @Config(shadows = DeviceLocation.Here.class)
    public void aStoredCustomerAtStartIsRestoredAndTheMainScreenOpensWhereTheDeviceIs() throws Exception {
        // A stored number before launch makes the login screen restore the customer without asking
        // for a number.
        Screens.prefs().addLong("CUSTOMER_PHONE_NO", 9870070003L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceLocation.at("Hyderabad", "Kukatpally");

        Screens.launch(InitialActivity.class);
        // Built by hand so the location client can be replaced between create and start, before
        // the later lifecycle steps run.
        ActivityController<LoginNewActivity> controller = Robolectric.buildActivity(LoginNewActivity.class, Screens.nextStarted()).create();
        LoginNewActivity login = controller.get();
        ReflectionHelpers.setField(login, "mFusedLocationClient", new DeviceLocation.Provider(login, 17.49, 78.41));
        // Settling afterwards lets the profile load, the location lookup and the start of the main
        // screen finish.
        controller.start().resume().visible();
        Screens.settle();

        // The profile restored is the stored number's.
        assertEquals("S7C03", Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
        assertEquals("Omkar Deshpande", Screens.prefs().getString("CUSTOMER_NAME"));
        assertTrue(login.isFinishing());
        MyCurrentLocation here = MyApplication.getInstance().getMyCurrentLocation();
        assertEquals("Kukatpally", here.getLocality());
        // Matched in the loaded city list, which says Hyderabad is popular and browsable by area.
        assertEquals("popular", here.getCityType());
        assertTrue(here.isAreaBrowsable());
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Screens.launch(MainActivity.class, next);
        // The main screen shows the city and locality found for the device.
        assertTrue(Screens.texts(main).containsAll(List.of("Hyderabad", "Kukatpally")));
    }

    @Test
    public void withoutGooglePlayServicesAStoredCustomerGoesOnFromTheSavedLocation() throws Exception {
        Screens.prefs().addLong("CUSTOMER_PHONE_NO", 9870070003L);
        MyCurrentLocation saved = new MyCurrentLocation();
        saved.setCity("Pune");
        saved.setLocality("Hadapsar");
        // The saved location is stored as Gson JSON under the "MyCurrentLocation" key, which the
        // app reads back when it falls back.
        Screens.prefs().addString("MyCurrentLocation", new Gson().toJson(saved));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Screens.launch(InitialActivity.class);
        LoginNewActivity login = Screens.launch(LoginNewActivity.class, Screens.nextStarted());
        assertEquals("S7C03", Screens.prefs().getString("CUSTOMER_PROFILE_ID"));
        assertEquals("Omkar Deshpande", Screens.prefs().getString("CUSTOMER_NAME"));
        // With the city list loaded, the app asks for the device location. This host has no Google
        // Play services: the user closes the library's notice (Back) each time, and the app falls back
        // to the saved location.
        for (int i = 0; i < 20 && !login.isFinishing(); i++) {
            // The loop stops after 20 rounds so a notice that keeps returning cannot hang the
            // test; each round dismisses the latest dialog if still showing, then settles.
            Dialog notice = ShadowDialog.getLatestDialog();
            if (notice != null && notice.isShowing()) {
                notice.onBackPressed();
            }
            Screens.settle();
        }
        // The login screen finishes only once it falls back to the saved location.
        assertTrue(login.isFinishing());
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Screens.launch(MainActivity.class, next);
        // The main screen's first text is the saved city.
        assertEquals("Pune", Screens.texts(main).get(0));
    }
}
