package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.login.LoginNewActivity;
import com.britedor.model.MyCurrentLocation;
import com.britedor.persistence.PersistenceManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Launcher. It shows nothing and only picks the first screen: phone login while no customer is
 * stored, otherwise the main screen, or the location picker while no city has been saved.
 * WelcomeActivity and DynamicLinkActivity come back here when they are done.
 */
public class InitialActivity extends BaseWifiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PersistenceManager mSharedPrefPersistenceManager = ((MyApplication) getApplication())
                .getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        Intent intent;
        // A stored number without a profile id (e.g. profile setup left unfinished) also goes to
        // LoginNewActivity, which looks the stored number up and resumes from there.
        if (mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO") == 0
                || StringUtils.isEmpty(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"))) {
            intent = new Intent(this, LoginNewActivity.class);
        } else {
            // The same rule as LoginNewActivity.checkLastSavedLocation: a saved location with a
            // city opens MainActivity, otherwise the user picks one in ChangeLocationActivity.
            MyCurrentLocation myCurrentLocation = new Gson().fromJson(
                    mSharedPrefPersistenceManager.getString("MyCurrentLocation"), MyCurrentLocation.class);
            if (myCurrentLocation != null && myCurrentLocation.getCity() != null) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, ChangeLocationActivity.class);
            }
        }
        finish();
        startActivity(intent);
    }
}
