/*
 * Checks SharedPrefPersistenceManager's defaults for missing keys and its add, read and remove
 * calls against the application's preferences. Each test relies on Robolectric giving it fresh
 * preferences, since the second test writes keys the first expects to be missing.
 */
package com.britedor.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefPersistenceManagerTest {

    private final SharedPrefPersistenceManager prefs =
            new SharedPrefPersistenceManager(RuntimeEnvironment.getApplication());

    @Test
    public void missingKeysGiveTheirDefaults() {
        // Missing keys give "" for strings, false for booleans and 0 for ints; the OrDefault
        // variants return the value passed in instead.
        assertEquals("", prefs.getString("CUSTOMER_PROFILE_ID"));
        assertEquals("x", prefs.getStringOrDefault("CUSTOMER_PROFILE_ID", "x"));
        assertFalse(prefs.getBoolean("IS_FIRST_TIME_LAUNCH_WELCOME"));
        assertTrue(prefs.getBooleanOrDefault("IS_FIRST_TIME_LAUNCH_WELCOME", true));
        assertEquals(0, prefs.getInt("count"));
    }

    @Test
    public void valuesAddedAreReadBackAndRemoved() {
        prefs.addString("CUSTOMER_NAME", "Asha");
        prefs.addInt("count", 3);
        prefs.addBoolean("flag", true);
        assertEquals("Asha", prefs.getString("CUSTOMER_NAME"));
        assertEquals(3, prefs.getInt("count"));

        // remove deletes only the listed keys, so "flag" survives until removeAll.
        prefs.remove(Arrays.asList("CUSTOMER_NAME", "count"));
        assertEquals("", prefs.getString("CUSTOMER_NAME"));
        assertEquals(0, prefs.getInt("count"));
        assertTrue(prefs.getBoolean("flag"));

        prefs.removeAll();
        // After removeAll the boolean is back at its false default.
        assertFalse(prefs.getBoolean("flag"));
    }
}
