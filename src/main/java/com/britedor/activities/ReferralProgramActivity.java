/*
 * Fetches the signed-in customer's profile each time the screen becomes visible, then shows its
 * referral code and referred-customer count. The customer id and city are read from shared
 * preferences and passed to getCustomerProfile. The progress bar shows while the request is out.
 * showError swaps it for a message when there is no connection, when the answer has no body, or
 * when the call fails. The two result views are made visible only by a successful answer.
 */
package com.britedor.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.CustomerResponse;
import com.britedor.retrofit.APIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Explains the referral program and shows the customer's own referral code and how many customers
 * signed up with it, read from the customer profile.
 */
public class ReferralProgramActivity extends BaseWifiActivity {

    /**
     * Shown while the profile request is out and hidden by every outcome, success or error.
     */
    private ProgressBar fullScreenProgressBar;
    /**
     * Shows the no-connection or general error text. It is hidden again at the start of each new
     * load.
     */
    private TextView mErrorTextView;
    private TextView referralCodeView;
    private TextView referredCustomersCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_program);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mErrorTextView = findViewById(R.id.networkErrorText);
        referralCodeView = findViewById(R.id.referral_code);
        referredCustomersCountView = findViewById(R.id.customers_referred);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate fetches the profile again each time the customer
        // comes back to this screen, so the count stays current.
        load();
    }

    private void load() {
        // With no connection, no request is sent; the message is shown where the spinner would be.
        if (!ConnectivityReceiver.isConnected()) {
            showError(R.string.no_internet_connection_msg);
            return;
        }
        // An error left from an earlier attempt is cleared before the new request, for example
        // when returning with the network back on.
        mErrorTextView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);

        PersistenceManager mSharedPrefPersistenceManager = MyApplication.getInstance()
                .getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        // The id and city are the pair the profile endpoint takes; both come from the values
        // stored at sign-in under these keys.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().getCustomerProfile(
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_ID"),
                mSharedPrefPersistenceManager.getString("CUSTOMER_PROFILE_CITY")), new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
                // A null body counts as a failure, so the spinner is hidden through showError and
                // the result views stay as they were.
                if (response == null || response.body() == null) {
                    showError(R.string.exception_error_string);
                    return;
                }
                CustomerResponse customerResponse = response.body();
                // The spinner is hidden only once a body is in hand; the error paths hide it
                // inside showError.
                fullScreenProgressBar.setVisibility(View.GONE);
                // Same wording as the profile screen that opens this one.
                referralCodeView.setText(Html.fromHtml("Referral Code :  <b>" + customerResponse.getReferralCode() + "</b>"));
                // Html.fromHtml renders the bold tags, so only the count is bold. For example, a
                // count of 3 reads as "Total Customers referred:" followed by a bold 3.
                referredCustomersCountView.setText(Html.fromHtml("Total Customers referred: <b>" + customerResponse.getReferredCustomersCount() + "</b>"));
                referralCodeView.setVisibility(View.VISIBLE);
                referredCustomersCountView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {
                showError(R.string.exception_error_string);
            }
        });
    }

    /**
     * All three error paths end here: the spinner is hidden first, then the message for the given
     * string resource id is shown.
     */
    private void showError(int messageId) {
        fullScreenProgressBar.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(messageId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
