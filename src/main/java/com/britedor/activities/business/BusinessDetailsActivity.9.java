package com.britedor.activities.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.britedor.R;
import com.britedor.activities.BusinessCouponsActivity;
import com.britedor.activities.BusinessHotelServicesActivity;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.BusinessOffersActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.StringSpinnerAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, ProductSearchViewInterface,
        WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {

    String storeName;
    CollapsingToolbarLayout collapsingToolbarLayout = null;
    private CustomScrollView nestedScrollView;
    private LinearLayout bottomNavigationView;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private CountDownLatch countDownLatch;
    private Menu menu;
    private String key;
    private String businessId;
    private String businessCity;
    private String currentTag;
    private String customerChosenDelType;
    private Set<String> subscribedSet;
    private PersistenceManager sharedPreferences;
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private FloatingActionButton floatingActionButton;
    BusinessDetailsPageResponse businessItem;
    private Call<BusinessDetailsPageResponse> call;
    private ProductSearchFragment productSearchFragment;


    /**
     * Shows the hall availability form. OK closes it only after the comments field is filled and a
     * same-day slot has a start time before its end time.
     */
    private void showHallEnquiryRequestDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View layout = getLayoutInflater().inflate(R.layout.hall_availability_layout, null);
        LinearLayout buttonsValidityLayout = (LinearLayout) layout.findViewById(R.id.buttonsValidityLayout);

        final ImageView validityError = (ImageView) buttonsValidityLayout.findViewById(R.id.validityError);
        final Button startValidityButton = (Button) buttonsValidityLayout.findViewById(R.id.startValidityButton);

        startValidityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a new date hides any earlier slot error.
                validityError.setVisibility(View.GONE);
                showAvailabilityDatePickerDialog(startValidityButton);
            }
        });

        final Button endValidityButton = (Button) buttonsValidityLayout.findViewById(R.id.endValidityButton);
        endValidityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validityError.setVisibility(View.GONE);

                showAvailabilityDatePickerDialog(endValidityButton);
            }
        });

        EditText comments = (EditText) buttonsValidityLayout.findViewById(R.id.comments);

        String[] hoursArray = getResources().getStringArray(R.array.break_timing_array);
        List<String> hoursList = Arrays.asList(hoursArray);
        StringSpinnerAdapter hoursSpinnerAdapter = new StringSpinnerAdapter(this, hoursList);
        Spinner startTimeSpinner = (Spinner) buttonsValidityLayout.findViewById(R.id.startTime);
        startTimeSpinner.setAdapter(hoursSpinnerAdapter);

        Spinner endTimeSpinner = (Spinner) buttonsValidityLayout.findViewById(R.id.endTime);
        // Both spinners share one adapter, so they always offer the same list of times.
        endTimeSpinner.setAdapter(hoursSpinnerAdapter);


        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setTitle("Check Availability").setCancelable(false);

        final AlertDialog alertDialog = dialogBuilder.create();
        // The positive button is created with a null listener and replaced once the dialog is
        // shown. Without the replacement, every OK press would close the dialog before validation
        // could stop it.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // Validate the requested slot before closing the dialog
                buttonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A non-empty comments field is required before any slot check.
                        if (TextUtils.isEmpty(comments.getText().toString())) {
                            Toast.makeText(BusinessDetailsActivity.this, "Please specify at least one requirement !!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The dates are checked only when both buttons show a date. An empty
                        // button text means no date was picked, and the dialog then closes without
                        // a slot check.
                        if (!TextUtils.isEmpty(startValidityButton.getText().toString()) && !TextUtils.isEmpty(endValidityButton.getText().toString())) {
                            if (TextUtils.equals(startValidityButton.getText().toString(), endValidityButton.getText().toString())) {
                                // On the same day, equal start and end times are rejected.
                                if (TextUtils.equals(startTimeSpinner.getSelectedItem().toString(), endTimeSpinner.getSelectedItem().toString())) {
                                    validityError.setVisibility(View.VISIBLE);
                                    return;
                                } else if (startTimeSpinner.getSelectedItemPosition() > endTimeSpinner.getSelectedItemPosition()) {
                                    validityError.setVisibility(View.VISIBLE);
                                    return;
                                }
                                validityError.setVisibility(View.GONE);
                            } else {
                                validityError.setVisibility(View.GONE);
                            }
                        }

                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }


    /**
     * Does nothing while the options menu has not been created yet.
     */
    final void showOption(int id) {
        if (menu != null) {
            menu.findItem(id).setVisible(true);
        }
    }


    /**
     * Hides the error, the content and the bottom bar so that only the progress bar is visible.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Asks whether the last customization of this product should be repeated. The listed details
     * come from recentlyAddedPropertiesResponse, which updateProductCart also sends with the
     * request.
     */
    private void showPropertiesRepeatPopUp(HomeProductAdResponse dealAdItem, final EditText qtyView, final int position, final RelativeLayout dealLayout) {

        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.restaurant_properties_repeat_dialog, null);
        bottomSheet.setContentView(view);
        bottomSheet.show();
        bottomSheet.setCanceledOnTouchOutside(true);


        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(dealAdItem.getProductName());

        SimpleDraweeView vegIndicationView = (SimpleDraweeView) view.findViewById(R.id.veg_indication_image);
        vegIndicationView.setVisibility(View.GONE);

        TextView descriptionView = (TextView) view.findViewById(R.id.customization_details);
        descriptionView.setText("Would you like to perform previous Customization?\n\n");
        String propertiesStr = descriptionView.getText().toString();

        // When no saved customization exists, only the question is shown.
        if (recentlyAddedPropertiesResponse != null) {
            if (recentlyAddedPropertiesResponse.getVariableProperties() != null && !(recentlyAddedPropertiesResponse.getVariableProperties().isEmpty())) {
                for (CartesianProperty cartesianProperty : recentlyAddedPropertiesResponse.getVariableProperties()) {
                    // Each variable property adds one line, e.g. title "Size" and value "Large"
                    // give "Size: Large".
                    propertiesStr += cartesianProperty.getTitle() + ": " + cartesianProperty.getValue() + "\n";
                }
            }

            if (recentlyAddedPropertiesResponse.getAdditionalProperties() != null && !(recentlyAddedPropertiesResponse.getAdditionalProperties().isEmpty())) {
                propertiesStr += "Add On's: ";
                propertiesStr += BusinessDetailsActivity.getStringFromList(recentlyAddedPropertiesResponse.getAdditionalProperties());
            }
        }

        descriptionView.setText(propertiesStr);
        Button chooseNewButton = (Button) view.findViewById(R.id.choose_new_button);
        chooseNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                // Clearing the saved customization first keeps it out of any cart update that
                // follows the new choice.
                recentlyAddedPropertiesResponse = null;
                onProductClicked(dealAdItem);
            }
        });

        Button repeatButton = (Button) view.findViewById(R.id.repeat_button);
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                // Adds one unit (qtyChosen 1, oldQuantity 0) using the still-saved customization
                // and its prices.
                updateProductCart(dealAdItem, 1, 0, qtyView, position, dealLayout);
            }
        });


    }


    /**
     * Builds the request before asking, then subscribes only on OK. Non-success responses and
     * failures leave the subscription state unchanged and show nothing.
     */
    private void showSubscriptionDialog() {
        BusinessSubscriptionInfoRequest requestPayload = new BusinessSubscriptionInfoRequest();
        requestPayload.setBusinessId(businessId);
        requestPayload.setBusinessCity(businessCity);

        requestPayload.setName(sharedPreferences.getString("CUSTOMER_NAME"));
        requestPayload.setAge(sharedPreferences.getInt("CUSTOMER_AGE"));
        requestPayload.setGender(sharedPreferences.getString("CUSTOMER_GENDER"));
        requestPayload.setPlayerId(FirebaseInstanceId.getInstance().getToken());

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        requestPayload.setCustomerId(customerId);
        requestPayload.setCustomerCity(customerCity);

        new AlertDialog.Builder(this)
                .setMessage(R.string.business_subscribe_msg)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().subscribeBusiness(requestPayload), new Callback<ApplicationResponse>() {
                            @Override
                            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                                if (response != null && response.isSuccessful()) {
                                    Toast.makeText(BusinessDetailsActivity.this, BusinessDetailsActivity.this.getString(R.string.subscribed_successfully), Toast.LENGTH_LONG).show();
                                    // The set is updated in memory and then persisted, so later
                                    // screens see this store as subscribed.
                                    subscribedSet.add(businessId);
                                    sharedPreferences.addStringSet("CUSTOMER_STORE_SUBSCRIPTIONS", subscribedSet);
                                    // CoordinatorLayout manages the visibility of an anchored
                                    // view, so the anchor is cleared before the button is hidden,
                                    // or it could be shown again.
                                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
                                    params.setAnchorId(View.NO_ID);
                                    floatingActionButton.setLayoutParams(params);
                                    floatingActionButton.setVisibility(View.GONE);
                                    hideOption(R.id.action_prime);
                                    businessItem.setSubscribed(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                            }
                        });

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Stamps this business's id and city onto every coupon before passing the list. This changes
     * the objects in couponItemResponses itself.
     */
    private void startCouponsActivity() {
        Intent intent = new Intent(this, BusinessCouponsActivity.class);
        for (CouponItemResponse response : couponItemResponses) {
            response.setBusinessCity(businessCity);
            response.setBusinessId(businessId);
        }
        // The cast holds only while couponItemResponses is an ArrayList. Assigning another List
        // type would throw ClassCastException here.
        intent.putParcelableArrayListExtra("COUPON_LIST", (ArrayList<CouponItemResponse>) couponItemResponses);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    private void startHotelServicesActivity(int position) {
        Intent intent = new Intent(this, BusinessHotelServicesActivity.class);
        intent.putExtra("POSITION", position);
        intent.putParcelableArrayListExtra("SERVICE_LIST", businessItem.getHotelServiceList());
        intent.putExtra("NAME", storeName);
        startActivity(intent);
    }

    private void startMenuActivity(int position) {
        Intent intent = new Intent(this, BusinessImagesNavActivity.class);
        // Same cast requirement: getMenuItemUrls must return an ArrayList.
        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) businessItem.getMenuItemUrls());
        intent.putExtra("NAME", getString(R.string.menu));
        intent.putExtra("SELECTED_POSITION", position);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    private void startOfferActivity(int position) {
        Intent intent = new Intent(this, BusinessOffersActivity.class);
        intent.putExtra("POSITION", position);
        intent.putParcelableArrayListExtra("OFFER_LIST", businessItem.getOfferItems());
        intent.putExtra("NAME", storeName);
        this.startActivity(intent);
    }


    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Fire-and-forget tracking call. Both the response and any failure are ignored.
     */
    private void trackBusinessEnquiryByPhone() {
        BusinessEnquiryRequest requestPayload = new BusinessEnquiryRequest();
        requestPayload.setPhone_number(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
        requestPayload.setBusiness_id(businessId);
        requestPayload.setBusiness_city(businessCity);
        requestPayload.setBusinessName(storeName);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        requestPayload.setCustomerId(customerId);
        requestPayload.setCustomerCity(customerCity);
        MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(requestPayload).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    private void updateDelType() {
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // Sends the customer's chosen delivery type for this business. The result is not checked.
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(businessId, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), customerChosenDelType, customerCity).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }


    /**
     * The request starts from the product's own prices and discount. If a saved customization
     * exists, its prices and discount replace them.
     */
    private void updateProductCart(final HomeProductAdResponse dealAdItem, int qtyChosen, int oldQuantity, final EditText qtyView, final int position, final RelativeLayout dealLayout) {
        UpdateProductCartRequest requestPayload = new UpdateProductCartRequest();
        requestPayload.setBusinessId(businessId);
        requestPayload.setBusinessCity(businessCity);
        requestPayload.setProductId(dealAdItem.getProductString());
        requestPayload.setQtyChosen(qtyChosen);
        requestPayload.setActualDiscount(dealAdItem.getActualDiscount());
        requestPayload.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        requestPayload.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        requestPayload.setBrandName(dealAdItem.getBrandName());
        requestPayload.setName(dealAdItem.getProductName());
        requestPayload.setDescription(dealAdItem.getDescription());
        requestPayload.setOutOfStock(dealAdItem.isOutOfStock());
        requestPayload.setImageUrl(dealAdItem.getImageUrl());
        requestPayload.setBritedorHomeDelivery(dealAdItem.isBritedorHomeDelivery());
        requestPayload.setDoubleActualPrice(dealAdItem.getDoubleMrpPrice());
        requestPayload.setDoubleOfferPrice(dealAdItem.getDoubleOfferPrice());
        requestPayload.setBusinessName(storeName);
        requestPayload.setOldQuantity(oldQuantity);
        requestPayload.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        // getCategoryLevel3 must not be null, or this throws before any request is sent.
        requestPayload.setCategory(dealAdItem.getCategoryLevel3().getName());
        requestPayload.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
        requestPayload.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
        if (recentlyAddedPropertiesResponse != null) {
            requestPayload.setPropertyIdentifier(recentlyAddedPropertiesResponse.getPropertyIdentifier());
            requestPayload.setVariableProductId(recentlyAddedPropertiesResponse.getVariableProductId());
            requestPayload.setAdditionalProperties(recentlyAddedPropertiesResponse.getAdditionalProperties());
            requestPayload.setVariableProperties(recentlyAddedPropertiesResponse.getVariableProperties());
            requestPayload.setDoubleActualPrice(recentlyAddedPropertiesResponse.getDoubleMrpPrice());
            requestPayload.setDoubleOfferPrice(recentlyAddedPropertiesResponse.getDoubleOfferPrice());
            requestPayload.setActualDiscount(recentlyAddedPropertiesResponse.getActualDiscount());
        }

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateStoreProductQuantity(requestPayload).enqueue(new Callback<UpdateProductQuantityResponse>() {
            @Override
            public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                // The quantity shown and stored comes from the server response, not from
                // qtyChosen.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    qtyView.setText(String.valueOf(response.body().getQuantity()));
                    getCartCount();
                    dealAdItem.setQtyChosen(response.body().getQuantity());
                    updateDelType();
                }
                // After any response, success or not, the saved customization is dropped, the
                // item's plus/minus buttons are unblocked and its layout is redrawn.
                recentlyAddedPropertiesResponse = null;
                dealAdItem.setShouldBlockMinusPlusButton(false);
                setUpProdsLayout(position, dealLayout);
            }

            // On failure nothing is reset. The saved customization and the item's block flag stay
            // as they were.
            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void loadProductListingActivity(final InStoreProductSearchInput searchInput) {
        Intent intent = new Intent(this, BusinessProductsActivity.class);
        intent.putExtra("INPUT", searchInput);
        // Passes the delivery type chosen here so the listing uses the same one.
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Runs onAllDataReady on the UI thread once three separate loads have each counted down
     * countDownLatch, without blocking the UI thread while it waits.
     */
    private void waitForAllData(final Runnable onAllDataReady) {
        // Needs exactly three countDown calls. Fewer leaves the waiting thread blocked and
        // onAllDataReady never runs. Calling this again replaces the field, so countdowns then go
        // to the new latch.
        countDownLatch = new CountDownLatch(3);
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The latch is read from the field when the thread runs, not when this method
                    // is called.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // Even if interrupted, execution falls through, so onAllDataReady still runs,
                    // possibly before all three loads have finished.
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                }
                BusinessDetailsActivity.this.runOnUiThread(onAllDataReady);
            }
        });
        myThread.start();
    }

    @Override
    public void onBackPressed() {


        // When key is set, this screen finishes and then checkLastSavedLocation runs instead of
        // the normal back navigation.
        if (key != null) {
            finish();
            checkLastSavedLocation();
        } else if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackSelected() {
        // A back action from the search view follows the same rules as the device back button.
        onBackPressed();
    }
}
