package com.britedor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The start: does what Android does when the app is launched, with Robolectric as the host.
 * Starts the backend stand-in, creates the manifest's Application, launches the manifest's
 * launcher activity, starts each activity that an activity starts, lets the main looper run so
 * that network replies arrive, and prints each screen it shows. Not a test: its name keeps it out
 * of `mvn test`; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        Screens.backend();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Screens.launch(type, intent);
            print(activity);
            intent = Screens.nextStarted();
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
