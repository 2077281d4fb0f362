/*
 * Checks the update dialog on MainActivity against versions seeded in StandIn. A newer version
 * shows a dialog with the feature text once and clears the customer's show_app_update_dialog flag.
 * A version equal to the app's shows no dialog and sets no flag.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.britedor.Screens;
import com.britedor.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J6: the main screen's update prompt, when the stand-in's latest version is above the app's (80). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    /** The update dialog on screen (it shows the version's feature text), or null. */
    private static Dialog updateDialog(String featureText) {
        // Dialogs shown by earlier launches stay in the shadow's list, so a dialog must be both
        // showing and holding the text to count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(featureText)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsPromptedOnceOnTheMainScreen() throws Exception {
        String text = "Order from restaurants near you and track your order live.";
        Screens.signIn("S7C02", 9870070002L, "Nisha Patil", "Pune", "Aundh");
        Screens.launch(MainActivity.class);
        Dialog dialog = updateDialog(text);
        assertNotNull(dialog);
        // Reported as shown, so the stand-in does not ask for it again.
        JsonObject customer = StandIn.record("customers", "customer_id", "S7C02");
        assertFalse(customer.get("show_app_update_dialog").getAsBoolean());
        dialog.dismiss();

        // The second launch finds no showing dialog with the text, because the flag was turned off
        // after the first prompt.
        Screens.launch(MainActivity.class);
        assertNull(updateDialog(text));
    }

    @Test
    public void theAppsOwnVersionIsNotPrompted() throws Exception {
        // Seeds the latest version as 80, equal to the app's own. The finally block restores 81
        // with the default text so that later tests still see a newer version.
        StandIn.seed("{\"client_version\": {\"app_latest_version\": 80, \"feature_content\": \"S7 this build\"}}");
        try {
            Screens.signIn("S7C06", 9870070006L, "Zoya Khan", "Pune", "Viman Nagar");
            Screens.launch(MainActivity.class);
            assertNull(updateDialog("S7 this build"));
            assertFalse(StandIn.record("customers", "customer_id", "S7C06").has("show_app_update_dialog"));
        } finally {
            StandIn.seed("{\"client_version\": {\"app_latest_version\": 81, "
                    + "\"feature_content\": \"Order from restaurants near you and track your order live.\"}}");
        }
    }
}
