/*
 * Shows one business's detail page: header images, opening status and weekly hours, rating
 * breakdown, links, coupons, services, menus, payments and reviews, plus call, review and
 * spam-report actions. Each start, try-again tap or connectivity change runs load(), which either
 * redraws from data already fetched or starts five parallel requests whose callbacks each count
 * down one CountDownLatch. A background thread waits on that latch, then on the UI thread shows an
 * error if no business came back, or marks the data loaded and runs prepareBusinessPage. The
 * callbacks store their results in shared fields (businessItem, couponItemResponses,
 * customerReviews, isSpamReported) that the page-building methods read later. Four state helpers
 * switch the screen between progress, error and content.
 */
package com.britedor.activities.business;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.BusinessCouponsActivity;
import com.britedor.activities.BusinessHotelServicesActivity;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.MenuCardsAdapter;
import com.britedor.adapters.PaymentListAdapter;
import com.britedor.adapters.StoreServicesAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.application.MyApplication;
import com.britedor.fragments.review.StoreReviewActivity;
import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.SliderTypes.DefaultSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.StoreMapInputModel;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.IncrementBusinessClicksRequest;
import com.britedor.rest.request.ReportBusinessSpamRequest;
import com.britedor.rest.request.review.CustomerBusinessRatingRequest;
import com.britedor.rest.request.review.CustomerRatingFilters;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.HotelServiceResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.rest.response.review.CustomerReviewResponseListing;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CustomScrollView;
import com.britedor.views.GridSpacingItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantMoreDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener, StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {
    /**
     * Found in onCreate. toolbarTextAppernce styles it, and the app-bar offset listener keeps its
     * own title blank while the toolbar's TextView shows the store name.
     */
    CollapsingToolbarLayout
            collapsingToolbarLayout = null;
    /**
     * Request code passed to every CALL_PHONE permission request here; onRequestPermissionsResult
     * matches it to decide whether to dial.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    private ProgressBar fullScreenProgressBar;
    /**
     * Null until the details request returns a body. If it is still null when the latch opens, the
     * missing-business error is shown. Most page-building and click code dereferences it, so that
     * code only runs after a successful load.
     */
    BusinessDetailsPageResponse businessItem;
    private CustomScrollView nestedScrollView;
    private RelativeLayout mNetworkerrorLayout;
    private SliderLayout mSlider;
    private TextView mErrorTextView;
    private LinearLayout bottomNavigationView, callLayout;
    private RecyclerView menuRecyclerView, servicesRecyclerView, banquetMenuCardRecyclerView, paymentsRecyclerView, menuCardRecyclerView, commentsRecyclerView;
    /**
     * Starts as the STORE_NAME intent extra so titles and extras have a value before loading. The
     * details response and setUpInformation then overwrite it with the server's name.
     */
    String storeName;
    private StoreServicesAdapter storeServicesAdapter;
    /**
     * Both come from the intent in onCreate and are replaced with the server's values when the
     * details response arrives. Tracking requests and the extras for other activities read
     * whatever they hold at the time.
     */
    private String businessId, businessCity;
    /**
     * A new latch with a count of five is made for each fetch. load reads its count to tell
     * whether a fetch is still in flight.
     */
    private CountDownLatch countDownLatch;
    /**
     * Wrapper from MyApplication that supplies the customer id, name and city sent with the
     * requests here.
     */
    private PersistenceManager sharedPreferences;
    private Set<String> subscribedSet;
    /**
     * Rebuilt on each page preparation. The call button uses its size to choose between a
     * number-picker dialog and a direct call.
     */
    private List<String> phoneNos = new ArrayList<>();
    private RelativeLayout storeVerifiedLayout;
    private int rating;
    private PaymentListAdapter paymentListAdapter;
    private RadioGroup deliveryGroup;
    /**
     * Intent extra keys. This activity reads its input with them and also uses them to launch
     * BusinessCommentsActivity.
     */
    public static final String STORE_ID = "STORE_ID", STORE_CITY = "STORE_CITY", STORE_NAME = "STORE_NAME";
    /**
     * Kept from onCreateOptionsMenu so the toolbar listener can show or hide items later. It stays
     * null until the menu is created.
     */
    private Menu menu;
    /**
     * Set to true only in the completion runnable of getBusinessDetails, after a business was
     * received. From then on load redraws from memory and starts no more requests.
     */
    private boolean isDataLoaded;
    private LinearLayout couponsCardLayout, hotelCardLayout;
    private LinearLayout fbLinkLayout, onlineStoreLinkLayout, reviewLayout;
    private LinearLayout spamLayout;
    private CardView linkCardView;
    private TextView information, fbLink, onlineLink, emailId, yrOfEstablishment, mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton,
            saturdayButton, sundayButton, breakButton, oneStarCustomerCount, twoStarCustomerCount, threeStarCustomerCount, fourStarCustomerCount, fiveStarCustomerCount;
    private LinearLayout breakLayout;
    private ProgressBar oneStarProgress, twoStarProgress, threeStarProgress, fourStarProgress, fiveStarProgress;
    /**
     * Set from the already-reported check or after a successful submit, and never cleared in this
     * class. It chooses between the "already reported" dialog and the report form.
     */
    private boolean isSpamReported;
    /**
     * The details, rating and coupon calls are kept in fields so onDestroy can cancel them.
     */
    private Call<BusinessDetailsPageResponse> call;
    private Call<List<CouponItemResponse>> couponsCall;
    private Call<Integer> ratingCall;
    private CustomerReviewCommentAdapter customerReviewCommentAdapter;
    /**
     * Cleared and refilled in place by the coupon callback. It is also passed as the Parcelable
     * list when the coupons activity opens.
     */
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private Call<CustomerReviewResponseListing> customerReviewsResponseCall;
    /**
     * Cleared and refilled in place by the reviews callback and handed to the comment adapter when
     * that adapter is first built. Later redraws only notify the adapter.
     */
    List<CustomerReviewResponse> customerReviews = new ArrayList<>();


    /**
     * handle network error
     */
    private void handleNetworkErrorUI() {
        // Each of the four state helpers sets the same four views. Only handleDataLoadUI shows the
        // scroll view and bottom bar, so stale page content is hidden behind any error or progress
        // state.
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);

    }

    /**
     * handle missing business UI
     */
    private void handleBusinessDeleteUI() {
        // Reached when the latch opens with businessItem still null. That happens when the details
        // call fails or returns no body, because the latch is counted down in both cases.
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * handle exception UI
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);

    }

    /**
     * handle data load UI
     */
    private void handleDataLoadUI() {
        // Called directly on a redraw from memory, and after a one-second delay at the end of
        // prepareBusinessPage on a fresh load.
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);

    }

    /**
     * show progress UI
     */
    private void showProgressUI() {

        // Used by load while a fetch is pending. The progress bar stays up until
        // prepareBusinessPage's delayed runnable or an error helper replaces it.
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called from prepareBusinessPage only when customerReviews is non-empty. It shows the
     * comments section and links the "see more" text to BusinessCommentsActivity.
     */
    private void setUpCommentsListing() {
        ((LinearLayout) findViewById(R.id.commentsLayout)).setVisibility(View.VISIBLE);
        TextView storeComments= (TextView) findViewById(R.id.see_more_comments);
        // getAdapter returns null on the first call, so the adapter is built once. Later calls
        // only notify it of changes, which relies on customerReviews being refilled in place
        // rather than replaced.
        customerReviewCommentAdapter = (CustomerReviewCommentAdapter) commentsRecyclerView.getAdapter();
        if (customerReviewCommentAdapter != null) {
            customerReviewCommentAdapter.notifyDataSetChanged();
        } else {

            customerReviewCommentAdapter=new CustomerReviewCommentAdapter(this,customerReviews,storeName,this);
            commentsRecyclerView.setAdapter(customerReviewCommentAdapter);

        }

        // The layout animation and layout manager are set again on every call, unlike the adapter,
        // which is built only once.
        LayoutAnimationController animationController = AnimationUtils
                .loadLayoutAnimation(this, R.anim.list_view_animation);
        commentsRecyclerView.setLayoutAnimation(animationController);
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(this);
        commentsRecyclerView.setLayoutManager(menuLayoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Without this guard each redraw would add another divider, and the dividers would stack
        // up.
        if (commentsRecyclerView.getItemDecorationCount() == 0) {
            commentsRecyclerView.addItemDecoration(dividerItemDecoration);
        }
        // A change duration of zero stops the cross-fade on items that notifyDataSetChanged
        // rebinds.
        commentsRecyclerView.getItemAnimator().setChangeDuration(0);

        // The link appears only above four reviews; for example, five reviews show it and four do
        // not. Nothing here hides it again.
        if(customerReviews.size()>4){
            storeComments.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on each call. It passes the current id, city and
        // name under this class's own extra keys.
        storeComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RestaurantMoreDetailsActivity.this, BusinessCommentsActivity.class);
                intent.putExtra(STORE_ID, businessId);
                intent.putExtra(STORE_CITY, businessCity);
                intent.putExtra(STORE_NAME, storeName);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onReportHelpful(int position) {

    }

    /**
     * show option
     */
    final void showOption(int id) {
        // Both helpers do nothing while the menu is null, because the app-bar offset listener can
        // fire before onCreateOptionsMenu has run.
        if(menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(true);
        }
    }

    /**
     * hide option
     */
    final void hideOption(int id) {
        if(menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }
    }

    /**
     * load data
     */
    private void load() {
        Log.d("BriteDor", "loading data!!");

        // Runs from onStart, the try-again button and connectivity changes. With no connection,
        // only the network error shows, whatever was loaded before.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            if (isDataLoaded) {
                // The redraw path reruns the whole page build, and that build posts the visit and
                // click tracking requests again on every redraw.
                prepareBusinessPage();
                handleDataLoadUI();
            } else {
                showProgressUI();
                // A fetch already in flight keeps its latch; a new one starts only after it ends.
                if (countDownLatch == null || countDownLatch.getCount() == 0) {
                    // getBusinessDetails creates the latch before enqueuing anything, so this
                    // check sees the new latch on the next call.
                    getBusinessDetails();
                }
            }
        }
    }
    /**
     * Runs only when payment modes exist. The adapter is built once with the full list size, so
     * every mode shows in a horizontal row. The see-more text is only looked up here.
     */
    private void setUpPayments() {
        ((LinearLayout) findViewById(R.id.paymentsLayout)).setVisibility(View.VISIBLE);
        TextView seeMoreTextView = (TextView) findViewById(R.id.seemorepayments);
        paymentListAdapter = (PaymentListAdapter) paymentsRecyclerView.getAdapter();
        if (paymentListAdapter != null) {
            paymentListAdapter.notifyDataSetChanged();
        } else {
            // The size passed is the whole list; for example, three modes give three items, with
            // no collapsing as in the services list.
            int size = businessItem.getPaymentModes().size();
            paymentListAdapter = new PaymentListAdapter(this, businessItem.getPaymentModes(), size);
            LinearLayoutManager menuLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false);
            paymentsRecyclerView.setLayoutManager(menuLayoutManager);
            paymentsRecyclerView.setAdapter(paymentListAdapter);
        }
    }
    /**
     * Runs only when menu-card URLs exist. The tap listener reads businessItem's URLs at tap time,
     * so it always opens the list of the current business object.
     */
    private void setUpMenu() {
        ((LinearLayout) findViewById(R.id.menuLayout)).setVisibility(View.VISIBLE);

        MenuCardsAdapter menuCardsAdapter = (MenuCardsAdapter) menuCardRecyclerView.getAdapter();

        if (menuCardsAdapter != null) {
            menuCardsAdapter.notifyDataSetChanged();
        } else {
            menuCardsAdapter = new MenuCardsAdapter(this, businessItem.getMenuItemUrls(),
                    new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    startMenuActivity(position, businessItem.getMenuItemUrls());
                }
            });
            LinearLayoutManager menuLayoutManager
                    = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            menuCardRecyclerView.setLayoutManager(menuLayoutManager);
            menuCardRecyclerView.setAdapter(menuCardsAdapter);
        }
    }
    /**
     * Same pattern as setUpMenu, using the banquet menu-card URLs and their own RecyclerView.
     */
    private void setUpBanquetMenu() {
        ((LinearLayout) findViewById(R.id.banquetMenuLayout)).setVisibility(View.VISIBLE);

        MenuCardsAdapter menuCardsAdapter
                = (MenuCardsAdapter) banquetMenuCardRecyclerView.getAdapter();

        if (menuCardsAdapter != null) {
            menuCardsAdapter.notifyDataSetChanged();
        } else {
            menuCardsAdapter = new MenuCardsAdapter(this, businessItem.getBanquetMenuItemUrls(),
                    new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    startMenuActivity(position, businessItem.getBanquetMenuItemUrls());
                }
            });
            LinearLayoutManager menuLayoutManager
                    = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            banquetMenuCardRecyclerView.setLayoutManager(menuLayoutManager);
            banquetMenuCardRecyclerView.setAdapter(menuCardsAdapter);
        }

    }

    /**
     * Shows up to four services with a toggle that expands to the full list and collapses back.
     * The toggle's state is kept in the see-more view's tag.
     */
    private void setUpServiceListing() {
        ((LinearLayout) findViewById(R.id.servicesLayout)).setVisibility(View.VISIBLE);
        TextView seeMoreServices = (TextView) findViewById(R.id.seemorenormalservices);
        storeServicesAdapter = (StoreServicesAdapter) servicesRecyclerView.getAdapter();
        if (storeServicesAdapter != null) {
            storeServicesAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getServices().size();
            // Example: seven services show four items, and the text is formatted with the
            // remaining three. Four or fewer services hide the toggle.
            if (size > 4) {
                // show only first 4 items
                seeMoreServices.setVisibility(View.VISIBLE);
                seeMoreServices.setText(getString(R.string.more, size - 4));
                size = 4;
            } else {
                seeMoreServices.setVisibility(View.GONE);
            }
            // The tag holds "more" while collapsed and "less" while expanded. The click listener
            // compares it case-insensitively to choose the action.
            seeMoreServices.setTag("more");
            storeServicesAdapter = new StoreServicesAdapter(this, businessItem.getServices(), size);
            LinearLayoutManager menuLayoutManager = new LinearLayoutManager(this);
            servicesRecyclerView.setLayoutManager(menuLayoutManager);
            RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // This decoration is added only in the first-build branch, so a redraw does not add a
            // second divider.
            servicesRecyclerView.addItemDecoration(dividerItemDecoration);
            servicesRecyclerView.getItemAnimator().setChangeDuration(0);
            servicesRecyclerView.setAdapter(storeServicesAdapter);
            seeMoreServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("more".equalsIgnoreCase((String) seeMoreServices.getTag())) {
                        // Expanding sets the adapter size to the full count; for example, seven
                        // services show all seven and the text switches to the less string.
                        storeServicesAdapter.setSize(businessItem.getServices().size());
                        storeServicesAdapter.notifyDataSetChanged();
                        seeMoreServices.setText(getString(R.string.less));
                        seeMoreServices.setTag("less");
                    } else {
                        // Collapsing repeats the first-build computation, so the toggle text and
                        // the four-item cap stay consistent with the initial state.
                        int size = businessItem.getServices().size();
                        if (size > 4) {
                            // show only first 4 items
                            seeMoreServices.setVisibility(View.VISIBLE);
                            seeMoreServices.setText(getString(R.string.more, size - 4));
                            size = 4;
                        } else {
                            seeMoreServices.setVisibility(View.GONE);
                        }
                        storeServicesAdapter.setSize(size);
                        storeServicesAdapter.notifyDataSetChanged();
                        seeMoreServices.setTag("more");
                    }
                }
            });
        }
    }

    /**
     * Creates a latch of five, one count for each request callback in getBusinessDetails, failures
     * included. A background thread blocks on it so the UI thread is never held, then hands the
     * runnable to the UI thread. The latch must exist before the requests are enqueued, because
     * their callbacks count down this field. Any request that never counts down would leave the
     * thread waiting.
     */
    private void waitForAllData(final Runnable onAllDataReady) {
        countDownLatch = new CountDownLatch(5);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // An interrupt is only logged. The runnable still runs, so the page tries to
                    // build with whatever data has arrived.
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                }
                // The runnable touches views, so it must go through runOnUiThread rather than run
                // on this waiting thread.
                runOnUiThread(onAllDataReady);
            }
        }).start();

    }


    /**
     * Puts the primary image first, followed by any extra image URLs. With more than one URL it
     * fills the auto-cycling slider; otherwise it shows a single image sized to a quarter of the
     * screen height.
     */
    private void prepareTopSliderImages() {
        SimpleDraweeView topImageView = (SimpleDraweeView) findViewById(R.id.topImageView);
        RelativeLayout sliderViewLayout = (RelativeLayout) findViewById(R.id.sliderViewLayout);
        List<String> imageUrls = new ArrayList<>();
        // The primary URL is always added, so the list holds at least one entry and the get(0) in
        // the single-image branch always has an element.
        imageUrls.add(businessItem.getPrimaryImageUrl());
        if (businessItem.getImageUrl() != null && !businessItem.getImageUrl().isEmpty()) {
            imageUrls.addAll(businessItem.getImageUrl());
        }

        // Example: a primary image plus two extras gives three slides, indexed 0 to 2.
        if (imageUrls.size() > 1) {
            topImageView.setVisibility(View.GONE);
            sliderViewLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a redraw from adding a second set of slides. Auto-cycling
            // restarts here, after onStop has stopped it.
            mSlider.removeAllSliders();
            mSlider.startAutoCycle();
            for (int i = 0; i < imageUrls.size(); i++) {
                BaseSliderView textSliderView = new DefaultSliderView(this);
                // initialize a SliderLayout
                textSliderView
                        .description("Top Images")
                        .image(imageUrls.get(i))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .error(R.drawable.error_store)
                        .setOnSliderClickListener(this);
                // Each slide stores its index under "extra". onSliderClick reads it back as the
                // selected position in a list built in the same order.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putInt("extra", i);
                mSlider.addSlider(textSliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            mSlider.setDuration(4000);
            mSlider.addOnPageChangeListener(this);
        } else {
            sliderViewLayout.setVisibility(View.GONE);
            topImageView.setVisibility(View.VISIBLE);
            topImageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
            topImageView.setImageURI(imageUrls.get(0));
            topImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single-image viewer gets a list holding only the primary URL, and an
                    // empty list when that URL is null.
                    ArrayList<String> imageUrls = new ArrayList<>();
                    if (businessItem.getPrimaryImageUrl() != null)
                        imageUrls.add(businessItem.getPrimaryImageUrl());
                    Intent intent = new Intent(RestaurantMoreDetailsActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", imageUrls);
                    intent.putExtra("NAME", getString(R.string.business_images));
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Rebuilds the same ordered list as prepareTopSliderImages, primary first, so the stored slide
     * index points at the tapped image. The slider is only shown when the extra-image list is
     * non-empty.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(businessItem.getPrimaryImageUrl());
        imageUrls.addAll(businessItem.getImageUrl());
        Intent intent = new Intent(this, BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) imageUrls);
        intent.putExtra("NAME", getString(R.string.business_images));
        intent.putExtra("SELECTED_POSITION", slider.getBundle()
                .getInt("extra"));
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }


    /**
     * These ViewPagerEx callbacks come with the listener interface and need no action on this
     * page.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**
     * Writes a fixed "Closed" label. It leaves the time description as it was.
     */
    private void setCloseStatus(final TextView timeView) {
        timeView.setVisibility(View.VISIBLE);
        timeView.setText("Closed");
    }

    /**
     * Also fills the time description. For example, a start of 09:00 and an end of 21:30 become
     * "09.00 AM-09.30 PM" through getTimingString.
     */
    private void setOpenStatus(final TextView timeView, final Timing timing) {
        timeView.setVisibility(View.VISIBLE);
        timeView.setText("Open");
        ((TextView) findViewById(R.id.time_desc)).setText(Html.fromHtml(getTimingString(timing.getStartTime(), timing.getEndTime())));
    }
    /**
     * Fills the header and today's open status. It hides the delivery and bottom options bars,
     * writes the name, area and distance, links the map image, and shows the rating and product
     * tiles.
     */
    private void setUpInformation() {

        ((LinearLayout) findViewById(R.id.deliveryLayout)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.bottom_options_bar)).setVisibility(View.GONE);
        storeName = businessItem.getName();
        ((TextView) findViewById(R.id.titleView)).setText(storeName);
        bottomNavigationView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.address)).setText(businessItem.getBusinessArea());
        TextView distance = (TextView) findViewById(R.id.distance);

        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();

        // A latitude or longitude of exactly zero is treated as an unknown location, so the
        // distance is hidden rather than measured from that point.
        if (myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {

            // SphericalUtil returns the great-circle distance in metres. It is formatted by
            // CommonUtils.formatNumber and prefixed with a comma so it follows the area text.
            double d = SphericalUtil.computeDistanceBetween(
                    new LatLng(myCurrentLocation.getLatitude(), myCurrentLocation.getLongitude()),
                    new LatLng(businessItem.getLatitude(), businessItem.getLongitude()));
            distance.setVisibility(View.VISIBLE);
            distance.setText(", " + CommonUtils.formatNumber(d));
        } else {
            distance.setVisibility(View.GONE);
        }

        ImageView mapImageView = (ImageView) findViewById(R.id.map_view);

        mapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapActivityIntent = new Intent(RestaurantMoreDetailsActivity.this, MapsActivity.class);
                StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
                storeMapInputModel.setLatitude(businessItem.getLatitude());
                storeMapInputModel.setLongitude(businessItem.getLongitude());
                storeMapInputModel.setStoreName(businessItem.getName());
                storeMapInputModel.setAddress(businessItem.getAddress().getHouseDetails());
                // Example: three offer items format the map snippet with 3. An empty offer list
                // uses the plain no-offers string.
                String description = getString(R.string.no_offers);
                if (businessItem.getOfferItems().size() != 0) {
                    description = getString(R.string.no_offers_available, businessItem.getOfferItems().size());
                }
                storeMapInputModel.setMapSnippet(description);
                storeMapInputModel.setMapTitle(businessItem.getName());
                mapActivityIntent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
                startActivity(mapActivityIntent);
            }
        });

        ((TextView) findViewById(R.id.mainInformation)).setText(businessItem.getInformation());

        int reviews = 0;

        // Integer division truncates the average; for example, a total of 23 over 5 feedbacks
        // shows 4. With zero feedbacks the division is skipped and 0 is shown.
        if (businessItem.getNoOfFeedbacks() != 0) reviews = (businessItem.getTotalRating()
                / businessItem.getNoOfFeedbacks());
        ((TextView) findViewById(R.id.rating)).setText(Html.fromHtml("<b>" + reviews + "</b>"));
        ((TextView) findViewById(R.id.rating_desc)).setText(
                "(" + businessItem.getNoOfFeedbacks() + " reviews" + ")");
        LinearLayout specials_layout = (LinearLayout) findViewById(R.id.general_layout);
        TextView specials = (TextView) findViewById(R.id.general);
        TextView specials_desc = (TextView) findViewById(R.id.general_desc);
        ImageView specials_img = (ImageView) findViewById(R.id.general_img);
        // The general tile is reused here to show the product count with a product icon.
        specials.setText(Html.fromHtml("" + businessItem.getNoOfProducts()));
        specials_desc.setText("Products");
        specials_img.setImageResource(R.drawable.ic_product_items);
        specials_layout.setVisibility(View.VISIBLE);
        // This weekday string is the key into both getHolidays and getTimingHashMap. The weekly
        // hours in prepareAdditionalData look those maps up by lowercase names such as "sunday".
        String date = MyApplication.getInstance().getDayOfWeek();
        boolean displaySameDayStatus = false;
        TextView timeView = (TextView) findViewById(R.id.time);
        // Today's date in day/month/year form is looked up in the upcoming-holidays map. Its keys
        // must use the same pattern to match.
        String todayDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        // Either a dated holiday or a weekday holiday shows "Closed Now" and sets the flag, which
        // skips the time-of-day logic below.
        if (businessItem.getUpcomingHolidaysMap() != null && !businessItem.getUpcomingHolidaysMap().isEmpty() &&
                businessItem.getUpcomingHolidaysMap().containsKey(todayDate)) {
            displaySameDayStatus = true;
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("Closed Now");
        }
        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty()
                && businessItem.getHolidays().containsKey(date)) {
            displaySameDayStatus = true;
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("Closed Now");
        }

        if (!displaySameDayStatus) {
            try {
                // A day with no timing entry leaves the status view untouched.
                Timing timingObject = businessItem.getTimingHashMap().get(date);
                if (timingObject != null) {
                    // Formatting the current time as HH:mm and parsing it back drops the date. Now
                    // and the parsed start and end then share the same base day, so only hours and
                    // minutes are compared.
                    Date tempDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    dateFormat.format(new Date());
                    // The start-time field also carries the special values "24 hrs" and "Closed".
                    // They are checked before any parsing, because neither is a valid HH:mm value.
                    if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText("Open");
                        ((TextView) findViewById(R.id.time_desc)).setText("24 hrs");
                    } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                        setCloseStatus(timeView);
                    } else {
                        // A "- -" in either break field means no break, so only the opening window
                        // is tested.
                        if ("- -".equalsIgnoreCase(timingObject.getBreakStartTime()) || "- -".equalsIgnoreCase(timingObject.getBreakEndTime())) {
                            // A start later than the end marks a window that crosses midnight, for
                            // example 18:00–02:00. Here open is decided by the current time being
                            // after the start or before the end, so 23:00 and 01:00 show Open.
                            if (dateFormat.parse(timingObject.getStartTime()).after(dateFormat.parse(timingObject.getEndTime()))) {
                                if (dateFormat.parse(dateFormat.format(tempDate)).after(dateFormat.parse(timingObject.getStartTime())) || dateFormat.parse(dateFormat.format(tempDate)).before(dateFormat.parse(timingObject.getEndTime()))) {

                                    setOpenStatus(timeView, timingObject);

                                } else {
                                    setCloseStatus(timeView);
                                }
                            } else if (dateFormat.parse(timingObject.getEndTime()).after(dateFormat.parse(timingObject.getStartTime()))) {
                                // Same-day window. Both comparisons are strict, so with
                                // 09:00–21:00 the time 12:00 is open but exactly 09:00 is closed.
                                // A start equal to the end matches neither branch and sets no
                                // status.
                                if (dateFormat.parse(dateFormat.format(tempDate)).after(dateFormat.parse(timingObject.getStartTime())) && dateFormat.parse(dateFormat.format(tempDate)).before(dateFormat.parse(timingObject.getEndTime()))) {
                                    setOpenStatus(timeView, timingObject);
                                } else {
                                    setCloseStatus(timeView);
                                }
                            }

                        } else {
                            // Inside the break the status is Closed whatever the opening hours;
                            // for example, a 14:00–15:00 break at 14:30. Outside it, the same two
                            // window tests as above apply.
                            if (dateFormat.parse(dateFormat.format(tempDate)).after(dateFormat.parse(timingObject.getBreakStartTime())) && dateFormat.parse(dateFormat.format(tempDate)).before(dateFormat.parse(timingObject.getBreakEndTime()))) {
                                setCloseStatus(timeView);
                            } else {
                                if (dateFormat.parse(timingObject.getStartTime()).after(dateFormat.parse(timingObject.getEndTime()))) {
                                    if (dateFormat.parse(dateFormat.format(tempDate)).after(dateFormat.parse(timingObject.getStartTime())) || dateFormat.parse(dateFormat.format(tempDate)).before(dateFormat.parse(timingObject.getEndTime()))) {
                                        setOpenStatus(timeView, timingObject);
                                    } else {
                                        setCloseStatus(timeView);
                                    }
                                } else if (dateFormat.parse(timingObject.getEndTime()).after(dateFormat.parse(timingObject.getStartTime()))) {
                                    if (dateFormat.parse(dateFormat.format(tempDate)).after(dateFormat.parse(timingObject.getStartTime())) && dateFormat.parse(dateFormat.format(tempDate)).before(dateFormat.parse(timingObject.getEndTime()))) {
                                        setOpenStatus(timeView, timingObject);
                                    } else {
                                        setCloseStatus(timeView);
                                    }
                                }
                            }
                        }

                    }
                }

            } catch (ParseException e) {
                // A time that is not in HH:mm form ends the status logic, so the status view may
                // keep its earlier text or stay hidden.
                e.printStackTrace();
            }
        }
    }

    /**
     * Records this visit for the current customer. It is enqueued through the retry helper, and
     * both callbacks ignore the outcome, so failures have no visible effect.
     */
    private void postBusinessVisit() {
        BusinessSubscriptionInfoRequest request
                = new BusinessSubscriptionInfoRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString(
                "CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString(
                "CUSTOMER_PROFILE_CITY"));

        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                        .saveLastVisitedBusiness(request),
                new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same fire-and-forget pattern as the visit call, with the customer's name added. It is sent
     * again on every page redraw.
     */
    private void postNormalBusinessClick() {
        IncrementBusinessClicksRequest request
                = new IncrementBusinessClicksRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString(
                "CUSTOMER_PROFILE_ID"));
        request.setCustomerName(sharedPreferences.getString(
                "CUSTOMER_NAME"));
        request.setCustomerCity(sharedPreferences.getString(
                "CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                .incrementClicksForBusiness(request), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Fills the about section: the information text, the link card, established year, email, the
     * seven weekly hours rows, today's break, and the star-rating breakdown with its positive
     * percentage.
     */
    private void prepareAdditionalData() {
        if(businessItem.getInformation()!=null)
            information.setText(businessItem.getInformation());
        // The three blocks below leave the card visible when either link exists. Both links:
        // visible throughout. Only the fbLink value: the third block keeps it because fbLinkLayout
        // is visible. Only the external link: the third block shows it again. Neither: it stays
        // hidden.
        if(businessItem.getFacebookLink()!=null&&!businessItem.getFacebookLink().isEmpty()&&businessItem.getExternalLink()!=null
                &&!businessItem.getExternalLink().isEmpty())
        {
            linkCardView.setVisibility(View.VISIBLE);}
        else
        {
            linkCardView.setVisibility(View.GONE);
        }
        if(businessItem.getFacebookLink()!=null&&!businessItem.getFacebookLink().isEmpty()) {
            linkCardView.setVisibility(View.VISIBLE);
            fbLinkLayout.setVisibility(View.VISIBLE);
            fbLink.setText(businessItem.getFacebookLink());

        }
        else
        {
            fbLinkLayout.setVisibility(View.GONE);
            fbLink.setVisibility(View.GONE);

            linkCardView.setVisibility(View.GONE);
        }
        if(businessItem.getExternalLink()!=null&&!businessItem.getExternalLink().isEmpty())
        {
            linkCardView.setVisibility(View.VISIBLE);
            onlineStoreLinkLayout.setVisibility(View.VISIBLE);

            onlineLink.setText(businessItem.getExternalLink());
        }
        else
        {
            onlineStoreLinkLayout.setVisibility(View.GONE);
            onlineLink.setVisibility(View.GONE);
            // The card is hidden here only when the fbLink row is not showing, so a present fbLink
            // keeps the card on screen.
            if (fbLinkLayout.getVisibility() != View.VISIBLE) {
                linkCardView.setVisibility(View.GONE);
            }

        }
        if (businessItem.getEstablishedYear() != null && !businessItem.getEstablishedYear().isEmpty()) {
            yrOfEstablishment.setVisibility(View.VISIBLE);
            yrOfEstablishment.setText(String.format(getString(R.string.established_since), businessItem.getEstablishedYear()));
        } else {
            yrOfEstablishment.setVisibility(View.GONE);
        }
        if (businessItem.getEmailId() != null && !businessItem.getEmailId().isEmpty()) {
            emailId.setVisibility(View.VISIBLE);
            emailId.setText(businessItem.getEmailId());
        } else {
            emailId.setVisibility(View.GONE);
        }


            // Each weekday row shows "24 hrs", the holiday string for "Closed", or "start - end".
            // Every day from sunday to saturday must have an entry in the timing map, because the
            // result is read without a null check.
            Timing timingObject = businessItem.getTimingHashMap().get("sunday");

            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                sundayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                sundayButton.setText(R.string.holiday);
            } else {

                sundayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        // A weekday holiday entry is applied after the hours, so it overrides whatever text the
        // timing produced for that day.
        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("sunday")) {
            sundayButton.setText(R.string.holiday);
        }

            timingObject = businessItem.getTimingHashMap().get("monday");
            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                mondayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                mondayButton.setText(R.string.holiday);
            } else {

                mondayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("monday")) {
            mondayButton.setText(R.string.holiday);
        }


            timingObject = businessItem.getTimingHashMap().get("tuesday");
            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                tuesdayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                tuesdayButton.setText(R.string.holiday);
            } else {

                tuesdayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("tuesday")) {
            tuesdayButton.setText(R.string.holiday);
        }


            timingObject = businessItem.getTimingHashMap().get("wednesday");
            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                wednesdayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                wednesdayButton.setText(R.string.holiday);
            } else {

                wednesdayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("wednesday")) {
            wednesdayButton.setText(R.string.holiday);
        }


            timingObject = businessItem.getTimingHashMap().get("thursday");
            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                thursdayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                thursdayButton.setText(R.string.holiday);
            } else {

                thursdayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("thursday")) {
            thursdayButton.setText(R.string.holiday);
        }


            timingObject = businessItem.getTimingHashMap().get("friday");
            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                fridayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                fridayButton.setText(R.string.holiday);
            } else {

                fridayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("friday")) {
            fridayButton.setText(R.string.holiday);
        }


            timingObject = businessItem.getTimingHashMap().get("saturday");
            if ("24 hrs".equalsIgnoreCase(timingObject.getStartTime())) {
                saturdayButton.setText("24 hrs");
            } else if ("Closed".equalsIgnoreCase(timingObject.getStartTime())) {
                saturdayButton.setText(R.string.holiday);
            } else {

                saturdayButton.setText(formatTimingString(timingObject.getStartTime(), timingObject.getEndTime()));
            }

        if (businessItem.getHolidays() != null && !businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey("saturday")) {
            saturdayButton.setText(R.string.holiday);
        }

        // Only today's break is shown. A break start other than "- -" makes the row visible and
        // fills it. Nothing here hides the row again.
        String dayOfWeek = MyApplication.getInstance().getDayOfWeek();
        Timing dayTiming = businessItem.getTimingHashMap().get(dayOfWeek);
        if (!("- -").equalsIgnoreCase(dayTiming.getBreakStartTime())) {
            breakLayout.setVisibility(View.VISIBLE);
            breakButton.setText(formatTimingString(dayTiming.getBreakStartTime(), dayTiming.getBreakEndTime()));
        }

        oneStarCustomerCount.setText(String.valueOf(businessItem.getOneStarCustomersCount()));
        twoStarCustomerCount.setText(String.valueOf(businessItem.getTwoStarCustomersCount()));
        threeStarCustomerCount.setText(String.valueOf(businessItem.getThreeStarCustomersCount()));
        fourStarCustomerCount.setText(String.valueOf(businessItem.getFourStarCustomersCount()));
        fiveStarCustomerCount.setText(String.valueOf(businessItem.getFiveStarCustomersCount()));

        // All five bars share one maximum, so each bar fills by its share of customers; for
        // example, 4 five-star customers out of 10 fill the five-star bar to 40 percent.
        int totalCustomerCount = businessItem.getTotalCustomerCount();

        oneStarProgress.setMax(totalCustomerCount);
        twoStarProgress.setMax(totalCustomerCount);
        threeStarProgress.setMax(totalCustomerCount);
        fourStarProgress.setMax(totalCustomerCount);
        fiveStarProgress.setMax(totalCustomerCount);

        // A zero count skips setProgress, so that bar keeps the progress it already had from the
        // layout or an earlier draw.
        if(businessItem.getOneStarCustomersCount()!=0)
            oneStarProgress.setProgress(businessItem.getOneStarCustomersCount());
        if(businessItem.getTwoStarCustomersCount()!=0)
            twoStarProgress.setProgress(businessItem.getTwoStarCustomersCount());
        if(businessItem.getThreeStarCustomersCount()!=0)
            threeStarProgress.setProgress(businessItem.getThreeStarCustomersCount());
        if(businessItem.getFourStarCustomersCount()!=0)
            fourStarProgress.setProgress(businessItem.getFourStarCustomersCount());
        if(businessItem.getFiveStarCustomersCount()!=0)
            fiveStarProgress.setProgress(businessItem.getFiveStarCustomersCount());

        TextView feedbackPercent=findViewById(R.id.feedbackPercent);



        // share of three-star and better feedback
        double percentage=0.0;
        // The share counts three-, four- and five-star customers over the feedback count. For
        // example, 6 + 2 + 1 out of 12 feedbacks gives 75.0. It stays 0 when there are no
        // feedbacks, which avoids dividing by zero.
        if(businessItem.getNoOfFeedbacks()!=0)
             percentage=((double) (businessItem.getThreeStarCustomersCount()+businessItem.getFourStarCustomersCount()+businessItem.getFiveStarCustomersCount())/businessItem.getNoOfFeedbacks())*100;


        // Math.round gives a whole percent; for example, 66.67 shows as 67%.
        feedbackPercent.setText(Math.round(percentage)+"%");




    }

    /**
     * prepare business page with data
     */

    private void prepareBusinessPage() {

        // The tracking calls run first, so they go out on every build, including redraws.
        // setUpInformation must run before sections that use storeName, because it overwrites that
        // field.
        postBusinessVisit();
        postNormalBusinessClick();
        prepareTopSliderImages();
        setUpInformation();
        prepareAdditionalData();


        // Each optional section is set up only when its data is non-empty. A section stays as the
        // layout defined it when its data is missing.
        if(couponItemResponses!=null&&!couponItemResponses.isEmpty()) {
            setUpCoupons();
        }

        if (businessItem.getHotelServiceList() != null && !businessItem.getHotelServiceList()
                .isEmpty()) {
            setUpHotelServices();
        }

        if (businessItem.getPaymentModes() != null && !businessItem.getPaymentModes()
                .isEmpty()) {
            setUpPayments();
        }

        if (businessItem.getServices() != null && !businessItem.getServices().isEmpty()) {
            setUpServiceListing();
        }
        if (businessItem.getSpecialItems() != null && !businessItem.getSpecialItems().isEmpty()) {
            setUpSpecialsMenu();
        }

        if (businessItem.getMenuItemUrls() != null && !businessItem.getMenuItemUrls().isEmpty()) {
            setUpMenu();
        }

        if(!customerReviews.isEmpty()) {
            setUpCommentsListing();

        }
        if (businessItem.getBanquetMenuItemUrls() != null && !businessItem.getBanquetMenuItemUrls().isEmpty()) {
            setUpBanquetMenu();
        }



        // Cleared first so a redraw doesn't duplicate numbers. The alternate number is added
        // before the main one, so the picker dialog lists it first.
        phoneNos.clear();


        if (businessItem.getAlternate_phone_number() != null) {
            phoneNos.add(businessItem.getAlternate_phone_number());
        }
        if (businessItem.getPhoneNumber() != null) {
            phoneNos.add(businessItem.getPhoneNumber());
        }


        // The verified badge is set both ways on each build, so a later build always matches the
        // current flag.
        if (businessItem.isVerified()) {
            storeVerifiedLayout.setVisibility(View.VISIBLE);
        } else {
            storeVerifiedLayout.setVisibility(View.GONE);
        }

        // The content is revealed one second later, on the looper of the calling thread. Until
        // then the progress bar stays on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleDataLoadUI();
            }
        }, 1000);
    }


    /**
     * Records a phone enquiry before a call is placed. It uses the customer's stored phone number,
     * id and city with the current business id, city and name. Unlike the other tracking calls it
     * uses a plain enqueue, and both callbacks ignore the result.
     */
    private void trackBusinessEnquiryByPhone() {

        BusinessEnquiryRequest businessEnquiryRequest
                = new BusinessEnquiryRequest();
        businessEnquiryRequest.setPhone_number(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getLong("CUSTOMER_PHONE_NO"));
        businessEnquiryRequest.setBusiness_id(businessId);
        businessEnquiryRequest.setBusiness_city(businessCity);
        businessEnquiryRequest.setBusinessName(storeName);
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                "CUSTOMER_PROFILE_ID");
        String customerCity =
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString(
                        "CUSTOMER_PROFILE_CITY");
        businessEnquiryRequest.setCustomerId(customerId);
        businessEnquiryRequest.setCustomerCity(customerCity);
        MyApplication.getInstance().getApiInterface().trackBusinessEnquiryByPhone(businessEnquiryRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Shows special items in a two-column grid. Like the other list sections, it builds its
     * adapter and spacing decoration only once and only notifies the adapter on redraws.
     */
    private void setUpSpecialsMenu() {
        ((LinearLayout) findViewById(R.id.specialsLayout)).setVisibility(View.VISIBLE);
        StoreSpecialsMenuAdapter menuListAdapter = (StoreSpecialsMenuAdapter) menuRecyclerView.getAdapter();
        if (menuListAdapter != null) {
            menuListAdapter.notifyDataSetChanged();
        } else {
            menuListAdapter = new StoreSpecialsMenuAdapter(this, businessItem.getSpecialItems(), this);
            GridLayoutManager menuLayoutManager = new GridLayoutManager(this, 2);
            menuRecyclerView.setLayoutManager(menuLayoutManager);
            menuRecyclerView.setAdapter(menuListAdapter);
            // 30 dp is converted to pixels for the spacing between grid cells.
            int spacing = CommonUtils.getPxFromDp(this, 30);
            menuRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
        }
    }
    /**
     * Starts a fetch: it creates the latch and its completion runnable, then enqueues five
     * requests whose callbacks each count down once. The four requests after the first are built
     * right after it is enqueued, from whatever businessId and businessCity hold at that moment.
     */
    private void getBusinessDetails() {
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                if (businessItem == null) {
                    handleBusinessDeleteUI();
                } else {
                    isDataLoaded = true;
                    prepareBusinessPage();
                }
            }
        });
        // The customer's locality, name and city are sent along with the details request.
        String customerLocality = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        call= MyApplication.getInstance().getApiInterface().
                getBusinessDetailsPage(businessCity, businessId, sharedPreferences.getString("CUSTOMER_PROFILE_ID"),
                customerLocality, customerName, customerCity);
        APIHelper.enqueueWithRetry(call,
                new Callback<BusinessDetailsPageResponse>() {
                    @Override
                    public void onResponse(Call<BusinessDetailsPageResponse> call, Response<BusinessDetailsPageResponse> response) {
                        if (response != null && response.body() != null) {
                            BusinessDetailsPageResponse businessDetailsPageResponse
                                    = response.body();

                            // The server's id, city and name replace the intent values, so later
                            // tracking, redraws and launched activities use what the server
                            // returned.
                            businessItem = businessDetailsPageResponse;
                            businessId = businessItem.getBusinessId();
                            businessCity = businessItem.getBusinessCity();
                            storeName=businessItem.getName();
                        }
                        // Counting down on every outcome, including an empty body, lets the latch
                        // reach zero even when this request yields nothing.
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Call<BusinessDetailsPageResponse> call, Throwable t) {
                        countDownLatch.countDown();
                    }
                });
        CustomerBusinessRatingRequest request
                = new CustomerBusinessRatingRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setProfileId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        ratingCall = MyApplication.getInstance().getApiInterface()
                .getBusinessRatingByCustomer(request);
        APIHelper.enqueueWithRetry(ratingCall, new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    // Only a non-null body replaces the rating, so a failed or empty response
                    // keeps its previous value.
                    rating = response.body();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                countDownLatch.countDown();
            }
        });
        // This request goes through the notification API interface rather than the main one.
        couponsCall= MyApplication.getInstance().getNotificationApiInterface().
                getCouponCodes(businessId, businessCity,
                        sharedPreferences.getString("CUSTOMER_PROFILE_ID"), sharedPreferences.getString(
                                "CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(couponsCall,
                new Callback<List<CouponItemResponse>>() {
                    @Override
                    public void onResponse(Call<List<CouponItemResponse>> call, Response<List<CouponItemResponse>> response) {
                        // The list is cleared before it is filled, and an empty or missing body
                        // leaves it empty.
                        couponItemResponses.clear();
                        // Only a non-empty body refills the list, so a failed call leaves it as it
                        // was and the coupons section is skipped.
                        if (response != null && response.body() != null && !response.body().isEmpty()) {
                            couponItemResponses.addAll(response.body());
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Call<List<CouponItemResponse>> call, Throwable t) {
                        countDownLatch.countDown();
                    }
                });
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                .alreadyReportedSpamBusiness(sharedPreferences.getString(
                        "CUSTOMER_PROFILE_ID"), businessId, businessCity, customerCity),
                new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // Only a body of true sets the flag. A false or missing answer leaves the
                        // current value unchanged.
                        if (response != null && response.body() != null && response.body()) {
                            isSpamReported = true;
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        countDownLatch.countDown();
                    }
                });

        // Asks for the first page, with a next token of 1, sorted by "RECENT". The section shows a
        // see-more link when this page holds more than four reviews.
        CustomerBusinessRatingRequest customerBusinessRatingRequest = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequest.setBusinessId(businessId);
        customerBusinessRatingRequest.setBusinessCity(businessCity);
        customerBusinessRatingRequest.setNextToken(1);
        CustomerRatingFilters customerRatingFilters = new CustomerRatingFilters();
        customerRatingFilters.setSort_by("RECENT");
        customerBusinessRatingRequest.setCustomerRatingFilters(customerRatingFilters);
        customerReviewsResponseCall= MyApplication.getInstance().getApiInterface().
                getBusinessCustomerReviews(customerBusinessRatingRequest);
        APIHelper.enqueueWithRetry(customerReviewsResponseCall,
                new Callback<CustomerReviewResponseListing>() {
                    @Override
                    public void onResponse(Call<CustomerReviewResponseListing> call,
                                           Response<CustomerReviewResponseListing> response) {
                        // Unlike the coupon callback, this one clears the list on a response but
                        // not on failure. A failure keeps the reviews from an earlier fetch.
                        customerReviews.clear();
                        if (response != null && response.body() != null && response.body().getCustomerReviewResponseList() != null && !response.body().getCustomerReviewResponseList().isEmpty()) {
                          customerReviews.addAll(response.body().getCustomerReviewResponseList());
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Call<CustomerReviewResponseListing> call, Throwable t) {

                        countDownLatch.countDown();
                    }
                });
    }

    /**
     * Rebuilds the coupon cards from scratch each time. Every card is a third of the screen width
     * and shows its coupon code, and any card opens the full coupon list.
     */
    private void setUpCoupons() {
        ((LinearLayout) findViewById(R.id.couponsLayout)).setVisibility(View.VISIBLE);
        couponsCardLayout.removeAllViews();
        for (int i = 0; i < couponItemResponses.size(); i++) {
            // The view is inflated with no parent, so its layout parameters come from the params
            // passed to addView below.
            final View view = getLayoutInflater().inflate(R.layout.coupons_card_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView couponsList = view.findViewById(R.id.couponsList);
            couponsList.getLayoutParams().width= MyApplication.getInstance().getWidth()/3;
            couponsList.setText(new StringBuilder().append(couponItemResponses.get(i).getCouponCode()));
            params.setMargins(0, CommonUtils.getPxFromDp(this, 8),
                    CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 8));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startCouponsActivity();
                }
            });
            couponsCardLayout.addView(view, params);
        }



    }

    /**
     * Shows at most two hotel services as cards. The see-more text opens the full services
     * activity at position 0 instead of expanding in place. Example: five services show two cards
     * and format the text with 3.
     */
    private void setUpHotelServices() {
        ((LinearLayout) findViewById(R.id.hotelservicesLayout)).setVisibility(View.VISIBLE);
        hotelCardLayout.removeAllViews();
        final List<HotelServiceResponse> hotelServiceResponses = businessItem.getHotelServiceList();

        TextView seeMoreServices = (TextView) findViewById(R.id.seemoreservices);
        int size = businessItem.getHotelServiceList().size();
        if (size > 2) {
            // show only first 2 items
            seeMoreServices.setVisibility(View.VISIBLE);
            seeMoreServices.setText(getString(R.string.more, size - 2));
            size = 2;
        } else {
            seeMoreServices.setVisibility(View.GONE);
        }
        seeMoreServices.setTag("more");

        for (int i = 0; i < size; i++) {
            final View view = getLayoutInflater().inflate(R.layout.single_hotel_brief_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView serviceName = view.findViewById(R.id.serviceName);
            serviceName.setText(hotelServiceResponses.get(i).getName());
            SimpleDraweeView imageView = view.findViewById(R.id.image);
            imageView.setImageURI(hotelServiceResponses.get(i).getImageUrl());
            params.setMargins(0, CommonUtils.getPxFromDp(this, 8),
                    0, CommonUtils.getPxFromDp(this, 8));
            // The card's index is stored as its tag, so the shared click logic can open the
            // services activity at the tapped position.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=(int)view.getTag();
                    startHotelServicesActivity(pos);
                }
            });
            hotelCardLayout.addView(view, params);
        }
        seeMoreServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHotelServicesActivity(0);
            }
        });
    }

    /**
     * Sets the collapsed and expanded title text styles on the collapsing toolbar.
     */
    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);

    }

    /**
     * Binds views, reads the intent extras and wires the listeners. No data loads here; onStart
     * calls load, so every view field used by the page builders must be assigned before this
     * method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_more_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        businessId = getIntent().getStringExtra(STORE_ID);
        businessCity = getIntent().getStringExtra(STORE_CITY);
        storeName=getIntent().getStringExtra(STORE_NAME);
        // Connectivity changes arrive in onNetworkConnectionChanged, which calls load again.
        registerConnectivityListener(this);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        mSlider = collapsingToolbarLayout.findViewById(R.id.slider);
        // The slider is a quarter of the screen height, matching the single top image.
        mSlider.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
        nestedScrollView = (CustomScrollView) findViewById(R.id.scrollView);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        ((Button) findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });
        toolbarTextAppernce();
        // An absent recent-searches set is replaced with an empty HashSet so it is never null.
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        subscribedSet = sharedPreferences.getStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES");
        if (subscribedSet == null) {
            subscribedSet = new HashSet<>();
        }

        storeVerifiedLayout = (RelativeLayout) findViewById(R.id.storeVerifiedLayout);
        servicesRecyclerView = (RecyclerView) findViewById(R.id.servicesList);
        // Nested scrolling is turned off on each list inside the scroll view, so the lists move
        // with the page instead of scrolling on their own.
        servicesRecyclerView.setNestedScrollingEnabled(false);
        menuRecyclerView = (RecyclerView) findViewById(R.id.specialsList);
        menuRecyclerView.setNestedScrollingEnabled(false);
        banquetMenuCardRecyclerView = (RecyclerView) findViewById(R.id.banquetmenuList);
        banquetMenuCardRecyclerView.setNestedScrollingEnabled(false);
        paymentsRecyclerView=(RecyclerView) findViewById(R.id.paymentList);
        paymentsRecyclerView.setNestedScrollingEnabled(false);
        menuCardRecyclerView = (RecyclerView) findViewById(R.id.menuList);
        menuCardRecyclerView.setNestedScrollingEnabled(false);
        couponsCardLayout = (LinearLayout) findViewById(R.id.couponsCardLayout);
        hotelCardLayout = (LinearLayout) findViewById(R.id.hotelCardLayout);
        commentsRecyclerView=(RecyclerView) findViewById(R.id.commentsList);
        commentsRecyclerView.setNestedScrollingEnabled(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            Boolean isCollapsed = null;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
                // The state change is posted to run after the current layout pass.
                // totalScrollRange and isCollapsed live in this listener object and persist
                // between callbacks.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        if (totalScrollRange == -1) {
                            totalScrollRange = appBarLayout.getTotalScrollRange();
                        }
                        // totalScrollRange is cached on the first callback. The bar counts as
                        // collapsed when it is within 100 px of fully collapsed or fully
                        // collapsed. For example, with a range of 500, offsets of -450 and -500
                        // leave 50 and 0 and both show the toolbar title.
                        if (totalScrollRange + verticalOffset <= 100) {
                            // What this branch sets lays the bar out again, which calls the
                            // listener again, so it too runs once per change of state.
                            if (Boolean.TRUE.equals(isCollapsed)) {
                                return;
                            }
                            // When collapsed, the store name goes in the toolbar's own TextView,
                            // the home action is shown, and the up arrow turns black.
                            mTitleTextView.setText(storeName);
                            showOption(R.id.action_home);
                            if (businessItem != null) {
                                businessItem.isSubscribed();
                            }
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
                            }
                            collapsingToolbarLayout.setTitle(" ");


                            isCollapsed = true;

                        } else {
                            // isCollapsed starts as null, so the first callback sets the title
                            // and icons whichever branch it takes. After that each branch runs
                            // once per change of state.
                            if (!Boolean.FALSE.equals(isCollapsed)) {
                                // When expanded, the toolbar title is blanked, the three menu
                                // actions are hidden, and the up arrow turns white.
                                mTitleTextView.setText(" ");
                                hideOption(R.id.action_prime);
                                hideOption(R.id.action_home);
                                hideOption(R.id.action_share);
                                collapsingToolbarLayout.setTitle(" ");
                                if (getSupportActionBar() != null) {
                                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                                }
                                isCollapsed = false;
                            }

                        }
                    }
                });
            }
        });



        bottomNavigationView = (LinearLayout) findViewById(R.id.bottom_navigation_bar);
        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        // Without CALL_PHONE permission, both branches request it, and onRequestPermissionsResult
        // dials the main number if it is granted. With permission, two or more numbers open a
        // picker; otherwise the main number is dialled directly.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(RestaurantMoreDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(RestaurantMoreDetailsActivity.this,
                            Manifest.permission.CALL_PHONE)) {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(RestaurantMoreDetailsActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(RestaurantMoreDetailsActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    // Example: with both an alternate and a main number the dialog lists two
                    // entries, alternate first, and the tapped index picks the number to dial.
                    if (phoneNos.size() > 1) {
                        List<String> list = new ArrayList<String>();
                        for (String phoneNo : phoneNos) {
                            list.add(phoneNo);
                        }
                        final String[] sArry = new String[list.size()];
                        list.toArray(sArry);
                        AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantMoreDetailsActivity.this);
                        builder.setTitle(R.string.choose_phone_no)
                                .setItems(sArry, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Permission is checked again at selection time because it
                                        // may have been revoked while the dialog was open.
                                        if (ContextCompat.checkSelfPermission(RestaurantMoreDetailsActivity.this,
                                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            // Should we show an explanation?
                                            if (!ActivityCompat.shouldShowRequestPermissionRationale(RestaurantMoreDetailsActivity.this,
                                                    Manifest.permission.CALL_PHONE)) {
                                                // No explanation needed, we can request the permission.
                                                ActivityCompat.requestPermissions(RestaurantMoreDetailsActivity.this,
                                                        new String[]{Manifest.permission.CALL_PHONE},
                                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                            }
                                        } else {
                                            trackBusinessEnquiryByPhone();
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sArry[which]));
                                            startActivity(callIntent);
                                        }
                                    }
                                });
                        AlertDialog b = builder.create();
                        b.show();
                    } else {
                        // The single-number path dials getPhoneNumber, which is also the only
                        // number phoneNos can hold here besides the alternate.
                        trackBusinessEnquiryByPhone();
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessItem.getPhoneNumber()));
                        startActivity(callIntent);
                    }
                }
            }
        });
        reviewLayout = (LinearLayout) findViewById(R.id.review_layout);
        // Opens the review screen with the current business id, city and name under the extra keys
        // that activity reads.
        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent reviewIntent = new Intent(RestaurantMoreDetailsActivity.this, StoreReviewActivity.class);
                reviewIntent.putExtra("BUSINESS_ID", businessId);
                reviewIntent.putExtra("BUSINESS_CITY", businessCity);
                reviewIntent.putExtra("BUSINESS_NAME", storeName);
                startActivity(reviewIntent);
            }
        });

        spamLayout = (LinearLayout) findViewById(R.id.spam_layout);
        // If the business was already reported, only an acknowledgement dialog shows. Otherwise a
        // comment form collects the text that is sent in the spam report.
        spamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSpamReported) {

                    AlertDialog alertDialog = new AlertDialog.Builder(RestaurantMoreDetailsActivity.this)
                            .setMessage(R.string.business_spam_report)
                            .setPositiveButton(R.string.okay, new DialogInterface.
                                    OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                } else {
                    // The request is filled with ids before the dialog opens. The comment is
                    // filled in by the TextWatcher below as the user types.
                    final ReportBusinessSpamRequest reportBusinessSpamRequest
                            = new ReportBusinessSpamRequest();
                    reportBusinessSpamRequest.setBusinessId(businessId);
                    reportBusinessSpamRequest.setBusinessCity(businessCity);
                    String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                    String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
                    reportBusinessSpamRequest.setCustomerId(customerId);
                    reportBusinessSpamRequest.setCustomerCity(customerCity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantMoreDetailsActivity.this);
                    builder.setView(R.layout.report_spam_layout);
                    builder.setTitle(R.string.spam);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int whichButton) {
                            // A missing or blank comment dismisses the dialog without sending
                            // anything; for example, three spaces are treated as blank.
                            String comments = reportBusinessSpamRequest.getAdditionalComments();
                            if (comments != null && (comments == null || !comments.trim().isEmpty())) {
                                APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                                        .reportBusinessSpam(reportBusinessSpamRequest), new Callback<ApplicationResponse>() {
                                    @Override
                                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                                        // The toast and the flag depend only on a successful HTTP
                                        // status, while the dialog is dismissed on any response or
                                        // failure.
                                        boolean submitted = response != null && response.isSuccessful();
                                        if (submitted) {
                                            Toast.makeText(RestaurantMoreDetailsActivity.this,
                                                    "Submitted Successfully!", Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.dismiss();
                                        if (submitted) {
                                            isSpamReported = true;
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                                        dialog.dismiss();
                                    }
                                });
                            } else dialog.dismiss();

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();


                    // The dialog's content view exists only after show(), so the comment field is
                    // looked up after showing it.
                    EditText comments = (EditText) alert.findViewById(R.id.comments);
                    comments.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable comment) {
                            // Empty text does not overwrite the stored comment. Typing "spam" and
                            // then deleting it character by character leaves "s" in the request.
                            if (!StringUtils.isEmpty(comment.toString())) {
                                reportBusinessSpamRequest.setAdditionalComments(comment.toString());
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                        }


                    });

                }

            }
        });
        // These views are only read by prepareAdditionalData, which runs after a load completes.
        fbLinkLayout=(LinearLayout) findViewById(R.id.fbLinkLayout);
        onlineStoreLinkLayout=(LinearLayout) findViewById(R.id.onlineStoreLinkLayout);
        linkCardView=(CardView) findViewById(R.id.linkLayout);
        information=(TextView) findViewById(R.id.information);
        fbLink=(TextView) findViewById(R.id.fbLink);
        onlineLink=(TextView) findViewById(R.id.onlineLink);
        yrOfEstablishment=(TextView) findViewById(R.id.establishedYear);
        emailId=(TextView) findViewById(R.id.emailId);

        mondayButton=(TextView) findViewById(R.id.monday);
        tuesdayButton=(TextView) findViewById(R.id.tuesday);
        wednesdayButton=(TextView) findViewById(R.id.wednesday);
        thursdayButton=(TextView) findViewById(R.id.thursday);
        fridayButton=(TextView) findViewById(R.id.friday);
        saturdayButton=(TextView) findViewById(R.id.saturday);
        sundayButton=(TextView) findViewById(R.id.sunday);
        breakButton=(TextView) findViewById(R.id.breakTime);
        breakLayout=(LinearLayout) findViewById(R.id.breakLayout);


        oneStarProgress=(ProgressBar) findViewById(R.id.oneStarProgress);
        oneStarCustomerCount=(TextView) findViewById(R.id.oneStarCustomersCount);
        twoStarProgress=(ProgressBar) findViewById(R.id.twoStarProgress);
        twoStarCustomerCount=(TextView) findViewById(R.id.twoStarCustomersCount);
        threeStarProgress=(ProgressBar) findViewById(R.id.threeStarProgress);
        threeStarCustomerCount=(TextView) findViewById(R.id.threeStarCustomersCount);
        fourStarProgress=(ProgressBar) findViewById(R.id.fourStarProgress);
        fourStarCustomerCount=(TextView) findViewById(R.id.fourStarCustomersCount);
        fiveStarProgress=(ProgressBar) findViewById(R.id.fiveStarProgress);
        fiveStarCustomerCount=(TextView) findViewById(R.id.fiveStarCustomersCount);
        deliveryGroup = (RadioGroup) findViewById(R.id.deliveryGroup);
        deliveryGroup.setVisibility(View.GONE);



    }


    /**
     * Joins the two values with a spaced dash; for example, "09:00" and "21:00" give "09:00 -
     * 21:00".
     */
    private String formatTimingString(String startTime, String endTime) {
        return startTime + " - " + endTime;
    }

    /**
     * Converts two HH:mm times to 12-hour form with an am/pm marker. If either time fails to
     * parse, both parts stay null and the result is "null-null".
     */
    private String getTimingString(String startTime, String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date startDate = null, endDate = null;
        String parsedStart = null, parsedEnd = null;

        try {
            startDate = dateFormat.parse(startTime);
            endDate = dateFormat.parse(endTime);
            SimpleDateFormat newFormat = new SimpleDateFormat("hh.mm aa");
            parsedStart = newFormat.format(startDate);
            parsedEnd = newFormat.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedStart + "-" + parsedEnd;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before hideOption and showOption are called, because both do nothing
        // while it is null.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_menu_options, menu);

        hideOption(R.id.action_prime);
        showOption(R.id.action_home);
        hideOption(R.id.action_share);
        View mActionView = menu.findItem(R.id.action_home).getActionView();
        // The home action's own view handles the click. It opens MainActivity and finishes this
        // screen.
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantMoreDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancels the details, rating and coupon calls and unregisters the connectivity listener.
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
        if (ratingCall != null) {
            ratingCall.cancel();
        }
        if (couponsCall != null) {
            couponsCall.cancel();
        }
        unregisterConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Stores the flag in the inherited field and reloads. load itself decides between the
        // error screen, a redraw and a new fetch.
        this.isNetworkConnected = isConnected;
        load();
    }

    @Override
    public void onMenuItemClick(int position) {
        // Opens the image viewer with only the tapped special item's image, selected at index 0.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(businessItem.getSpecialItems().get(position)
                .getImageUrl());
        Intent intent = new Intent(this,
                BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST",
                (ArrayList<String>) imageUrls);
        intent.putExtra("NAME", getString(R.string.product_images));
        intent.putExtra("SELECTED_POSITION", 0);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }
    private void startMenuActivity(int position, List<String> menuItemUrls) {
        // This opens every card URL of the tapped menu, with the tapped card's index selected.
        Intent intent = new Intent(this, BusinessImagesNavActivity.class);
        // The cast only succeeds at runtime if the response's list is an ArrayList.
        intent.putStringArrayListExtra("IMAGE_URL_LIST",
                (ArrayList<String>)menuItemUrls);
        intent.putExtra("NAME", getString(R.string.menu));
        intent.putExtra("SELECTED_POSITION", position);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Every start calls load. After the first successful fetch this redraws the page,
        // including the tracking calls, without fetching again.
        load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto-cycling restarts only when prepareTopSliderImages runs again with more than one
        // image, which the next start's load does.
        mSlider.stopAutoCycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    trackBusinessEnquiryByPhone();
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessItem.getPhoneNumber()));
                    if (ContextCompat.checkSelfPermission(RestaurantMoreDetailsActivity.this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                }
            }
        }
    }

    private void startCouponsActivity() {
        // Stamps the current business id and city into each coupon before parceling them. The cast
        // holds because couponItemResponses is created as an ArrayList and only cleared and
        // refilled.
        Intent couponsActivityIntent = new Intent(RestaurantMoreDetailsActivity.this, BusinessCouponsActivity.class);
        for (CouponItemResponse couponItemResponse : couponItemResponses) {
            couponItemResponse.setBusinessCity(businessCity);
            couponItemResponse.setBusinessId(businessId);
        }
        couponsActivityIntent.putParcelableArrayListExtra("COUPON_LIST", (ArrayList<? extends Parcelable>) couponItemResponses);
        couponsActivityIntent.putExtra("BUSINESS_NAME", storeName);
        startActivity(couponsActivityIntent);
    }

    private void startHotelServicesActivity(int pos) {
        // Passes the whole hotel service list and the index to open at. The see-more text passes 0
        // and a tapped card passes its own index.
        Intent hotelServicesActivityIntent = new Intent(RestaurantMoreDetailsActivity.this, BusinessHotelServicesActivity.class);
        hotelServicesActivityIntent.putExtra("POSITION",pos);
        hotelServicesActivityIntent.putParcelableArrayListExtra("SERVICE_LIST",businessItem.getHotelServiceList());
        hotelServicesActivityIntent.putExtra("NAME", storeName);
        startActivity(hotelServicesActivityIntent);
    }

}
