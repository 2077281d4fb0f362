package com.britedor.activities.business;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_service.HomeServiceAppointmentBookingActivity;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.IncrementBusinessClicksRequest;
import com.britedor.rest.request.IncrementPremiumBusinessClicksRequest;
import com.britedor.rest.request.hall_booking.HallEnquiryRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one business page, covering details, offers, menus, products and the delivery or pick-up
 * choice. It also reports visits and clicks for the business.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener,
        CustomerReviewCommentAdapter.CustomerReviewCommentListener {

    // store details
    BusinessDetailsPageResponse businessItem;

    String storeName;
    private HomeServiceVendorResponse homeServiceVendorResponse;

    private String businessId;
    private String businessCity;
    private String advString;

    private LinearLayout deliveryLayout;
    private LinearLayout searchLayout;
    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private SimpleDraweeView image4;
    private LinearLayout secondDisplayProdLayout;
    private LinearLayout bottomNavigationView;
    private PersistenceManager sharedPreferences;

    private LinearLayout cartLayout;
    private TextView cartBadge;
    /**
     * The cart badge is shown only while this count is above zero.
     */
    private int cartActiveCount = 0;
    /**
     * Null until a delivery type is chosen; the values are "delivery" or a self pick-up value.
     */
    private String customerChosenDelType;

    private RadioButton deliveryButton;
    private RadioButton selfPickUpButton;
    private FloatingActionButton floatingActionButton;
    private FloatingActionButton shareActionButton;
    private RadioGroup deliveryGroup;
    private RelativeLayout storeVerifiedLayout;
    private boolean isGrocery;
    private boolean isFashion;
    private boolean isOffline;


    private boolean isOther;

    private List<String> phoneNos = new ArrayList<>();
    /**
     * Holds the business details request.
     */
    private Call<BusinessDetailsPageResponse> call;
    private List<HomeProductAdResponse> prods = new ArrayList<>();
    private Call<HomeProductAdResponseListing> productsCall;
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    private List<CategoryItemResponse> additionalBrowseOptionsList = new ArrayList<>();


    /**
     * The products are cleared so that no earlier listing shows beside the dummy page.
     */
    private void mockData() {
        // fills the page with dummy data
        businessItem = BusinessDetailsPageResponse.createDummyItem();
        prods.clear();
        prepareBusinessPage();
        handleDataLoadUI();
    }


    private void loadBrowseByOffersProductsScreen(CategoryItemResponse item) {
        InStoreProductSearchInput input = new InStoreProductSearchInput();
        input.setBusinessId(businessId);
        input.setBusinessCity(businessCity);
        input.setType("category");
        input.setStoreName(storeName);
        input.setLevel("LEVEL1");
        input.setCategory(item.getName());
        input.setCategoryDisplayName(item.getDisplayName());
        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessBrowseByOffersActivity.class);
        intent.putExtra("INPUT", input);
        // Here the home delivery flag is the business's, while onProductClicked passes the
        // product's own flag.
        intent.putExtra("HOME_DELIVERY_FLAG", businessItem.isBritedorHomeDelivery());
        intent.putExtra("OFFLINE_FLAG", isOffline);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Copies the tapped product into the detail screen's input type. Delivery type and offline
     * state go along so the detail screen keeps the customer's current choice.
     */
    private void onProductClicked(HomeProductAdResponse item) {
        BusinessProdOrServiceResponse input = new BusinessProdOrServiceResponse();
        input.setShouldShowOptions(true);
        input.setImageUrl(item.getImageUrl());
        input.setAdditinalImageUrls(item.getAdditinalImageUrls());
        input.setProductId(item.getProductString());
        input.setName(item.getProductName());
        input.setActualDiscount(item.getActualDiscount());
        input.setBrandName(item.getBrandName());
        input.setBusinessOrAdv(item.getBusinessOrAdv());
        input.setDescription(item.getDescription());
        input.setMinQty(item.getMinQty());
        input.setCategoryLevel3(item.getCategoryLevel3());
        input.setMrpPrice(item.getMrpPrice());
        input.setOfferPrice(item.getOfferPrice());
        input.setStartsFromPrice(item.getStartsFromPrice());
        input.setProductProperties(item.getProductProperties());
        input.setShareLink(item.getShareLink());
        input.setQtyChosen(item.getQtyChosen());
        input.setBritedorHomeDelivery(item.isBritedorHomeDelivery());
        input.setOutOfStock(item.isOutOfStock());
        input.setDoubleMrpPrice(item.getDoubleMrpPrice());
        input.setDoubleOfferPrice(item.getDoubleOfferPrice());
        input.setShouldShowOptions(true);

        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductDetailsActivity.class);
        intent.putExtra("INPUT", input);
        intent.putExtra("BUSINESS_ID", businessId);
        intent.putExtra("BUSINESS_CITY", businessCity);
        intent.putExtra("BUSINESS_NAME", storeName);
        // This is the product's home delivery flag, not the business's.
        intent.putExtra("HOME_DELIVERY_FLAG", input.isBritedorHomeDelivery());
        intent.putExtra("SHOW_OPTIONS_LAYOUT", true);
        intent.putExtra("OFFLINE_FLAG", isOffline);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }


    private void postBusinessVisit() {
        BusinessSubscriptionInfoRequest request = new BusinessSubscriptionInfoRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        // Fire-and-forget: the result is ignored on both success and failure, so a lost visit
        // never affects the page.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().saveLastVisitedBusiness(request), new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reads partner id and city from businessItem, so it must be called only after the page
     * response has loaded.
     */
    final void postHallEnquiryRequest(Button startDateBtn, Button endDateBtn, Spinner startTimeSpinner, Spinner endTimeSpinner, EditText comments) {
        HallEnquiryRequest req = new HallEnquiryRequest();
        req.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        req.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        req.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        req.setStartDate(startDateBtn.getText().toString());
        req.setEndDate(endDateBtn.getText().toString());
        req.setBusinessName(storeName);
        req.setPartnerProfileId(businessItem.getPartnerProfileId());
        req.setPartnerCity(businessItem.getPartnerCity());
        // "- -" is the spinner's no-time entry; in that case the start time is left unset on the
        // request.
        if (!"- -".equalsIgnoreCase(startTimeSpinner.getSelectedItem().toString())) {
            req.setStartTime(startTimeSpinner.getSelectedItem().toString());
        }

        // Same no-time rule for the end time.
        if (!"- -".equalsIgnoreCase(endTimeSpinner.getSelectedItem().toString())) {
            req.setEndTime(endTimeSpinner.getSelectedItem().toString());
        }

        req.setComments(comments.getText().toString());
        MyApplication.getInstance().getApiInterface().postHallEnquiryRequest(req).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                // A toast is shown only for a body that reports success; other responses and
                // failures are silent.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(BusinessDetailsActivity.this, "Enquiry Submitted. Concerned person will reach you shortly!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });

    }


    private void postIncrementClick() {
        IncrementPremiumBusinessClicksRequest request = new IncrementPremiumBusinessClicksRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        // The response is ignored; the click count is best-effort.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().incrementClicksForPremiumBusiness(request), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    private void postNormalBusinessClick() {
        IncrementBusinessClicksRequest request = new IncrementBusinessClicksRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        // The response is ignored; the click count is best-effort.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().incrementClicksForBusiness(request), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }


    private void prepareBusinessPage() {
        // Home service details are fetched only when the business enables home service and lists
        // at least one service.
        if (businessItem.isHomeServiceEnabled()) {
            if (businessItem.getServices_list() != null && businessItem.getServices_list().size() > 0) {
                getHomeServiceDetails();
            }
        }
        postBusinessVisit();
        if (businessItem.getLevel1Categories() != null && !businessItem.getLevel1Categories().isEmpty()) {
            for (int i = 0; i < businessItem.getLevel1Categories().size(); i++) {

                // isOther is reset on every pass, so it ends true only when no category matched
                // either group; isGrocery and isFashion are only ever set here, never cleared. The
                // loop stops at the first matching category, so list order decides between grocery
                // and fashion when both are present. Matching is a case-sensitive substring test,
                // so a name like "organic_food" counts, and a null name throws.
                isOther = false;
                CategoryItemResponse item = businessItem.getLevel1Categories().get(i);
                if (item.getName().contains("grocery")
                        || item.getName().contains("ayurvedic")
                        || item.getName().contains("organic")
                        || item.getName().contains("pets")
                        || item.getName().contains("pooja")
                        || item.getName().contains("wholesale")
                        || item.getName().contains("sweet")
                        || item.getName().contains("bakery")
                        || item.getName().contains("fruits")) {
                    isGrocery = true;
                    break;
                } else if (item.getName().contains("fashion")
                        || item.getName().contains("optical")
                        || item.getName().contains("sport")
                        || item.getName().contains("jewellery")) {
                    isFashion = true;
                    break;
                } else {
                    isOther = true;
                }
            }
        }

        if(categoryItemResponseList != null && !categoryItemResponseList.isEmpty()){
            prepareLevel2CategoriesUI();

        }
        // Exactly one click counter is posted per page build. It is the premium counter when
        // advString equals the AD type name in any case, and the normal counter otherwise,
        // including when advString is null.
        if (advString != null && Constants.Type.AD.name().equalsIgnoreCase(advString)) {
            postIncrementClick();
        } else {
            postNormalBusinessClick();
        }
        prepareTopSliderImages();
        setUpInformation();
        setUpMoreInformation();
        if (businessItem.getHallProfileResponse() != null) {
            setUpHallInformation();
        }
        // A subscribed business hides both the prime floating button and the prime menu option.
        if (businessItem.isSubscribed()) {
            floatingActionButton.hide();
            hideOption(R.id.action_prime);
        } else {
            floatingActionButton.show();
        }
        // Sharing is offered only when a share image URL exists; otherwise both the share button
        // and the share menu option are hidden.
        if (businessItem.getShareImageUrl() != null) {
            shareActionButton.show();
        } else {
            shareActionButton.hide();
            hideOption(R.id.action_share);
        }

        if (businessItem.getOfferItems() != null && !businessItem.getOfferItems().isEmpty()) {
            setUpOffers();
        }

        if (businessItem.getHotelServiceList() != null && !businessItem.getHotelServiceList().isEmpty()) {
            setUpHotelServices();
        }

        if (businessItem.getPaymentModes() != null && !businessItem.getPaymentModes().isEmpty()) {
            setUpPayments();
        }

        if (businessItem.getServices() != null && !businessItem.getServices().isEmpty()) {
            setUpServiceListing();
        }

        if (businessItem.getSpecialistResponses() != null && !businessItem.getSpecialistResponses().isEmpty()) {
            getSpecialistDataAndPrepare();
        }

        if (businessItem.getProfessionalResponses() != null && !businessItem.getProfessionalResponses().isEmpty()) {
            getProfessionalDataAndPrepare();
        }

        if (businessItem.getSpecialItems() != null && !businessItem.getSpecialItems().isEmpty()) {
            setUpSpecialsMenu();
        }
        if (businessItem.getMenuItemUrls() != null && !businessItem.getMenuItemUrls().isEmpty()) {
            setUpMenu();
        }
        if (businessItem.getBanquetMenuItemUrls() != null && !businessItem.getBanquetMenuItemUrls().isEmpty()) {
            setUpBanquetMenu();
        }
        if (businessItem.getPackageItems() != null && !businessItem.getPackageItems().isEmpty()) {
            setUpPackagesLayout();
        }
        if (businessItem.getAchievementResponses() != null && !businessItem.getAchievementResponses().isEmpty()) {
            setUpAchievements();
        }
        if (businessItem.getProjectWorkResponses() != null && !businessItem.getProjectWorkResponses().isEmpty()) {
            setUpWorkHistory();
        }

        // The list is cleared first so building the page again does not repeat numbers. The
        // alternate number goes in before the main number.
        phoneNos.clear();
        if (businessItem.getAlternate_phone_number() != null) {
            phoneNos.add(businessItem.getAlternate_phone_number());
        }

        if (businessItem.getPhoneNumber() != null) {
            phoneNos.add(businessItem.getPhoneNumber());
        }

        if (businessItem.getDisplayImageUrls() != null && !businessItem.getDisplayImageUrls().isEmpty()) {
            // At most four display images are used. For example, 6 URLs give 4 and 2 URLs give 2.
            // The second row (secondDisplayProdLayout) becomes visible only when a third image
            // exists.
            int count = businessItem.getDisplayImageUrls().size() < 4 ? businessItem.getDisplayImageUrls().size() : 4;
            for (int counter = 0; counter < count; counter++) {
                SimpleDraweeView currentImageView = null;
                switch (counter) {
                    case 0:
                        image1.setVisibility(View.VISIBLE);
                        currentImageView = image1;
                        break;
                    case 1:
                        image2.setVisibility(View.VISIBLE);
                        currentImageView = image2;
                        break;
                    case 2:
                        secondDisplayProdLayout.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.VISIBLE);
                        currentImageView = image3;
                        break;
                    case 3:
                        image4.setVisibility(View.VISIBLE);
                        currentImageView = image4;
                        break;
                }
                if (currentImageView != null) {
                    setUpdisplayProdsLayout(counter, businessItem.getDisplayImageUrls().get(counter), currentImageView);
                }
            }
        }

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        if (additionalBrowseOptionsList != null && !additionalBrowseOptionsList.isEmpty()) {

            setUpAdditionalBrowseOptions();
        }
        if (businessItem.isVerified()) {
            storeVerifiedLayout.setVisibility(View.VISIBLE);
        } else {
            storeVerifiedLayout.setVisibility(View.GONE);
        }
        // Search is shown only when the business reports at least one product.
        if (businessItem.getNoOfProducts() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }

        bottomNavigationView.setVisibility(View.VISIBLE);
        // handleDataLoadUI runs one second after the page is built, on the looper of the thread
        // that called this. On the mockData path it has already run once, so it runs a second
        // time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleDataLoadUI();
            }
        }, 1000);

        TextView selfPickUpText = findViewById(R.id.self_pick_up_text);
        // Three cases. With both home delivery and self pick-up, the radio group is shown. With
        // home delivery only, the delivery layout is forced without the group. With no home
        // delivery, every delivery control is hidden, whatever self pick-up says.
        if (businessItem.isBritedorHomeDelivery() && businessItem.isSelfPickUpEnabled()) {
            deliveryGroup.setVisibility(View.VISIBLE);
            selfPickUpText.setVisibility(View.GONE);
            // Only the exact text "delivery" (any case) selects delivery; any other non-null value
            // is treated as self pick-up.
            if (customerChosenDelType != null) {
                if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    checkDeliveryAvailable();
                } else {
                    selfPickUpButton.setChecked(true);
                    deliveryLayout.setVisibility(View.GONE);
                    isOffline = false;
                    if (isOffline) {
                        cartLayout.setVisibility(View.GONE);
                        cartBadge.setVisibility(View.GONE);
                    } else {
                        cartLayout.setVisibility(View.VISIBLE);
                        if (cartActiveCount > 0) {
                            cartBadge.setVisibility(View.VISIBLE);
                        }
                    }
                    checkClickCollectAvailable();
                }
            } else {
                // With no earlier choice, delivery is the default, and the value is stored so
                // later screens get it as DEL_TYPE.
                customerChosenDelType = "delivery";
                deliveryButton.setChecked(true);
                deliveryLayout.setVisibility(View.VISIBLE);
                checkDeliveryAvailable();
            }

        } else if (!businessItem.isSelfPickUpEnabled() && businessItem.isBritedorHomeDelivery()) {
            selfPickUpText.setVisibility(View.GONE);
            deliveryGroup.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.VISIBLE);

            checkDeliveryAvailable();
        } else {
            // home delivery not enabled: hide all delivery options
            selfPickUpText.setVisibility(View.GONE);
            deliveryGroup.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
        }

        // The call is kept in productsCall so it can be referred to after enqueueing. Customer id,
        // city and name come from the values read just above, and the locality comes from the
        // current location.
        productsCall = MyApplication.getInstance().getApiInterface().getBusinessTrendingProducts(businessCity, businessId, 1, true,
                customerId, customerCity, MyApplication.getInstance().getMyCurrentLocation().getLocality(), customerName);
        APIHelper.enqueueWithRetry(productsCall, new Callback<HomeProductAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                // The list is cleared before filling so a repeated call does not duplicate
                // products. An empty or missing body still redraws the product layout with nothing
                // in it. onFailure leaves the previous list and layout untouched.
                prods.clear();
                if (response != null && response.body() != null && response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {

                    prods.addAll(response.body().getProdListing());
                }
                setUpProdLayout();
            }

            @Override
            public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {

            }
        });

    }


    private void prepareHomeServiceUI() {

        // Returns without showing anything until the home service vendor response is set.
        if (homeServiceVendorResponse == null) {
            return;
        }

        LinearLayout ll = (LinearLayout) findViewById(R.id.homeServiceLayout);
        ll.setVisibility(View.VISIBLE);

        SimpleDraweeView businessImageView = ll.findViewById(R.id.service_image);
        // The image height comes from converting 420 px to dp and then back to px; the width is
        // left as laid out.
        float imageWidth = 420f;
        int newWidth = CommonUtils.convertPixelsToDp(imageWidth, this);
        int newHeight = CommonUtils.getPxFromDp(this, newWidth);
        businessImageView.getLayoutParams().height = newHeight;
        businessImageView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/home_service_images%2Fstore_home_service.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        businessImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, HomeServiceAppointmentBookingActivity.class);
                intent.putExtra("VENDOR_RESPONSE", homeServiceVendorResponse);
                intent.putExtra("ORDER_CATEGORY", homeServiceVendorResponse.getName());
                intent.putExtra("ORDER_CATEGORY_DISPLAY_NAME", homeServiceVendorResponse.getDisplayName());
                intent.putExtra("ORDER_CATEGORY_IMAGE_URL", homeServiceVendorResponse.getImageUrl());
                intent.putExtra("IS_COMING_FROM_HOME_PAGE", true);
                // The cast works only if getServices_list returns an ArrayList of Parcelable
                // items; any other list type throws ClassCastException.
                intent.putParcelableArrayListExtra("CATEGORY_LIST", (ArrayList<? extends Parcelable>) businessItem.getServices_list());
                startActivity(intent);
            }
        });

    }


}
