package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.britedor.Screens;
import com.britedor.login.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
    }

    @Test
    public void withNoCustomerTheLauncherOpensTheLoginScreen() throws Exception {
        InitialActivity launcher = Screens.launch(InitialActivity.class);
        assertTrue(launcher.isFinishing());
        Intent next = Screens.nextStarted();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        LoginNewActivity login = Screens.launch(LoginNewActivity.class, next);
        assertTrue(Screens.texts(login).contains("Continue"));
    }

    @Test
    public void aSignedInCustomerGoesToTheMainScreenOfTheirCity() throws Exception {
        Screens.signInAsha();
        Screens.launch(InitialActivity.class);
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Screens.launch(MainActivity.class, next);
        assertEquals("Pune", Screens.texts(main).get(0));
    }
}
