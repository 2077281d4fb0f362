/*
 * Verifies the phone number passed in the "mobile" extra through Firebase phone authentication,
 * then asks the backend whether that number belongs to an existing customer and opens the next
 * screen. onCreate requests the SMS code. The callbacks either store the verification id for
 * manual entry or finish the check automatically. Manual entry and automatic codes both go through
 * verifyVerificationCode and then signInWithPhoneAuthCredential, and a successful sign-in leads to
 * launchNextActivity and the backend lookup. One non-cancelable spinner is shown before each
 * attempt and dismissed on every failure or response. load switches between the phone panel and
 * the network error panel on start and on connectivity changes.
 */
package com.britedor.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.britedor.R;
import com.britedor.activities.BasicProfileActivity;
import com.britedor.activities.WelcomeActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.RestoreUserData;
import com.britedor.retrofit.APIHelper;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPhoneActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Null until onCodeSent runs; while it is null, verifyVerificationCode builds no credential
     * and asks the user for a valid code instead.
     */
    private String mVerificationId;
    /**
     * Preference store for the customer's phone number and restored profile fields, written by the
     * backend lookup.
     */
    private PersistenceManager mSharedPrefPersistenceManager;

    private FirebaseAuth mAuth;

    private EditText editTextCode;
    /**
     * Raw "mobile" extra: sent to Firebase with "+91" prepended, and parsed as a long in
     * checkPartnerRegistered.
     */
    private String mobile;

    /**
     * phoneLayout and networkLayout are toggled as a pair so that only one is visible: load and
     * the lookup's onFailure show the error panel, and load restores the phone panel.
     */
    private RelativeLayout phoneLayout;
    private RelativeLayout networkLayout;
    private TextView network_error_text;

    /**
     * Built once in onCreate and reused for every attempt through showLoadingUI and hideLoadingUI.
     */
    private AlertDialog progressDialog;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // Kept so that a code typed in later can be combined with this id into a credential.
            mVerificationId = s;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // Verification can complete without an SMS code. In that case the supplied credential
            // is used to sign in directly.
            String code = phoneAuthCredential.getSmsCode();
            // Putting the code in the field shows the user what was detected; it then takes the
            // same path as a manually entered code.
            if (code != null) {
                showLoadingUI();
                editTextCode.setText(code);
                verifyVerificationCode(code);
            } else {
                showLoadingUI();
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Only a toast is shown; the panels and the spinner are left as they are.
            Toast.makeText(VerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * The intent's "mobile" wins over a stored phone number and is stored. The stored number is
     * used only when there is no intent value and getLong does not return 0, which is read as
     * "not stored". Long.valueOf throws on a non-numeric string.
     */
    private void checkPartnerRegistered() {
        if (mobile != null) {
            mSharedPrefPersistenceManager.addLong("CUSTOMER_PHONE_NO", Long.valueOf(mobile));
            checkPartnerRegistrationWithPhNo(Long.valueOf(mobile));
        } else if (mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO") != 0) {
            checkPartnerRegistrationWithPhNo(mSharedPrefPersistenceManager.getLong("CUSTOMER_PHONE_NO"));
        }
    }

    /**
     * Looks up the customer by phone after retries. A body means a returning customer: the profile
     * is copied into shared preferences and the welcome screen opens. No body leads to profile
     * setup. Either way this activity finishes. A failure or an HTTP error status shows the network
     * error panel instead.
     */
    private void checkPartnerRegistrationWithPhNo(Long phoneNumber) {
        Call<RestoreUserData> call = MyApplication.getInstance().getApiInterface().getCustomerByPhoneNumber(phoneNumber.longValue());
        APIHelper.enqueueWithRetry(call, new Callback<RestoreUserData>() {
            @Override
            public void onFailure(Call<RestoreUserData> call, Throwable t) {
                hideLoadingUI();
                phoneLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
                network_error_text.setText(getString(R.string.exception_error_string));
            }

            @Override
            public void onResponse(Call<RestoreUserData> call, Response<RestoreUserData> response) {
                // The error panel is hidden before the body is checked; a failed status brings it
                // back through onFailure.
                networkLayout.setVisibility(View.GONE);
                hideLoadingUI();
                // A non-2xx status is routed to onFailure with a null throwable, which onFailure
                // does not read. The return keeps an error response from reaching the
                // profile-setup branch.
                if (response != null && !response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (response != null && response.body() != null) {
                    RestoreUserData restoreUserData = response.body();
                    // toString is called on getCustomerId, so the response must carry a customer
                    // id here.
                    mSharedPrefPersistenceManager.addString("CUSTOMER_PROFILE_ID", restoreUserData.getCustomerId().toString());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_PROFILE_CITY", restoreUserData.getCustomerCity());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_NAME", restoreUserData.getName());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_EMAIL_ID", restoreUserData.getEmailId());
                    mSharedPrefPersistenceManager.addInt("CUSTOMER_AGE", restoreUserData.getAge());
                    mSharedPrefPersistenceManager.addString("CUSTOMER_GENDER", restoreUserData.getGender());
                    mSharedPrefPersistenceManager.addStringSet("CUSTOMER_CATEGORY_SUBSCRIPTIONS", restoreUserData.getSubscribedCategories());
                    // Overwrites the number stored in checkPartnerRegistered with the one the
                    // server returned.
                    mSharedPrefPersistenceManager.addLong("CUSTOMER_PHONE_NO", restoreUserData.getPhoneNumber());
                    startActivity(new Intent(VerifyPhoneActivity.this, WelcomeActivity.class));
                } else {
                    startActivity(new Intent(VerifyPhoneActivity.this, BasicProfileActivity.class));
                }
                // Finishing removes this screen from the back stack, so Back from either next
                // screen does not return to code entry.
                finish();
            }
        });
    }

    private void launchNextActivity() {
        // The anonymous sign-in only starts here: its listener is empty, and
        // checkPartnerRegistered runs at once without waiting for it.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {

                }
            });
        }
        checkPartnerRegistered();
    }

    /**
     * Only swaps panels; it does not resend the code or repeat a failed lookup.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            phoneLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            network_error_text.setText(getString(R.string.no_internet_connection_msg));
            return;
        } else {
            networkLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendVerificationCode(String mobile) {
        // The country code is fixed to "+91". Callbacks arrive on the main thread, and 60 seconds
        // is the timeout for automatic code retrieval.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Registering the listener with the activity ties it to the activity, so it is removed
        // when the activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            launchNextActivity();
                        } else {
                            hideLoadingUI();
                            String message = "Something went wrong, we will fix it soon...";
                            // Only an invalid-credential error gets the specific message; every
                            // other failure shows the generic one.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.parent), message, Snackbar.LENGTH_LONG);
                            // Tapping a Snackbar action dismisses the Snackbar, so the empty
                            // handler is enough to give a dismiss button.
                            snackbar.setAction("Dismiss", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            snackbar.show();
                        }
                    }
                });
    }

    private void verifyVerificationCode(String code) {
        // A null id means no code has been sent yet, so there is nothing to check the code
        // against.
        if (mVerificationId != null && code != null) {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        } else {
            hideLoadingUI();
            editTextCode.setError("Please enter valid code");
            editTextCode.requestFocus();
        }
    }

    public void hideLoadingUI() {
        // Posted to the UI thread because it is called from Firebase and Retrofit callbacks as
        // well as from click handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);


        mSharedPrefPersistenceManager = ((MyApplication) getApplication()).getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        mAuth = FirebaseAuth.getInstance();

        editTextCode = (EditText) findViewById(R.id.editTextCode);
        phoneLayout = findViewById(R.id.container);
        networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
        // Non-cancelable, so the user cannot dismiss it while a sign-in or lookup is running.
        progressDialog = new AlertDialog.Builder(this).setView(R.layout.spinner_dialog).setCancelable(false)
                .create();

        network_error_text = (TextView) findViewById(R.id.network_text);

        mobile = getIntent().getStringExtra("mobile");
        // Runs on every onCreate, so recreating the activity requests a new code.
        sendVerificationCode(mobile);

        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editTextCode.getText().toString().trim();
                // Any code shorter than six characters, including an empty one, is rejected before
                // Firebase is called; longer codes are passed through.
                if (code.isEmpty() || code.length() < 6) {
                    editTextCode.setError("Please enter valid code");
                    editTextCode.requestFocus();
                    return;
                }
                showLoadingUI();
                verifyVerificationCode(code);
            }
        });

        // Matched by unregisterConnectivityListener in onDestroy.
        registerConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reevaluated each time the screen becomes visible, because connectivity may have changed
        // while it was in the background.
        load();
    }

    public void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }
}
