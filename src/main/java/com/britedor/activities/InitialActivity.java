package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;

import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.login.LoginNewActivity;

/**
 * Launcher. It shows nothing and opens LoginNewActivity, the start gate on every launch: it runs
 * the forced-update check, then shows the phone form while no customer is stored, or else
 * restores the stored customer, loads the city list and finds the location, which lead on to the
 * main screen (or the location picker). The welcome slides come after a sign-in
 * (VerifyPhoneActivity, BasicProfileActivity); WelcomeActivity and DynamicLinkActivity come back
 * here when they are done.
 */
public class InitialActivity extends BaseWifiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        startActivity(new Intent(this, LoginNewActivity.class));
    }
}
