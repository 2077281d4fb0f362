/*
 * Shows and edits the signed-in customer's profile. It loads the profile from the server, fills
 * the form, draws an encrypted QR code from stored profile values, and posts edits back. load() is
 * the single entry point for the screen state: onStart, connectivity changes and the try-again
 * button all call it, and it either reshows the loaded form or shows the spinner and fetches. The
 * fetch callback sets customerResponse and isDataLoaded before populateData reads them, so later
 * load() calls only toggle visibility. Saving runs validate(), shows the modal dialog and sends
 * the request; on success the returned fields go to shared preferences and the activity finishes.
 */
package com.britedor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.listeners.OnClearListener;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.UpdateCustomerProfileRequest;
import com.britedor.rest.response.CustomerResponse;
import com.britedor.rest.response.SaveCustomerProfileResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.BlowfishUtil;
import com.britedor.views.ClearableAutoCompleteTextView;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileActivity extends BaseWifiActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private ProgressBar fullScreenProgressBar;
    private EditText mNameView;
    private EditText mEmailIdView;
    private EditText mAgeView;
    private RadioGroup mGenderGroup;
    private RadioButton mMaleRadioButton;
    private RadioButton mFemaleRadioButton;
    private Button mSubmitButton;
    private PersistenceManager mSharedPrefPersistenceManager;
    /**
     * Non-cancelable modal used while saving, separate from the full-screen spinner used for the
     * first fetch; hideLoadingUI only hides it so it can be reused, and onDestroy dismisses it.
     */
    private AlertDialog progressDialog;
    private LinearLayout dataLayout;
    private FrameLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Last profile returned by the server; null until the first successful response, and read only
     * by populateData after the fetch callback has set it.
     */
    private CustomerResponse customerResponse;
    private TextView referralCodeView;
    private TextView referredCustomersCountView;
    /**
     * Set once a profile has arrived; from then on load() shows the form without fetching again,
     * and the fields are not refilled.
     */
    private boolean isDataLoaded;
    private ClearableAutoCompleteTextView mLocationAutocompleteView;


    private static final LatLngBounds BOUNDS_GREATER_INDIA = new LatLngBounds(
            new LatLng(7.798000, 68.14712), new LatLng(37.090000, 97.34466));


    /**
     * Builds a plain text from three stored values joined by double colons, encrypts it with the
     * stored key and renders the result as a QR bitmap into the given view. Returns false after a
     * toast when no key is stored, and false when encoding throws; the caller then shows its own
     * error text.
     */
    private boolean generateBarcode(ImageView imageViewBusiness) {

        String encryptionKey = mSharedPrefPersistenceManager.getString("ENCRYPTION_KEY");

        // isEmpty treats both a missing and an empty key as absent, so encryption is not attempted
        // without a key.
        if (StringUtils.isEmpty(encryptionKey)) {
            Toast.makeText(this, "OOPS ! Something went wrong in generating Barcode. Please try again.", Toast.LENGTH_LONG).show();
            return false;
        }

        PersistenceManager mSharedPrefPersistenceManager = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        // For stored id 42, city C and name N the text is CUSTOMER_PROFILE::42::C::N; each ":"+":"
        // pair yields one double-colon separator.
        String barcodeString ="CUSTOMER_PROFILE"+":"+":"+mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID")+":"+":"+
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY")+":"+":"+
                mSharedPrefPersistenceManager.getString("CUSTOMER_NAME");

        String encryptedText = BlowfishUtil.encryptData(barcodeString, encryptionKey);

        MultiFormatWriter multiFormatWriter=new MultiFormatWriter();
        try {
            // The QR payload is the encrypted text, not the plain profile string; 200 by 200 is
            // the requested size in pixels.
            BitMatrix bitMatrix = multiFormatWriter.encode(encryptedText, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imageViewBusiness.setImageBitmap(bitmap);
            return true;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Requests the profile for the stored id and city through APIHelper's retry wrapper. A
     * response without a body is handled the same as a failure and switches to the error panel.
     */
    private void getCustomerProfile() {


        APIHelper.enqueueWithRetry( MyApplication.getInstance().getApiInterface().getCustomerProfile(
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"),
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY"))

                , new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {

                if (response != null && response.body() != null) {
                    UpdateProfileActivity.this.customerResponse = response.body();
                    // Set before the UI calls below so populateData and any later load() see the
                    // loaded state.
                    isDataLoaded = true;
                } else {
                    UpdateProfileActivity.this.handleExceptionUI();
                    return;
                }

                // Visibility is switched before the fields are filled; populateData relies on
                // customerResponse having just been set.
                UpdateProfileActivity.this.handleDataLoadUI();
                UpdateProfileActivity.this.populateData();
            }

            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {
                    UpdateProfileActivity.this.handleExceptionUI();
            }
        });

    }


    private void handleDataLoadUI() {

        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        mSubmitButton.setVisibility(View.VISIBLE);

    }

    /**
     * Also hides the save dialog so no modal stays over the error panel.
     */
    private void handleExceptionUI() {

        hideLoadingUI();
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);

    }

    /**
     * Same panel as the exception case but with the no-connection text, and it leaves the save
     * dialog as it is.
     */
    private void handleNetworkErrorUI() {

        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);

    }


    private void load() {

        // Offline takes priority: the error panel is shown even if data was already loaded, and
        // the next connectivity change calls load() again.
        if (!ConnectivityReceiver.isConnected()) {
            UpdateProfileActivity.this.handleNetworkErrorUI();
            return;
        }
        if (isDataLoaded) {
            handleDataLoadUI();
        } else {
            showProgressUI();
            getCustomerProfile();
        }

    }


    /**
     * Expects customerResponse to be set. Name, email and location are only overwritten when the
     * server value is non-null, so a null value leaves whatever the field held; age is always
     * written.
     */
    private void populateData() {

        ImageView imageViewBusiness = (ImageView) findViewById(R.id.barcode_image_business);
        TextView text = (TextView) findViewById(R.id.text);
        // A barcode failure only changes the caption text; the form is still filled below.
        if (!generateBarcode(imageViewBusiness)) {
            text.setText("OOPS ! Something went wrong in generating Barcode. Please try again.");
        }

        if (customerResponse.getName() != null) {
            mNameView.setText(customerResponse.getName());
        }

        if (customerResponse.getEmailId() != null) {
            mEmailIdView.setText(customerResponse.getEmailId());
        }

        mAgeView.setText(String.valueOf(customerResponse.getAge()));

        // Any gender other than Male, including null, checks the female button; "male" matches
        // because the comparison ignores case.
        if (customerResponse.getGender() != null && customerResponse.getGender().equalsIgnoreCase("Male")) {
            mMaleRadioButton.setChecked(true);
        } else {
            mFemaleRadioButton.setChecked(true);
        }

        if (customerResponse.getLocation() != null) {
            mLocationAutocompleteView.setText(customerResponse.getLocation());
        }

        // The values are wrapped in <b> tags and rendered with Html.fromHtml so only the code and
        // the count appear bold.
        String referralCode = "Referral Code :  <b>" + customerResponse.getReferralCode() + "</b>";
        referralCodeView.setText(Html.fromHtml(referralCode));
        referredCustomersCountView.setText(Html.fromHtml("Total Customers referred: <b>" + customerResponse.getReferredCustomersCount() + "</b>"));

    }

    /**
     * Builds the request from the form plus the stored city and customer id, then sends it through
     * the retry wrapper. Callers must run validate() first, because the age is parsed with
     * Integer.parseInt.
     */
    private void saveMyProfile() {

        UpdateCustomerProfileRequest updateCustomerProfileRequest = new UpdateCustomerProfileRequest();
        updateCustomerProfileRequest.setName(mNameView.getText().toString());
        if (mEmailIdView.getText() != null) {
            // The email is trimmed, matching the trimmed value validate() checked; the name is
            // sent as typed.
            updateCustomerProfileRequest.setEmailId(mEmailIdView.getText().toString().trim());
        }
        updateCustomerProfileRequest.setAge(Integer.parseInt(mAgeView.getText().toString()));

        RadioButton radioButton = (RadioButton) findViewById(mGenderGroup.getCheckedRadioButtonId());
        // Gender comes from the checked button's position in the group: 0 is Male, 1 is Female;
        // any other index leaves the gender unset.
        int index = mGenderGroup.indexOfChild(radioButton);

        if (index == 0) {
            updateCustomerProfileRequest.setGender("Male");
        } else if (index == 1) {
            updateCustomerProfileRequest.setGender("Female");
        }
        updateCustomerProfileRequest.setCity(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY"));
        updateCustomerProfileRequest.setLocation(mLocationAutocompleteView.getText().toString());
        updateCustomerProfileRequest.setCustomerId(mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"));

        MyApplication.getInstance().getApiInterface().updateCustomerDetails(updateCustomerProfileRequest);


        // The dialog shown by the submit click is hidden on every response and on failure.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().updateCustomerDetails(updateCustomerProfileRequest), new Callback<SaveCustomerProfileResponse>() {
            @Override
            public void onResponse(Call<SaveCustomerProfileResponse> call, Response<SaveCustomerProfileResponse> response) {
                hideLoadingUI();
                if (response != null && response.body() != null) {
                    SaveCustomerProfileResponse saveMyProfileResponse = response.body();
                    // A body whose success flag is false only hides the dialog: no toast appears
                    // and the screen stays open for another try.
                    if (saveMyProfileResponse != null && saveMyProfileResponse.isSuccess()) {

                        // Only name, email, gender and age are cached locally; location and city
                        // are not written back.
                        mSharedPrefPersistenceManager.addString("CUSTOMER_NAME", saveMyProfileResponse.getName());
                        mSharedPrefPersistenceManager.addString("CUSTOMER_EMAIL_ID", saveMyProfileResponse.getEmailId());
                        mSharedPrefPersistenceManager.addString("CUSTOMER_GENDER", saveMyProfileResponse.getGender());
                        mSharedPrefPersistenceManager.addInt("CUSTOMER_AGE", saveMyProfileResponse.getAge());
                        Activity activity = UpdateProfileActivity.this;
                        // The toast is skipped once the activity is finishing, so no message is
                        // shown through a closing window.
                        if (activity != null && !activity.isFinishing()) {
                            Toast.makeText(activity, activity.getString(R.string.profile_save_success), Toast.LENGTH_SHORT).show();
                        }
                        // Closing here means the next opening of this screen creates a new
                        // instance, whose isDataLoaded starts false and fetches again.
                        finish();
                    }

                } else {

                    Activity activity = UpdateProfileActivity.this;
                    if (activity != null && !activity.isFinishing()) {
                        Toast.makeText(activity, activity.getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<SaveCustomerProfileResponse> call, Throwable t) {

                Activity activity = UpdateProfileActivity.this;
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.profile_save_error), Toast.LENGTH_SHORT).show();
                }
                hideLoadingUI();

            }
        });

    }

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Only wires views and listeners; no data is loaded here because onStart calls load()
     * afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.nav_profile);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must be assigned before any load(), since the fetch, the barcode and the save all read
        // stored values through it.
        mSharedPrefPersistenceManager = ((MyApplication) getApplication()).getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        progressDialog = new AlertDialog.Builder(this)
                .setView(R.layout.spinner_loading_dialog)
                .setCancelable(false)
                .create();

        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);

        // Registers this activity for connectivity changes, each of which re-runs load();
        // onDestroy unregisters it.
        registerConnectivityListener(this);
        mNameView = (EditText) findViewById(R.id.name);
        mAgeView = (EditText) findViewById(R.id.age);
        mEmailIdView = (EditText) findViewById(R.id.emailId);
        mGenderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        mMaleRadioButton = (RadioButton) findViewById(R.id.male);
        mFemaleRadioButton = (RadioButton) findViewById(R.id.female);

        mSubmitButton = (Button) findViewById(R.id.submitButton);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog appears only when every check passes; validate() has already marked
                // each failing field.
                if (validate()) {
                    UpdateProfileActivity.this.showLoadingUI();
                    UpdateProfileActivity.this.saveMyProfile();
                }
            }
        });
        SimpleDraweeView infoButton =  findViewById(R.id.info_button);
        infoButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/business_page_general_images%2Finfo.png?alt=media&token=YOUR_TOKEN");
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UpdateProfileActivity.this, ReferralProgramActivity.class));
            }
        });

        mLocationAutocompleteView = findViewById(R.id.autocomplete_location);
        mLocationAutocompleteView.setClearButton(ContextCompat.getDrawable(this, R.drawable.ic_close_black_24dp));
        // Clearing empties the location field, which is then sent as an empty location on save.
        mLocationAutocompleteView.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                mLocationAutocompleteView.setText("");
            }
        });

        referralCodeView = (TextView) findViewById(R.id.referral_code);
        referredCustomersCountView = (TextView) findViewById(R.id.customers_referred);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = (FrameLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAganin = (Button) findViewById(R.id.tryAgain);

        // Reruns the full load, so a failed fetch is retried and an offline state is checked
        // again.
        tryAganin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfileActivity.this.load();
            }
        });

    }

    /**
     * The home item uses a custom action view, so its click is handled by this listener rather
     * than onOptionsItemSelected; it opens MainActivity and closes this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        View view = item.getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UpdateProfileActivity.this, MainActivity.class));
                finish();
            }
        });


        return true;
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    /**
     * Called on changes in either direction: going offline shows the error panel, coming back
     * reloads or reshows the form.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow closes this screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * load() runs on every start, so returning to the screen checks connectivity again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Posted to the UI thread so it can be called from any thread; hideLoadingUI does the same.
     */
    public void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }


    public void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
            }
        });
    }

    /**
     * The Google API client callbacks have empty bodies here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Runs every check instead of stopping at the first, so all bad fields get an error at once;
     * the result is true only when none failed. Later checks that call requestFocus take focus
     * from earlier ones, so the email field ends up focused when several fail.
     */
    private boolean validate() {

        boolean flag = true;
        if (StringUtils.isEmpty(mNameView.getText())) {
            mNameView.setError(getString(R.string.name_empty));
            flag = false;
        }

        if (StringUtils.isEmpty(mAgeView.getText())) {
            mAgeView.setError(getString(R.string.age_empty));
            flag = false;
        }

        // 50 characters pass and 51 fail; an empty name fails the earlier check instead.
        if (mNameView.getText().length() > 50) {
            mNameView.setError(getString(R.string.name_long));
            mNameView.requestFocus();
            flag = false;
        }

        // Age must be 1 to 100: "0" and "101" fail, "100" passes; the isNotEmpty guard keeps
        // parseInt off an empty field, which the check above already flags.
        if (StringUtils.isNotEmpty(mAgeView.getText()) && (Integer.parseInt(mAgeView.getText().toString())==0 || Integer.parseInt(mAgeView.getText().toString()) > 100)) {
            mAgeView.setError(getString(R.string.age_incorrect));
            mAgeView.requestFocus();
            flag = false;
        }

        // The e-mail address is optional, but must be well-formed when given
        if (StringUtils.isNotEmpty(mEmailIdView.getText()) && !Patterns.EMAIL_ADDRESS.matcher(mEmailIdView.getText().toString().trim()).matches()) {
            mEmailIdView.setError(getString(R.string.emailId_incorrect));
            mEmailIdView.requestFocus();
            flag = false;
        }

        return flag;


    }


}
