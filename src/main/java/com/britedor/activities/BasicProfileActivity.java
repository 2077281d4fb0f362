/*
 * Collects a new customer's profile and submits it: name, age, optional email, gender, city, area,
 * referral code and agreement to the terms. On start, on the retry button and on every
 * connectivity change, load does one of three things: it shows the form, fetches the city list, or
 * shows an error panel, and the form stays hidden until the city list has been fetched once.
 * Picking a city fetches that city's areas into a second suggestion field. The next button runs
 * validate, shows a blocking dialog and builds a request from the fields. A successful reply is
 * written to shared preferences and the user moves on to the welcome screen.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnClearListener;
import com.britedor.listeners.OnTextChangeListener;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.SaveCustomerProfileRequest;
import com.britedor.rest.response.SaveCustomerProfileResponse;
import com.britedor.rest.response.cities_selection.CitiesDumpResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.ClearableAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as a connectivity listener in onCreate and unregisters in onDestroy, and every
 * connectivity change reruns load.
 */
public class BasicProfileActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private EditText mAgeView;
    private EditText mNameView;
    private EditText mEmailIdView;
    private RadioGroup mGenderGroup;
    private EditText referralCodeView;
    private ClearableAutoCompleteTextView locAutoCompTextView;
    private ClearableAutoCompleteTextView areasTypeAutoCompView;
    private ArrayAdapter locationAdapter;
    private ArrayAdapter areasAdapter;
    private PersistenceManager mSharedPrefPersistenceManager;
    private SaveCustomerProfileRequest mProfile;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private LinearLayout dataLayout;
    private LinearLayout bottomLayout;
    /**
     * Backing list of the city adapter; validate also checks the typed city against it, so only
     * names held here are accepted.
     */
    private List<String> locationsList = new ArrayList<>();
    /**
     * Area suggestions for the current city, emptied when the city is cleared and replaced on each
     * non-empty area lookup.
     */
    private List<String> areas = new ArrayList<>();
    /**
     * Becomes true once the city request gets any response, even an empty list, so later calls to
     * load show the form without fetching again.
     */
    private boolean isDataLoaded;
    private LinearLayout areaLayout;
    private AlertDialog progressDialog;
    private ProgressBar fullScreenProgressBar;
    private AppCompatCheckBox checkboxView;
    private Button nextButton;
    private ImageView locationError;
    /**
     * Kept, with areasCall, so onDestroy can cancel a request still in flight.
     */
    private Call<CitiesDumpResponse> locationsCall;
    private Call<List<String>> areasCall;
    /**
     * City the area lookup is made for; set when a suggestion is picked and reset to null when the
     * city field is cleared.
     */
    private String currentCity;

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so Back never leaves this
        // screen for an earlier one.
        moveTaskToBack(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.nav_profile);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Not cancelable, so the user cannot dismiss it while the save request is pending; shown
        // and hidden by showLoadingUI and hideLoadingUI.
        progressDialog = new AlertDialog.Builder(this)
                .setView(R.layout.spinner_loading_dialog)
                .setCancelable(false)
                .create();
        mSharedPrefPersistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        mNameView = (EditText) findViewById(R.id.name);
        mAgeView = (EditText) findViewById(R.id.age);
        mEmailIdView = (EditText) findViewById(R.id.emailId);
        mGenderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        Button saveProfileButton = (Button) findViewById(R.id.nextButton);
        saveProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shown or sent unless every check passes, and saveMyProfile parses the
                // age text, which validate has already rejected when empty.
                if (validate()) {
                    showLoadingUI();
                    saveMyProfile();
                }

            }
        });
        // Its checked state is read only in validate when the form is submitted.
        checkboxView = (AppCompatCheckBox) findViewById(R.id.checkbox);
        checkboxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        registerConnectivityListener(this);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        nextButton = (Button) findViewById(R.id.nextButton);
        referralCodeView = (EditText) findViewById(R.id.referral_code);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        Button retry = (Button) findViewById(R.id.tryAgain);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
        locationError = (ImageView) findViewById(R.id.locationError);
        locationAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                locationsList);
        locAutoCompTextView = (ClearableAutoCompleteTextView)
                findViewById(R.id.locationButton);
        // A threshold of 1 offers suggestions after the first typed character.
        locAutoCompTextView.setThreshold(1);
        locAutoCompTextView.setAdapter(locationAdapter);
        locAutoCompTextView.setClearButton(ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp));
        // Clearing the city also empties the area text and suggestions and hides the area row, so
        // an area from the previous city is not submitted with no city.
        locAutoCompTextView.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                currentCity = null;
                areasTypeAutoCompView.setText("");
                areas.clear();
                // A fresh adapter over the same emptied list is attached, so the dropdown shows no
                // stale entries.
                areasAdapter = new ArrayAdapter(BasicProfileActivity.this, android.R.layout.simple_list_item_1,
                        areas);
                areasTypeAutoCompView.setAdapter(areasAdapter);
                areasAdapter.notifyDataSetChanged();
                areaLayout.setVisibility(View.GONE);
            }
        });
        locAutoCompTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);
                // currentCity must be set before getLocalities, which reads it to build the area
                // request.
                currentCity = selected;
                locationError.setVisibility(View.GONE);
                getLocalities();
                locAutoCompTextView.setText(selected);
                areaLayout.setVisibility(View.VISIBLE);
            }
        });
        locAutoCompTextView.setOnTextChangeListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                // Emptying the city by typing hides the areas and drops their suggestions, but
                // unlike the clear button it leaves the area text and currentCity untouched.
                if (text == null || (text != null && text.length() == 0)) {
                    areas.clear();
                    areasAdapter.notifyDataSetChanged();
                    areaLayout.setVisibility(View.GONE);
                }

            }
        });
        locAutoCompTextView.setOnTouchListener(new ClearableAutoCompleteTextView.OnAppTouchListener() {
            @Override
            public void onTouch() {
                // Touching an empty field opens the full suggestion list at once, instead of
                // waiting for the one-character threshold.
                if (locAutoCompTextView.getText().toString().trim().length() == 0) {
                    locAutoCompTextView.showDropDown();
                }
            }
        });
        // Created here in onCreate, before the user can act, because the city listeners above call
        // notifyDataSetChanged on it.
        areasAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                areas);
        areasTypeAutoCompView = (ClearableAutoCompleteTextView)
                findViewById(R.id.area_type);
        areasTypeAutoCompView.setThreshold(1);
        areasTypeAutoCompView.setAdapter(areasAdapter);
        areasTypeAutoCompView.setClearButton(ContextCompat.getDrawable(BasicProfileActivity.this, R.drawable.ic_close_black_24dp));
        // Clearing the area only empties its text; the suggestions for the chosen city stay
        // available.
        areasTypeAutoCompView.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                areasTypeAutoCompView.setText("");

            }
        });
        areasTypeAutoCompView.setOnTouchListener(new ClearableAutoCompleteTextView.OnAppTouchListener() {
            @Override
            public void onTouch() {
                if (areasTypeAutoCompView.getText().toString().trim().length() == 0) {
                    areasTypeAutoCompView.showDropDown();
                }
            }
        });
        areasTypeAutoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);
                areasTypeAutoCompView.setText(selected);
            }
        });
        // Builds the tappable terms text once the views exist.
        terms();
    }

    private boolean validate() {

        // Every check runs even after one fails, so all field errors show at once. Focus ends on
        // the last failing field of name, age and email.
        boolean valid = true;
        if (StringUtils.isEmpty(mNameView.getText())) {
            mNameView.setError(getString(R.string.name_empty));
            valid = false;
        }
        if (StringUtils.isEmpty(mAgeView.getText())) {
            mAgeView.setError(getString(R.string.age_empty));
            valid = false;
        }

        // Names longer than 50 characters are rejected; for example 51 characters fail and 50
        // pass.
        if (mNameView.getText().length() > 50) {
            mNameView.setError(getString(R.string.name_long));
            mNameView.requestFocus();
            valid = false;
        }

        // Age is rejected when it parses to 0 or to more than 100; for example 100 passes and 101
        // fails. An empty age is already reported by the earlier check.
        if (StringUtils.isNotEmpty(mAgeView.getText()) && (Integer.parseInt(mAgeView.getText().toString()) == 0 || Integer.parseInt(mAgeView.getText().toString()) > 100)) {
            mAgeView.setError(getString(R.string.age_incorrect));
            mAgeView.requestFocus();
            valid = false;
        }

        // Email is optional. It is checked against the platform email pattern only when something
        // was entered, with surrounding spaces trimmed.
        if (StringUtils.isNotEmpty(mEmailIdView.getText()) && !android.util.Patterns.EMAIL_ADDRESS.matcher(mEmailIdView.getText().toString().trim()).matches()) {
            mEmailIdView.setError(getString(R.string.emailId_incorrect));
            mEmailIdView.requestFocus();
            valid = false;
        }


        // The city must be non-blank and match an entry of locationsList exactly after trimming.
        // For example, "Foo " passes when "Foo" is listed, while "foo" does not.
        if (locAutoCompTextView.getText() == null) {
            locAutoCompTextView.setError(getString(R.string.city_blank));
            valid = false;
        } else if (StringUtils.isEmpty(locAutoCompTextView.getText().toString().trim())) {
            locAutoCompTextView.setError(getString(R.string.city_blank));
            valid = false;
        } else if (StringUtils.isNotEmpty(locAutoCompTextView.getText().toString().trim()) && !locationsList.contains(locAutoCompTextView.getText().toString().trim())) {
            locAutoCompTextView.setError(getString(R.string.city_not_found));
            valid = false;
        }

        // Leaving the terms box unchecked blocks submission with a toast rather than a field
        // error.
        if (!checkboxView.isChecked()) {
            valid = false;
            Toast.makeText(this, getString(R.string.terms_and_conditions_read_error), Toast.LENGTH_SHORT).show();
        }

        return valid;
    }

    /**
     * Fetches the areas of currentCity through APIHelper.enqueueWithRetry and stores the call so
     * onDestroy can cancel it.
     */
    private void getLocalities() {
        areasCall = MyApplication.getInstance().getApiInterface().getLocationsByCity(currentCity);
        APIHelper.enqueueWithRetry(areasCall, new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // A null or empty body, or a failure, leaves the previous area list in place.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    areas.clear();
                    areas.addAll(response.body());
                    areasAdapter = new ArrayAdapter(BasicProfileActivity.this, android.R.layout.simple_list_item_1,
                            areas);
                    areasTypeAutoCompView.setAdapter(areasAdapter);
                    areasAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reconnecting reruns load, and losing the connection switches to the network error panel.
        load();
    }

    private void terms() {
        String text = getString(R.string.terms_and_conditions_agree);
        // The string resource is parsed as HTML before the span is attached to the resulting text.
        SpannableString ss = new SpannableString(Html.fromHtml(text));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(BasicProfileActivity.this, TermsAndConditionsActivity.class));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link's default drawing but removes the underline.
                ds.setUnderlineText(false);
            }
        };
        // The last 21 characters of the text form the clickable terms link
        ss.setSpan(clickableSpan, text.length() - 21, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findViewById(R.id.terms_conditions);
        textView.setText(ss);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Chooses the screen state: no connection shows the network error panel, data already loaded
     * shows the form, and otherwise a full-screen spinner shows while the cities are fetched.
     */
    private void load() {
        if (ConnectivityReceiver.isConnected()) {
            if (isDataLoaded) {
                handleDataLoadUI();
            } else {
                showProgressUI();
                loadData();
            }
        } else {
            handleNetworkErrorUI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the city and area requests if they were started, dismisses the dialog so its
        // window does not outlive the activity, and stops connectivity callbacks.
        super.onDestroy();
        if (locationsCall != null) {
            locationsCall.cancel();
        }
        if (areasCall != null) {
            areasCall.cancel();
        }
        progressDialog.dismiss();
        unregisterConnectivityListener(this);
    }


    /**
     * Same layout changes as handleExceptionUI; only the message differs, and both keep the retry
     * button in mNetworkerrorLayout visible.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Hides the form, the bottom bar and the error panel while the city request runs.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showProgressUI and the error panels, revealing the form, next button and bottom
     * bar.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the full city list. Any response, even one without cities, marks the data as loaded,
     * while a failure shows the generic error panel, from which retry calls load again.
     */
    private void loadData() {
        locationsCall = MyApplication.getInstance().getApiInterface().getCitiesDump();
        APIHelper.enqueueWithRetry(locationsCall, new Callback<CitiesDumpResponse>() {
            @Override
            public void onResponse(Call<CitiesDumpResponse> call, Response<CitiesDumpResponse> response) {
                // Cleared first so a repeated load replaces the cities instead of appending
                // duplicates.
                locationsList.clear();
                if (response != null && response.body() != null && response.body().getCities() != null && !response.body().getCities().isEmpty())
                    locationsList.addAll(response.body().getCities());
                locationAdapter = new ArrayAdapter(BasicProfileActivity.this, android.R.layout.simple_list_item_1,
                        locationsList);
                locAutoCompTextView.setAdapter(locationAdapter);
                locationAdapter.notifyDataSetChanged();
                isDataLoaded = true;
                handleDataLoadUI();
            }

            @Override
            public void onFailure(Call<CitiesDumpResponse> call, Throwable t) {
                // isDataLoaded stays false, so the next load fetches again.
                handleExceptionUI();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen refreshes the state: it fetches again if
        // earlier attempts failed, or just shows the form.
        load();
    }

    private void saveMyProfile() {

        // A new request is built on each submit from the current field values.
        mProfile = new SaveCustomerProfileRequest();
        mProfile.setReferralCode(referralCodeView.getText().toString());
        mProfile.setName(mNameView.getText().toString());
        if (mEmailIdView.getText() != null) {
            mProfile.setEmailId(mEmailIdView.getText().toString().trim());
        }
        // Safe to parse only because validate ensured the age text is non-empty.
        mProfile.setAge(Integer.parseInt(mAgeView.getText().toString()));

        // The gender comes from the checked button's position in the group, with 0 meaning Male
        // and 1 meaning Female. With nothing checked, the id is -1, findViewById gives null,
        // indexOfChild gives -1, and no gender is set.
        RadioButton genderButton = (RadioButton) findViewById(mGenderGroup.getCheckedRadioButtonId());
        int radioButtonId = mGenderGroup.indexOfChild(genderButton);
        if (radioButtonId == 0)
            mProfile.setGender("Male");
        else if (radioButtonId == 1)
            mProfile.setGender("Female");
        mProfile.setCity(locAutoCompTextView.getText().toString());
        // The area is sent as typed and may be empty, since validate does not check it.
        mProfile.setLocation(areasTypeAutoCompView.getText().toString());
        // The phone number is read from shared preferences under CUSTOMER_PHONE_NO rather than
        // from a field on this screen.
        mProfile.setPhoneNumber(mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO"));

        sendProfileRequest();
    }

    private void sendProfileRequest() {
        // Sent with a plain enqueue, unlike the lookups that use APIHelper.enqueueWithRetry. The
        // dialog is hidden on every outcome.
        MyApplication.getInstance().getApiInterface().saveCustomerProfile(mProfile).enqueue(new Callback<SaveCustomerProfileResponse>() {
            @Override
            public void onResponse(Call<SaveCustomerProfileResponse> call,
                                   Response<SaveCustomerProfileResponse> response) {
                hideLoadingUI();
                if (response != null && response.body() != null) {
                    SaveCustomerProfileResponse profileResponse =
                            response.body();
                    if (profileResponse != null && profileResponse.isSuccess()) {

                        // Stores the values echoed back by the server, not those typed into the
                        // request, and overwrites CUSTOMER_PHONE_NO with the returned number.
                        mSharedPrefPersistenceManager.addString("CUSTOMER_PROFILE_ID", profileResponse.getCustomerId());
                        mSharedPrefPersistenceManager.addString("CUSTOMER_PROFILE_CITY", profileResponse.getCustomerCity());
                        mSharedPrefPersistenceManager.addString("CUSTOMER_NAME", profileResponse.getName());
                        mSharedPrefPersistenceManager.addString("CUSTOMER_EMAIL_ID", profileResponse.getEmailId());
                        mSharedPrefPersistenceManager.addString("CUSTOMER_GENDER", profileResponse.getGender());
                        mSharedPrefPersistenceManager.addInt("CUSTOMER_AGE", profileResponse.getAge());
                        mSharedPrefPersistenceManager.addLong("CUSTOMER_PHONE_NO", profileResponse.getPhoneNumber());


                        launchHomeScreen();
                        return;

                    }
                }
                // Any response without a successful body ends here with a toast, skipped if the
                // activity is already finishing.
                if (!isFinishing()) {
                    Toast.makeText(BasicProfileActivity.this, getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveCustomerProfileResponse> call, Throwable t) {
                if (!isFinishing()) {
                    Toast.makeText(BasicProfileActivity.this, getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();

                }
                hideLoadingUI();
            }
        });
    }

    public void showLoadingUI() {

        // Posted to the main thread so it can be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                progressDialog.show();
            }
        });

    }

    public void hideLoadingUI() {

        // Like showLoadingUI, posted to the main thread; it only hides the dialog, which onDestroy
        // later dismisses.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                progressDialog.hide();
            }
        });

    }


    private void launchHomeScreen() {

        startActivity(new Intent(BasicProfileActivity.this, WelcomeActivity.class));

        // Finishing removes this screen, so Back from the welcome screen cannot return to the
        // profile form.
        finish();

    }
}
