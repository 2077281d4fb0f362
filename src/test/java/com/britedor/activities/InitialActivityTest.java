/*
 * Starts from a fresh backend with no sign-in in setUp and checks that the launcher finishes
 * itself and hands over to LoginNewActivity, whose mobile field and Continue text are shown. The
 * welcome tests walk WelcomeActivity's four-page pager. They check that both finishing with Start
 * and tapping Skip set the IS_FIRST_TIME_LAUNCH_WELCOME preference, finish the slides and start
 * InitialActivity. Once that preference is set, a second launch of the slides finishes at once and
 * forwards to InitialActivity again.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.login.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the first start — the launcher, the login screen, and the welcome slides shown once. */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    @Test
    public void theFirstStartOpensThePhoneLogin() throws Exception {
        InitialActivity launcher = Screens.launch(InitialActivity.class);
        assertTrue(launcher.isFinishing());
        Intent next = Screens.nextStarted();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        LoginNewActivity login = Screens.launch(LoginNewActivity.class, next);
        assertEquals(View.VISIBLE, login.findViewById(R.id.editTextMobile).getVisibility());
        assertTrue(Screens.texts(login).contains("Continue"));
    }

    @Test
    public void theWelcomeSlidesGoOnWithNextAndStartAndShowOnlyOnce() throws Exception {
        WelcomeActivity welcome = Screens.launch(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        Button next = welcome.findViewById(R.id.btn_next);
        Button skip = welcome.findViewById(R.id.btn_skip);
        assertEquals(4, pager.getAdapter().getCount());
        // Next is tapped three times, moving from page 0 to page 3, and after each tap the current
        // item must equal the loop counter. On the last page the button reads Start and Skip is
        // hidden.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            Screens.settle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Start", next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());
        assertFalse(welcome.isFinishing());

        // This fourth tap, made on the last page, is the one expected to finish the slides.
        next.performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(Screens.prefs().getBooleanOrDefault("IS_FIRST_TIME_LAUNCH_WELCOME", false));
        assertEquals(InitialActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Shown once: the next time it forwards straight away.
        WelcomeActivity again = Screens.launch(WelcomeActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(InitialActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void skipLeavesTheSlidesAtOnce() throws Exception {
        WelcomeActivity welcome = Screens.launch(WelcomeActivity.class);
        assertEquals("Next", ((Button) welcome.findViewById(R.id.btn_next)).getText().toString());
        // Skip is tapped on the first page, while the button still reads Next, and still ends the
        // slides with the same preference and the same next screen.
        welcome.findViewById(R.id.btn_skip).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(Screens.prefs().getBooleanOrDefault("IS_FIRST_TIME_LAUNCH_WELCOME", false));
        assertEquals(InitialActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }
}
