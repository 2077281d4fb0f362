package com.britedor.activities.business;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.britedor.R;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.review.StoreReviewActivity;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.ProductSearchInput;
import com.britedor.model.Rating;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.ReportBusinessSpamRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessMoreInformationItemResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.views.CustomScrollView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Business Details activity represents a activity screen of business/service/event
 */
public class BusinessDetailsActivity
        extends BaseWifiActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener,
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener,
        ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener,
        CustomerReviewCommentAdapter.CustomerReviewCommentListener {

    private SliderLayout mSlider;
    CollapsingToolbarLayout collapsingToolbarLayout = null;
    private CustomScrollView nestedScrollView;
    private ProgressBar fullScreenProgressBar;
    private boolean isOffline;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private String businessId;
    private String businessCity;

    String storeName;

    private String advString;

    private String key;

    private String shareLinkCity;

    private PersistenceManager sharedPreferences;
    private Set<String> subscribedSet;

    private RecyclerView servicesRecyclerView;
    private RecyclerView hallDatesRecyclerView;
    private RecyclerView specialistsRecyclerView;
    private RecyclerView professionalsRecyclerView;
    private RecyclerView menuRecyclerView;
    private RecyclerView banquetMenuCardRecyclerView;
    private RecyclerView paymentsRecyclerView;
    private RecyclerView menuCardRecyclerView;
    private RecyclerView brandsRecyclerView;
    private RecyclerView packagesRecyclerView;
    private RecyclerView commentsRecyclerView;

    private FloatingActionButton floatingActionButton;
    private FloatingActionButton shareActionButton;

    private int rating;

    private boolean isSpamReported;
    private LinearLayout spamLayout;
    private LinearLayout searchLayout;
    private LinearLayout reviewLayout;
    private LinearLayout callLayout;
    private LinearLayout cartLayout;


    private ProductSearchFragment productSearchFragment;
    private TextView cartBadge;
    /**
     * The number of active cart items. It controls the badge, the delivery confirmation and
     * whether the delivery type is pushed.
     */
    private int cartActiveCount = 0;

    private LinearLayout bottomNavigationView;
    private String currentTag;


    private LinearLayout offerCardLayout;
    private LinearLayout couponsCardLayout;
    private LinearLayout hotelCardLayout;


    private RelativeLayout storeVerifiedLayout;
    List<CustomerReviewResponse> customerReviews = new ArrayList<>();

    private RelativeLayout prod1;
    private RelativeLayout prod2;
    private RelativeLayout prod3;
    private RelativeLayout prod4;
    private LinearLayout secondProdLayout;
    private LinearLayout secondDisplayProdLayout;

    private LinearLayout courseCardLayout;
    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private SimpleDraweeView image4;

    private LinearLayout deliveryLayout;
    private TextView deliveryLocation;
    private TextView changeLocation;
    private LinearLayout locationLayout;
    private ImageView deliveryIcon;
    private RadioButton deliveryButton;
    private RadioButton selfPickUpButton;
    private RadioGroup deliveryGroup;
    /**
     * Set to "delivery" or "self_pick_up" by the radio handlers below.
     */
    private String customerChosenDelType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbarTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // getStringExtra returns null for any extra the caller did not supply.
        businessId = getIntent().getStringExtra("STORE_ID");
        businessCity = getIntent().getStringExtra("STORE_CITY");
        storeName = getIntent().getStringExtra("STORE_NAME");
        advString = getIntent().getStringExtra("ADV");
        key = getIntent().getStringExtra("KEY");
        shareLinkCity = getIntent().getStringExtra("SHARE_LINK_CITY");

        registerConnectivityListener(this);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);

        mSlider = (SliderLayout) collapsingToolbarLayout.findViewById(R.id.slider);
        // The slider takes a quarter of the height reported by MyApplication, for example 1920
        // gives 480. It is set here, before the first layout pass.
        mSlider.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;

        nestedScrollView = (CustomScrollView) findViewById(R.id.scrollView);

        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button retryButton = (Button) findViewById(R.id.tryAgain);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the full page load.
                load();
            }
        });

        toolbarTextAppernce();

        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);

        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        // A missing set is replaced by an empty one, so later code can add to it without a null
        // check.
        subscribedSet = sharedPreferences.getStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES");
        if (subscribedSet == null) {
            subscribedSet = new HashSet<>();
        }

        storeVerifiedLayout = (RelativeLayout) findViewById(R.id.storeVerifiedLayout);
        secondProdLayout = (LinearLayout) findViewById(R.id.secondProdLayout);
        secondDisplayProdLayout = (LinearLayout) findViewById(R.id.secondDisplayProdLayout);
        courseCardLayout = (LinearLayout) findViewById(R.id.courseCardLayout);
        image1 = (SimpleDraweeView) findViewById(R.id.image1);
        image2 = (SimpleDraweeView) findViewById(R.id.image2);
        image3 = (SimpleDraweeView) findViewById(R.id.image3);
        image4 = (SimpleDraweeView) findViewById(R.id.image4);

        bottomNavigationView = (LinearLayout) findViewById(R.id.bottom_navigation_bar);

        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL needs CALL_PHONE. Without it this tap only requests the permission
                // (request code 0), and the call happens on a later tap once it is granted.
                if (ContextCompat.checkSelfPermission(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                    } else {
                        ActivityCompat.requestPermissions(BusinessDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                    }
                } else {
                    // With more than one number the user picks one from a list. Otherwise the
                    // business's primary phone number is dialled, not an entry of phoneNos.
                    if (phoneNos.size() > 1) {
                        List<String> finalNosList = new ArrayList<>();
                        for (String phNo : phoneNos) {
                            finalNosList.add(phNo);
                        }

                        // setItems takes an array, and the array must be final for the click
                        // listener to index it with 'which'.
                        final String[] serviceProvidernos = new String[finalNosList.size()];
                        finalNosList.toArray(serviceProvidernos);
                        AlertDialog.Builder builder = new AlertDialog.Builder(BusinessDetailsActivity.this);

                        builder.setTitle(R.string.choose_phone_no).setItems(serviceProvidernos, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item

                                if (ContextCompat.checkSelfPermission(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                                    } else {
                                        ActivityCompat.requestPermissions(BusinessDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                                    }
                                } else {
                                    // The phone enquiry is tracked before the dialler is started,
                                    // so it is recorded even if the call is not completed.
                                    trackBusinessEnquiryByPhone();

                                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceProvidernos[which]));
                                    startActivity(callIntent);
                                }
                            }
                        });
                        builder.create().show();
                    } else {
                        // Same tracking as the chooser path, for the single-number case.
                        trackBusinessEnquiryByPhone();

                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessItem.getPhoneNumber()));
                        startActivity(callIntent);
                    }
                }
            }
        });

        reviewLayout = (LinearLayout) findViewById(R.id.review_layout);
        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, StoreReviewActivity.class);
                // The review screen and the cart screen read the business under BUSINESS_* keys,
                // not the STORE_* keys this activity receives.
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });

        spamLayout = (LinearLayout) findViewById(R.id.spam_layout);
        spamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isSpamReported lives only in this activity instance. It starts false and turns
                // true only after a reply to a report sent from here.
                if (isSpamReported) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessDetailsActivity.this)
                            .setMessage(R.string.business_spam_report)
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    // The request is built before the dialog so the text watcher and the Submit
                    // handler fill and send the same instance. It is final so the anonymous
                    // listeners can capture it.
                    final ReportBusinessSpamRequest spamRequest = new ReportBusinessSpamRequest();
                    spamRequest.setBusinessId(businessId);
                    spamRequest.setBusinessCity(businessCity);
                    spamRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
                    spamRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

                    AlertDialog.Builder builder = new AlertDialog.Builder(BusinessDetailsActivity.this);
                    builder.setView(R.layout.report_spam_layout);
                    builder.setTitle(R.string.spam);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            // The report is sent only when a non-null, non-blank comment has been
                            // typed. Otherwise Submit closes the dialog and nothing is sent.
                            if (spamRequest.getAdditionalComments() != null &&
                                    (spamRequest.getAdditionalComments() == null || !spamRequest.getAdditionalComments().trim().isEmpty())) {

                                Call<ApplicationResponse> call = MyApplication.getInstance().getApiInterface().reportBusinessSpam(spamRequest);
                                APIHelper.enqueueWithRetry(call, new Callback<ApplicationResponse>() {
                                    @Override
                                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                                        // Retrofit calls onResponse for every HTTP reply it
                                        // receives. The report is marked as sent here whatever the
                                        // status code.
                                        Toast.makeText(BusinessDetailsActivity.this, "Submitted Successfully!", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        isSpamReported = true;
                                    }

                                    @Override
                                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                                        // On failure the flag stays false, so the next tap offers
                                        // the report dialog again.
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The comments field comes from the custom layout, which exists only after
                    // show(). Looking it up before show() returns null.
                    EditText mobileNo = (EditText) dialog.findViewById(R.id.comments);
                    mobileNo.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            // Only non-empty text is copied into the request.
                            if (!StringUtils.isEmpty(s.toString())) {
                                spamRequest.setAdditionalComments(s.toString());
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    });
                }
            }
        });

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTag = "search";
                ProductSearchInput productSearchInput = new ProductSearchInput();
                productSearchInput.setBusinessId(businessId);
                productSearchInput.setBusinessCity(businessCity);
                productSearchInput.setStoreName(storeName);
                // This reads businessItem, so it expects the business details to have been loaded.
                productSearchInput.setBritedorHomeDelivery(businessItem.isBritedorHomeDelivery());
                productSearchInput.setOffline(isOffline);
                productSearchFragment = ProductSearchFragment.newInstance(productSearchInput);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The search screen is added over the whole content view, not into a container of
                // this layout. commitAllowingStateLoss lets the tap work even after state has been
                // saved, at the cost of the fragment possibly not being restored.
                ft.add(android.R.id.content, productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
            }
        });

        cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductsCartActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                // The cart gets the current offline state, as last set by the pick-up check.
                intent.putExtra("OFFLINE_FLAG", isOffline);
                startActivity(intent);
            }
        });
        cartBadge = (TextView) findViewById(R.id.cart_number);

        servicesRecyclerView = (RecyclerView) findViewById(R.id.servicesList);
        // Nested scrolling is turned off on each list so it scrolls with the outer scroll view
        // instead of on its own.
        servicesRecyclerView.setNestedScrollingEnabled(false);
        hallDatesRecyclerView = (RecyclerView) findViewById(R.id.halldatesList);
        hallDatesRecyclerView.setNestedScrollingEnabled(false);
        specialistsRecyclerView = (RecyclerView) findViewById(R.id.specialistList);
        specialistsRecyclerView.setNestedScrollingEnabled(false);
        professionalsRecyclerView = (RecyclerView) findViewById(R.id.professionalList);
        professionalsRecyclerView.setNestedScrollingEnabled(false);
        menuRecyclerView = (RecyclerView) findViewById(R.id.specialsList);
        menuRecyclerView.setNestedScrollingEnabled(false);
        banquetMenuCardRecyclerView = (RecyclerView) findViewById(R.id.banquetmenuList);
        banquetMenuCardRecyclerView.setNestedScrollingEnabled(false);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        // Both floating buttons start hidden.
        floatingActionButton.hide();

        shareActionButton = (FloatingActionButton) findViewById(R.id.share);
        shareActionButton.hide();
        shareActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubscriptionDialog();
            }
        });

        paymentsRecyclerView = (RecyclerView) findViewById(R.id.paymentList);
        paymentsRecyclerView.setNestedScrollingEnabled(false);
        menuCardRecyclerView = (RecyclerView) findViewById(R.id.menuList);
        menuCardRecyclerView.setNestedScrollingEnabled(false);
        brandsRecyclerView = (RecyclerView) findViewById(R.id.brandsList);
        brandsRecyclerView.setNestedScrollingEnabled(false);
        packagesRecyclerView = (RecyclerView) findViewById(R.id.packagesList);
        packagesRecyclerView.setNestedScrollingEnabled(false);
        commentsRecyclerView = (RecyclerView) findViewById(R.id.commentsList);
        commentsRecyclerView.setNestedScrollingEnabled(false);
        offerCardLayout = (LinearLayout) findViewById(R.id.offerCardLayout);
        couponsCardLayout = (LinearLayout) findViewById(R.id.couponsCardLayout);
        hotelCardLayout = (LinearLayout) findViewById(R.id.hotelCardLayout);


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback and cached. The -1 sentinel marks
                // "not yet measured".
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Both values are in pixels. verticalOffset runs from 0 (expanded) down to
                // -scrollRange (collapsed). The title appears once the bar is within 100 px of
                // fully collapsed: with a range of 600, an offset of -500 gives 100 and shows it,
                // while -499 gives 101 and does not.
                if (scrollRange + verticalOffset <= 100) {
                    collapsingToolbarLayout.setTitle(storeName);
                    // toolbarTextView is only shown or hidden when an action bar is set, which
                    // setSupportActionBar above provides.
                    if (getSupportActionBar() != null)
                        toolbarTextView.setVisibility(View.VISIBLE);

                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    if (getSupportActionBar() != null)
                        toolbarTextView.setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });

        final SimpleDraweeView infoButton = (SimpleDraweeView) findViewById(R.id.info_button);
        infoButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Finfo.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessMoreInformationItemResponse businessMoreInformationItemResponse = new BusinessMoreInformationItemResponse();
                Rating rating = new Rating();
                // Everything below is copied from businessItem, which must already be loaded.
                rating.setOneStarCustomersCount(businessItem.getOneStarCustomersCount());
                rating.setTwoStarCustomersCount(businessItem.getTwoStarCustomersCount());
                rating.setThreeStarCustomersCount(businessItem.getThreeStarCustomersCount());
                rating.setFourStarCustomersCount(businessItem.getFourStarCustomersCount());
                rating.setFiveStarCustomersCount(businessItem.getFiveStarCustomersCount());
                businessMoreInformationItemResponse.setCustomerRating(rating);
                businessMoreInformationItemResponse.setExternalLink(businessItem.getExternalLink());
                businessMoreInformationItemResponse.setFacebookLink(businessItem.getFacebookLink());
                businessMoreInformationItemResponse.setInformation(businessItem.getInformation());
                businessMoreInformationItemResponse.setHolidays(businessItem.getHolidays());
                businessMoreInformationItemResponse.setTimingHashMap(businessItem.getTimingHashMap());
                businessMoreInformationItemResponse.setEstablishedYear(businessItem.getEstablishedYear());
                businessMoreInformationItemResponse.setNoOfFeedbacks(businessItem.getNoOfFeedbacks());

                Intent moreInfo = new Intent(BusinessDetailsActivity.this, BusinessMoreInformationActivity.class);
                moreInfo.putExtra("MORE_INFO", businessMoreInformationItemResponse);
                startActivity(moreInfo);
            }
        });

        prod1 = (RelativeLayout) findViewById(R.id.prod1);
        prod2 = (RelativeLayout) findViewById(R.id.prod2);
        prod3 = (RelativeLayout) findViewById(R.id.prod3);
        prod4 = (RelativeLayout) findViewById(R.id.prod4);

        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
        deliveryIcon = (ImageView) findViewById(R.id.delivery_icon);
        deliveryLocation = (TextView) findViewById(R.id.delivery_location);
        changeLocation = (TextView) findViewById(R.id.change_location);
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, NewPlacePickerActivity.class);
                startActivity(intent);
            }
        });

        deliveryGroup = (RadioGroup) findViewById(R.id.deliveryGroup);
        deliveryButton = (RadioButton) findViewById(R.id.delivery);
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing delivery with items in the cart while delivery is unavailable asks for
                // confirmation first. Cancel puts the selection back on self pick-up. The dialog
                // cannot be cancelled, so the radio state is always resolved by one of the two
                // buttons.
                if ((cartActiveCount > 0) && isDeliveryNotAvailable()) {
                    new AlertDialog.Builder(BusinessDetailsActivity.this)
                            .setMessage("Currently not deliverable to your location. Would you like to proceed?")
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deliveryButton.setChecked(true);
                                    deliveryLayout.setVisibility(View.VISIBLE);
                                    customerChosenDelType = "delivery";
                                    // The cart is non-empty on this path, so the delivery type is
                                    // always pushed here.
                                    updateDelType();
                                    checkDeliveryAvailable();
                                    setUpProdLayout();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    selfPickUpButton.setChecked(true);
                                }
                            }).setCancelable(false).create().show();
                } else {
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    customerChosenDelType = "delivery";
                    // The chosen delivery type is pushed only when the cart holds items.
                    if (cartActiveCount > 0) {
                        updateDelType();
                    }
                    checkDeliveryAvailable();
                    setUpProdLayout();
                }
            }
        });

        selfPickUpButton = (RadioButton) findViewById(R.id.self_pick_up);

        selfPickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selfPickUpButton.setChecked(true);
                deliveryLayout.setVisibility(View.GONE);
                customerChosenDelType = "self_pick_up";
                if (cartActiveCount > 0) {
                    updateDelType();
                }
                // isOffline is reset before checkClickCollectAvailable(), so the value read just
                // below reflects this check and not an earlier state.
                isOffline = false;
                checkClickCollectAvailable();
                // Offline hides the cart entirely. Online shows the cart, and shows the badge only
                // with at least one active item.
                if (isOffline) {
                    cartLayout.setVisibility(View.GONE);
                    cartBadge.setVisibility(View.GONE);
                } else {
                    cartLayout.setVisibility(View.VISIBLE);
                    if (cartActiveCount > 0) {
                        cartBadge.setVisibility(View.VISIBLE);
                    } else {
                        cartBadge.setVisibility(View.GONE);
                    }
                }
                setUpProdLayout();
            }
        });
    }

    /**
     * This stays null until the details response is assigned. The click handlers that read it
     * expect it to be set.
     */
    BusinessDetailsPageResponse businessItem;
    private Call<BusinessDetailsPageResponse> call;
    /**
     * Starts empty. With one or zero entries, the call button dials the business's primary phone
     * number.
     */
    private List<String> phoneNos = new ArrayList<>();

}
