/*
 * Shows a form for the customer's rating, title, comments, anonymity flag and images for one
 * store, which is named by the business id, city and name intent extras. Each start and each
 * connectivity change runs load. It shows the offline layout, shows the form again, or fetches the
 * posted review with the customer's profile id and city and fills the form through setUpReview.
 * The reviewId and imageUrls fields carry what was fetched into postReview, which sends the form
 * and closes the screen on success. Four helpers switch between the progress bar, the form and the
 * error layout, so only one of them shows at a time.
 */
package com.britedor.fragments.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.activities.GalleryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.RateBusinessRequest;
import com.britedor.rest.request.review.CustomerBusinessRatingRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.review.CustomerBusinessRatingResponse;
import com.britedor.retrofit.APIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's own rating and review of one store. The review posted earlier, if any, is
 * loaded first so that it can be edited; submitting posts it again under the same review id.
 */
public class StoreReviewActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra keys a caller sets before starting this screen; the name appears as the toolbar
     * subtitle and is passed on to the image viewer.
     */
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";

    private String businessId;
    private String businessCity;
    private String businessName;
    private PersistenceManager sharedPreferences;
    /**
     * Kept so that onDestroy can cancel the fetch of the posted review; the submit call made in
     * postReview is not stored.
     */
    private Call<CustomerBusinessRatingResponse> reviewCall;

    private ProgressBar fullScreenProgressBar;
    private ScrollView dataLayout;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private RatingBar ratingBar;
    private EditText titleView;
    private EditText descriptionView;
    private CheckBox anonymousView;
    private RecyclerView imagesList;
    private Button submitButton;

    /**
     * Null until a posted review is found; sent back so the server updates that review instead of
     * adding another.
     */
    private String reviewId;
    /**
     * Images of the posted review, kept so that editing the text does not drop them.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Set only after a successful fetch, whether or not a review came back. A failed fetch is
     * tried again by the next load, while a finished one is never repeated.
     */
    private boolean isReviewLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_review);

        // Extras are read without checks, so a missing one leaves its field null and it goes into
        // both requests as null.
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView mToolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        mToolbarTitle.setText(R.string.write_review);
        mToolbarSubTitle.setText(businessName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The close icon replaces the up arrow; tapping it reaches onOptionsItemSelected as
            // android.R.id.home, which just finishes the activity.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        dataLayout = (ScrollView) findViewById(R.id.dataLayout);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        // Try again reruns the whole of load, so connectivity is checked again before any fetch.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        titleView = (EditText) findViewById(R.id.title);
        descriptionView = (EditText) findViewById(R.id.description);
        anonymousView = (CheckBox) findViewById(R.id.anonymous);
        imagesList = (RecyclerView) findViewById(R.id.imagesList);
        // A horizontal strip for the images already attached to the posted review.
        imagesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postReview();
            }
        });
        // Paired with the unregister in onDestroy; while registered, onNetworkConnectionChanged
        // can call load.
        registerConnectivityListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the image viewer; the isReviewLoaded
        // guard in load keeps what the user has typed.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed and the fetch cancelled here, so a late callback does not change
        // the views of a destroyed screen.
        unregisterConnectivityListener(this);
        if (reviewCall != null) {
            reviewCall.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Both losing and regaining the connection go through load. Going offline hides the form
        // behind the error layout; coming back shows it again with its text intact, or fetches if
        // nothing was loaded yet.
        load();
    }

    /**
     * Fetches the posted review once; later starts keep what the user has typed.
     */
    private void load() {
        // Connectivity is checked before the loaded flag, so the form stays hidden while offline
        // even after a successful load.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (isReviewLoaded) {
            handleDataLoadUI();
            return;
        }
        showProgressUI();

        CustomerBusinessRatingRequest request = new CustomerBusinessRatingRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        // The customer is identified by the profile id and city saved in shared preferences, the
        // same keys postReview sends as customer id and city.
        request.setProfileId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        reviewCall = MyApplication.getInstance().getApiInterface().getReview(request);
        APIHelper.enqueueWithRetry(reviewCall, new Callback<CustomerBusinessRatingResponse>() {
            @Override
            public void onResponse(Call<CustomerBusinessRatingResponse> call, Response<CustomerBusinessRatingResponse> response) {
                // An HTTP error leaves isReviewLoaded false and shows the generic error, so Try
                // again repeats the fetch.
                if (response == null || !response.isSuccessful()) {
                    handleExceptionUI();
                    return;
                }
                isReviewLoaded = true;
                // No body means the customer has not reviewed this store yet: the form stays
                // empty.
                if (response != null && response.body() != null) {
                    setUpReview(response.body());
                }
                handleDataLoadUI();
            }

            @Override
            public void onFailure(Call<CustomerBusinessRatingResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
    }

    /**
     * Overwrites every form field and the stored review id with the fetched values, replacing
     * anything typed before the response arrived.
     */
    private void setUpReview(CustomerBusinessRatingResponse review) {
        reviewId = review.getReviewId();
        ratingBar.setRating(review.getRating());
        titleView.setText(review.getTitle());
        descriptionView.setText(review.getComments());
        anonymousView.setChecked(review.isAnonymousReview());
        // Cleared before filling so that a second call cannot add the same images twice.
        imageUrls.clear();
        if (review.getImageUrls() != null) {
            imageUrls.addAll(review.getImageUrls());
        }
        // With no images the strip is hidden rather than left as an empty row.
        if (imageUrls.isEmpty()) {
            imagesList.setVisibility(View.GONE);
        } else {
            imagesList.setVisibility(View.VISIBLE);
            // The adapter and the click handler both use the imageUrls field itself, so the viewer
            // gets the whole list and opens at the tapped position.
            imagesList.setAdapter(new GalleryAdapter(this, imageUrls, null, new GalleryAdapter.GalleryAdapterListener() {
                @Override
                public void onGalleryCardClicked(int position) {
                    Intent intent = new Intent(StoreReviewActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", imageUrls);
                    intent.putExtra("NAME", "Images");
                    intent.putExtra("SELECTED_POSITION", position);
                    intent.putExtra("BUSINESS_NAME", businessName);
                    startActivity(intent);
                }
            }));
        }
    }

    private void postReview() {
        // The cast drops any fraction: 3.5 stars is sent as 3, and anything below one star counts
        // as no rating and stops the submit here.
        int rating = (int) ratingBar.getRating();
        if (rating == 0) {
            Toast.makeText(this, "Please give a rating", Toast.LENGTH_SHORT).show();
            return;
        }
        RateBusinessRequest request = new RateBusinessRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        request.setCustName(sharedPreferences.getString("CUSTOMER_NAME"));
        request.setRating(rating);
        // Title and comments are trimmed but may be empty; only the rating is required.
        request.setTitle(titleView.getText().toString().trim());
        request.setComments(descriptionView.getText().toString().trim());
        request.setMaskRequired(anonymousView.isChecked());
        // A copy, so the request does not share the list the gallery adapter is showing.
        List<String> images = new ArrayList<>(imageUrls);
        request.setImageUrls(images);
        request.setReviewId(reviewId);

        // Disabled until the call ends so that a second tap cannot send the review twice; both
        // callbacks enable it again.
        submitButton.setEnabled(false);
        MyApplication.getInstance().getApiInterface().rateBusiness(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                submitButton.setEnabled(true);
                // Success needs a body whose success flag is set. An HTTP error, a missing body or
                // a false flag shows the generic error and keeps the form for another try.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(StoreReviewActivity.this, "Thanks for your review", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(StoreReviewActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                submitButton.setEnabled(true);
                Toast.makeText(StoreReviewActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Progress state: the form and the error layout are hidden while the posted review is fetched.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The offline and exception states share one layout and its Try again button, and differ only
     * in the message.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem homeMenuItem = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so its taps arrive here and not in
        // onOptionsItemSelected. It opens MainActivity and closes this screen.
        homeMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StoreReviewActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon in the toolbar leaves without submitting; anything typed is dropped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
