package com.britedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britedor.application.MyApplication;
import com.britedor.model.MyCurrentLocation;
import com.britedor.persistence.PersistenceManager;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests share: the backend stand-in, a signed-in customer, launching a screen,
 * letting the main looper run until the stand-in's replies are handled, and reading what a screen
 * shows.
 */
public final class Screens {

    private Screens() {
    }

    public static PersistenceManager prefs() {
        return MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
    }

    /** Starts the backend stand-in (once per JVM). */
    public static void backend() {
        backend.BackendServer.startOnce();
    }

    /** Starts the chat's MQTT broker (Debian's mosquitto, stubs/mosquitto.conf) unless one answers. */
    public static void broker() throws Exception {
        try (java.net.Socket socket = new java.net.Socket("localhost", 1883)) {
            return;
        } catch (java.io.IOException notRunning) {
            new ProcessBuilder("mosquitto", "-d", "-c", "stubs/mosquitto.conf").inheritIO().start().waitFor();
            Thread.sleep(500);
        }
    }

    /** Stores a customer of the stand-in's seed as signed in, with a chosen city and locality. */
    public static void signIn(String customerId, long phone, String name, String city, String locality) {
        prefs().addString("CUSTOMER_PROFILE_ID", customerId);
        prefs().addLong("CUSTOMER_PHONE_NO", phone);
        prefs().addString("CUSTOMER_NAME", name);
        prefs().addString("CUSTOMER_PROFILE_CITY", city);
        MyCurrentLocation location = new MyCurrentLocation();
        location.setCity(city);
        location.setLocality(locality);
        prefs().addString("MyCurrentLocation", new Gson().toJson(location));
    }

    /** Asha (C1001) in Pune, Kothrud. */
    public static void signInAsha() {
        signIn("C1001", 9876500001L, "Asha Kulkarni", "Pune", "Kothrud");
    }

    public static <T extends Activity> T launch(Class<T> type) throws InterruptedException {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** An intent for a business's screen: the business's id and name, in Pune. */
    public static Intent forBusiness(Class<? extends Activity> type, String businessId, String businessName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("BUSINESS_ID", businessId);
        intent.putExtra("BUSINESS_CITY", "Pune");
        intent.putExtra("BUSINESS_NAME", businessName);
        return intent;
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper for a while, so that replies from the backend stand-in are handled. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews (buttons, edit fields) under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
