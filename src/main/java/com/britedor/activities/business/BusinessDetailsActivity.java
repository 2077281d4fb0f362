/*
 * Runs the page of one business as an Android activity. onStart calls load, which checks the
 * connection, shows a progress state and requests the page, either by business id and city or,
 * when a share-link key came in the intent, through the deep-link request. A latch of three counts
 * holds back the page build until the page, delivery-profile and delivery-type calls have each
 * answered. The level-2 categories are then fetched and prepareBusinessPage fills every section
 * whose data is present, while the calls for coupons, courses, reviews, staff availability, home
 * service and trending products fill their own sections as they return. The delivery or self
 * pick-up choice lives in customerChosenDelType, isOffline and cartActiveCount, which the radio
 * handlers, onResume and the product tiles read and change; product tiles send quantity changes to
 * the server, block further taps on that item until the answer comes, and redraw themselves from
 * it.
 */
package com.britedor.activities.business;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.maps.android.SphericalUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.britedor.R;
import com.britedor.activities.BusinessCouponsActivity;
import com.britedor.activities.BusinessHotelServicesActivity;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.BusinessOffersActivity;
import com.britedor.activities.ChangeLocationActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.NewPlacePickerActivity;
import com.britedor.activities.PackagesListActivity;
import com.britedor.activities.ProfessionalsActivity;
import com.britedor.activities.SpecialistsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.activities.home_service.HomeServiceAppointmentBookingActivity;
import com.britedor.adapters.BrandsListAdapter;
import com.britedor.adapters.MenuCardsAdapter;
import com.britedor.adapters.PackageAdapter;
import com.britedor.adapters.PaymentListAdapter;
import com.britedor.adapters.SpecialistAdapter;
import com.britedor.adapters.StoreServicesAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.StringSpinnerAdapter;
import com.britedor.adapters.hall_booking.HallDateDetailsAdapter;
import com.britedor.adapters.professional.ProfessionalAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.fragments.review.StoreReviewActivity;
import com.britedor.fragments.search.ProductSearchFragment;
import com.britedor.imagepicker.SelectedImagesListener;
import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderLayout;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.SliderTypes.DefaultSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.ProductSearchInput;
import com.britedor.model.Rating;
import com.britedor.model.StoreMapInputModel;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BusinessEnquiryRequest;
import com.britedor.rest.request.BusinessSubscriptionInfoRequest;
import com.britedor.rest.request.IncrementBusinessClicksRequest;
import com.britedor.rest.request.IncrementPremiumBusinessClicksRequest;
import com.britedor.rest.request.ReportBusinessSpamRequest;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.request.hall_booking.HallBookingDatesRequest;
import com.britedor.rest.request.hall_booking.HallEnquiryRequest;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariationPropertiesAvailableRequest;
import com.britedor.rest.request.review.CustomerBusinessRatingRequest;
import com.britedor.rest.request.review.CustomerRatingFilters;
import com.britedor.rest.request.review.PostHelpfulRequest;
import com.britedor.rest.response.Address;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessMoreInformationItemResponse;
import com.britedor.rest.response.BusinessOfferResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.CouponItemResponse;
import com.britedor.rest.response.HotelServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.ProfessionalAvailabilityResponse;
import com.britedor.rest.response.ProfessionalResponse;
import com.britedor.rest.response.SpecialistAvailabilityResponse;
import com.britedor.rest.response.SpecialistResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.courses.BatchItemResponse;
import com.britedor.rest.response.courses.CourseResponse;
import com.britedor.rest.response.hall_booking.HallBookedDateResponse;
import com.britedor.rest.response.home.HomeProductAdResponse;
import com.britedor.rest.response.home.HomeProductAdResponseListing;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.RecentlyAddedPropertiesResponse;
import com.britedor.rest.response.home_service.HomeServiceVendorResponse;
import com.britedor.rest.response.real_estate.AmenityResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.rest.response.review.CustomerReviewResponseListing;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.rest.response.work_history.ProjectWorkResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CurrentDayDecorator;
import com.britedor.views.CustomScrollView;
import com.britedor.views.ExpandableHeightGridView;
import com.britedor.views.ExtendedViewPager;
import com.britedor.views.GridSpacingItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen showing one business's page. It loads the page data, then delivery, cart and review
 * details, and reacts to slider, menu, search and review events.
 * <p>
 * Screen for one business, identified by businessId and businessCity. Most sections load through
 * separate network calls whose callbacks fill the fields below and build their own part of the
 * layout. A failed call leaves its section unbuilt and its field at the previous value.
 * <p>
 * Shows one business page, covering details, offers, menus, products and the delivery or pick-up
 * choice. It also reports visits and clicks for the business.
 * <p>
 * This is the store detail screen. It fills the category strip, top image slider, additional
 * browse options, coupons, comments, banquet menu, achievements and staff timings from
 * businessItem.
 * <p>
 * Screen for one business. The methods here fill the course, hall and hotel-service sections from
 * businessItem and courseResponses, and each one makes its own section visible.
 * <p>
 * Detail screen for one business. It fills its views from businessItem, and the setUp* methods
 * read from it, so it must be set before any of them run.
 * <p>
 * Shows one business's details. Each section is filled from businessItem, which must be set before
 * any setUp method runs.
 * <p>
 * A Business Details activity represents a activity screen of business/service/event
 * <p>
 * Business detail screen: reacts to connectivity changes, slider and menu taps, work history and
 * review actions, and sets up delivery or pick-up controls on resume.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,
        ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {
    /**
     * Names of the intent extras this screen reads. onCreate looks up the same literal strings, so
     * code that starts the screen can pass values under these constants. KEY carries a share-link
     * key, ADV marks an advertised visit and SHARE_LINK_CITY goes with the key. STORE_ID and
     * STORE_CITY identify the business, and STORE_NAME gives a title until the page loads.
     */
    public static final String KEY = "KEY";
    public static final String ADV = "ADV";
    public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";
    public static final String STORE_NAME = "STORE_NAME";
    public static final String STORE_CITY = "STORE_CITY";
    public static final String STORE_ID = "STORE_ID";
    /**
     * Request code for the CALL_PHONE permission. onRequestPermissionsResult compares against it
     * and, on a grant, dials the business's main number.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    CollapsingToolbarLayout collapsingToolbarLayout = null;
    /**
     * Month and year of today, set when the hall section is built. Calendar gives the month
     * zero-based, so it seeds the month picker as it is, while the label and the booked-dates
     * request receive month + 1.
     */
    int month;
    int year;
    /**
     * Written by setOpenStatus and setCloseStatus while setUpInformation works out today's opening
     * status.
     */
    private boolean isStoreOpen;
    /**
     * True when no order can be placed right now. The delivery check sets it for a missing address
     * or profile, a distance beyond the range, an offline profile, or no serving slot that
     * contains the current time; the pick-up check uses only the last two. Product, category,
     * search and cart screens receive it as OFFLINE_FLAG or inside their input, and the product
     * tiles show a disabled add button while it is true.
     */
    private boolean isOffline;
    /**
     * Set to true on the main thread once a load finds a business and the page build starts.
     */
    private boolean isDataLoaded;
    /**
     * True when the server says this customer already reported the business, or after a report is
     * submitted from here. While it is true the spam button shows only a notice and does not offer
     * the form again.
     */
    private boolean isSpamReported;
    /**
     * Kind of store, chosen in prepareBusinessPage from the level-1 category names. These flags
     * choose the background drawable, header image and label colour of the category strip, the
     * header image of the browse options and the colour behind the product tiles.
     */
    private boolean isGrocery;
    private boolean isFashion;
    private boolean isOther;
    /**
     * The cart badge is shown only while this count is above zero.
     * <p>
     * The number of active cart items. It controls the badge, the delivery confirmation and
     * whether the delivery type is pushed.
     * <p>
     * The cart badge is made visible in onResume only when this is above zero.
     */
    private int cartActiveCount = 0;
    // store details
    /**
     * Must be loaded before the availability callbacks run, because they walk its professional and
     * specialist lists and its coordinates.
     * <p>
     * This is the response for the shown store. The prepare and setUp methods read it, so it has
     * to be set before any of them runs.
     * <p>
     * This stays null until the details response is assigned. The click handlers that read it
     * expect it to be set.
     */
    BusinessDetailsPageResponse businessItem;
    /**
     * Title of the business. It starts from the STORE_NAME extra, is replaced by the loaded name,
     * and is passed on as BUSINESS_NAME, STORE_NAME or NAME to the screens opened from here. The
     * app bar shows it once collapsed.
     */
    String storeName;
    /**
     * Business id and city sent with every request. They start from the intent and are overwritten
     * by the loaded page, which is how a share-link visit, whose intent holds only the key, learns
     * them.
     */
    private String businessId;
    private String businessCity;
    /**
     * City sent together with the share-link key in the deep-link page request.
     */
    private String shareLinkCity;
    /**
     * Holds "search" while the product search fragment is on screen and null otherwise; back press
     * reads it to close the fragment before leaving the screen.
     */
    private String currentTag;
    private CustomScrollView nestedScrollView;
    /**
     * key is the share-link key. When it is set the page comes from the deep-link request, and
     * back press finishes and opens the main or location screen. advString equal to the AD type
     * name, compared ignoring case, counts the visit as an advertised click instead of a normal
     * one.
     */
    private String key, advString;
    /**
     * Floating subscribe button, hidden while the business is subscribed and after a successful
     * subscription.
     */
    private FloatingActionButton floatingActionButton;
    /**
     * Floating share button, shown only when the page has a share URL.
     */
    private FloatingActionButton shareActionButton;
    /**
     * Error layout and its message; Try Again inside it calls load.
     */
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    /**
     * Adapter of the payment-mode list, created once by setUpPayments.
     */
    private PaymentListAdapter paymentListAdapter;
    private RecyclerView paymentsRecyclerView;
    private BrandsListAdapter brandsListAdapter;
    /**
     * Auto-cycling slider for the top images, used when there is more than one top image. Its
     * height is a quarter of the screen height from MyApplication, and onStop stops its cycling.
     */
    private SliderLayout mSlider;
    /**
     * Bottom bar, hidden by the progress and error states and made visible again by
     * prepareBusinessPage.
     */
    private LinearLayout bottomNavigationView;
    /**
     * Latch of the most recent load, replaced by each waitForAllData call. Callbacks count down
     * whichever latch this field holds when they run, not the one that existed when they were
     * queued.
     */
    private CountDownLatch countDownLatch;

    /**
     * Stored by setSelectedImagesListener.
     */
    private SelectedImagesListener selectedImagesListener;
    /**
     * Containers that setUpOffers, setUpCoupons, setUpCourses and setUpHotelServices empty and
     * then refill with inflated cards, so a rebuild replaces the cards instead of adding to them.
     */
    private LinearLayout offerCardLayout;
    private LinearLayout couponsCardLayout;
    private LinearLayout courseCardLayout;
    private LinearLayout hotelCardLayout;
    /**
     * Second rows of the product tiles and of the display images; each is made visible only when a
     * third item is placed.
     */
    private LinearLayout secondProdLayout;
    private LinearLayout secondDisplayProdLayout;
    /**
     * Verified badge, shown or hidden from the page's verified flag.
     */
    private RelativeLayout storeVerifiedLayout;
    /**
     * The four fixed product tiles and the four display-image slots. Only the first four items of
     * each list are placed in them; the rest are reached through see-more.
     */
    private RelativeLayout prod1, prod2, prod3, prod4;
    private SimpleDraweeView image1, image2, image3, image4;
    /**
     * Lists for the specials grid, services, packages, professionals, menu cards, specialists,
     * banquet menu cards, comments and booked hall dates. onCreate turns off nested scrolling for
     * most of them so they scroll with the page. The setUp methods create an adapter only when the
     * list has none and otherwise just notify the existing one.
     */
    private RecyclerView menuRecyclerView;
    private RecyclerView servicesRecyclerView;
    private RecyclerView prodsRecyclerView;
    private RecyclerView packagesRecyclerView;
    private RecyclerView professionalsRecyclerView;
    private RecyclerView menuCardRecyclerView;
    private RecyclerView specialistsRecyclerView;
    private RecyclerView banquetMenuCardRecyclerView;
    private RecyclerView commentsRecyclerView;
    private RecyclerView brandsRecyclerView;
    private RecyclerView hallDatesRecyclerView;
    /**
     * Adapter of the booked hall dates for the month on screen, rebuilt for each month the
     * customer picks. Its size switches between four and all dates through the see-more toggle.
     */
    private HallDateDetailsAdapter hallDateDetailsAdapter;
    /**
     * Bottom-bar actions: the review button opens the review screen and the spam button opens the
     * report form or a notice.
     */
    private LinearLayout reviewLayout;
    private LinearLayout spamLayout;
    /**
     * Row with the location, shown when the business has no home delivery.
     */
    private LinearLayout locationLayout;
    /**
     * Parts of the delivery banner. checkDeliveryAvailable sets the icon, colour and address text,
     * and the change-location link opens the place picker.
     */
    private TextView deliveryLocation;
    private TextView changeLocation;
    private LinearLayout deliveryLayout;
    /**
     * Shared-preference store of the customer profile: id, city, name, age, gender and the
     * subscription set used by the requests.
     */
    private PersistenceManager sharedPreferences;
    /**
     * Latest call of each kind. onDestroy cancels the page, products, rating, coupons and
     * recent-properties calls; the others are left to finish.
     */
    private Call<CustomerReviewResponseListing> customerReviewsResponseCall;
    private Call<HomeProductAdResponseListing> productsCall;
    private Call<List<CategoryItemResponse>> categoriesCall;
    private Call<List<CategoryItemResponse>> additionalOptionsCall;
    private Call<List<CouponItemResponse>> couponsCall;
    private Call<List<CourseResponse>> courseCall;
    private Call<String> delTypeCall;
    private Call<Integer> ratingCall;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    private Call<HomeServiceVendorResponse> homeServiceVendorResponseCall;
    private Call<RecentlyAddedPropertiesResponse> recentlyAddedPropertiesResponseCall;
    /**
     * Delivery profile: km range, offline flag, serving timings and approximate delivery time. It
     * stays null until its call answers with a body. The delivery checks treat null as not
     * deliverable, while the pick-up check then finds no reason to go offline.
     */
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    /**
     * Vendor for home service, set when its call answers with a body; prepareHomeServiceUI shows
     * the banner only when this is non-null.
     */
    private HomeServiceVendorResponse homeServiceVendorResponse;
    /**
     * The customization last added to the cart for a product, fetched before offering a repeat.
     * While it is set, updateProductCart sends its variation, add-ons, prices and discount instead
     * of the listing's. Taps on add, plus and minus clear it first, and every cart answer clears
     * it again.
     */
    private RecentlyAddedPropertiesResponse recentlyAddedPropertiesResponse;

    /**
     * Business ids this customer subscribed to, loaded from shared preferences; a successful
     * subscription adds this business and writes the set back.
     */
    private Set<String> subscribedSet;
    /**
     * Adapter of the services list, kept so the see-more toggle can change its size.
     */
    private StoreServicesAdapter storeServicesAdapter;
    /**
     * Comment adapter, created on the first non-empty reviews answer with customerReviews as its
     * data.
     */
    private CustomerReviewCommentAdapter customerReviewCommentAdapter;
    /**
     * Options menu, null until onCreateOptionsMenu runs; hideOption and showOption do nothing
     * while it is null.
     */
    private Menu menu;
    /**
     * The customer's own rating of this business from loadAdditionalData; it keeps its previous
     * value when the call has no body or fails.
     */
    private int rating;
    /**
     * Delivery or self pick-up choice, shown only when the business offers both.
     */
    private RadioGroup deliveryGroup;
    private RadioButton deliveryButton;
    private RadioButton selfPickUpButton;
    /**
     * Keeps its previous value when the delivery-type response has no body.
     * <p>
     * Null until a delivery type is chosen; the values are "delivery" or a self pick-up value.
     * <p>
     * Set to "delivery" or "self_pick_up" by the radio handlers below.
     * <p>
     * Holds "delivery" or "self_pick_up"; it survives across onResume calls so the radio selection
     * can be restored.
     */
    private String customerChosenDelType;
    /**
     * Search fragment shown over the content; back press dismisses it while currentTag is
     * "search".
     */
    private ProductSearchFragment productSearchFragment;
    /**
     * Full-screen spinner shown by showProgressUI and hidden by every other UI state.
     */
    private ProgressBar fullScreenProgressBar;
    /**
     * Page call, by id and city or by share-link key, kept so onDestroy can cancel it.
     */
    private Call<BusinessDetailsPageResponse> call;
    /**
     * Trending products from the latest products answer. Tiles read it by position both when drawn
     * and when tapped, so it must hold an item for every tile that is wired.
     */
    private List<HomeProductAdResponse> prods = new ArrayList<>();
    /**
     * Courses from the latest courses answer; setUpCourses draws one card per entry.
     */
    private List<CourseResponse> courseResponses = new ArrayList<>();
    /**
     * Numbers the call button can dial, alternate first and main second; with more than one a
     * chooser is shown.
     */
    private List<String> phoneNos = new ArrayList<>();
    /**
     * Coupons, level-2 categories and browse options; each loader clears and refills its list in
     * place.
     */
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private List<CategoryItemResponse> categoryItemResponseList = new ArrayList<>();
    private List<CategoryItemResponse> additionalBrowseOptionsList = new ArrayList<>();
    /**
     * Bottom-bar buttons for search, cart and call; search and cart are shown or hidden as the
     * page and the delivery state change.
     */
    private LinearLayout searchLayout, cartLayout, callLayout;
    /**
     * Badge with the active cart count. getCartCount shows it only when the count is above zero,
     * and the delivery checks hide it together with the cart button.
     */
    private TextView cartBadge;

    /**
     * customerReviewResponses holds the latest reviews answer and customerReviews is a copy handed
     * to the comment adapter. Refilling customerReviews in place keeps the adapter on the same
     * list, so a notify is enough to show new reviews; onReportHelpful indexes this list too.
     */
    List<CustomerReviewResponse> customerReviews = new ArrayList<>();
    List<CustomerReviewResponse> customerReviewResponses = new ArrayList<>();
    /**
     * Tick or cross icon of the delivery banner.
     */
    private ImageView deliveryIcon;

    /**
     * Draws one bullet per image in dotsLayout, light grey except the bullet at currentPage, which
     * is darker. Existing dots are removed first, so calling it on each page change redraws the
     * row. currentPage must be below the list size.
     */
    private void addBottomDots(int currentPage, List<String> list, LinearLayout dotsLayout) {
        int dotsCount = list.size();
        TextView[] dots = new TextView[dotsCount];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));
            dotsLayout.addView(dots[i]);
        }
        // An empty list gives a zero-length array; the guard keeps it from indexing position 0.
        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#b7b7b7"));

    }

    /**
     * Works out isOffline for self pick-up. A business without home delivery hides the delivery
     * banner, cart and badge and returns. Otherwise the result starts open, the profile's offline
     * flag closes it, and the serving timings are walked: the first slot containing the current
     * time reopens it and ends the walk, while a slot that does not contain it closes it, so when
     * nothing matches the last slot checked decides. Distance plays no part, a null profile or
     * empty timings leave it open, and apart from the early return no view changes here.
     */
    private void checkClickCollectAvailable() {
        if (!businessItem.isBritedorHomeDelivery()) {
            deliveryLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
            return;
        }
        // Pick-up starts open; only the offline flag and the timings below can close it.
        isOffline = false;
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isOffline = true;
            }
        }
        if (!isOffline) {
            // Reached only when isOffline is still false. Without a loaded profile no timing
            // check is made.
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                // Example: slots 09:00 to 13:00 and 17:00 to 22:00 at 15:00 each close it, so
                // pick-up is offline; at 18:00 the second slot reopens it and the walk stops
                // there.
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() != null && timing.getEndTime() != null) {
                        // A "- -" start or end marks a slot without times; such a slot is skipped
                        // and leaves isOffline unchanged.
                        if (!"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                            Date c = new Date();
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                            String formattedDate = df.format(new Date());
                            try {
                                // Times are parsed as "HH:mm" only, so every Date here falls on
                                // the same base day and the comparisons are by time of day. The
                                // current time is formatted and re-parsed for the same reason.
                                // When start is later than end, as in 22:00 to 02:00, the slot
                                // counts as open when now is after the start or before the end:
                                // 23:00 and 01:00 open it.
                                if (df.parse(timing.getStartTime()).after(df.parse(timing.getEndTime()))) {
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime())) || df.parse(df.format(c)).before(df.parse(timing.getEndTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                } else if (df.parse(timing.getEndTime()).after(df.parse(timing.getStartTime()))) {
                                    // Same-day slot: open only strictly between start and end, so
                                    // exactly 09:00 for a 09:00 start counts as closed. A slot
                                    // whose start equals its end fits neither branch and changes
                                    // nothing.
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime())) && df.parse(df.format(c)).before(df.parse(timing.getEndTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                }
                            } catch (ParseException e) {
                                // A time that does not parse is logged and that slot is skipped;
                                // isOffline keeps the value left by the slots before it.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Works out isOffline for delivery and draws the delivery banner. The customer's delivery
     * address and the delivery profile must both be present; then, with non-zero coordinates, the
     * distance to the business must be within the profile's km range. After that the offline flag
     * and the serving timings apply as in checkClickCollectAvailable. Finally the banner is shown
     * and the cart button is shown only while not offline.
     */
    private void checkDeliveryAvailable() {
        if (!businessItem.isBritedorHomeDelivery()) {
            deliveryLayout.setVisibility(View.GONE);
            // Without home delivery the location row is shown in place of the banner.
            locationLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
            return;
        }
        // Delivery starts open; the distance, the offline flag and the timings below can each
        // close it.
        isOffline = false;
        if (MyApplication.getInstance().getDeliveryLocationAddress() != null && homeDeliveryProfileResponse != null) {
            double deliveryLatitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double deliveryLongitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();
            // A zero latitude or longitude skips the distance test, leaving isOffline false and
            // the banner text as it was.
            if (deliveryLatitude != 0 && deliveryLongitude != 0) {
                double distanceFromCustomer = SphericalUtil.computeDistanceBetween(new LatLng(deliveryLatitude, deliveryLongitude), new LatLng(businessItem.getLatitude(),
                        businessItem.getLongitude()));
                // computeDistanceBetween returns metres, so dividing by 1000 compares kilometres:
                // 4200 m against a range of 5 is 4.2 and in range, while 7300 m is 7.3 and out of
                // range.
                if (distanceFromCustomer >= 0 && (distanceFromCustomer / 1000) <= homeDeliveryProfileResponse.getDeliveryKmsRange()) {
                    isOffline = false;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String deliveryTo = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(deliveryTo));
                    }
                } else {
                    // Out of range: offline, with a light red banner, a cross icon and "Not
                    // Delivering to" before the saved house details.
                    isOffline = true;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                    deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String deliveryTo = "Not Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(deliveryTo));
                    }
                }
            }
        } else {
            // No address or no profile yet: offline, with a red banner that prompts the customer
            // to pick a location.
            isOffline = true;
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
            deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
            deliveryLocation.setText(getString(R.string.delivery_location_unavailable));
            changeLocation.setText("LOCATION");
        }
        if (!isOffline) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isOffline = true;
            }
        }
        if (!isOffline) {
            // The profile is non-null here: isOffline can still be false only when the distance
            // branch ran, and that branch needed the profile.
            if (homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                    if (timing.getStartTime() != null && timing.getEndTime() != null) {
                        if (!"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                            Date c = new Date();
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                            String formattedDate = df.format(new Date());
                            try {
                                // Same time-of-day rules as in checkClickCollectAvailable. "HH:mm"
                                // values compare on one base day, and for a start later than the
                                // end times after the start or before the end count as open.
                                if (df.parse(timing.getStartTime()).after(df.parse(timing.getEndTime()))) {
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime())) || df.parse(df.format(c)).before(df.parse(timing.getEndTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                } else if (df.parse(timing.getEndTime()).after(df.parse(timing.getStartTime()))) {
                                    if (df.parse(df.format(c)).after(df.parse(timing.getStartTime())) && df.parse(df.format(c)).before(df.parse(timing.getEndTime()))) {
                                        isOffline = false;
                                        break;
                                    } else {
                                        isOffline = true;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // The banner stays visible whatever the result; only the cart button follows isOffline.
        // When open, the badge is left alone here and getCartCount sets it.
        deliveryLayout.setVisibility(View.VISIBLE);
        if (isOffline) {
            cartLayout.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
        } else {
            cartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when a share-link visit ends: with no saved city the location chooser opens, otherwise
     * the main screen.
     */
    private void checkLastSavedLocation() {
        MyCurrentLocation currentLocation = MyApplication.getInstance().getMyCurrentLocation();
        if (currentLocation == null || currentLocation.getCity() == null) {
            startActivity(new Intent(BusinessDetailsActivity.this, ChangeLocationActivity.class));
        } else {
            Intent intent = new Intent(BusinessDetailsActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reads this customer's active cart count for the business and redraws the badge from it.
     * Called on each resume and after every successful cart update. A failure changes nothing.
     */
    private void getCartCount() {
        MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getCartCount(businessId, businessCity, MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"), MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                // A missing body leaves cartActiveCount at its previous value, and the badge is
                // still redrawn from that value.
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                if (cartActiveCount > 0) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setText(String.valueOf(cartActiveCount));
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Requests the home-service vendor for this business with the customer's locality, id, name
     * and city, then asks prepareHomeServiceUI to show it. A response without a body keeps any
     * vendor from before; a failure shows nothing. It is started only when home service is enabled
     * and the business lists services for it.
     */
    private void getHomeServiceDetails() {
        String customerCurrentCity = MyApplication.getInstance().getMyCurrentLocation().getLocality();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        homeServiceVendorResponseCall = MyApplication.getInstance()
                .getHomeServiceApiInterface().getHomeServiceDetails(businessId, businessCity, customerId, customerCurrentCity, customerName, customerCity);
        homeServiceVendorResponseCall.enqueue(new Callback<HomeServiceVendorResponse>() {
            @Override
            public void onResponse(@NonNull Call<HomeServiceVendorResponse> call, @NonNull Response<HomeServiceVendorResponse> response) {
                if (response != null && response.body() != null) {
                    homeServiceVendorResponse = response.body();
                }
                prepareHomeServiceUI();
            }

            @Override
            public void onFailure(@NonNull Call<HomeServiceVendorResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Joins two times with " - ", so 09:00 and 21:00 become "09:00 - 21:00"; nothing is parsed or
     * reformatted.
     */
    private String formatTimingString(String startTime, String endTime) {
        return startTime + " - " + endTime;
    }

    /**
     * Queues the page request, by id and city or by share-link key, under a fresh latch. When the
     * latch opens on the main thread, a missing business shows the error state; otherwise the
     * browse options are copied from the page and the level-2 categories call leads on to the page
     * build.
     */
    private void getBusinessDetails() {
        // The runnable is registered before the request is queued. With a body, this load and the
        // two of loadAdditionalData each count the latch down once; with no body or on failure
        // the latch is released at once, so a deleted business is shown as such.
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // businessItem is null here only when no page has arrived yet; on a reload after
                // an earlier success it still holds the old page.
                if (businessItem == null) {
                    handleBusinessDeleteUI();
                } else {
                    isDataLoaded = true;
                    // Cleared and refilled so a reload does not add the options twice;
                    // prepareBusinessPage reads this list.
                    additionalBrowseOptionsList.clear();
                    if (businessItem.getBrowseCategoryResponses() != null && !businessItem.getBrowseCategoryResponses().isEmpty()) {
                        additionalBrowseOptionsList.addAll(businessItem.getBrowseCategoryResponses());
                    }
                    getLevel2Categories();
                }
            }
        });
        // Without a share-link key the page is asked for by city and id with the customer's
        // locality and profile; with a key, the deep-link request carries the key, its city and
        // the customer fields.
        if (key == null) {
            String customerCurrentCity = MyApplication.getInstance().getMyCurrentLocation().getLocality();
            String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
            call = MyApplication.getInstance()
                    .getApiInterface().getBusinessDetailsPage(businessCity, businessId, sharedPreferences.getString("CUSTOMER_PROFILE_ID"), customerCurrentCity, customerName, customerCity);
            APIHelper.enqueueWithRetry(call, new Callback<BusinessDetailsPageResponse>() {
                @Override
                public void onResponse(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Response<BusinessDetailsPageResponse> response) {
                    if (response != null && response.body() != null) {
                        businessItem = response.body();
                        // The response's id and city replace the intent's, so loadAdditionalData
                        // and every later request use the server's values.
                        businessId = businessItem.getBusinessId();
                        businessCity = businessItem.getBusinessCity();
                        storeName = businessItem.getName();
                        // Queues the rating, coupons, courses, spam-check, delivery-profile,
                        // reviews and delivery-type calls; the delivery-profile and delivery-type
                        // callbacks count the latch down.
                        loadAdditionalData();
                    } else {
                        releaseAllData();
                    }
                    // The page answer's own count. After releaseAllData the latch is already at
                    // zero and this count has no effect.
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Throwable t) {
                    // On failure the latch is released at once, and the ready callback runs with
                    // businessItem as it stands, which is null on a first load.
                    releaseAllData();
                }
            });
        } else {
            // Share-link path: the key and its city locate the business, and the answer supplies
            // its id and city.
            DeepLinkBusinessPageRequest request = new DeepLinkBusinessPageRequest();
            request.setKey(key);
            request.setCity(shareLinkCity);
            request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
            request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
            request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
            call = MyApplication.getInstance().getDeepLinkInterface().getBusinessDetails(request);
            APIHelper.enqueueWithRetry(call, new Callback<BusinessDetailsPageResponse>() {
                @Override
                public void onResponse(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Response<BusinessDetailsPageResponse> response) {
                    if (response != null && response.body() != null) {
                        businessItem = response.body();
                        businessId = businessItem.getBusinessId();
                        businessCity = businessItem.getBusinessCity();
                        storeName = businessItem.getName();
                        loadAdditionalData();
                    } else {
                        releaseAllData();
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(@NonNull Call<BusinessDetailsPageResponse> call, @NonNull Throwable t) {
                    releaseAllData();
                }
            });
        }
    }

    /**
     * Loads the business's level-2 categories and then builds the page. On failure the page is
     * built with whatever categories are already held.
     */
    private void getLevel2Categories() {

        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        categoriesCall = MyApplication.getInstance().getApiInterface().getLevel2BusinessCategories(businessCity, businessId, profileId, profileCity);


        APIHelper.enqueueWithRetry(categoriesCall, new Callback<List<CategoryItemResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryItemResponse>> call, Response<List<CategoryItemResponse>> response) {

                // Cleared before refilling so a reload does not duplicate the strip.
                categoryItemResponseList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (CategoryItemResponse categoryItemResponse : response.body()) {

                        // Skip the restaurant level-2 category
                        if (!"restaurant_level2".equalsIgnoreCase(categoryItemResponse.getName())) {
                            categoryItemResponseList.add(categoryItemResponse);
                        }
                    }
                }

                // The page is built only once this call answers, so the category list is settled
                // when prepareBusinessPage checks it.
                prepareBusinessPage();
            }

            @Override
            public void onFailure(Call<List<CategoryItemResponse>> call, Throwable t) {
                prepareBusinessPage();
            }
        });

    }

    /**
     * Reformats a course batch time from "HH : mm aa" into 12-hour "hh.mm aa", joins start and end
     * with " - " and adds two trailing spaces. If either time fails to parse, neither part is
     * assigned and both print as null.
     */
    private String getNewTimeFormat(String start, String end) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH : mm aa");

        // Both parts start null and are assigned together only after both parses succeed.
        String parsedStartTime = null, parsedEndTime = null;
        try {
            Date sTime = sdf.parse(start);
            Date eTime = sdf.parse(end);

            SimpleDateFormat newFormat = new SimpleDateFormat("hh.mm aa");
            String finalstart = newFormat.format(sTime);
            String finalclose = newFormat.format(eTime);
            parsedStartTime = finalstart;
            parsedEndTime = finalclose;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedStartTime + " - " + parsedEndTime + "  ";
    }

    /**
     * Fetches which professionals are available now and copies each flag onto businessItem's
     * professionals whose id matches, compared ignoring case. Their timings are then formatted and
     * the section is built. A response without a body still builds the section from the flags
     * already held; a failure builds nothing.
     */
    private void getProfessionalDataAndPrepare() {
        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        Call<List<ProfessionalAvailabilityResponse>> call = MyApplication.getInstance().getApiInterface().
                getProfessionalAvailabilityByBusiness(businessId, businessCity, profileId, profileCity);

        APIHelper.enqueueWithRetry(call, new Callback<List<ProfessionalAvailabilityResponse>>() {
            @Override
            public void onResponse(Call<List<ProfessionalAvailabilityResponse>> call, Response<List<ProfessionalAvailabilityResponse>> response) {

                if (response != null && response.body() != null) {


                    for (ProfessionalAvailabilityResponse professionalAvailabilityResponse : response.body()) {

                        // Every availability row is compared with every professional, so when two
                        // rows name the same id the later row's flag wins; professionals with no
                        // row keep their flag.
                        for (ProfessionalResponse professionalResponse : businessItem.getProfessionalResponses()) {

                            if (professionalResponse.getId().equalsIgnoreCase(professionalAvailabilityResponse.getProfessionalId())) {
                                professionalResponse.setProfessionalAvailable(professionalAvailabilityResponse.isAvailable());
                            }
                        }
                    }
                    prepareProfessionalTimings();
                    setUpProfessionalsLayout();

                } else {
                    prepareProfessionalTimings();
                    setUpProfessionalsLayout();
                }

            }

            @Override
            public void onFailure(Call<List<ProfessionalAvailabilityResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the customization this customer last added for the product and, when one comes back,
     * opens the repeat sheet for it. Reached from the plus button when the product has properties
     * and is already in the cart. A response without a body, or a failure, shows nothing.
     */
    private void getRecentlyAddedProperties(HomeProductAdResponse prodOrServiceResponse, EditText qtyView, int position, RelativeLayout dealLayout) {

        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
        variationPropertiesAvailableRequest.setBusinessId(prodOrServiceResponse.getBusinessId());
        variationPropertiesAvailableRequest.setCustomerId(profileId);
        variationPropertiesAvailableRequest.setProductId(prodOrServiceResponse.getProductString());
        variationPropertiesAvailableRequest.setType("home_delivery");
        variationPropertiesAvailableRequest.setCustomerCity(profileCity);

        recentlyAddedPropertiesResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getRecentlyAddedProperties(variationPropertiesAvailableRequest);
        recentlyAddedPropertiesResponseCall.enqueue(new Callback<RecentlyAddedPropertiesResponse>() {
            @Override
            public void onResponse(Call<RecentlyAddedPropertiesResponse> call, Response<RecentlyAddedPropertiesResponse> response) {
                // Cleared first so a customization fetched for another product cannot be sent with
                // this one.
                recentlyAddedPropertiesResponse = null;
                if (response != null && response.body() != null) {
                    recentlyAddedPropertiesResponse = response.body();

                    showPropertiesRepeatPopUp(prodOrServiceResponse, qtyView, position, dealLayout);

                }
            }

            @Override
            public void onFailure(Call<RecentlyAddedPropertiesResponse> call, Throwable t) {

            }
        });


    }

    /**
     * Same flow as the professionals loader, for specialists: the availability rows set each
     * matching specialist's available flag by id, compared ignoring case, then the timings are
     * formatted and the section is built. A failure builds nothing.
     */
    private void getSpecialistDataAndPrepare() {
        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        Call<List<SpecialistAvailabilityResponse>> call = MyApplication.getInstance().getApiInterface().getSpecialistAvailabilityByBusiness(businessId, businessCity, profileId, profileCity);

        APIHelper.enqueueWithRetry(call, new Callback<List<SpecialistAvailabilityResponse>>() {
            @Override
            public void onResponse(Call<List<SpecialistAvailabilityResponse>> call, Response<List<SpecialistAvailabilityResponse>> response) {

                if (response != null && response.body() != null) {


                    for (SpecialistAvailabilityResponse specialistAvailabilityResponse : response.body()) {

                        for (SpecialistResponse specialistResponse : businessItem.getSpecialistResponses()) {

                            if (specialistResponse.getId().equalsIgnoreCase(specialistAvailabilityResponse.getSpecialistId())) {
                                specialistResponse.setDoctorAvailable(specialistAvailabilityResponse.isAvailable());
                            }
                        }
                    }

                    prepareSpecialistTimings();
                    setUpSpecialistsLayout();

                } else {
                    prepareSpecialistTimings();
                    setUpSpecialistsLayout();
                }

            }

            @Override
            public void onFailure(Call<List<SpecialistAvailabilityResponse>> call, Throwable t) {
            }
        });
    }

    /**
     * Joins add-on names with ", ", so Cheese and Olives give "Cheese, Olives". One item is
     * written alone and an empty list gives an empty text. Used for the add-ons line of the repeat
     * sheet.
     */
    public static String getStringFromList(List<AdditionalProperty> responseList) {
        StringBuilder sb = new StringBuilder();
        if (responseList.size() == 1) {
            sb.append(responseList.get(0).getName());
        } else {
            for (int i = 0; i < responseList.size(); i++) {
                sb.append(responseList.get(i).getName());
                if (i != responseList.size() - 1) {
                    sb.append(", ");
                }
            }

        }
        return sb.toString();
    }

    /**
     * Turns two "HH:mm" times into 12-hour "hh.mm aa" joined by "-" without spaces: 09:00 and
     * 21:30 give "09.00 AM-09.30 PM" in an English locale. A parse failure leaves both parts null.
     * Used for the hours beside the open status.
     */
    private String getTimingString(String startTiming, String endTiming) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String parsedStartTime = null;
        String parsedCloseTime = null;

        try {
            Date sTime = sdf.parse(startTiming);
            Date eTime = sdf.parse(endTiming);

            SimpleDateFormat newFormat = new SimpleDateFormat("hh.mm aa");
            String finalstart = newFormat.format(sTime);
            String finalclose = newFormat.format(eTime);
            parsedStartTime = finalstart;
            parsedCloseTime = finalclose;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedStartTime + "-" + parsedCloseTime;
    }

    /**
     * Error state for a load that found no business: hides the spinner, page and bottom bar and
     * shows the general error text; Try Again reloads.
     */
    private void handleBusinessDeleteUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Hides the spinner and the error layout and shows the page. The bottom bar is made visible
     * separately by prepareBusinessPage.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);

    }

    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Same as the error state but with the no-connection text; load uses it when there is no
     * connection and then sends nothing.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Does nothing before the menu exists. The id must be an item of store_menu_options.
     */
    final void hideOption(int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }
    }

    /**
     * Answers, without touching any view, whether delivery is impossible right now. It is true
     * when there is no address or no profile, a coordinate is zero, the distance exceeds the km
     * range, the profile is offline, or no serving slot contains the current time. Unlike
     * checkDeliveryAvailable, a zero coordinate counts as not deliverable here. Used only to warn
     * before switching to delivery with items in the cart.
     */
    private boolean isDeliveryNotAvailable() {

        Address address = MyApplication.getInstance().getDeliveryLocationAddress();
        boolean isNA = false;
        if (address == null || homeDeliveryProfileResponse == null) {
            isNA = true;
            return isNA;
        } else {
            double sourceLatitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();

            double sourceLongitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();


            // Zero in either coordinate is taken as no usable address.
            if (sourceLatitude == 0 || sourceLongitude == 0) {
                isNA = true;
                return isNA;
            } else {
                LatLng latLng1 = new LatLng(sourceLatitude, sourceLongitude);


                double distance = SphericalUtil.computeDistanceBetween(latLng1,
                        new LatLng(businessItem.getLatitude(), businessItem.getLongitude()));


                if (distance < 0) {
                    isNA = true;
                } else {
                    // Metres to kilometres: 7300 m is 7.3, outside a range of 5, so the answer is
                    // true.
                    double distanceInKm = distance / 1000d;
                    if (!(distanceInKm <= homeDeliveryProfileResponse.getDeliveryKmsRange())) {
                        isNA = true;
                    } else {
                        isNA = false;
                    }


                }

            }
        }


        // The checks run in order, each only while delivery still looks possible: range, then
        // offline flag, then timings.
        if (!isNA) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
                isNA = true;
            }

        }

        if (!isNA) {
            if (homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {

                // Slots are walked as in the other checks: a slot containing now ends the walk
                // with false, a slot that does not sets true, and when none match the last slot
                // checked decides.
                for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {

                    if (timing.getStartTime() != null && timing.getEndTime() != null &&
                            !"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        sdf.format(new Date());


                        try {
                            // A start after the end means the serving window spans midnight
                            if (sdf.parse(timing.getStartTime()).after(sdf.parse(timing.getEndTime()))) {
                                // For a window that wraps past midnight, now is open when it is
                                // after the start or before the end. For example, with
                                // 22:00-02:00, 23:15 and 01:00 count as open.
                                if (sdf.parse(sdf.format(date)).after(sdf.parse(timing.getStartTime())) || sdf.parse(sdf.format(date)).before(sdf.parse(timing.getEndTime()))) {
                                    isNA = false;
                                    break;
                                }
                            } else if (sdf.parse(timing.getEndTime()).after(sdf.parse(timing.getStartTime()))) {
                                if (sdf.parse(sdf.format(date)).after(sdf.parse(timing.getStartTime())) && sdf.parse(sdf.format(date)).before(sdf.parse(timing.getEndTime()))) {
                                    isNA = false;
                                    break;
                                }
                            } else {
                                // A slot whose start equals its end is skipped and leaves the
                                // answer as it was.
                                continue;
                            }
                            // Reached only for a parsed slot that does not contain now; a later
                            // slot can still clear it.
                            isNA = true;

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        return isNA;
    }

    /**
     * Entry point of every load: onStart, a connectivity change and Try Again all call it. Without
     * a connection it shows the network error and sends nothing. Each call starts the whole chain
     * again under a new latch.
     */
    private void load() {
        Log.d("BriteDor", "loading data!!");
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }

        showProgressUI();
        getBusinessDetails();
    }

    /**
     * Queues the secondary calls for the business that just loaded, and each fills its own field
     * or section as it answers. The delivery-profile and delivery-type callbacks count the latch
     * down on success and on failure alike, so the page is built only after both have answered.
     * Coupons, courses and reviews draw their sections only when their lists are non-empty.
     */
    private void loadAdditionalData() {
        CustomerBusinessRatingRequest customerBusinessRatingRequest = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequest.setBusinessId(businessId);
        customerBusinessRatingRequest.setBusinessCity(businessCity);
        customerBusinessRatingRequest.setProfileId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        customerBusinessRatingRequest.setCustCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));

        // The customer's own rating of the business, kept in rating.
        ratingCall = MyApplication.getInstance().getApiInterface()
                .getBusinessRatingByCustomer(customerBusinessRatingRequest);
        APIHelper.enqueueWithRetry(ratingCall, new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {

                if (response != null && response.body() != null) {
                    rating = response.body();
                }

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });
        // Coupon codes of this business for this customer.
        couponsCall = MyApplication.getInstance().getNotificationApiInterface()
                .getCouponCodes(businessId, businessCity, sharedPreferences.getString("CUSTOMER_PROFILE_ID"),
                        sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(couponsCall, new Callback<List<CouponItemResponse>>() {
            @Override
            public void onResponse(Call<List<CouponItemResponse>> call, Response<List<CouponItemResponse>> response) {
                // Cleared on each answer; a failure leaves the last list and its section as they
                // were.
                couponItemResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    couponItemResponses.addAll(response.body());
                }
                if (couponItemResponses != null && !couponItemResponses.isEmpty()) {
                    setUpCoupons();
                }

            }

            @Override
            public void onFailure(Call<List<CouponItemResponse>> call, Throwable t) {

            }
        });


        final String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerName = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        final String profileCity = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // Courses offered by the business, requested with the customer's id, name and city.
        courseCall = MyApplication.getInstance().getApiInterface()
                .getCourses(businessId, businessCity, profileId, customerName, profileCity);
        APIHelper.enqueueWithRetry(courseCall, new Callback<List<CourseResponse>>() {
            @Override
            public void onResponse(Call<List<CourseResponse>> call, Response<List<CourseResponse>> response) {
                courseResponses.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    courseResponses.addAll(response.body());
                }
                if (courseResponses != null && !courseResponses.isEmpty()) {
                    setUpCourses();
                }

            }

            @Override
            public void onFailure(Call<List<CourseResponse>> call, Throwable t) {

            }
        });

        // Whether this customer already reported the business as spam; a false answer leaves the
        // flag as it was.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface()
                .alreadyReportedSpamBusiness(sharedPreferences.getString("CUSTOMER_PROFILE_ID"), businessId,
                        businessCity, profileCity), new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response != null && response.body() != null) {
                    if (response.body()) {
                        isSpamReported = true;

                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {


            }
        });


        // Needed before the page is built, because setUpInformation and the delivery checks read
        // this profile.
        homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getHomeDeliveryProfile(businessId, businessCity, profileId, profileCity);
        APIHelper.enqueueWithRetry(homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {

                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                // Counts the latch whether or not a body came back, so a missing profile does not
                // hold the page.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {


                // A failure counts too, so the page still builds, and the delivery checks then
                // find no profile and treat delivery as not possible.
                countDownLatch.countDown();
            }
        });

        // Reviews request: first page, most recent first, for this business and customer.
        CustomerBusinessRatingRequest customerBusinessRatingRequestForReview = new CustomerBusinessRatingRequest();
        customerBusinessRatingRequestForReview.setBusinessId(businessId);
        customerBusinessRatingRequestForReview.setBusinessCity(businessCity);
        customerBusinessRatingRequestForReview.setNextToken(1);
        customerBusinessRatingRequestForReview.setProfileId(profileId);
        customerBusinessRatingRequestForReview.setCustCity(profileCity);
        CustomerRatingFilters customerRatingFilters = new CustomerRatingFilters();
        customerRatingFilters.setSort_by("RECENT");
        customerBusinessRatingRequestForReview.setCustomerRatingFilters(customerRatingFilters);


        customerReviewsResponseCall = MyApplication.getInstance().getApiInterface().getBusinessCustomerReviews(customerBusinessRatingRequestForReview);
        APIHelper.enqueueWithRetry(customerReviewsResponseCall, new Callback<CustomerReviewResponseListing>() {
            @Override
            public void onResponse(Call<CustomerReviewResponseListing> call, Response<CustomerReviewResponseListing> response) {
                // The section is drawn only for a non-empty answer; an empty one leaves any
                // earlier section on screen.
                customerReviewResponses.clear();

                if (response != null && response.body() != null && response.body().getCustomerReviewResponseList() != null && !response.body().getCustomerReviewResponseList().isEmpty()) {
                    customerReviewResponses.addAll(response.body().getCustomerReviewResponseList());
                }
                // customerReviews is refilled rather than replaced, so an existing adapter only
                // needs notifyDataSetChanged.
                customerReviews.clear();
                customerReviews.addAll(customerReviewResponses);

                if (!customerReviewResponses.isEmpty()) {
                    setUpCommentsListing();
                }
            }

            @Override
            public void onFailure(Call<CustomerReviewResponseListing> call, Throwable t) {

            }
        });

        // Delivery type saved on the server for this customer and business; prepareBusinessPage
        // uses it to pre-select the radio. A response without a body keeps the earlier value.
        delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, profileId, profileCity);
        APIHelper.enqueueWithRetry(delTypeCall, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response != null && response.body() != null) {
                    customerChosenDelType = response.body();
                }
                // Third and last count of the latch, after the page answer and the delivery
                // profile.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                countDownLatch.countDown();
            }
        });
    }

    private void mockData() {
        // fills the page with dummy data
        businessItem = BusinessDetailsPageResponse.createDummyItem();
        prods.clear();
        prepareBusinessPage();
        handleDataLoadUI();
    }

    /**
     * Opens the offers product list for one browse option, as a LEVEL1 category search within this
     * business. The delivery flag, isOffline and the delivery type are read at tap time.
     */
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
        intent.putExtra("HOME_DELIVERY_FLAG", businessItem.isBritedorHomeDelivery());
        intent.putExtra("OFFLINE_FLAG", isOffline);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Copies a listing item into a product-details input and opens the product screen with the
     * business, the offline flag and the delivery type. Used for tile taps and for products whose
     * properties must be chosen on that screen.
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
        intent.putExtra("HOME_DELIVERY_FLAG", input.isBritedorHomeDelivery());
        intent.putExtra("SHOW_OPTIONS_LAYOUT", true);
        intent.putExtra("OFFLINE_FLAG", isOffline);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Records this business as last visited by the customer; the answer is ignored. Sent on each
     * page build.
     */
    private void postBusinessVisit() {
        BusinessSubscriptionInfoRequest request = new BusinessSubscriptionInfoRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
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
     * Sends a hall enquiry from the dialog. The dates are the texts of the two date buttons, a
     * time is sent only when it is not "- -", and the partner profile and city come from the page.
     * A toast appears only on a success answer; a failure is silent.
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
        // "- -" is the no-choice entry of the hours list, so a time left there is left out of the
        // request.
        if (!"- -".equalsIgnoreCase(startTimeSpinner.getSelectedItem().toString())) {
            req.setStartTime(startTimeSpinner.getSelectedItem().toString());
        }

        if (!"- -".equalsIgnoreCase(endTimeSpinner.getSelectedItem().toString())) {
            req.setEndTime(endTimeSpinner.getSelectedItem().toString());
        }

        req.setComments(comments.getText().toString());
        MyApplication.getInstance().getApiInterface().postHallEnquiryRequest(req).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(BusinessDetailsActivity.this, "Enquiry Submitted. Concerned person will reach you shortly!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Counts a click on an advertised business, used instead of the normal click when the ADV
     * extra equals the AD type; the answer is ignored.
     */
    private void postIncrementClick() {
        IncrementPremiumBusinessClicksRequest request = new IncrementPremiumBusinessClicksRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().incrementClicksForPremiumBusiness(request), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Counts a normal click on the business; the answer is ignored.
     */
    private void postNormalBusinessClick() {
        IncrementBusinessClicksRequest request = new IncrementBusinessClicksRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().incrementClicksForBusiness(request), new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Builds every section businessItem has data for, posts a visit and a click, reveals the page
     * after a one-second delay, sets up delivery or pick-up and requests trending products. It
     * runs after the latch and the categories call, so the delivery profile and the saved delivery
     * type are already in their fields. Sections fed by their own calls, such as home service,
     * specialists, professionals and products, appear when those answer. It runs again on every
     * load.
     */
    private void prepareBusinessPage() {
        // Home service is requested only when it is enabled and the business lists services for
        // it.
        if (businessItem.isHomeServiceEnabled()) {
            if (businessItem.getServices_list() != null && businessItem.getServices_list().size() > 0) {
                getHomeServiceDetails();
            }
        }
        postBusinessVisit();
        if (businessItem.getLevel1Categories() != null && !businessItem.getLevel1Categories().isEmpty()) {
            // The first level-1 category whose name contains a grocery-style word sets isGrocery,
            // or a fashion-style word sets isFashion, and ends the scan; isOther is left true only
            // when no name matched. Matching is by substring and case-sensitive. For names
            // electronics then bakery, the first sets isOther and the second sets isGrocery and
            // clears isOther.
            for (int i = 0; i < businessItem.getLevel1Categories().size(); i++) {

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

        // The categories call ran first, so this list holds its filtered result.
        if(categoryItemResponseList != null && !categoryItemResponseList.isEmpty()){
            prepareLevel2CategoriesUI();

        }
        // An advertised visit counts as a premium click and every other visit as a normal one.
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
        // A subscribed business hides both the floating subscribe button and the subscribe menu
        // item.
        if (businessItem.isSubscribed()) {
            floatingActionButton.hide();
            hideOption(R.id.action_prime);
        } else {
            floatingActionButton.show();
        }
        // Without a share URL both the share button and the share menu item are hidden.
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

        // Specialists and professionals are drawn when their availability calls answer, so the
        // lists carry current flags; a failed call draws nothing.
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

        // Rebuilt on each page build, alternate number first; with one number the call button
        // dials the main number directly.
        phoneNos.clear();
        if (businessItem.getAlternate_phone_number() != null) {
            phoneNos.add(businessItem.getAlternate_phone_number());
        }

        if (businessItem.getPhoneNumber() != null) {
            phoneNos.add(businessItem.getPhoneNumber());
        }

        if (businessItem.getDisplayImageUrls() != null && !businessItem.getDisplayImageUrls().isEmpty()) {
            // At most four display images: 6 URLs fill four slots, and see-more leads to all six.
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
                        // The third image also reveals the second row of slots.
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
        if (businessItem.getNoOfProducts() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }

        // The bottom bar appears now, while the page itself is revealed by the delayed handler
        // below.
        bottomNavigationView.setVisibility(View.VISIBLE);
        // The handler posts on the main thread's looper, so handleDataLoadUI runs one second later
        // on the main thread and the spinner stays up until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleDataLoadUI();
            }
        }, 1000);

        TextView selfPickUpText = findViewById(R.id.self_pick_up_text);
        // Both delivery and pick-up: show the radio and restore the saved choice, defaulting to
        // delivery. Delivery only: no radio, just the delivery check. Otherwise all delivery UI is
        // hidden; a pick-up-only business falls into that branch here, and onResume handles it
        // separately.
        if (businessItem.isBritedorHomeDelivery() && businessItem.isSelfPickUpEnabled()) {
            deliveryGroup.setVisibility(View.VISIBLE);
            selfPickUpText.setVisibility(View.GONE);
            // The saved choice comes from the delivery-type call that counted the latch, so it is
            // known by now when the server had one.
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
                    // Sets isOffline for pick-up from the profile's offline flag and serving
                    // timings only.
                    checkClickCollectAvailable();
                }
            } else {
                // No saved choice: delivery is chosen locally, and the server hears of it only
                // when the radio is tapped or the cart changes.
                customerChosenDelType = "delivery";
                deliveryButton.setChecked(true);
                deliveryLayout.setVisibility(View.VISIBLE);
                checkDeliveryAvailable();
            }

        } else if (!businessItem.isSelfPickUpEnabled() && businessItem.isBritedorHomeDelivery()) {
            // Delivery only: the banner and its check, without the radio.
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

        // Trending products for the tiles. onResume requests them as well, and each answer refills
        // prods and redraws the tiles.
        productsCall = MyApplication.getInstance().getApiInterface().getBusinessTrendingProducts(businessCity, businessId, 1, true,
                customerId, customerCity, MyApplication.getInstance().getMyCurrentLocation().getLocality(), customerName);
        APIHelper.enqueueWithRetry(productsCall, new Callback<HomeProductAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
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

    /**
     * Shows the home-service banner once a vendor is known. Tapping it opens booking with the
     * vendor, its category names and image, and the business's service list.
     */
    private void prepareHomeServiceUI() {

        if (homeServiceVendorResponse == null) {
            return;
        }

        LinearLayout ll = (LinearLayout) findViewById(R.id.homeServiceLayout);
        ll.setVisibility(View.VISIBLE);

        SimpleDraweeView businessImageView = ll.findViewById(R.id.service_image);
        // The banner height comes from a fixed width of 420 passed through CommonUtils' pixel and
        // dp conversions.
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
                // The cast needs the service list to be an ArrayList of parcelables at run time.
                intent.putParcelableArrayListExtra("CATEGORY_LIST", (ArrayList<? extends Parcelable>) businessItem.getServices_list());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the category strip. The background and header image follow the grocery, fashion or
     * other flag, and each filtered level-2 category becomes a tile that opens the in-store
     * product list for that category at LEVEL2. See-more opens all categories of the business. Old
     * tiles are removed first, so a rebuild does not add to them.
     */
    private void prepareLevel2CategoriesUI() {
        View inflatedView;
        TextView shopByCuisineTextView;
        SimpleDraweeView categoriesHeaderImageView;
        LinearLayout categoriesLayout = findViewById(R.id.categoriesLayout);
        categoriesLayout.setVisibility(View.VISIBLE);
        Button btnSeeMore = categoriesLayout.findViewById(R.id.seemore);
        btnSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessAllCategoriesActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
        // Grocery takes precedence over fashion; any other store gets the third background.
        LinearLayout category_bg = findViewById(R.id.cat_bg);
        if (isGrocery) {
            category_bg.setBackground(ContextCompat.getDrawable(BusinessDetailsActivity.this, R.drawable.business_grocery_category_bg_gradient));
        } else if (isFashion) {
            category_bg.setBackground(ContextCompat.getDrawable(BusinessDetailsActivity.this, R.drawable.business_fashion_category_bg_gradient));
        } else
            category_bg.setBackground(ContextCompat.getDrawable(BusinessDetailsActivity.this, R.drawable.business_other_category_bg_gradient));
        String BROWSE_BY_CATEGORY_IMAGE = null;
        String GROCERY_BROWSE_BY_CATEGORY_IMAGE = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fgrocery_offer_images%2FBROWSE%20BY%20CATEGORY.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String FASHION_BROWSE_BY_CATEGORY_IMAGE = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fother_images%2FBROWSE%20BY%20CATEGORY%20for%20fashion.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String OTHER_BROWSE_BY_CATEGORY_IMAGE = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2FBROWSE%20BY%20CATEGORY.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        if (isGrocery) {
            BROWSE_BY_CATEGORY_IMAGE = GROCERY_BROWSE_BY_CATEGORY_IMAGE;
        } else if (isFashion) {
            BROWSE_BY_CATEGORY_IMAGE = FASHION_BROWSE_BY_CATEGORY_IMAGE;
        } else
            BROWSE_BY_CATEGORY_IMAGE = OTHER_BROWSE_BY_CATEGORY_IMAGE;
        categoriesHeaderImageView = categoriesLayout.findViewById(R.id.categoriesHeaderImg);
        categoriesHeaderImageView.setImageURI(BROWSE_BY_CATEGORY_IMAGE);
        LinearLayout categoriesListLayout = categoriesLayout.findViewById(R.id.scroll_categories_layout);
        categoriesListLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < categoryItemResponseList.size(); i++) {
            CategoryItemResponse category = categoryItemResponseList.get(i);
            inflatedView = getLayoutInflater().inflate(R.layout.browse_by_categories, null);
            SimpleDraweeView layoutImageView = inflatedView.findViewById(R.id.img);
            layoutImageView.setImageURI(category.getPhotoImageUrl());
            shopByCuisineTextView = inflatedView.findViewById(R.id.row1);
            // The label colour checks isOther before fashion, so the last colour covers fashion
            // stores and stores whose level-1 list was empty.
            if (isGrocery) {
                shopByCuisineTextView.setBackgroundColor(Color.parseColor("#827717"));
            } else if (isOther) {
                shopByCuisineTextView.setBackgroundColor(Color.parseColor("#359eb0"));
            } else shopByCuisineTextView.setBackgroundColor(Color.parseColor("#7b1fa2"));
            shopByCuisineTextView.setText(category.getDisplayName());
            // The same params object is reused for every tile, each with a 16 dp right margin.
            layoutParams.setMargins(0, 0, CommonUtils.getPxFromDp(this, 16.0F), 0);
            categoriesListLayout.addView(inflatedView, layoutParams);
            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InStoreProductSearchInput inStoreProductSearchInput = new InStoreProductSearchInput();
                    inStoreProductSearchInput.setBusinessId(businessId);
                    inStoreProductSearchInput.setBusinessCity(businessCity);
                    inStoreProductSearchInput.setCategory(category.getName());
                    inStoreProductSearchInput.setType("category");
                    inStoreProductSearchInput.setStoreName(storeName);
                    inStoreProductSearchInput.setLevel("LEVEL2");
                    inStoreProductSearchInput.setCategoryDisplayName(category.getDisplayName());
                    inStoreProductSearchInput.setBritedorHomeDelivery(businessItem.isBritedorHomeDelivery());
                    // isOffline and the delivery type are read when the tile is tapped, so a
                    // change of choice made after the strip was built is passed on.
                    inStoreProductSearchInput.setOffline(isOffline);
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductsActivity.class);
                    intent.putExtra("INPUT", inStoreProductSearchInput);
                    intent.putExtra("DEL_TYPE", customerChosenDelType);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * For each professional, turns the day-to-timings map into entries of the form "day_timing"
     * using SpecialistResponse.getTiming. Entries follow the HashMap's key order, which is not
     * defined.
     */
    private void prepareProfessionalTimings() {
        for (ProfessionalResponse professionalResponse : businessItem.getProfessionalResponses()) {
            List<String> timings = new ArrayList<>();
            HashMap<String, List<Timing>> timingMap = professionalResponse.getTimingHashMap();
            Set<String> days = timingMap.keySet();
            for (String day : days) {
                timings.add(day + "_" + SpecialistResponse.getTiming(timingMap, day));
            }
            professionalResponse.setFormattedTimings(timings);
        }
    }

    /**
     * Same as the professional version, for specialists.
     */
    private void prepareSpecialistTimings() {
        for (SpecialistResponse specialistResponse : businessItem.getSpecialistResponses()) {
            List<String> timings = new ArrayList<>();
            HashMap<String, List<Timing>> timingMap = specialistResponse.getTimingHashMap();
            Set<String> days = timingMap.keySet();
            for (String day : days) {
                timings.add(day + "_" + SpecialistResponse.getTiming(timingMap, day));
            }
            specialistResponse.setFormattedTimings(timings);
        }
    }

    /**
     * Chooses between slider and single image. The primary image comes first, then any extra
     * images. With two or more the slider is rebuilt and cycles every four seconds, each slide
     * holding its index; with only the primary image a single image a quarter of the screen high
     * is shown and opens a one-image gallery.
     */
    private void prepareTopSliderImages() {
        SimpleDraweeView simpleDraweeView = findViewById(R.id.topImageView);
        RelativeLayout sliderLayout = findViewById(R.id.sliderViewLayout);
        List<String> topImages = new ArrayList<>();
        topImages.add(businessItem.getPrimaryImageUrl());
        if (businessItem.getImageUrl() != null && !businessItem.getImageUrl().isEmpty())
            topImages.addAll(businessItem.getImageUrl());
        if (topImages.size() > 1) {
            simpleDraweeView.setVisibility(View.GONE);
            sliderLayout.setVisibility(View.VISIBLE);
            // Old slides are removed first, since each load rebuilds the list.
            mSlider.removeAllSliders();
            mSlider.startAutoCycle();
            for (int i = 0; i < topImages.size(); i++) {
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.description("Top Images").image(topImages.get(i)).setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .error(R.drawable.error_store).setOnSliderClickListener(this);
                Bundle bundle = new Bundle();
                sliderView.bundle(bundle);
                // The index travels in the slide's bundle to onSliderClick, which opens the
                // gallery at the same position because it builds its list in the same order.
                sliderView.getBundle().putInt("extra", i);
                mSlider.addSlider(sliderView);
            }
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setCustomAnimation(new DescriptionAnimation());
            mSlider.setDuration(4000L);
            mSlider.addOnPageChangeListener(this);
        } else {
            sliderLayout.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.VISIBLE);
            simpleDraweeView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
            simpleDraweeView.setImageURI(topImages.get(0));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrl = new ArrayList<>();
                    if (businessItem.getPrimaryImageUrl() != null) {
                        imageUrl.add(businessItem.getPrimaryImageUrl());
                    }
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", imageUrl);
                    intent.putExtra("NAME", getString(R.string.business_images));
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Marks the store closed and shows "Closed".
     */
    private void setCloseStatus(TextView businessAvailableTextView) {
        isStoreOpen = false;
        businessAvailableTextView.setVisibility(View.VISIBLE);
        businessAvailableTextView.setText("Closed");
    }

    /**
     * Marks the store open and shows today's hours in 12-hour form beside "Open".
     */
    private void setOpenStatus(TextView businessAvailableTextView, Timing timing) {
        isStoreOpen = true;
        businessAvailableTextView.setVisibility(View.VISIBLE);
        businessAvailableTextView.setText("Open");
        TextView timeTextView = findViewById(R.id.time_desc);
        String timingString = getTimingString(timing.getStartTime(), timing.getEndTime());
        timeTextView.setText(Html.fromHtml(timingString));
    }

    /**
     * Numbers the achievements from 1, one per line, so two entries give "1. first" and "2.
     * second" on separate lines.
     */
    private void setUpAchievements() {
        LinearLayout achievementsLayout = findViewById(R.id.achievementsLayout);
        achievementsLayout.setVisibility(View.VISIBLE);
        TextView achievementsTextView = achievementsLayout.findViewById(R.id.achievements);
        String listofAchievements = "";
        for (int i = 0; i < businessItem.getAchievementResponses().size(); i++) {
            listofAchievements = listofAchievements + (i + 1) + ". " + businessItem.getAchievementResponses().get(i).getAchievement() + "\n";

        }
        achievementsTextView.setText(listofAchievements);
    }

    /**
     * Shows the browse options only when there are exactly three or four, each count in its own
     * fixed layout; any other count leaves the section hidden. The header image follows the store
     * flags, and each option image opens the offers product list for that option.
     */
    private void setUpAdditionalBrowseOptions() {
        LinearLayout additionalLayout = findViewById(R.id.additionalLayout);
        final SimpleDraweeView browserHeaderImageView = additionalLayout.findViewById(R.id.browseHeaderImg);
        String BROWSE_BY_CATEGORY_IMAGE_URL = "";
        String GROCERY_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fgrocery_offer_images%2Fgrocery_additional_offers.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String FASHION_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Foffer-2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String OTHER_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/sample-store.appspot.com/o/business_page_general_images%2Fgrocery_offer_images%2Fother_additional_browse.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        if (isGrocery) {
            BROWSE_BY_CATEGORY_IMAGE_URL = GROCERY_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL;
        } else if (isFashion) {
            BROWSE_BY_CATEGORY_IMAGE_URL = FASHION_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL;
        } else if (isOther)
            BROWSE_BY_CATEGORY_IMAGE_URL = OTHER_ADDITIONAL_BROWSE_CATEGORY_IMAGE_URL;

        browserHeaderImageView.setImageURI(BROWSE_BY_CATEGORY_IMAGE_URL);

        boolean atLeastOneVisible = false;
        SimpleDraweeView three_top_img1 = null, three_top_img2 = null, three_top_img3 = null;
        SimpleDraweeView img1 = null, img2 = null, img3 = null, img4 = null;
        // Three and four options use separate layouts with their own image views; the views of the
        // unused layout stay null and are not touched.
        if (additionalBrowseOptionsList.size() == 3) {
            LinearLayout threeTopLayout = additionalLayout.findViewById(R.id.three_top_layout);
            threeTopLayout.setVisibility(View.VISIBLE);
            three_top_img1 = threeTopLayout.findViewById(R.id.opt5);
            three_top_img2 = threeTopLayout.findViewById(R.id.opt6);
            three_top_img3 = threeTopLayout.findViewById(R.id.opt7);
        } else if (additionalBrowseOptionsList.size() == 4) {
            LinearLayout fourTopLayout = additionalLayout.findViewById(R.id.four_top_layout);
            fourTopLayout.setVisibility(View.VISIBLE);
            img1 = fourTopLayout.findViewById(R.id.opt1);
            img2 = fourTopLayout.findViewById(R.id.opt2);
            img3 = fourTopLayout.findViewById(R.id.opt3);
            img4 = fourTopLayout.findViewById(R.id.opt4);
        }
        if (additionalBrowseOptionsList.size() == 3) {
            for (int position = 0; position < additionalBrowseOptionsList.size(); position++) {
                // The option is captured per position, so each click opens its own category.
                final CategoryItemResponse option = additionalBrowseOptionsList.get(position);
                switch (position) {
                    case 0:
                        three_top_img1.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        three_top_img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 1:
                        three_top_img2.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        three_top_img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 2:
                        three_top_img3.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        three_top_img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                }
                // Set for every placed option, so it is true whenever the three- or four-option
                // branch ran.
                atLeastOneVisible = true;
            }
        }
        if (additionalBrowseOptionsList.size() == 4) {
            for (int position = 0; position < additionalBrowseOptionsList.size(); position++) {
                final CategoryItemResponse option = additionalBrowseOptionsList.get(position);
                switch (position) {
                    case 0:
                        img1.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 1:
                        img2.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 2:
                        img3.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                    case 3:
                        img4.setImageURI(additionalBrowseOptionsList.get(position).getImageUrl());
                        img4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBrowseByOffersProductsScreen(option);
                            }
                        });
                        break;
                }
                atLeastOneVisible = true;
            }
        }


        // With any other count nothing was placed and the section is hidden.
        if (atLeastOneVisible) {
            additionalLayout.setVisibility(View.VISIBLE);
        } else
            additionalLayout.setVisibility(View.GONE);
    }

    /**
     * Horizontal banquet menu cards; a tap opens the banquet images at that position. When an
     * adapter already exists it is only notified.
     */
    private void setUpBanquetMenu() {
        LinearLayout banquetMenuLayout;
        banquetMenuLayout = findViewById(R.id.banquetMenuLayout);
        banquetMenuLayout.setVisibility(View.VISIBLE);
        final MenuCardsAdapter menuAdapter = (MenuCardsAdapter) banquetMenuCardRecyclerView.getAdapter();
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        } else {
            MenuCardsAdapter specialsMenuAdapter = new MenuCardsAdapter(this, businessItem.getBanquetMenuItemUrls(), new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    startMenuActivity(position, businessItem.getBanquetMenuItemUrls());
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            banquetMenuCardRecyclerView.setLayoutManager(linearLayoutManager);
            banquetMenuCardRecyclerView.setAdapter(specialsMenuAdapter);
        }
    }

    /**
     * Shows the reviews bound to customerReviews, with a see-more link when there are more than
     * four; the link opens the full comments screen for this business.
     */
    private void setUpCommentsListing() {
        LinearLayout commentsLayout = findViewById(R.id.commentsLayout);
        commentsLayout.setVisibility(View.VISIBLE);
        TextView seeMoreComments = findViewById(R.id.see_more_comments);

        // The adapter is made once; later answers refill customerReviews and notify it.
        CustomerReviewCommentAdapter existingAdapter = (CustomerReviewCommentAdapter) commentsRecyclerView.getAdapter();
        if (existingAdapter != null) {
            existingAdapter.notifyDataSetChanged();
        } else {
            customerReviewCommentAdapter = new CustomerReviewCommentAdapter(this, customerReviews, storeName, this);
            commentsRecyclerView.setAdapter(customerReviewCommentAdapter);
        }
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.list_view_animation);
        commentsRecyclerView.setLayoutAnimation(animationController);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentsRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        commentsRecyclerView.addItemDecoration(dividerItemDecoration);
        commentsRecyclerView.getItemAnimator().setChangeDuration(0);
        // Five or more reviews show the link; four or fewer leave it as it was.
        if (customerReviews.size() > 4) {
            seeMoreComments.setVisibility(View.VISIBLE);
        }
        seeMoreComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this,BusinessCommentsActivity.class);
                intent.putExtra("STORE_ID", businessId);
                intent.putExtra("STORE_CITY", businessCity);
                intent.putExtra("STORE_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * One card per coupon code, a third of the screen wide; each card opens the coupons screen
     * with the whole list. Old cards are removed first.
     */
    private void setUpCoupons() {
        ((LinearLayout) findViewById(R.id.couponsLayout)).setVisibility(View.VISIBLE);
        couponsCardLayout.removeAllViews();
        for (int i = 0; i < couponItemResponses.size(); i++) {
            View inflatedCard = getLayoutInflater().inflate(R.layout.coupons_card_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView couponCodeView = inflatedCard.findViewById(R.id.couponsList);
            couponCodeView.getLayoutParams().width = (MyApplication.getInstance().getWidth() / 3);
            couponCodeView.setText(couponItemResponses.get(i).getCouponCode() + "");
            layoutParams.setMargins(0, CommonUtils.getPxFromDp(this, 8.0F), CommonUtils.getPxFromDp(this, 8.0F), CommonUtils.getPxFromDp(this, 8.0F));
            View.OnClickListener cardClickedListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCouponsActivity();
                }
            };
            inflatedCard.setOnClickListener(cardClickedListener);
            couponsCardLayout.addView(inflatedCard, layoutParams);
        }
    }

    private void setUpCourses() {

        LinearLayout coursesLayout = (LinearLayout) findViewById(R.id.coursesLayout);
        coursesLayout.setVisibility(View.VISIBLE);

        // Old cards are removed so a reload shows each course once.
        courseCardLayout.removeAllViews();

        for (int i = 0; i < courseResponses.size(); ++i) {
            final CourseResponse courseResponse = courseResponses.get(i);
            final View singleCourseLayout = getLayoutInflater().inflate(R.layout.course_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView courseTitle = (TextView) singleCourseLayout.findViewById(R.id.courseTitle);
            courseTitle.setText(courseResponse.getCourseName());

            final TextView mrpTv = (TextView) singleCourseLayout.findViewById(R.id.mrpPrice);
            final TextView offerPriceTv = (TextView) singleCourseLayout.findViewById(R.id.offerPrice);

            RelativeLayout offerPriceLayout = (RelativeLayout) singleCourseLayout.findViewById(R.id.offerPriceLayout);

            final String rupee = getString(R.string.Rs);

            // A fee of zero hides both the fee and the offer-price row.
            if (courseResponse.getCourseFee() == 0) {
                mrpTv.setVisibility(View.GONE);
                offerPriceLayout.setVisibility(View.GONE);
            } else {
                mrpTv.setVisibility(View.VISIBLE);
            }

            // With no offer price the fee shows bold with the currency sign. With one, the offer
            // price is bold with the sign and the fee is struck through without it, so 800 shows
            // over a struck 1000.
            if (courseResponse.getOfferPrice() == 0) {


                offerPriceTv.setVisibility(View.GONE);

                mrpTv.setPaintFlags(mrpTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                mrpTv.setTextColor(ContextCompat.getColor(this, R.color.list_item_title_color));
                mrpTv.setTypeface(null, Typeface.BOLD);
                mrpTv.setText(rupee + String.valueOf(courseResponse.getCourseFee()));
            } else {


                offerPriceTv.setVisibility(View.VISIBLE);
                offerPriceTv.setText(rupee + String.valueOf(courseResponse.getOfferPrice()));
                offerPriceTv.setTypeface(null, Typeface.BOLD);

                mrpTv.setTypeface(null, Typeface.NORMAL);
                mrpTv.setText(String.valueOf(courseResponse.getCourseFee()));
                mrpTv.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
                mrpTv.setPaintFlags(mrpTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            TextView batchTimings = (TextView) singleCourseLayout.findViewById(R.id.batchTimings);

            StringBuilder builder = new StringBuilder();
            // Each batch adds its time line, a line of short day names, its terms in brackets when
            // present, and a blank line, all as HTML for the text view.
            for (BatchItemResponse batchItemResponse : courseResponse.getBatchItemResponseList()) {

                builder.append(getNewTimeFormat(
                        batchItemResponse.getStartTime(),
                        batchItemResponse.getEndTime()));
                builder.append("<br />");
                for (int j = 0; j < batchItemResponse.getDays().size(); j++) {
                    // Full English day names become short forms, with Thursday as Thur; any other
                    // value adds nothing but is still followed by a comma unless it is last.
                    switch (batchItemResponse.getDays().get(j)) {
                        case "Sunday":
                            builder.append("<font color='#009788'>Sun</font>");
                            break;
                        case "Monday":
                            builder.append("<font color='#009788'>Mon</font>");
                            break;
                        case "Tuesday":
                            builder.append("<font color='#009788'>Tue</font>");
                            break;
                        case "Wednesday":
                            builder.append("<font color='#009788'>Wed</font>");
                            break;
                        case "Thursday":
                            builder.append("<font color='#009788'>Thur</font>");
                            break;
                        case "Friday":
                            builder.append("<font color='#009788'>Fri</font>");
                            break;
                        case "Saturday":
                            builder.append("<font color='#009788'>Sat</font>");
                            break;
                    }

                    if (j != (batchItemResponse.getDays().size() - 1)) {
                        builder.append(", ");
                    }

                }
                builder.append("<br />");
                if (batchItemResponse.getTerms() != null)
                    builder.append("[ " + batchItemResponse.getTerms() + " ]");
                builder.append("<br />");
            }

            batchTimings.setText(Html.fromHtml(builder.toString()));


            TextView duration = (TextView) singleCourseLayout.findViewById(R.id.course_duration);
            duration.setText("Duration : " + courseResponse.getCourseDuration());

            TextView courseDetails = (TextView) singleCourseLayout.findViewById(R.id.courseDetails);
            courseDetails.setText(courseResponse.getCourseDescription());


            params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));

            singleCourseLayout.setTag(i);
            courseCardLayout.addView(singleCourseLayout, params);
        }


    }

    /**
     * Fills the hall section: capacities, rooms and parking, amenities, tick or cross icons for
     * AC, pets, non-veg, outside catering and drinks, image cards, the enquiry button, and a
     * calendar of booked dates that starts at the current month.
     */
    private void setUpHallInformation() {

        final LinearLayout hallLayout = (LinearLayout) findViewById(R.id.hallLayout);
        hallLayout.setVisibility(View.VISIBLE);
        hallLayout.setEnabled(false);


        TextView hall_capacity = (TextView) hallLayout.findViewById(R.id.hall_capacity);
        hall_capacity.setText(businessItem.getHallProfileResponse().getHallCapacity());


        TextView dining_hall_capacity = (TextView) hallLayout.findViewById(R.id.dining_hall_capacity);
        dining_hall_capacity.setText(String.valueOf(businessItem.getHallProfileResponse().getDiningHallCapacity()));

        TextView ac_rooms = (TextView) hallLayout.findViewById(R.id.ac_rooms);
        ac_rooms.setText(String.valueOf(businessItem.getHallProfileResponse().getNoOfACRooms()));


        TextView nonac_rooms = (TextView) hallLayout.findViewById(R.id.nonac_rooms);
        nonac_rooms.setText(String.valueOf(businessItem.getHallProfileResponse().getNoOfNonACRooms()));

        TextView bike_parking = (TextView) hallLayout.findViewById(R.id.bike_parking);
        bike_parking.setText(String.valueOf(businessItem.getHallProfileResponse().getTwoWheelerParkingCount()));

        TextView car_parking = (TextView) hallLayout.findViewById(R.id.car_parking);
        car_parking.setText(String.valueOf(businessItem.getHallProfileResponse().getFourWheelerParkingCount()));


        FlexboxLayout amenitiesLayout = (FlexboxLayout) findViewById(R.id.amenitiesLayout);

        // Amenities are rebuilt only for a non-empty list; an empty one leaves the layout as it
        // was.
        if (businessItem.getHallProfileResponse().getFacilities() != null && !businessItem.getHallProfileResponse().getFacilities().isEmpty()) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            amenitiesLayout.removeAllViews();

            List<AmenityResponse> amenityResponseList = businessItem.getHallProfileResponse().getFacilities();
            for (int i = 0; i < amenityResponseList.size(); ++i) {
                AmenityResponse amenityResponse = amenityResponseList.get(i);

                final View amenityItem = getLayoutInflater().inflate(R.layout.amenity_layout, null);

                SimpleDraweeView imageView = (SimpleDraweeView) amenityItem.findViewById(R.id.imageView);
                imageView.setImageURI(amenityResponse.getImageUrl());
                TextView name = (TextView) amenityItem.findViewById(R.id.name);
                name.getLayoutParams().width = MyApplication.getInstance().getWidth() / 4;
                name.setText(amenityResponse.getName());


                params.setMargins(0, 0, CommonUtils.getPxFromDp(this, 8), 0);
                amenitiesLayout.addView(amenityItem, params);
            }
        }


        ImageView ac_image = (ImageView) hallLayout.findViewById(R.id.ac_image);
        if (businessItem.getHallProfileResponse().isAcHall()) {
            ac_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            ac_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView pets_image = (ImageView) hallLayout.findViewById(R.id.pets_image);
        if (businessItem.getHallProfileResponse().isPets()) {
            pets_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            pets_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView non_veg_image = (ImageView) hallLayout.findViewById(R.id.non_veg_image);
        // Non-veg shows a tick only when the food types contain "nonveg".
        if (businessItem.getHallProfileResponse().getFoodTypes() != null && !businessItem.getHallProfileResponse().getFoodTypes().isEmpty() && businessItem.getHallProfileResponse().getFoodTypes().contains("nonveg")) {
            non_veg_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            non_veg_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView outside_catering_image = (ImageView) hallLayout.findViewById(R.id.outside_catering_image);
        if (businessItem.getHallProfileResponse().isCatering()) {
            outside_catering_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            outside_catering_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView liquor_image = (ImageView) hallLayout.findViewById(R.id.liquor_image);
        if (businessItem.getHallProfileResponse().isDrinks()) {
            liquor_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            liquor_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        // Hall gallery: primary image first, then the extra images.
        final CardView main_hall_img_layout = (CardView) hallLayout.findViewById(R.id.hall_img_layout);
        main_hall_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgUriList = new ArrayList<>();
                imgUriList.add(businessItem.getPrimaryImageUrl());
                if (businessItem.getImageUrl() != null && !businessItem.getImageUrl().isEmpty())
                    imgUriList.addAll(businessItem.getImageUrl());

                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                intent.putStringArrayListExtra("IMAGE_URL_LIST", imgUriList);
                intent.putExtra("NAME", "Hall Images");
                intent.putExtra("SELECTED_POSITION", 0);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
        SimpleDraweeView hall_img = (SimpleDraweeView) hallLayout.findViewById(R.id.hall_img);
        hall_img.setImageURI(businessItem.getPrimaryImageUrl());


        final CardView ac_room_img_layout = (CardView) hallLayout.findViewById(R.id.ac_room_img_layout);
        ac_room_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without AC room images the card does nothing when tapped, and its image shows a
                // fallback.
                if (businessItem.getHallProfileResponse().getAcRoomImages() != null && !businessItem.getHallProfileResponse().getAcRoomImages().isEmpty()) {
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) businessItem.getHallProfileResponse().getAcRoomImages());
                    intent.putExtra("NAME", "AC Room Images");
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }

            }
        });
        SimpleDraweeView ac_room_img = (SimpleDraweeView) hallLayout.findViewById(R.id.ac_room_image);
        if (businessItem.getHallProfileResponse().getAcRoomImages() != null && !businessItem.getHallProfileResponse().getAcRoomImages().isEmpty()) {
            ac_room_img.setImageURI(businessItem.getHallProfileResponse().getAcRoomImages().get(0));
        } else {
            ac_room_img.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fno%20image%20available.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }


        final CardView nonac_room_img_layout = (CardView) hallLayout.findViewById(R.id.nonac_room_img_layout);
        nonac_room_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (businessItem.getHallProfileResponse().getNonAcRoomImages() != null && !businessItem.getHallProfileResponse().getNonAcRoomImages().isEmpty()) {
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) businessItem.getHallProfileResponse().getNonAcRoomImages());
                    intent.putExtra("NAME", "Non-AC Room Images");
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }

            }
        });
        SimpleDraweeView nonac_room_img = (SimpleDraweeView) hallLayout.findViewById(R.id.nonac_room_image);
        if (businessItem.getHallProfileResponse().getNonAcRoomImages() != null && !businessItem.getHallProfileResponse().getNonAcRoomImages().isEmpty()) {
            nonac_room_img.setImageURI(businessItem.getHallProfileResponse().getNonAcRoomImages().get(0));
        } else {
            nonac_room_img.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fno%20image%20available.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }

        LinearLayout availabilityLayout = (LinearLayout) hallLayout.findViewById(R.id.availabilityLayout);

        // The availability part is shown only when availability is enabled for the hall.
        if (businessItem.getHallProfileResponse().isAvailabilityEnabled()) {
            availabilityLayout.setVisibility(View.VISIBLE);
        } else {
            availabilityLayout.setVisibility(View.GONE);
        }

        Button send_enquiry = (Button) hallLayout.findViewById(R.id.send_enquiry);
        send_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHallEnquiryRequestDialog();
            }
        });

        // Calendar.MONTH is zero-based, so the label and the calendar get month + 1 while the
        // picker is seeded with the raw month.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        final Button monthButton = (Button) hallLayout.findViewById(R.id.monthButton);
        monthButton.setText(MyApplication.getInstance().getCurrentMonth(month+1) + "  " + year);

        showCalendarViewOfMonth(hallLayout, month+1, year);

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // onDateSet also gives a zero-based month, hence month + 1 for the label
                        // and the request. Its year and month parameters shadow the fields of the
                        // same names.
                        monthButton.setText(MyApplication.getInstance().getCurrentMonth(month + 1) + "  " + year);
                        showCalendarViewOfMonth(hallLayout, month + 1, year);
                    }
                };

                // Month/year picker: the day column of the system date picker is hidden
                DatePickerDialog dialog = new DatePickerDialog(BusinessDetailsActivity.this, dateSetListener, year, month, 1);
                // Looks up the platform's "day" view by name inside the date picker and hides it,
                // leaving only month and year to pick.
                dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                dialog.show();
            }
        });
    }

    /**
     * Shows up to two hotel services; with more, the see-more link reads "N more", so five
     * services show two and "3 more". Each card opens the services screen at its index and
     * see-more opens it at the first.
     */
    private void setUpHotelServices() {
        LinearLayout hotelServiceLayout = (LinearLayout) findViewById(R.id.hotelservicesLayout);
        hotelServiceLayout.setVisibility(View.VISIBLE);

        hotelCardLayout.removeAllViews();

        int showCount;


        List<HotelServiceResponse> hotelServiceResponseList = businessItem.getHotelServiceList();

        TextView seemoreservices = (TextView) findViewById(R.id.seemoreservices);


        if (businessItem.getHotelServiceList().size() <= 2) {
            seemoreservices.setVisibility(View.GONE);
            showCount = businessItem.getHotelServiceList().size();
        } else {
            seemoreservices.setVisibility(View.VISIBLE);
            seemoreservices.setText(getString(R.string.more, (businessItem.getHotelServiceList().size() - 2)));
            showCount = 2;
        }
        // The see-more link opens the services screen at the first entry whatever this tag holds.
        seemoreservices.setTag("more");



        for (int i = 0; i < showCount; ++i) {
            final View singleHotelServiceLayout = getLayoutInflater().inflate(R.layout.single_hotel_brief_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView serviceName = (TextView) singleHotelServiceLayout.findViewById(R.id.serviceName);
            serviceName.setText(hotelServiceResponseList.get(i).getName());

            SimpleDraweeView image = (SimpleDraweeView) singleHotelServiceLayout.findViewById(R.id.image);
            image.setImageURI(hotelServiceResponseList.get(i).getImageUrl());

            params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));

            singleHotelServiceLayout.setTag(i);
            singleHotelServiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The index comes from the card's tag set above.
                    int position = (Integer) singleHotelServiceLayout.getTag();
                    startHotelServicesActivity(position);
                }
            });
            hotelCardLayout.addView(singleHotelServiceLayout, params);
        }

        seemoreservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHotelServicesActivity(0);
            }
        });
    }

    /**
     * Fills the header: name, area, distance, map link, average rating, one summary stat and
     * today's open or closed status. The delivery time is shown only when a delivery profile
     * is loaded.
     */
    private void setUpInformation() {

        // The loaded name replaces the intent's title.
        storeName = businessItem.getName();
        ((TextView)findViewById(R.id.titleView)).setText(storeName);

        ((TextView) findViewById(R.id.address)).setText(businessItem.getBusinessArea());
        TextView distance = (TextView) findViewById(R.id.distance);

        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        // A zero latitude or longitude of the customer hides the distance.
        if (myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {

            // Metres from computeDistanceBetween, formatted by CommonUtils.formatNumber after a
            // leading comma.
            double distanceInFeets = SphericalUtil.computeDistanceBetween(new LatLng(myCurrentLocation.getLatitude(),
                    myCurrentLocation.getLongitude()), new LatLng(businessItem.getLatitude(),
                    businessItem.getLongitude()));
            distance.setVisibility(View.VISIBLE);
            String locationDistance=", "+ CommonUtils.formatNumber(distanceInFeets);
            distance.setText(locationDistance);
        } else {
            distance.setVisibility(View.GONE);
        }

        ((ImageView) findViewById(R.id.map_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, MapsActivity.class);
                StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
                storeMapInputModel.setLatitude(businessItem.getLatitude());
                storeMapInputModel.setLongitude(businessItem.getLongitude());
                storeMapInputModel.setStoreName(businessItem.getName());
                storeMapInputModel.setAddress(businessItem.getAddress().getHouseDetails());
                String offers = getString(R.string.no_offers);
                // The map snippet states how many offers there are, or a no-offers text.
                if (businessItem.getOfferItems().size() != 0) {
                    offers = getString(R.string.no_offers_available, businessItem.getOfferItems().size());
                }
                storeMapInputModel.setMapSnippet(offers);
                storeMapInputModel.setMapTitle(businessItem.getName());

                intent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
                startActivity(intent);
            }
        });

        TextView main_info=(TextView)findViewById(R.id.mainInformation);
        main_info.setText(businessItem.getInformation());
        TextView rating = (TextView) findViewById(R.id.rating);
        int old_rating = businessItem.getNoOfFeedbacks();
        // Whole-number average: the total rating divided by the feedback count, rounded down, so
        // 23 over 5 gives 4; with no feedback it is 0.
        int newrating = old_rating != 0 ? businessItem.getTotalRating() / old_rating : 0;
        rating.setText(Html.fromHtml("<b>" + newrating + "</b>"));

        ((TextView) findViewById(R.id.rating_desc)).setText("(" + businessItem.getNoOfFeedbacks() + " reviews)");

        LinearLayout layout = (LinearLayout) findViewById(R.id.general_layout);
        TextView general = (TextView) findViewById(R.id.general);
        TextView general_desc = (TextView) findViewById(R.id.general_desc);
        ImageView general_img = (ImageView) findViewById(R.id.general_img);

        // One summary stat, the first that applies: delivery time when the business has home
        // delivery and the profile has a time, then product count, then service count, otherwise
        // hidden. The profile call has answered before the page build, so delivery time can show
        // on the first build.
        if (businessItem.isBritedorHomeDelivery() && homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getApproxDeliveryTime() != null) {
            general.setText(Html.fromHtml(homeDeliveryProfileResponse.getApproxDeliveryTime()));
            general_desc.setText("(delivery time)");
            general_img.setImageResource(R.drawable.ic_delivery);
            layout.setVisibility(View.VISIBLE);
        } else if (businessItem.getNoOfProducts() > 0) {
            general.setText(Html.fromHtml(String.valueOf(businessItem.getNoOfProducts())));
            general_desc.setText("Products");
            general_img.setImageResource(R.drawable.ic_product_items);
            layout.setVisibility(View.VISIBLE);
        } else if (businessItem.getNoOfServices() > 0) {
            general.setText(Html.fromHtml(String.valueOf(businessItem.getNoOfServices())));
            general_desc.setText("Services");
            general_img.setImageResource(R.drawable.ic_services);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        String dow = MyApplication.getInstance().getDayOfWeek();

        TextView timeInfo = (TextView) findViewById(R.id.time);
        SimpleDateFormat dateFormatNew = new SimpleDateFormat("dd/MM/yyyy");
        // Holidays are keyed by date in dd/MM/yyyy form for one-off closures and by weekday name
        // for weekly ones; either match shows "Closed Now" and skips the timing check.
        String today = dateFormatNew.format(Calendar.getInstance().getTime());
        boolean isHoliday = false;
        if (businessItem.getUpcomingHolidaysMap() != null) {
            if (!businessItem.getUpcomingHolidaysMap().isEmpty() && businessItem.getUpcomingHolidaysMap().containsKey(today)) {
                timeInfo.setVisibility(View.VISIBLE);
                timeInfo.setText("Closed Now");
                isHoliday = true;
            }
        }

        if (businessItem.getHolidays() != null) {
            if (!businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey(dow)) {
                timeInfo.setVisibility(View.VISIBLE);
                timeInfo.setText("Closed Now");
                isHoliday = true;
            }
        }

        if (!isHoliday) {
            try {
                // Today's timing, looked up by the weekday name from MyApplication; a missing
                // entry leaves the status as it was.
                Timing t = businessItem.getTimingHashMap().get(dow);
                if (t != null) {
                    SimpleDateFormat curTime = new SimpleDateFormat("HH:mm");

                    String currentTime = curTime.format(new Date());

                    // "24 hrs" is open and "Closed" is closed. A break window containing now is
                    // closed; otherwise the opening range is tested, wrapping past midnight when
                    // start is after end, so 18:00 to 02:00 is open at 23:00 and at 01:00.
                    if ("24 hrs".equalsIgnoreCase(t.getStartTime())) {
                        timeInfo.setVisibility(View.VISIBLE);
                        timeInfo.setText("Open");
                        ((TextView) findViewById(R.id.time_desc)).setText("24 hrs");
                    } else if ("Closed".equalsIgnoreCase(t.getStartTime())) {
                        setCloseStatus(timeInfo);
                    } else if(!"- -".equalsIgnoreCase(t.getBreakStartTime()) && !"- -".equalsIgnoreCase(t.getBreakEndTime())){
                        // Break times other than "- -" are checked first: inside the break the
                        // store shows closed, and outside it the opening range decides.
                        if (curTime.parse(currentTime).after(curTime.parse(t.getBreakStartTime())) && curTime.parse(currentTime).before(curTime.parse(t.getBreakEndTime()))) {
                            setCloseStatus(timeInfo);
                        }else{
                            // Opening hours that run past midnight
                            if (curTime.parse(t.getStartTime()).after(curTime.parse(t.getEndTime()))) {
                                if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime())) || curTime.parse(currentTime).before(curTime.parse(t.getEndTime()))) {
                                    setOpenStatus(timeInfo,t);

                                } else {
                                    setCloseStatus(timeInfo);
                                }
                            } else if (curTime.parse(t.getEndTime()).after(curTime.parse(t.getStartTime()))) {
                                if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime())) &&
                                        curTime.parse(currentTime).before(curTime.parse(t.getEndTime()))) {
                                    setOpenStatus(timeInfo,t);
                                } else {
                                    setCloseStatus(timeInfo);
                                }
                            }
                        }
                    }else if (curTime.parse(t.getStartTime()).after(curTime.parse(t.getEndTime()))) {
                        if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime())) || curTime.parse(currentTime).before(curTime.parse(t.getEndTime()))) {
                            setOpenStatus(timeInfo,t);

                        } else {
                            setCloseStatus(timeInfo);
                        }
                    } else if (curTime.parse(t.getEndTime()).after(curTime.parse(t.getStartTime()))) {
                        if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime())) &&
                                curTime.parse(currentTime).before(curTime.parse(t.getEndTime()))) {
                            setOpenStatus(timeInfo,t);
                        } else {
                            setCloseStatus(timeInfo);
                        }
                    }
                }
            } catch (ParseException e) {
                // An unparsable time ends the status update and is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Horizontal menu cards; a tap opens the menu images at that position. An existing adapter is
     * only notified.
     */
    private void setUpMenu() {
        ((LinearLayout) findViewById(R.id.menuLayout)).setVisibility(View.VISIBLE);
        MenuCardsAdapter menuCardsAdapter = (MenuCardsAdapter) menuCardRecyclerView.getAdapter();
        if (menuCardsAdapter != null) {
            menuCardsAdapter.notifyDataSetChanged();
        } else {
            MenuCardsAdapter.MenuCardAdapterListener listener = new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    startMenuActivity(position, businessItem.getMenuItemUrls());
                }
            };
            menuCardsAdapter = new MenuCardsAdapter(this, businessItem.getMenuItemUrls(), listener);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            menuCardRecyclerView.setLayoutManager(linearLayoutManager);
            menuCardRecyclerView.setAdapter(menuCardsAdapter);
        }
    }

    /**
     * Fills the information card: text, established year, email, one line per weekday, today's
     * break, star counts with bars, and the share of feedback at three stars or more.
     */
    private void setUpMoreInformation() {

        // The values are gathered into one object; the info button in onCreate builds the same
        // object for the details screen.
        BusinessMoreInformationItemResponse businessMoreInformationItemResponse = new BusinessMoreInformationItemResponse();

        Rating rating = new Rating();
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
        businessMoreInformationItemResponse.setEmailId(businessItem.getEmailId());
        businessMoreInformationItemResponse.setNoOfFeedbacks(businessItem.getNoOfFeedbacks());

        TextView information = (TextView) findViewById(R.id.information);
        TextView establishedYear = (TextView) findViewById(R.id.establishedYear);
        TextView emailId = (TextView) findViewById(R.id.emailId);
        TextView monday = (TextView) findViewById(R.id.monday);
        TextView tuesday = (TextView) findViewById(R.id.tuesday);
        TextView wednesday = (TextView) findViewById(R.id.wednesday);
        TextView thursday = (TextView) findViewById(R.id.thursday);
        TextView friday = (TextView) findViewById(R.id.friday);
        TextView saturday = (TextView) findViewById(R.id.saturday);
        TextView sunday = (TextView) findViewById(R.id.sunday);
        TextView breakTime = (TextView) findViewById(R.id.breakTime);
        LinearLayout breakLayout = (LinearLayout) findViewById(R.id.breakLayout);

        ProgressBar oneStarProgress = (ProgressBar) findViewById(R.id.oneStarProgress);
        TextView oneStarCustomersCount = (TextView) findViewById(R.id.oneStarCustomersCount);
        ProgressBar twoStarProgress = (ProgressBar) findViewById(R.id.twoStarProgress);
        TextView twoStarCustomersCount = (TextView) findViewById(R.id.twoStarCustomersCount);
        ProgressBar threeStarProgress = (ProgressBar) findViewById(R.id.threeStarProgress);
        TextView threeStarCustomersCount = (TextView) findViewById(R.id.threeStarCustomersCount);
        ProgressBar fourStarProgress = (ProgressBar) findViewById(R.id.fourStarProgress);
        TextView fourStarCustomersCount = (TextView) findViewById(R.id.fourStarCustomersCount);
        ProgressBar fiveStarProgress = (ProgressBar) findViewById(R.id.fiveStarProgress);
        TextView fiveStarCustomersCount = (TextView) findViewById(R.id.fiveStarCustomersCount);

        if (businessMoreInformationItemResponse.getInformation() != null) {
            information.setText(businessMoreInformationItemResponse.getInformation());
        }

        if (businessMoreInformationItemResponse.getEstablishedYear() != null) {
            establishedYear.setVisibility(View.VISIBLE);
            establishedYear.setText(String.format(getString(R.string.established_since),businessMoreInformationItemResponse.getEstablishedYear()));
        } else {
            establishedYear.setVisibility(View.GONE);
        }

        if (businessMoreInformationItemResponse.getEmailId() != null) {
            emailId.setVisibility(View.VISIBLE);
            emailId.setText(businessMoreInformationItemResponse.getEmailId());
        } else {
            emailId.setVisibility(View.GONE);
        }

        // Each weekday shows "24 hrs", the holiday text for "Closed", or "start - end"; a weekly
        // holiday for that day then overrides it. Every weekday key must be present in the timing
        // map.
        Timing sunTiming = businessMoreInformationItemResponse.getTimingHashMap().get("sunday");
        if ("24 hrs".equalsIgnoreCase(sunTiming.getStartTime())) {
            sunday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(sunTiming.getStartTime())) {
            sunday.setText(R.string.holiday);
        } else {
            sunday.setText(formatTimingString(sunTiming.getStartTime(), sunTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("sunday")) {
            sunday.setText(R.string.holiday);
        }

        Timing monTiming = businessMoreInformationItemResponse.getTimingHashMap().get("monday");
        if ("24 hrs".equalsIgnoreCase(monTiming.getStartTime())) {
            monday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(monTiming.getStartTime())) {
            monday.setText(R.string.holiday);
        } else {
            monday.setText(formatTimingString(monTiming.getStartTime(), monTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("monday")) {
            monday.setText(R.string.holiday);
        }

        Timing tueTiming = businessMoreInformationItemResponse.getTimingHashMap().get("tuesday");
        if ("24 hrs".equalsIgnoreCase(tueTiming.getStartTime())) {
            tuesday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(tueTiming.getStartTime())) {
            tuesday.setText(R.string.holiday);
        } else {
            tuesday.setText(formatTimingString(tueTiming.getStartTime(), tueTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("tuesday")) {
            tuesday.setText(R.string.holiday);
        }

        Timing wedTiming = businessMoreInformationItemResponse.getTimingHashMap().get("wednesday");
        if ("24 hrs".equalsIgnoreCase(wedTiming.getStartTime())) {
            wednesday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(wedTiming.getStartTime())) {
            wednesday.setText(R.string.holiday);
        } else {
            wednesday.setText(formatTimingString(wedTiming.getStartTime(), wedTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("wednesday")) {
            wednesday.setText(R.string.holiday);
        }

        Timing thuTiming = businessMoreInformationItemResponse.getTimingHashMap().get("thursday");
        if ("24 hrs".equalsIgnoreCase(thuTiming.getStartTime())) {
            thursday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(thuTiming.getStartTime())) {
            thursday.setText(R.string.holiday);
        } else {
            thursday.setText(formatTimingString(thuTiming.getStartTime(), thuTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("thursday")) {
            thursday.setText(R.string.holiday);
        }

        Timing friTiming = businessMoreInformationItemResponse.getTimingHashMap().get("friday");
        if ("24 hrs".equalsIgnoreCase(friTiming.getStartTime())) {
            friday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(friTiming.getStartTime())) {
            friday.setText(R.string.holiday);
        } else {
            friday.setText(formatTimingString(friTiming.getStartTime(), friTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("friday")) {
            friday.setText(R.string.holiday);
        }

        Timing satTiming = businessMoreInformationItemResponse.getTimingHashMap().get("saturday");
        if ("24 hrs".equalsIgnoreCase(satTiming.getStartTime())) {
            saturday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(satTiming.getStartTime())) {
            saturday.setText(R.string.holiday);
        } else {
            saturday.setText(formatTimingString(satTiming.getStartTime(), satTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("saturday")) {
            saturday.setText(R.string.holiday);
        }

        String dayOfWeek = MyApplication.getInstance().getDayOfWeek();
        Timing todayTiming = businessMoreInformationItemResponse.getTimingHashMap().get(dayOfWeek);
        // Today's break row is shown only when its start is not "- -".
        if (!"- -".equalsIgnoreCase(todayTiming.getBreakStartTime())) {
            breakLayout.setVisibility(View.VISIBLE);
            breakTime.setText(formatTimingString(todayTiming.getBreakStartTime(), todayTiming.getBreakEndTime()));
        }

        oneStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount()));
        twoStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount()));
        threeStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount()));
        fourStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount()));
        fiveStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount()));

        // All bars share one maximum, the total count from Rating, so each bar shows its star
        // count against all customers.
        int totalCustomerCount = businessMoreInformationItemResponse.getCustomerRating().getTotalCustomerCount();
        oneStarProgress.setMax(totalCustomerCount);
        twoStarProgress.setMax(totalCustomerCount);
        threeStarProgress.setMax(totalCustomerCount);
        fourStarProgress.setMax(totalCustomerCount);
        fiveStarProgress.setMax(totalCustomerCount);

        // A zero count skips setProgress and leaves the bar where it was.
        if (businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount() != 0) {
            oneStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount() != 0) {
            twoStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount() != 0) {
            threeStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount() != 0) {
            fourStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount() != 0) {
            fiveStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount());
        }

        TextView feedbackPercent = (TextView) findViewById(R.id.feedbackPercent);
        // Share of feedbacks with three or more stars
        double percent = 0;
        // No feedback leaves 0%. Otherwise 2, 3 and 5 customers at three, four and five stars out
        // of 12 feedbacks give 10 / 12 × 100, about 83.3, shown as 83%.
        if (businessMoreInformationItemResponse.getNoOfFeedbacks() != 0) {
            percent = (double) (businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount() + businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount() + businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount()) / businessMoreInformationItemResponse.getNoOfFeedbacks() * 100;
        }
        feedbackPercent.setText(Math.round(percent) + "%");
    }

    /**
     * One card per offer, half the screen wide, showing its title and either the all-days text or
     * its end date; each card opens the offers screen at its index. The header image is sized
     * through CommonUtils conversions. Old cards are removed first.
     */
    private void setUpOffers() {
        LinearLayout offerLayout = (LinearLayout) findViewById(R.id.offerLayout);
        offerLayout.setVisibility(View.VISIBLE);
        offerCardLayout.removeAllViews();
        final List<BusinessOfferResponse> offerList = businessItem.getOfferItems();
        SimpleDraweeView offerImage = (SimpleDraweeView) offerLayout.findViewById(R.id.offer_header);
        offerImage.getLayoutParams().width = CommonUtils.getPxFromDp(BusinessDetailsActivity.this, CommonUtils.convertPixelsToDp(554, BusinessDetailsActivity.this));
        offerImage.getLayoutParams().height = CommonUtils.getPxFromDp(BusinessDetailsActivity.this, CommonUtils.convertPixelsToDp(101, BusinessDetailsActivity.this));
        offerImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Firresiistible.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        for (int i = 0; i < offerList.size(); i++) {
            LayoutInflater offerInflater = getLayoutInflater();
            final View offerCard = offerInflater.inflate(R.layout.offer_card_layout, null);
            final LinearLayout.LayoutParams offerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView offerText = (TextView) offerCard.findViewById(R.id.offerTitle);
            offerText.getLayoutParams().width = MyApplication.getInstance().getWidth() / 2;
            String validity = getString(R.string.all_days);
            // An offer not valid on all days carries its dates as yyyy/MM/dd; only the end date is
            // shown, re-formatted as dd/MM/yyyy.
            if (!offerList.get(i).isAllDaysValid()) {
                SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd");
                java.util.Date startDate = null;
                java.util.Date endDate = null;
                try {
                    startDate = format.parse(offerList.get(i).getStartDate());
                    endDate = format.parse(offerList.get(i).getEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String startDateString = dateFormat.format(startDate);
                String endDateString = dateFormat.format(endDate);
                Log.d("ShopApp", "Date is :" + startDateString + "  " + endDateString);
                validity = "Validity: " +  endDateString;
            }
            ((TextView) offerCard.findViewById(R.id.validityTitle)).setText(validity);
            offerText.setText(offerList.get(i).getTitle());
            offerParams.setMargins(0, CommonUtils.getPxFromDp(this, 8), CommonUtils.getPxFromDp(this, 16), 0);
            // The index is read back from the tag when the card is tapped.
            offerCard.setTag(i);
            offerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = (Integer) offerCard.getTag();
                    startOfferActivity(position);
                }
            });
            offerCardLayout.addView(offerCard, offerParams);
        }
    }

    /**
     * Packages list: with more than two, only two show and the link reads "N more", so 5 gives 2
     * and "3 more"; the link opens the full list. An existing adapter is only notified.
     */
    private void setUpPackagesLayout() {
        LinearLayout packagesLayout = (LinearLayout) findViewById(R.id.packagesLayout);
        packagesLayout.setVisibility(View.VISIBLE);
        TextView seeMorePackages = (TextView) findViewById(R.id.see_more_packages);
        PackageAdapter packageAdapter = (PackageAdapter) packagesRecyclerView.getAdapter();
        if (packageAdapter != null) {
            packageAdapter.notifyDataSetChanged();
        } else {
            int viewCount = businessItem.getPackageItems().size();
            if (viewCount <= 2) {
                seeMorePackages.setVisibility(View.GONE);
            } else {
                seeMorePackages.setVisibility(View.VISIBLE);
                viewCount = 2;
                seeMorePackages.setText(getString(R.string.more, businessItem.getPackageItems().size() - viewCount));
            }
            packageAdapter = new PackageAdapter(this, businessItem.getPackageItems(), viewCount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            packagesRecyclerView.setLayoutManager(layoutManager);
            packagesRecyclerView.setAdapter(packageAdapter);
        }
        seeMorePackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, PackagesListActivity.class);
                intent.putParcelableArrayListExtra("PACKAGE_LIST", (ArrayList<? extends Parcelable>) businessItem.getPackageItems());
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    private void setUpPayments() {
        LinearLayout paymentsLayout = (LinearLayout) findViewById(R.id.paymentsLayout);
        paymentsLayout.setVisibility(View.VISIBLE);
        TextView seeMorePayments = (TextView) findViewById(R.id.seemorepayments);
        PaymentListAdapter currentAdapter = (PaymentListAdapter) paymentsRecyclerView.getAdapter();
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        } else {
            // Every payment mode is shown; there is no see-more limit here.
            int viewCount = businessItem.getPaymentModes().size();
            paymentListAdapter = new PaymentListAdapter(this, businessItem.getPaymentModes(), viewCount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            paymentsRecyclerView.setLayoutManager(layoutManager);
            paymentsRecyclerView.setAdapter(paymentListAdapter);
        }
    }

    /**
     * Fills the first four product tiles from prods, or fewer when the list is shorter; an empty
     * list draws nothing. Called on each products answer and after a delivery choice changes, so
     * the add buttons follow the new isOffline.
     */
    private void setUpProdLayout() {

        if (prods != null && !prods.isEmpty()) {
            int count = 4;
            RelativeLayout dealLayout;
            if (prods.size() < 4) {
                count = prods.size();
            }
            for (int i = 0; i < count; i++) {
                dealLayout = null;
                switch (i) {
                    case 0:
                        prod1.setVisibility(View.VISIBLE);
                        dealLayout = prod1;
                        break;
                    case 1:
                        prod2.setVisibility(View.VISIBLE);
                        dealLayout = prod2;
                        break;
                    case 2:
                        secondProdLayout.setVisibility(View.VISIBLE);
                        prod3.setVisibility(View.VISIBLE);
                        dealLayout = prod3;
                        break;
                    case 3:
                        prod4.setVisibility(View.VISIBLE);
                        dealLayout = prod4;
                        break;
                }
                if (dealLayout != null) {
                    setUpProdsLayout(i, dealLayout);
                }
            }
        }

    }

    /**
     * Draws one product tile from prods at position: image, name, prices, badges and the add or
     * quantity controls, and wires its taps. The section header, background colour and see-more
     * link are set on every call. updateProductCart calls it again after each answer, so the tile
     * reflects the item's new quantity.
     */
    private void setUpProdsLayout(final int position, final RelativeLayout dealLayout) {

        final HomeProductAdResponse prodOrServiceResponse = prods.get(position);
        LinearLayout prodLayout = (LinearLayout) findViewById(R.id.productsLayout);
        prodLayout.setVisibility(View.VISIBLE);
        LinearLayout prodLay = (LinearLayout) findViewById(R.id.prod_lay);
        // The section background follows the store flags: grocery, then fashion, then the rest.
        if (isGrocery) {
            prodLay.setBackgroundColor(Color.parseColor("#ccff90"));
        } else if (isFashion) {
            prodLay.setBackgroundColor(Color.parseColor("#fadbd3"));
        } else {
            prodLay.setBackgroundColor(Color.parseColor("#d7ccc8"));
        }

        TextView featuredProdsText = (TextView) findViewById(R.id.featuredProdsTextNew);
        featuredProdsText.setVisibility(View.VISIBLE);
        featuredProdsText.setText(getString(R.string.trending));
        TextView seemoreProds = (TextView) findViewById(R.id.seemoreProds);
        seemoreProds.setVisibility(View.VISIBLE);

        TextView title = (TextView) dealLayout.findViewById(R.id.title);
        final SimpleDraweeView image = (SimpleDraweeView) dealLayout.findViewById(R.id.image);
        if (prodOrServiceResponse.getImageUrl() != null) {
            image.setImageURI(prodOrServiceResponse.getImageUrl());
        }
        final TextView mrpPrice = (TextView) dealLayout.findViewById(R.id.mrpPrice);
        final TextView offerPrice = (TextView) dealLayout.findViewById(R.id.offerPrice);
        final RelativeLayout offerPriceLayout = (RelativeLayout) dealLayout.findViewById(R.id.offerPriceLayout);
        title.setText(prodOrServiceResponse.getProductName());
        String currency = getString(R.string.Rs);
        // No MRP hides the MRP text.
        if (prodOrServiceResponse.getMrpPrice() == 0) {
            mrpPrice.setVisibility(View.GONE);
        } else {
            mrpPrice.setVisibility(View.VISIBLE);
        }
        // The new tag shows when the item has an "is_new" property.
        SimpleDraweeView newTag = (SimpleDraweeView) dealLayout.findViewById(R.id.new_tag);
        TextView negotiate = (TextView) dealLayout.findViewById(R.id.negotiable);
        newTag.setVisibility(View.GONE);
        negotiate.setVisibility(View.GONE);
        if (prodOrServiceResponse.getProductProperties() != null && !prodOrServiceResponse.getProductProperties().isEmpty()) {
            List<ProductPropertyCategoryResponse> productPropertiesList = prodOrServiceResponse.getProductProperties();
            for (ProductPropertyCategoryResponse elements : productPropertiesList) {
                if ("is_new".equalsIgnoreCase(elements.getPropertyName())) {
                    newTag.setVisibility(View.VISIBLE);
                } else if ("bargain_allowed".equalsIgnoreCase(elements.getPropertyName())) {
                    if (prodOrServiceResponse.getOfferPrice() != 0 && prodOrServiceResponse.getMrpPrice() != 0) {

                    }
                }
            }
        }

        // No offer price: MRP bold with the currency sign. With one: offer price bold with the
        // sign and MRP struck through without it.
        if (prodOrServiceResponse.getOfferPrice() == 0) {
            offerPrice.setVisibility(View.GONE);
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            mrpPrice.setTextColor(ContextCompat.getColor(BusinessDetailsActivity.this, R.color.list_item_title_color));
            mrpPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setText(currency + String.valueOf(prodOrServiceResponse.getDoubleMrpPrice()));
        } else {
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(currency + String.valueOf(prodOrServiceResponse.getDoubleOfferPrice()));
            offerPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setTypeface(null, Typeface.NORMAL);
            mrpPrice.setText(String.valueOf(prodOrServiceResponse.getDoubleMrpPrice()));
            mrpPrice.setTextColor(ContextCompat.getColor(BusinessDetailsActivity.this, R.color.toolbar_title_color));
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView startsFromPrice = (TextView) dealLayout.findViewById(R.id.startsFromPrice);
        TextView minQty = (TextView) dealLayout.findViewById(R.id.minQty);

        // A starts-from price replaces the offer row. With neither MRP nor starts-from the text
        // reads NA. A minimum quantity then hides the starts-from text again and shows the
        // wholesale line.
        if (prodOrServiceResponse.getStartsFromPrice() != 0.00) {
            startsFromPrice.setVisibility(View.VISIBLE);
            startsFromPrice.setText(Html.fromHtml("<b>Starts From  </b>" + currency + String.valueOf(prodOrServiceResponse.getStartsFromPrice())));
            offerPriceLayout.setVisibility(View.GONE);
        } else {
            startsFromPrice.setVisibility(View.GONE);
        }
        if (prodOrServiceResponse.getMrpPrice() == 0 && prodOrServiceResponse.getStartsFromPrice() == 0.00) {
            startsFromPrice.setText(currency + " NA");
            startsFromPrice.setVisibility(View.VISIBLE);
        }
        if (prodOrServiceResponse.getMinQty() != 0) {
            minQty.setVisibility(View.VISIBLE);
            minQty.setText(Html.fromHtml("<b>Min Qty: </b>" + String.valueOf(prodOrServiceResponse.getMinQty() + " @ Wholesale")));
            startsFromPrice.setVisibility(View.GONE);
        } else {
            minQty.setVisibility(View.GONE);
        }

        ImageView oosImage = (ImageView) dealLayout.findViewById(R.id.imageOOS);
        if (prodOrServiceResponse.isOutOfStock()) {
            oosImage.setVisibility(View.VISIBLE);
        } else {
            oosImage.setVisibility(View.GONE);
        }

        RelativeLayout topLikesLayout = (RelativeLayout) dealLayout.findViewById(R.id.topLikesLayout);
        TextView likes = (TextView) dealLayout.findViewById(R.id.likes);
        if (prodOrServiceResponse.getNoOfLikes() != 0) {
            topLikesLayout.setVisibility(View.VISIBLE);
            likes.setText(String.valueOf(prodOrServiceResponse.getNoOfLikes()));
        } else {
            topLikesLayout.setVisibility(View.GONE);
        }

        TextView offerPercent = (TextView) dealLayout.findViewById(R.id.offerPercent);

        // Discount shown as "( N% Off )" when non-zero.
        if (prodOrServiceResponse.getActualDiscount() != 0) {
            offerPercent.setVisibility(View.VISIBLE);
            offerPercent.setText("( " + prodOrServiceResponse.getActualDiscount() + "% Off )");
        } else {
            offerPercent.setVisibility(View.GONE);
        }

        TextView adView = (TextView) dealLayout.findViewById(R.id.ad_or_offer_percent);
        // Ad badge for items whose business-or-adv value equals the AD type name.
        if (Constants.Type.AD.name().equalsIgnoreCase(prodOrServiceResponse.getBusinessOrAdv())) {
            adView.setVisibility(View.VISIBLE);
            adView.setText(R.string.ad);
        } else {
            adView.setVisibility(View.GONE);
        }

        final SimpleDraweeView addButton = (SimpleDraweeView) dealLayout.findViewById(R.id.add_button);
        final LinearLayout qtyLayout = (LinearLayout) dealLayout.findViewById(R.id.qtyLayout);
        final ImageView minus = (ImageView) dealLayout.findViewById(R.id.minus);
        final ImageView plus = (ImageView) dealLayout.findViewById(R.id.plus);
        final EditText qtyView = (EditText) dealLayout.findViewById(R.id.qty);
        // Reset to 0 before the item's own quantity is applied below.
        qtyView.setText("0");

        // Out of stock, no home delivery for the item, or offline: no quantity controls. An item
        // without home delivery while online hides add; the other cases show add disabled.
        if (prodOrServiceResponse.isOutOfStock() || !prodOrServiceResponse.isBritedorHomeDelivery() || isOffline) {
            if (!prodOrServiceResponse.isBritedorHomeDelivery() && !isOffline) {
                addButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                addButton.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.VISIBLE);
                addButton.setEnabled(false);
                addButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Fadd_disabled.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            }
            qtyLayout.setVisibility(View.GONE);
        } else {
            addButton.setEnabled(true);
            addButton.setImageURI("https://firebasestorage.googleapis.com/v0/b/shop-app.example/o/business_page_general_images%2Fadd_active.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            if (prodOrServiceResponse.isBritedorHomeDelivery()) {
                qtyLayout.setVisibility(View.VISIBLE);
            } else {
                qtyLayout.setVisibility(View.GONE);
            }
            // Add: an item with properties goes to the details screen to choose them; a plain item
            // hides add, shows the stepper, blocks further taps and asks the server to add one.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recentlyAddedPropertiesResponse = null;
                    if (prodOrServiceResponse.isMainPropertiesAvailable() || prodOrServiceResponse.isAdditionalPropertiesAvailable()) {
                        onProductClicked(prodOrServiceResponse);
                    } else {
                        // The block flag stays set until updateProductCart's answer clears it, so
                        // repeated taps send no extra requests.
                        if (!prodOrServiceResponse.isShouldBlockMinusPlusButton()) {
                            addButton.setVisibility(View.GONE);
                            qtyLayout.setVisibility(View.VISIBLE);
                            prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                            int qtyChosen = prodOrServiceResponse.getQtyChosen();
                            // qtyChosen 1 with old quantity 0 is the add request; minus sends 0
                            // and 1.
                            updateProductCart(prodOrServiceResponse, 1, 0, qtyView, position, dealLayout);
                        }
                    }
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus is ignored while a request for this item is running.
                    if (!prodOrServiceResponse.isShouldBlockMinusPlusButton()) {
                        recentlyAddedPropertiesResponse = null;
                        // Above one, the server is asked whether the cart holds customized
                        // variations of this product; if it does, the cart screen is offered
                        // instead of reducing here. At one the item is reduced at once.
                        if (prodOrServiceResponse.getQtyChosen() > 1) {
                            // Ask the server whether the cart holds variations of this product before decreasing
                            String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
                            String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
                            VariationPropertiesAvailableRequest variationPropertiesAvailableRequest = new VariationPropertiesAvailableRequest();
                            variationPropertiesAvailableRequest.setBusinessId(prodOrServiceResponse.getBusinessId());
                            variationPropertiesAvailableRequest.setCustomerId(customerId);
                            variationPropertiesAvailableRequest.setProductId(prodOrServiceResponse.getProductString());
                            variationPropertiesAvailableRequest.setType("home_delivery");
                            variationPropertiesAvailableRequest.setCustomerCity(customerCity);
                            MyApplication.getInstance().getHomeDeliveryApiInterface().isVariationPropertiesAvailable(variationPropertiesAvailableRequest).enqueue(new Callback<Boolean>() {
                                @Override
                                public void onFailure(Call<Boolean> call, Throwable t) {
                                    prodOrServiceResponse.setShouldBlockMinusPlusButton(false);
                                }

                                @Override
                                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                    // A yes unblocks the item and shows the cart prompt; a no or
                                    // an empty answer reduces by one when the quantity is above
                                    // zero.
                                    if (response != null && response.body() != null && response.body()) {
                                        prodOrServiceResponse.setShouldBlockMinusPlusButton(false);
                                        showDeleteAlertDialog();
                                    } else {
                                        if (prodOrServiceResponse.getQtyChosen() > 0) {
                                            int qtyChosen = prodOrServiceResponse.getQtyChosen();
                                            prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                                            updateProductCart(prodOrServiceResponse, 0, 1, qtyView, position, dealLayout);
                                            if (prodOrServiceResponse.getQtyChosen() == 0) {
                                                qtyLayout.setVisibility(View.GONE);
                                                addButton.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            if (prodOrServiceResponse.getQtyChosen() > 0) {
                                int qtyChosen = prodOrServiceResponse.getQtyChosen();
                                prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                                updateProductCart(prodOrServiceResponse, 0, 1, qtyView, position, dealLayout);
                                if (prodOrServiceResponse.getQtyChosen() == 0) {
                                    qtyLayout.setVisibility(View.GONE);
                                    addButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });

            // Plus is ignored while a request for this item is running.
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!prodOrServiceResponse.isShouldBlockMinusPlusButton()) {
                        recentlyAddedPropertiesResponse = null;
                        // An item with properties that is already in the cart offers to repeat its
                        // last customization, and one not yet in the cart opens the details
                        // screen. A plain item adds one.
                        if (prodOrServiceResponse.isMainPropertiesAvailable() || prodOrServiceResponse.isAdditionalPropertiesAvailable()) {
                            if (prodOrServiceResponse.getQtyChosen() > 0) {
                                getRecentlyAddedProperties(prodOrServiceResponse, qtyView, position, dealLayout);
                            } else {
                                onProductClicked(prodOrServiceResponse);
                            }
                        } else {
                            int qtyChosen = prodOrServiceResponse.getQtyChosen();
                            prodOrServiceResponse.setShouldBlockMinusPlusButton(true);
                            updateProductCart(prodOrServiceResponse, 1, 0, qtyView, position, dealLayout);
                        }
                    }
                }
            });
            // Home-delivered items show add at quantity zero and the stepper with the quantity
            // otherwise.
            if (prodOrServiceResponse.isBritedorHomeDelivery()) {
                if (prodOrServiceResponse.getQtyChosen() == 0) {
                    qtyLayout.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                    qtyLayout.setVisibility(View.VISIBLE);
                    qtyView.setText(String.valueOf(prodOrServiceResponse.getQtyChosen()));
                }
            }
        }

        // The whole tile opens product details, reading prods at tap time.
        dealLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HomeProductAdResponse homeProdOrServiceResponse = prods.get(position);
                onProductClicked(homeProdOrServiceResponse);
            }
        });

        // See-more opens the full trending list with the delivery flag, isOffline and the delivery
        // type.
        seemoreProds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newIntent = new Intent(BusinessDetailsActivity.this, BusinessTrendingProductsActivity.class);
                newIntent.putExtra("STORE_ID", businessId);
                newIntent.putExtra("STORE_CITY", businessCity);
                newIntent.putExtra("STORE_NAME", storeName);
                newIntent.putExtra("HOME_DELIVERY_FLAG", businessItem.isBritedorHomeDelivery());
                newIntent.putExtra("OFFLINE_FLAG", isOffline);
                newIntent.putExtra("DEL_TYPE", customerChosenDelType);
                startActivity(newIntent);
            }
        });
    }

    /**
     * Professionals list of up to four; with more, the link reads "N more", so 6 gives 4 and "2
     * more", and opens the full list. An existing adapter is only notified.
     */
    private void setUpProfessionalsLayout() {
        LinearLayout professionalLayout = findViewById(R.id.professionalLayout);
        professionalLayout.setVisibility(View.VISIBLE);

        final TextView moreButton = findViewById(R.id.see_more_professionals);

        TextView featuredProdHeading = professionalLayout.findViewById(R.id.featuredProdsText);
        featuredProdHeading.setText("Professionals");
        ProfessionalAdapter professionalAdapter = (ProfessionalAdapter) professionalsRecyclerView.getAdapter();
        if (professionalAdapter != null) {
            professionalAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getProfessionalResponses().size();
            if (size <= 4) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(getString(R.string.more, (size - 4)));
                size = 4;
            }

            professionalAdapter = new ProfessionalAdapter(this, businessItem.getProfessionalResponses(), size);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            professionalsRecyclerView.setLayoutManager(layoutManager);
            professionalsRecyclerView.setAdapter(professionalAdapter);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, ProfessionalsActivity.class);
                intent.putParcelableArrayListExtra("PROFESSIONAL_LIST", (ArrayList) businessItem.getProfessionalResponses());
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * Services list of four with a toggle: "more" shows all and switches to "less", and "less"
     * goes back to four. The view's tag holds the mode.
     */
    private void setUpServiceListing() {
        LinearLayout servicesLayout = findViewById(R.id.servicesLayout);
        servicesLayout.setVisibility(View.VISIBLE);

        final TextView moreTextView = findViewById(R.id.seemorenormalservices);
        StoreServicesAdapter currentAdapter = (StoreServicesAdapter) servicesRecyclerView.getAdapter();
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getServices().size();
            if (size <= 4) {
                moreTextView.setVisibility(View.GONE);
            } else {
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText(getString(R.string.more, (size - 4)));
                size = 4;
            }
            moreTextView.setTag("more");
            storeServicesAdapter = new StoreServicesAdapter(this, businessItem.getServices(), size);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            servicesRecyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            servicesRecyclerView.addItemDecoration(dividerItemDecoration);
            servicesRecyclerView.getItemAnimator().setChangeDuration(0);  // Dont animate any change in dataset, just the view holder
            servicesRecyclerView.setAdapter(storeServicesAdapter);

            // The toggle is wired only when the adapter is first made.
            moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag "more": expand to all. Otherwise collapse to four, or hide the link when
                    // there are four or fewer.
                    if ("more".equalsIgnoreCase((String) moreTextView.getTag())) {
                        storeServicesAdapter.setSize(businessItem.getServices().size());
                        storeServicesAdapter.notifyDataSetChanged();
                        moreTextView.setText(getString(R.string.less));
                        moreTextView.setTag("less");
                    } else {
                        int itemSize = businessItem.getServices().size();
                        if (itemSize <= 4) {
                            moreTextView.setVisibility(View.GONE);
                        } else {
                            moreTextView.setVisibility(View.VISIBLE);
                            moreTextView.setText(getString(R.string.more, (itemSize - 4)));
                            itemSize = 4;
                        }
                        storeServicesAdapter.setSize(itemSize);
                        storeServicesAdapter.notifyDataSetChanged();
                        moreTextView.setTag("more");
                    }
                }
            });
        }
    }

    /**
     * Specialists list, limited to four in the same way as the professionals list.
     */
    private void setUpSpecialistsLayout() {
        LinearLayout specialistLayout = findViewById(R.id.specialistLayout);
        specialistLayout.setVisibility(View.VISIBLE);

        final TextView moreButton = findViewById(R.id.see_more_specialists);

        SpecialistAdapter specialistAdapter = (SpecialistAdapter) specialistsRecyclerView.getAdapter();
        if (specialistAdapter != null) {
            specialistAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getSpecialistResponses().size();
            if (size <= 4) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(getString(R.string.more, (size - 4)));
                size = 4;
            }

            specialistAdapter = new SpecialistAdapter(this, businessItem.getSpecialistResponses(), size);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            specialistsRecyclerView.setLayoutManager(layoutManager);
            specialistsRecyclerView.setAdapter(specialistAdapter);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, SpecialistsActivity.class);
                intent.putParcelableArrayListExtra("SPECIALIST_LIST", (ArrayList) businessItem.getSpecialistResponses());
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * Two-column grid of specials with 30 dp spacing and no edge spacing; a tap comes back through
     * onMenuItemClick.
     */
    private void setUpSpecialsMenu() {
        LinearLayout specialsLayout = findViewById(R.id.specialsLayout);
        specialsLayout.setVisibility(View.VISIBLE);


        StoreSpecialsMenuAdapter storeMenuSpecialsAdapter = (StoreSpecialsMenuAdapter) menuRecyclerView.getAdapter();
        if (storeMenuSpecialsAdapter != null) {
            storeMenuSpecialsAdapter.notifyDataSetChanged();
        } else {
            storeMenuSpecialsAdapter = new StoreSpecialsMenuAdapter(this, businessItem.getSpecialItems(), this);
            // The spacing decoration is added only with the first adapter, so later builds do not
            // stack it.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            menuRecyclerView.setLayoutManager(layoutManager);
            menuRecyclerView.setAdapter(storeMenuSpecialsAdapter);

            int spanCount = 2; // 2 columns
            int spacing = CommonUtils.getPxFromDp(this, 30f);
            boolean includeEdge = false;
            menuRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        }
    }

    /**
     * Grid of project work, expanded so it takes its full height inside the page; a tap comes back
     * through onWorkHistoryClick.
     */
    private void setUpWorkHistory() {
        LinearLayout workHistoryLayout = findViewById(R.id.workLayout);
        workHistoryLayout.setVisibility(View.VISIBLE);

        ExpandableHeightGridView gridView = workHistoryLayout.findViewById(R.id.gridView);
        gridView.setExpanded(true);
        gridView.setAdapter(new WorkHistoryAdapter(BusinessDetailsActivity.this, BusinessDetailsActivity.this, businessItem.getProjectWorkResponses()));
    }

    /**
     * Shows one display image and opens the gallery at its index when tapped. See-more shows only
     * with more than four images and opens the gallery at the first.
     */
    private void setUpdisplayProdsLayout(final int selectedPosition, String imageUrl, SimpleDraweeView displayImageView) {
        LinearLayout displayProdsLayout = findViewById(R.id.displayImagesLayout);
        displayProdsLayout.setVisibility(View.VISIBLE);

        final TextView seeMoreDisplayProds = findViewById(R.id.seemoreDisplayProds);

        if (businessItem.getDisplayImageUrls() == null || businessItem.getDisplayImageUrls().size() <= 4) {
            seeMoreDisplayProds.setVisibility(View.GONE);
        } else {
            seeMoreDisplayProds.setVisibility(View.VISIBLE);
        }
        if (imageUrl != null) {
            displayImageView.setImageURI(imageUrl);
        }

        displayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList) businessItem.getDisplayImageUrls());
                intent.putExtra("NAME", getString(R.string.business_display_images));
                intent.putExtra("SELECTED_POSITION", selectedPosition);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });

        seeMoreDisplayProds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList) businessItem.getDisplayImageUrls());
                intent.putExtra("NAME", getString(R.string.business_display_images));
                intent.putExtra("SELECTED_POSITION", 0);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * Shares the share URL as plain text, with the store name as subject, through an ACTION_SEND
     * intent.
     */
    private void shareContent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, businessItem.getShareImageUrl());
        share.putExtra(Intent.EXTRA_SUBJECT, storeName);
        share.setType("text/plain");
        startActivity(share);

    }

    /**
     * Date picker that starts today with earlier days blocked; it writes day, month and year
     * joined by slashes without zero padding.
     */
    private void showAvailabilityDatePickerDialog(final Button buttonDate) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence + 1.
                        buttonDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, year, month, day);
        // A minimum one second before now keeps today selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * show calendar view
     *
     * @param selectedMonth
     */
    final void showCalendarViewOfMonth(final LinearLayout hallLayout, final int selectedMonth, final int currentYear) {

        // Locks the calendar to one month with no paging, no top bar and no touch selection;
        // booked days are marked by selecting them from code.
        final MaterialCalendarView simpleCalendarView = hallLayout.findViewById(R.id.simpleCalendarView);
        simpleCalendarView.setPagingEnabled(false);
        simpleCalendarView.setTopbarVisible(false);
        simpleCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        List<CalendarDay> disabledDays = new ArrayList<>();
        simpleCalendarView.addDecorator(new CurrentDayDecorator(BusinessDetailsActivity.this, disabledDays));

        // The month's first day sets the page shown.
        CalendarDay currentMonthFirstDate = CalendarDay.from(currentYear, selectedMonth, 1);
        simpleCalendarView.setCurrentDate(currentMonthFirstDate, false);
        simpleCalendarView.setDateSelected(currentMonthFirstDate, false);

        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        HallBookingDatesRequest hallBookingDatesRequest = new HallBookingDatesRequest();
        hallBookingDatesRequest.setHallId(businessId);
        hallBookingDatesRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        hallBookingDatesRequest.setMonth(selectedMonth);
        hallBookingDatesRequest.setYear(currentYear);
        hallBookingDatesRequest.setCustomerId(customerId);
        hallBookingDatesRequest.setCustomerCity(customerCity);

        // A fresh list per call, so the adapter and the see-more toggle work on this month's dates
        // only.
        final List<HallBookedDateResponse> hallBookedDateResponses = new ArrayList<>();

        MyApplication.getInstance().getApiInterface().getHallBookedDatesForMonthYear(hallBookingDatesRequest).enqueue(new Callback<List<HallBookedDateResponse>>() {
            @Override
            public void onResponse(Call<List<HallBookedDateResponse>> call, Response<List<HallBookedDateResponse>> response) {
                if (response != null && response.body() != null) {
                    hallBookedDateResponses.addAll(response.body());
                }

                List<CalendarDay> dateList = new ArrayList<>();
                for (HallBookedDateResponse hallBookedDateResponse : hallBookedDateResponses) {
                    // Dates arrive as day/month/year; the parts are reordered into year, month and
                    // day for CalendarDay.
                    final String[] dateSplit = hallBookedDateResponse.getDate().split("/");
                    CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(dateSplit[2]), Integer.valueOf(dateSplit[1]), Integer.valueOf(dateSplit[0]));
                    dateList.add(calendarDay);
                }
                // The decorator receives the booked days, and the loop below also selects them.
                simpleCalendarView.addDecorator(new CurrentDayDecorator(BusinessDetailsActivity.this, dateList));
                for (HallBookedDateResponse hallBookedDateResponse : hallBookedDateResponses) {
                    final String[] dateSplit = hallBookedDateResponse.getDate().split("/");
                    CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(dateSplit[2]), Integer.valueOf(dateSplit[1]), Integer.valueOf(dateSplit[0]));
                    simpleCalendarView.setDateSelected(calendarDay, true);
                }

                // More than four booked dates shows four and a toggle like the services list, so 7
                // gives 4 and "3 more".
                if (!hallBookedDateResponses.isEmpty()) {
                    final TextView seeMoreTextView = hallLayout.findViewById(R.id.seemoredatesservices);

                    int size = hallBookedDateResponses.size();
                    if (size <= 4) {
                        seeMoreTextView.setVisibility(View.GONE);
                    } else {
                        seeMoreTextView.setVisibility(View.VISIBLE);
                        seeMoreTextView.setText(getString(R.string.more, (size - 4)));
                        size = 4;
                    }

                    seeMoreTextView.setTag("more");
                    hallDateDetailsAdapter = new HallDateDetailsAdapter(BusinessDetailsActivity.this, hallBookedDateResponses, size);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessDetailsActivity.this);
                    hallDatesRecyclerView.setLayoutManager(layoutManager);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BusinessDetailsActivity.this, DividerItemDecoration.VERTICAL);
                    hallDatesRecyclerView.addItemDecoration(dividerItemDecoration);
                    hallDatesRecyclerView.getItemAnimator().setChangeDuration(0);  // Dont animate any change in dataset, just the view holder
                    hallDatesRecyclerView.setAdapter(hallDateDetailsAdapter);

                    seeMoreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("more".equalsIgnoreCase((String) seeMoreTextView.getTag())) {
                                hallDateDetailsAdapter.setSize(hallBookedDateResponses.size());
                                hallDateDetailsAdapter.notifyDataSetChanged();
                                seeMoreTextView.setText(getString(R.string.less));
                                seeMoreTextView.setTag("less");
                            } else {
                                int size = hallBookedDateResponses.size();
                                if (size <= 4) {
                                    seeMoreTextView.setVisibility(View.GONE);
                                } else {
                                    seeMoreTextView.setVisibility(View.VISIBLE);
                                    seeMoreTextView.setText(getString(R.string.more, (size - 4)));
                                    size = 4;
                                }
                                hallDateDetailsAdapter.setSize(size);
                                hallDateDetailsAdapter.notifyDataSetChanged();
                                seeMoreTextView.setTag("more");
                            }
                        }
                    });
                } else {
                    // No booked dates: an empty adapter of size zero replaces the previous
                    // month's.
                    final TextView seeMoreTextView = hallLayout.findViewById(R.id.seemoredatesservices);
                    seeMoreTextView.setVisibility(View.GONE);
                    hallDateDetailsAdapter = new HallDateDetailsAdapter(BusinessDetailsActivity.this, hallBookedDateResponses, 0);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessDetailsActivity.this);
                    hallDatesRecyclerView.setLayoutManager(layoutManager);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BusinessDetailsActivity.this, DividerItemDecoration.VERTICAL);
                    hallDatesRecyclerView.addItemDecoration(dividerItemDecoration);
                    hallDatesRecyclerView.getItemAnimator().setChangeDuration(0);  // Dont animate any change in dataset, just the view holder
                    hallDatesRecyclerView.setAdapter(hallDateDetailsAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<HallBookedDateResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * Explains that customized items must be removed in the cart. OK opens the cart and closes
     * this screen, and Cancel only dismisses; the dialog cannot be cancelled any other way.
     */
    private void showDeleteAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove cart item");
        builder.setMessage("This item has customizations added. Would you like to proceed to cart to remove item?").setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductsCartActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                intent.putExtra("OFFLINE_FLAG", isOffline);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the hall enquiry form: two date buttons, two time spinners from the hours array and a
     * comments box. The OK listener is set in onShow, so a failed check keeps the dialog open.
     */
    private void showHallEnquiryRequestDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View layout = getLayoutInflater().inflate(R.layout.hall_availability_layout, null);
        LinearLayout buttonsValidityLayout = (LinearLayout) layout.findViewById(R.id.buttonsValidityLayout);

        final ImageView validityError = (ImageView) buttonsValidityLayout.findViewById(R.id.validityError);
        final Button startValidityButton = (Button) buttonsValidityLayout.findViewById(R.id.startValidityButton);

        // Tapping a date button hides the error first.
        startValidityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        endTimeSpinner.setAdapter(hoursSpinnerAdapter);


        dialogBuilder.setView(layout);
        // Null listeners here; the real OK listener is attached once the dialog is shown, because
        // a builder listener dismisses the dialog after it runs.
        dialogBuilder.setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setTitle("Check Availability").setCancelable(false);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button buttonOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // Validate the requested slot before closing the dialog
                buttonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A comment is required before anything else is checked.
                        if (TextUtils.isEmpty(comments.getText().toString())) {
                            Toast.makeText(BusinessDetailsActivity.this, "Please specify at least one requirement !!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Same start and end date: the end time must come later in the hours list,
                        // so equal times or an earlier end position show the error. Positions are
                        // compared, so the array must be in time order. Different dates skip the
                        // time check.
                        if (!TextUtils.isEmpty(startValidityButton.getText().toString()) && !TextUtils.isEmpty(endValidityButton.getText().toString())) {
                            if (TextUtils.equals(startValidityButton.getText().toString(), endValidityButton.getText().toString())) {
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

                        // Valid: send the enquiry and close.
                        postHallEnquiryRequest(startValidityButton, endValidityButton, startTimeSpinner, endTimeSpinner, comments);
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    final void showOption(int id) {
        if (menu != null) {
            menu.findItem(id).setVisible(true);
        }
    }

    /**
     * Loading state: only the spinner shows.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom sheet that offers to repeat the last customization. It lists each variation as
     * "title: value" and then the add-ons; Repeat adds one unit with that customization, and
     * Choose New clears it and opens the product screen.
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

        // Null when no customization came back; the sheet then shows only the question.
        if (recentlyAddedPropertiesResponse != null) {
            if (recentlyAddedPropertiesResponse.getVariableProperties() != null && !(recentlyAddedPropertiesResponse.getVariableProperties().isEmpty())) {
                for (CartesianProperty cartesianProperty : recentlyAddedPropertiesResponse.getVariableProperties()) {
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
                recentlyAddedPropertiesResponse = null;
                onProductClicked(dealAdItem);
            }
        });

        Button repeatButton = (Button) view.findViewById(R.id.repeat_button);
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recentlyAddedPropertiesResponse is still set here, so updateProductCart sends
                // the saved variation, add-ons and prices.
                bottomSheet.dismiss();
                updateProductCart(dealAdItem, 1, 0, qtyView, position, dealLayout);
            }
        });


    }

    /**
     * Builds the subscription request up front with the customer's name, age, gender, id, city and
     * Firebase token, then asks for confirmation. On a successful answer the id is saved in the
     * subscription set and both subscribe controls are hidden.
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
                                    subscribedSet.add(businessId);
                                    sharedPreferences.addStringSet("CUSTOMER_STORE_SUBSCRIPTIONS", subscribedSet);
                                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
                                    // The anchor is removed before hiding, since the coordinator
                                    // layout can reset the visibility of an anchored view.
                                    params.setAnchorId(View.NO_ID);
                                    floatingActionButton.setLayoutParams(params);
                                    floatingActionButton.setVisibility(View.GONE);
                                    hideOption(R.id.action_prime);
                                    // Marks the loaded page subscribed, so later reads of it see
                                    // the new state.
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
     * Stamps each coupon with this business's id and city, then opens the coupons screen with the
     * list.
     */
    private void startCouponsActivity() {
        Intent intent = new Intent(this, BusinessCouponsActivity.class);
        for (CouponItemResponse response : couponItemResponses) {
            response.setBusinessCity(businessCity);
            response.setBusinessId(businessId);
        }
        // The cast holds because couponItemResponses is created as an ArrayList.
        intent.putParcelableArrayListExtra("COUPON_LIST", (ArrayList<CouponItemResponse>) couponItemResponses);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    /**
     * Opens hotel services at the given index with the full list.
     */
    private void startHotelServicesActivity(int position) {
        Intent intent = new Intent(this, BusinessHotelServicesActivity.class);
        intent.putExtra("POSITION", position);
        intent.putParcelableArrayListExtra("SERVICE_LIST", businessItem.getHotelServiceList());
        intent.putExtra("NAME", storeName);
        startActivity(intent);
    }

    /**
     * Opens a menu's images in the gallery at the given index.
     */
    private void startMenuActivity(int position, List<String> menuItemUrls) {
        Intent intent = new Intent(this, BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) menuItemUrls);
        intent.putExtra("NAME", getString(R.string.menu));
        intent.putExtra("SELECTED_POSITION", position);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    /**
     * Opens offers at the given index with the full list.
     */
    private void startOfferActivity(int position) {
        Intent intent = new Intent(this, BusinessOffersActivity.class);
        intent.putExtra("POSITION", position);
        intent.putParcelableArrayListExtra("OFFER_LIST", businessItem.getOfferItems());
        intent.putExtra("NAME", storeName);
        this.startActivity(intent);
    }

    /**
     * Text styles of the collapsing title, collapsed and expanded.
     */
    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Logs a phone enquiry with the customer's saved phone number and profile before a call is
     * placed; the answer is ignored.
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

    /**
     * Saves customerChosenDelType on the server for this customer and business; the answer is
     * ignored. Called after a successful cart change and when the choice changes while the cart
     * has items.
     */
    private void updateDelType() {
        MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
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
     * Sends one cart change for a product. qtyChosen and oldQuantity describe it, 1 and 0 to add
     * and 0 and 1 to remove, with the listing's prices or, when a customization is being repeated,
     * that customization's. A success answer updates the quantity text, the item's quantity, the
     * cart badge and the saved delivery type. Every answer clears the customization, unblocks the
     * item and redraws its tile.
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
        // The item must carry a level-3 category; its name is sent.
        requestPayload.setCategory(dealAdItem.getCategoryLevel3().getName());
        requestPayload.setAdditionalPropertiesAvailable(dealAdItem.isAdditionalPropertiesAvailable());
        requestPayload.setMainPropertiesAvailable(dealAdItem.isMainPropertiesAvailable());
        // A repeated customization overrides the listing's prices and discount.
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
                // The quantity shown is the server's, so the tile follows the cart's own count.
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    qtyView.setText(String.valueOf(response.body().getQuantity()));
                    getCartCount();
                    dealAdItem.setQtyChosen(response.body().getQuantity());
                    updateDelType();
                }
                recentlyAddedPropertiesResponse = null;
                dealAdItem.setShouldBlockMinusPlusButton(false);
                // Redraws the tile so add and the stepper follow the new quantity.
                setUpProdsLayout(position, dealLayout);
            }

            // On failure the item's block flag is cleared so it can be tapped again. The saved
            // customization stays as it was.
            @Override
            public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                dealAdItem.setShouldBlockMinusPlusButton(false);
            }
        });
    }

    /**
     * Search fragment callback: opens the product list for the chosen input with the current
     * delivery type.
     */
    @Override
    public void loadProductListingActivity(final InStoreProductSearchInput searchInput) {
        Intent intent = new Intent(this, BusinessProductsActivity.class);
        intent.putExtra("INPUT", searchInput);
        intent.putExtra("DEL_TYPE", customerChosenDelType);
        startActivity(intent);
    }

    /**
     * Runs onAllDataReady on the main thread once the latch made here reaches zero.
     */
    private void waitForAllData(final Runnable onAllDataReady) {
        // Needs exactly three countDown calls. Fewer leaves the waiting thread blocked and
        // onAllDataReady never runs. Calling this again releases the previous latch and replaces
        // the field, so countdowns then go to the new latch.
        if (countDownLatch != null) {
            releaseAllData();
        }
        // Three counts: the page answer, the delivery profile and the delivery type.
        final CountDownLatch latch = new CountDownLatch(3);
        countDownLatch = latch;
        // A plain thread does the waiting so the main thread never blocks on the latch; the result
        // is posted back with runOnUiThread.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each thread waits on the latch created for its own call.
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupt still goes on to post the callback.
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                }
                BusinessDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A latch replaced by a later load no longer runs its callback.
                        if (latch == countDownLatch) {
                            onAllDataReady.run();
                        }
                    }
                });
            }
        });
        myThread.start();
    }

    /**
     * Counts countDownLatch down to zero, for when no business came back and the other two loads
     * never start.
     */
    private void releaseAllData() {
        // Loops because countDown lowers the count by one; once it is zero, further countDown
        // calls have no effect.
        while (countDownLatch.getCount() > 0) {
            countDownLatch.countDown();
        }
    }

    /**
     * Share-link visits finish and open the main or location screen; an open search is dismissed
     * first; otherwise normal back.
     */
    @Override
    public void onBackPressed() {


        if (key != null) {
            finish();
            checkLastSavedLocation();
        } else if (currentTag != null && currentTag.equalsIgnoreCase("search")) {
            // Cleared first so the next back leaves the screen.
            currentTag = null;
            if (productSearchFragment != null) {
                productSearchFragment.dismiss();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back from the search fragment follows the same rules.
     */
    @Override
    public void onBackSelected() {
        onBackPressed();
    }

    /**
     * Reads the extras, binds the views and wires every button. No data is requested here; onStart
     * calls load.
     */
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

        // A share-link visit may carry only KEY and SHARE_LINK_CITY; the id and city then come
        // from the page answer.
        businessId = getIntent().getStringExtra("STORE_ID");
        businessCity = getIntent().getStringExtra("STORE_CITY");
        storeName = getIntent().getStringExtra("STORE_NAME");
        advString = getIntent().getStringExtra("ADV");
        key = getIntent().getStringExtra("KEY");
        shareLinkCity = getIntent().getStringExtra("SHARE_LINK_CITY");

        // Each connectivity change calls onNetworkConnectionChanged, which reloads.
        registerConnectivityListener(this);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);

        // The slider is a quarter of the screen height from MyApplication.
        mSlider = (SliderLayout) collapsingToolbarLayout.findViewById(R.id.slider);
        mSlider.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;

        nestedScrollView = (CustomScrollView) findViewById(R.id.scrollView);

        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button retryButton = (Button) findViewById(R.id.tryAgain);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load();
            }
        });

        toolbarTextAppernce();

        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);

        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        // A missing set starts empty so a subscription can be added to it.
        subscribedSet = sharedPreferences.getStringSet("CUSTOMER_STORE_SUBSCRIPTIONS");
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
                // Without CALL_PHONE the permission is requested; on a grant
                // onRequestPermissionsResult dials the main number.
                if (ContextCompat.checkSelfPermission(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BusinessDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(BusinessDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        ActivityCompat.requestPermissions(BusinessDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    // With two numbers a chooser lists them and dials the one picked; with one,
                    // the main number is dialled.
                    if (phoneNos.size() > 1) {
                        List<String> finalNosList = new ArrayList<>();
                        for (String phNo : phoneNos) {
                            finalNosList.add(phNo);
                        }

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
                                        ActivityCompat.requestPermissions(BusinessDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                    }
                                } else {
                                    // The enquiry is logged before each call.
                                    trackBusinessEnquiryByPhone();

                                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceProvidernos[which]));
                                    startActivity(callIntent);
                                }
                            }
                        });
                        builder.create().show();
                    } else {
                        // A single number: dial the page's main number.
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

                // Already reported: only a notice.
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
                    // The request is built when the form opens, and the text watcher fills in the
                    // comment.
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
                            // The report is sent only when a comment was typed; otherwise Submit
                            // just closes the form.
                            if (spamRequest.getAdditionalComments() != null &&
                                    (spamRequest.getAdditionalComments() == null || !spamRequest.getAdditionalComments().trim().isEmpty())) {

                                Call<ApplicationResponse> call = MyApplication.getInstance().getApiInterface().reportBusinessSpam(spamRequest);
                                APIHelper.enqueueWithRetry(call, new Callback<ApplicationResponse>() {
                                    @Override
                                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                                        // Any server answer counts as submitted and blocks further
                                        // reports; a failure only closes the form.
                                        Toast.makeText(BusinessDetailsActivity.this, "Submitted Successfully!", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        isSpamReported = true;
                                    }

                                    @Override
                                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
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
                    EditText mobileNo = (EditText) dialog.findViewById(R.id.comments);
                    // The watcher stores each non-empty text as the comment; clearing the field
                    // keeps the last non-empty text.
                    mobileNo.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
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
                // Marks search as open for back handling.
                currentTag = "search";
                ProductSearchInput productSearchInput = new ProductSearchInput();
                productSearchInput.setBusinessId(businessId);
                productSearchInput.setBusinessCity(businessCity);
                productSearchInput.setStoreName(storeName);
                productSearchInput.setBritedorHomeDelivery(businessItem.isBritedorHomeDelivery());
                productSearchInput.setOffline(isOffline);
                productSearchFragment = ProductSearchFragment.newInstance(productSearchInput);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // commitAllowingStateLoss lets the fragment be added even after state is saved, at
                // the price of possibly losing it on restore.
                ft.add(android.R.id.content, productSearchFragment, "ProductSearchFragment").commitAllowingStateLoss();
            }
        });

        cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        // Opens the cart with the business and isOffline as they are at tap time.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductsCartActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                intent.putExtra("OFFLINE_FLAG", isOffline);
                startActivity(intent);
            }
        });
        cartBadge = (TextView) findViewById(R.id.cart_number);

        servicesRecyclerView = (RecyclerView) findViewById(R.id.servicesList);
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

        // Both floating buttons start hidden; prepareBusinessPage decides whether they show.
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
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


        // Shows the store name as the title once the app bar is within 100 px of fully collapsed
        // and blanks it when expanded again: with a range of 600, an offset of -520 leaves 80 and
        // shows it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is measured once, on the first offset event.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset <= 100) {
                    collapsingToolbarLayout.setTitle(storeName);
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
                // Same info object as setUpMoreInformation, passed to the details screen.
                BusinessMoreInformationItemResponse businessMoreInformationItemResponse = new BusinessMoreInformationItemResponse();
                Rating rating = new Rating();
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
                businessMoreInformationItemResponse.setEmailId(businessItem.getEmailId());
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
        // Opens the place picker; on return, onResume runs the delivery check again when the page
        // and profile are loaded and delivery is chosen.
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessDetailsActivity.this, NewPlacePickerActivity.class);
                startActivity(intent);
            }
        });

        deliveryGroup = (RadioGroup) findViewById(R.id.deliveryGroup);
        deliveryButton = (RadioButton) findViewById(R.id.delivery);
        // With items in the cart and delivery not possible, the customer is asked first, and
        // Cancel switches back to pick-up. Otherwise delivery is selected, and saved on the server
        // only when the cart has items.
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((cartActiveCount > 0) && isDeliveryNotAvailable()) {
                    new AlertDialog.Builder(BusinessDetailsActivity.this)
                            .setMessage("Currently not deliverable to your location. Would you like to proceed?")
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deliveryButton.setChecked(true);
                                    deliveryLayout.setVisibility(View.VISIBLE);
                                    customerChosenDelType = "delivery";
                                    updateDelType();
                                    checkDeliveryAvailable();
                                    // Redraw the tiles so their add buttons follow the new
                                    // isOffline.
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
                    // Delivery is possible or the cart is empty: select it without asking.
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    customerChosenDelType = "delivery";
                    if (cartActiveCount > 0) {
                        updateDelType();
                    }
                    checkDeliveryAvailable();
                    setUpProdLayout();
                }
            }
        });

        selfPickUpButton = (RadioButton) findViewById(R.id.self_pick_up);

        // Pick-up: hide the banner, save the choice when the cart has items, recompute isOffline
        // with the pick-up check, show or hide the cart and badge from it, then redraw the tiles.
        selfPickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selfPickUpButton.setChecked(true);
                deliveryLayout.setVisibility(View.GONE);
                customerChosenDelType = "self_pick_up";
                if (cartActiveCount > 0) {
                    updateDelType();
                }
                // Reset so the pick-up check starts from open instead of from a delivery result.
                isOffline = false;
                checkClickCollectAvailable();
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
     * Keeps the menu for hideOption. All three items start hidden and use action views, so their
     * taps arrive through the action-view listeners rather than onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.store_menu_options, menu);
        hideOption(R.id.action_prime);
        hideOption(R.id.action_home);
        hideOption(R.id.action_share);
        // Home opens the main screen and finishes this one.
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusinessDetailsActivity.this, MainActivity.class));
                finish();
            }
        });
        menu.findItem(R.id.action_share).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareContent();
            }
        });
        menu.findItem(R.id.action_prime).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscriptionDialog();
            }
        });
        return true;
    }

    /**
     * Cancels the calls kept in fields and stops listening for connectivity; Retrofit reports a
     * cancelled call to its onFailure.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null)
            call.cancel();
        if (productsCall != null)
            productsCall.cancel();
        if (ratingCall != null)
            ratingCall.cancel();
        if (couponsCall != null)
            couponsCall.cancel();
        if (recentlyAddedPropertiesResponseCall != null)
            recentlyAddedPropertiesResponseCall.cancel();
        unregisterConnectivityListener(this);
    }

    /**
     * Opens one special item's image in the gallery.
     */
    @Override
    public void onMenuItemClick(int position) {
        ArrayList<String> images = new ArrayList<>();
        images.add(businessItem.getSpecialItems().get(position).getImageUrl());
        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", images);
        intent.putExtra("NAME", getString(R.string.product_images));
        intent.putExtra("SELECTED_POSITION", 0);
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    /**
     * Each connectivity change reloads the page; without a connection that shows the network
     * error.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isNetworkConnected) {
        this.isNetworkConnected = isNetworkConnected;
        load();
    }

    /**
     * The up arrow finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks a review helpful for this customer; position indexes customerReviews, the adapter's
     * list. The answer is ignored.
     */
    @Override
    public void onReportHelpful(int position) {
        CustomerReviewResponse review = customerReviews.get(position);
        PostHelpfulRequest request = new PostHelpfulRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setProfileId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setCustName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCommentId(review.getCommentId());
        MyApplication.getInstance().getApiInterface().postHelpfulReview(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {

            }
        });
    }

    /**
     * After CALL_PHONE is granted, logs the enquiry and dials the main number; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] grantResults) {

        if (i == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackBusinessEnquiryByPhone();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessItem.getPhoneNumber()));
                // The permission is checked again right before dialling.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

        }

    }

    /**
     * Restores the delivery controls on return from another screen once the page and the delivery
     * profile are loaded, then refreshes the cart count and trending products. Pick-up-only
     * businesses force "self_pick_up" and show the pick-up note; delivery-only businesses force
     * "delivery".
     */
    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume both are still null, so only the cart count and products are
        // requested.
        if (businessItem != null && homeDeliveryProfileResponse != null) {
            TextView pickupMessage = (TextView) findViewById(R.id.self_pick_up_text);
            // Same branches as the page build, run again so the delivery check uses the current
            // address.
            if (businessItem.isBritedorHomeDelivery() && businessItem.isSelfPickUpEnabled()) {
                deliveryGroup.setVisibility(View.VISIBLE);
                pickupMessage.setVisibility(View.GONE);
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
                    customerChosenDelType = "delivery";
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    checkDeliveryAvailable();
                }
            } else if (businessItem.isSelfPickUpEnabled() && !businessItem.isBritedorHomeDelivery()) {
                // Pick-up only: the choice is fixed and the note shows in place of the radio.
                customerChosenDelType = "self_pick_up";
                pickupMessage.setVisibility(View.VISIBLE);
                deliveryGroup.setVisibility(View.GONE);
            } else if (!businessItem.isSelfPickUpEnabled() && businessItem.isBritedorHomeDelivery()) {
                customerChosenDelType = "delivery";
                pickupMessage.setVisibility(View.GONE);
                deliveryGroup.setVisibility(View.GONE);
            } else {
                pickupMessage.setVisibility(View.GONE);
                deliveryGroup.setVisibility(View.GONE);
            }
        }
        // The badge follows the server's count, including changes made on other screens.
        getCartCount();

        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");

        // Also requested by prepareBusinessPage; each answer refills prods and redraws the tiles.
        productsCall = MyApplication.getInstance().getApiInterface().getBusinessTrendingProducts(
                businessCity,
                businessId,
                1,
                true,
                profileId,
                city,
                MyApplication.getInstance().getMyCurrentLocation().getLocality(),
                customerName);
        APIHelper.enqueueWithRetry(productsCall, new Callback<HomeProductAdResponseListing>() {
            @Override
            public void onResponse(Call<HomeProductAdResponseListing> call, Response<HomeProductAdResponseListing> response) {
                prods.clear();
                if (response != null && response.body() != null) {
                    if (response.body().getProdListing() != null && !response.body().getProdListing().isEmpty()) {
                        prods.addAll(response.body().getProdListing());
                    }
                }
                setUpProdLayout();
            }

            @Override
            public void onFailure(Call<HomeProductAdResponseListing> call, Throwable t) {

            }
        });
    }

    /**
     * Gallery of the primary and extra images at the tapped slide's index, in the same order as
     * the slider.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        ArrayList<String> images = new ArrayList<>();
        images.add(businessItem.getPrimaryImageUrl());
        // getImageUrl is non-empty here, since the slider is only built when extra images exist.
        images.addAll(businessItem.getImageUrl());
        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
        intent.putStringArrayListExtra("IMAGE_URL_LIST", images);
        intent.putExtra("NAME", getString(R.string.business_images));
        intent.putExtra("SELECTED_POSITION", slider.getBundle().getInt("extra"));
        intent.putExtra("BUSINESS_NAME", storeName);
        startActivity(intent);
    }

    @Override
    public void setOnNetworkConnectionChangeListener(OnNetworkConnectionChangeListener onNetworkConnectionChangeListener) {

    }

    /**
     * Every start reloads the whole page, including returns from other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();
    }

    /**
     * prepareTopSliderImages starts the cycling again on the next build.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mSlider.stopAutoCycle();
    }

    /**
     * Shows a project in a dialog: its images in a pager, with dots when there are two or more,
     * then its title and description. The primary image comes first when present.
     */
    @Override
    public void onWorkHistoryClick(ProjectWorkResponse workHistories) {
        final List<String> images = new ArrayList<>();

        if (workHistories.getPrimaryUrl() != null) {
            images.add(workHistories.getPrimaryUrl());
        }
        if (workHistories.getSecondaryImageUrls() != null && !workHistories.getSecondaryImageUrls().isEmpty()) {
            images.addAll(workHistories.getSecondaryImageUrls());
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.work_history_details_layout);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        ImageView cancelIcon = (ImageView) alertDialog.findViewById(R.id.close_image);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        final LinearLayout dotsLayout = (LinearLayout) alertDialog.findViewById(R.id.layoutDots);
        if (images.size() > 1) {
            final ExtendedViewPager viewPager = (ExtendedViewPager) alertDialog.findViewById(R.id.view_pager);
            viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            viewPager.setAdapter(new MyViewPagerAdapter(images));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change redraws the dots with the new current page.
                    addBottomDots(position, images, dotsLayout);

                }
            });
            addBottomDots(0, images, dotsLayout);
            viewPager.setCurrentItem(0);
        } else {
            // A single image, or none, hides the dots.
            final ExtendedViewPager viewPager = (ExtendedViewPager) alertDialog.findViewById(R.id.view_pager);
            viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            dotsLayout.setVisibility(View.GONE);
            viewPager.setAdapter(new MyViewPagerAdapter(images));
            viewPager.setCurrentItem(0);
        }

        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        if (workHistories.getName() != null) {
            title.setText(workHistories.getName());
        }

        TextView lngDescription = (TextView) alertDialog.findViewById(R.id.information);
        if (workHistories.getDescription() != null) {
            lngDescription.setText(workHistories.getDescription());
        }

    }

    public void setSelectedImagesListener(SelectedImagesListener selectedImagesListener) {
        this.selectedImagesListener = selectedImagesListener;
    }

    /**
     * Page callbacks of the top slider; nothing is done on them.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Pager of image URLs for the work-history dialog; each page is an image a third of the screen
     * high that opens the gallery at its index.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<String> images = new ArrayList<>();
        private LayoutInflater layoutInflater;


        MyViewPagerAdapter(List<String> images) {
            this.images = images;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The inflater is looked up per page; when it is missing no view is added and null is
            // returned.
            layoutInflater = (LayoutInflater) BusinessDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String image = images.get(position);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.product_details_image_layout, container, false);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
                imageView.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
                // The index stored on the view is read back by the click to open the gallery
                // there.
                imageView.setTag(position);
                imageView.setImageURI(image);
                ImageView imageOOS = (ImageView) view.findViewById(R.id.imageOOS);
                imageOOS.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                        // images is the ArrayList built in onWorkHistoryClick, so the cast holds.
                        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) images);
                        intent.putExtra("NAME", getString(R.string.product_images));
                        intent.putExtra("SELECTED_POSITION", (Integer) view.getTag());
                        intent.putExtra("BUSINESS_NAME", storeName);
                        startActivity(intent);
                    }
                });
                container.addView(view);
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // Each page object is its own view.
            return view == obj;
        }
    }

}
