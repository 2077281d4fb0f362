/*
 * Shows one product of a business and lets the customer wish-list it, send a deal enquiry, pick
 * delivery or self pickup, choose variable properties and add-ons, and add it to the cart. load(),
 * run from onStart, the retry button and connectivity changes, fires parallel requests whose
 * callbacks count down a shared CountDownLatch; a background thread waits on it and posts the
 * render to the UI thread. prepareData draws the screen and starts the property, price-range and
 * add-on requests, and each property tap refetches properties and price. Cart changes go through
 * updateProductCart, which may upload a chosen photo before postProductCart validates and posts.
 */
package com.britedor.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.activities.business.RestaurantDetailsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessesCartActivity;
import com.britedor.activities.profile.WishListActivity;
import com.britedor.adapters.product_properties.VariableProductValuesAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.imagepicker.activities.AlbumSelectActivity;
import com.britedor.imagepicker.models.Image;
import com.britedor.imageupload.FirebaseImageUploadAndDeletion;
import com.britedor.model.InStoreProductSearchInput;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.IncrementPremiumProductClicksRequest;
import com.britedor.rest.request.IncrementProductClicksRequest;
import com.britedor.rest.request.ProductPinRequest;
import com.britedor.rest.request.deep_link.DeepLinkBusinessPageRequest;
import com.britedor.rest.request.enquiry.DealEnquiryRequest;
import com.britedor.rest.request.home_delivery.AdditionalPropertiesRequest;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.ProductDetailsRequest;
import com.britedor.rest.request.home_delivery.SelectedPropertyRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyPriceRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyRequest;
import com.britedor.rest.request.products.SaveLastVisitedProduct;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.BusinessShortDetailsResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.home_delivery.AdditionalPropertyGroup;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.rest.response.home_delivery.PriceResponse;
import com.britedor.rest.response.home_delivery.ProductPropertyObject;
import com.britedor.rest.response.home_delivery.PropertyValueObject;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.britedor.views.ExtendedViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Intent extra keys read in onCreate. INPUT carries the serialized product, BUSINESS_ID,
     * BUSINESS_CITY and BUSINESS_NAME identify its store, and ADV_STRING decides in prepareData
     * whether the premium or the ordinary click counter is bumped. IS_COMING_FROM_RECENT hides the
     * share action when the menu is built, and IS_FEATURED_PROD_AD makes Back open the store page.
     */
    public static final String INPUT = "INPUT";
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String ADV_STRING = "ADV_STRING";
    public static final String IS_COMING_FROM_RECENT = "IS_COMING_FROM_RECENT";
    public static final String IS_FEATURED_PROD_AD = "IS_FEATURED_PROD_AD";

    /**
     * A non-null KEY switches load to the share-link path, which looks the product up by KEY and
     * SHARE_LINK_CITY instead of using INPUT, and then takes the store id, city and name from the
     * response.
     */
    public static final String SHARE_LINK_CITY = "SHARE_LINK_CITY";
    public static final String KEY = "KEY";

    public final static String SHOW_OPTIONS_LAYOUT = "SHOW_OPTIONS_LAYOUT";
    public final static String HURRY_UP_TEXT_VAL = "HURRY_UP_TEXT_VAL";
    /**
     * Starting values for isHomeDeliveryEnabled and isOffline. Both are overwritten later: the
     * share-link path takes home delivery from the product, and each delivery or pickup check
     * recomputes isOffline from scratch.
     */
    public final static String HOME_DELIVERY_FLAG = "HOME_DELIVERY_FLAG";
    public final static String OFFLINE_FLAG = "OFFLINE_FLAG";

    /**
     * The product on screen. It starts as the object from the intent, null on the share-link path,
     * and is replaced by the server copy once details arrive. Most methods dereference it and its
     * level-3 category without a check, so they must run only after it is set.
     */
    private BusinessProdOrServiceResponse prod;
    private Call<BusinessProdOrServiceResponse> call;
    private Call<HomeDeliveryProfileResponse> homeDeliveryProfileResponseCall;
    private Call<String> delTypeCall;
    /**
     * Level-1 categories of the store, from the short business details response; startStoreDetails
     * looks for food_drinks_level1 in it to pick the restaurant screen over the business screen.
     */
    private List<String> categoriesLevel1 = new ArrayList<>();

    private Menu menu;
    private MenuItem actionCartMenuItem;
    private LinearLayout dotsLayout;
    ExtendedViewPager viewPager;
    MyViewPagerAdapter pagerAdapter;
    /**
     * Image URLs for the pager, rebuilt by prepareData as main image, then extra images, then
     * property images; the dots and the adapter count both follow its size.
     */
    private List<String> images = new ArrayList<String>();
    private ImageView likeImage;
    private TextView likesTextView;
    private TextView bracketView;
    private TextView offerPercentView;
    private TextView mErrorTextView;
    private TextView offerPrice;
    private TextView mrpPrice;
    private TextView prodName;
    /**
     * Prices from getProductPriceRange, used when no combination price is shown; the first and
     * last entries form the displayed range.
     */
    private List<Double> priceRangeList = new ArrayList<>();
    private TextView information;
    private RelativeLayout mNetworkerrorLayout;
    private RelativeLayout dataLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView textView;
    /**
     * Stays null until onCreateOptionsMenu inflates the cart action view, so getCartCount, which
     * may finish first, checks for null; the menu then shows the last known cartActiveCount when
     * it is created.
     */
    private TextView cartTextView = null;
    private int cartActiveCount = 0;
    private String businessId;
    private String businessCity;
    private String businessName;
    private String key;
    private String advString;
    /**
     * Whether this customer has wish-listed the product, set by getData and postPin; it decides
     * whether the wish button pins or opens the wish list.
     */
    private boolean isPinned;
    /**
     * Gates the cart controls, the cart menu item, and the property, price-range and add-on
     * requests made in prepareData.
     */
    private boolean isHomeDeliveryEnabled;
    private Button wishButton;
    private Button dealButton;
    private TextView startsFromPriceView;
    private TextView minQtyView;
    private TextView priceTitle;
    private TextView businessNameView;
    private RelativeLayout offerPriceLayout;
    private LinearLayout propertiesLayout;

    // additional layout
    private LinearLayout additionalPropertiesLayout;

    /**
     * Variable property title to chosen value, paired with chosenPropertiesOrderMap, which maps
     * the same titles to the 0-based order they were chosen in; orderCount is the next free
     * position. Choosing Size then Color gives Size 0, Color 1, orderCount 2; deselecting Size
     * shifts Color to 0 and orderCount to 1. Both maps must keep the same keys and contiguous
     * positions, since getAdditionalProperties and getPropertiesAndPrice look values up by
     * position.
     */
    private Map<String, String> chosenPropertiesMap = new HashMap<>();
    private Map<String, Integer> chosenPropertiesOrderMap = new HashMap<>();
    private String shareLinkCity;
    private boolean isComingFromRecent;
    private boolean isFeaturedProdAd;
    private LinearLayout cartLayout;
    private Button addButton;
    private ImageView plusView;
    private ImageView minusView;
    private EditText qtyView;
    private LinearLayout qtyLayout;
    private LinearLayout bottomLayout;
    private int orderCount;
    /**
     * Variable properties and their values. getProductProperties replaces the list;
     * getPropertiesAndPrice then updates the values in place by matching titles, and setUpData
     * draws from it.
     */
    private List<ProductPropertyObject> productPropertyObjects = new ArrayList<>();
    /**
     * Price of the currently chosen combination, null until fetched and reset in onStart and after
     * a successful add of a product with properties. The add button needs it for products with
     * main properties, and postProductCart takes its prices and variable product id when present.
     */
    private PriceResponse priceResponse;
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;
    /**
     * Property image URL to its index in images, filled by prepareData so that tapping an image
     * value in setUpData moves the pager to that image.
     */
    private Map<String, Integer> propertiesImagesMap = new HashMap<>();
    /**
     * True when ordering is unavailable right now. Recomputed by checkDeliveryAvailable and
     * checkClickCollectAvailable; it hides the cart menu item and makes prepareData show a
     * disabled add button.
     */
    private boolean isOffline;
    /**
     * Holds delivery or self_pick_up. Loaded from the server during load, set by the radio buttons
     * and by prepareData for single-mode products, and sent back to the server by updateDelType.
     */
    private String customerChosenDelType;
    private RadioGroup deliveryGroup;
    private RadioButton selfPickUpButton;
    private RadioButton deliveryButton;
    private LinearLayout deliveryLayout;
    private ImageView deliveryIcon;
    private TextView deliveryLocation;
    private TextView changeLocation;
    private LinearLayout commentsImageUploadLayout;
    private LinearLayout messageUploadLayout;
    private LinearLayout imageUploadLayout;
    private EditText messageView;
    /**
     * Photo picked in the album screen; its status IMAGE_TO_ADD makes updateProductCart upload it
     * before posting the cart. Cleared after a successful add.
     */
    private Image photoImage;
    /**
     * Set before opening the album picker so that onStart, which runs again on return, keeps the
     * current selections instead of resetting them; cleared after a successful add.
     */
    private boolean isAlbumSelected;
    private ImageView imageView;
    private Button changeImage;

    private Call<List<ProductPropertyObject>> productPropertiesCall;
    private Call<PriceResponse> productPropertiesPriceCall;
    private Call<List<Double>> productPriceRangeCall;
    private AlertDialog progressDialog;

    // new additional properties

    private Call<List<AdditionalPropertyGroup>> additionalPropertiesCall;
    /**
     * Add-on group name to the add-ons picked in it; postProductCart flattens all lists into the
     * request. Radio groups hold a single entry, checkbox groups grow and shrink with the boxes.
     */
    private HashMap<String, List<AdditionalProperty>> additionalHashMap = new HashMap<>();
    /**
     * Add-on groups from the server. Their addedCount, kept by the checkbox listener, is what
     * isValid compares with each group's minimum.
     */
    private List<AdditionalPropertyGroup> additionalPropertyGroups = new ArrayList<>();
    private List<RadioButton> radioButtons = new ArrayList<>();

    /**
     * Only page selection matters here: it redraws the dots so the current image is highlighted.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Rebuilds one bullet TextView per image, all in the base color, then recolors the one at
     * currentPage. The length check keeps an empty images list from indexing into an empty array;
     * otherwise currentPage must be below images.size().
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[images.size()];

        // Old dots are removed first because this runs again on every page change.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setTextColor(Color.parseColor("#ebebeb"));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#b7b7b7"));
    }

    /**
     * Reads the extras, builds the loading dialog and wires the views and their listeners. No data
     * is requested here; loading starts from onStart through load, and again when connectivity
     * changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        key = getIntent().getStringExtra(KEY);
        shareLinkCity = getIntent().getStringExtra(SHARE_LINK_CITY);

        isHomeDeliveryEnabled = getIntent().getBooleanExtra(HOME_DELIVERY_FLAG, false);
        isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);
        // INPUT is absent on the share-link path, so prod stays null until the deep-link response
        // arrives.
        prod = (BusinessProdOrServiceResponse) getIntent().getSerializableExtra(INPUT);
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        advString = getIntent().getStringExtra(ADV_STRING);
        isComingFromRecent = getIntent().getBooleanExtra(IS_COMING_FROM_RECENT, false);
        isFeaturedProdAd = getIntent().getBooleanExtra(IS_FEATURED_PROD_AD, false);
        // Non-cancelable, so the user cannot dismiss it while a refetch or cart update is running;
        // showLoadingUI and hideLoadingUI toggle it.
        progressDialog = new AlertDialog.Builder(this).setView(R.layout.spinner_loading_dialog).setCancelable(false).create();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view lives inside the toolbar layout; the default action bar title is turned
        // off so only this view shows the product name.
        textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        likeImage = (ImageView) findViewById(R.id.likeImage);
        likesTextView = (TextView) findViewById(R.id.likes);
        bracketView = (TextView) findViewById(R.id.bracket);
        prodName = (TextView) findViewById(R.id.title);
        mrpPrice = (TextView) findViewById(R.id.mrpPrice);
        offerPrice = (TextView) findViewById(R.id.offerPrice);
        information = (TextView) findViewById(R.id.information);
        startsFromPriceView = (TextView) findViewById(R.id.startsFromPrice);
        minQtyView = (TextView) findViewById(R.id.minQty);

        dealButton = (Button) findViewById(R.id.deal_button);
        // Asks for consent before the customer's name and contact number go to the store; only
        // Submit sends postDealRequestForBusiness. The message reads prod, so it needs the product
        // loaded.
        dealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsActivity.this);
                String consentMessage = "Your NAME and CONTACT NO will be shared with " + prod.getBusinessName() + ". Please provide your consent to proceed further";
                builder.setTitle("Alert");
                builder.setMessage(consentMessage).setCancelable(false)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postDealRequestForBusiness();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        offerPriceLayout = (RelativeLayout) findViewById(R.id.offerPriceLayout);
        priceTitle = (TextView) findViewById(R.id.priceTitle);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        offerPercentView = (TextView) findViewById(R.id.offerPercent);
        propertiesLayout = (LinearLayout) findViewById(R.id.properties_layout);
        cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        addButton = (Button) findViewById(R.id.add_button);
        minusView = (ImageView) findViewById(R.id.minus);
        plusView = (ImageView) findViewById(R.id.plus);
        qtyView = (EditText) findViewById(R.id.qty);
        qtyLayout = (LinearLayout) findViewById(R.id.qtyLayout);
        additionalPropertiesLayout = (LinearLayout) findViewById(R.id.additionalPropertiesLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bot_layout);

        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        dataLayout = (RelativeLayout) findViewById(R.id.dataLayout);
        TextView visitPage = (TextView) findViewById(R.id.visit_page);
        visitPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStoreDetails();
            }
        });

        wishButton = (Button) findViewById(R.id.wish_button);

        // First tap pins the product; once isPinned is true, the same button opens the wish list
        // for this store instead.
        wishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isPinned) {
                    postPin();
                } else {
                    if (prod != null) {
                        Intent intent = new Intent(ProductDetailsActivity.this, WishListActivity.class);
                        intent.putExtra(BUSINESS_ID, businessId);
                        intent.putExtra(BUSINESS_CITY, businessCity);
                        intent.putExtra(BUSINESS_NAME, prod.getBusinessName());
                        intent.putExtra("BRITEDOR_HOME_DELIVERY", prod.isBritedorHomeDelivery());
                        startActivity(intent);
                    }
                }
            }
        });

        businessNameView = (TextView) findViewById(R.id.business_name);
        // Filled from the extra now; the share-link path overwrites it when its response arrives.
        businessNameView.setText(businessName);

        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        deliveryIcon = (ImageView) findViewById(R.id.delivery_icon);
        deliveryLocation = (TextView) findViewById(R.id.delivery_location);
        changeLocation = (TextView) findViewById(R.id.change_location);
        // Underlines the location link; checkDeliveryAvailable switches its text between LOCATION
        // and CHANGE.
        changeLocation.setPaintFlags(changeLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the place picker; on return onStart reloads and the delivery check reads
                // the current delivery address again.
                Intent intent = new Intent(ProductDetailsActivity.this, NewPlacePickerActivity.class);
                startActivity(intent);
            }
        });

        deliveryGroup = (RadioGroup) findViewById(R.id.deliveryGroup);
        deliveryButton = (RadioButton) findViewById(R.id.delivery);
        // Choosing delivery when isDeliveryNotAvailable reports a problem first asks for
        // confirmation: OK applies delivery anyway, Cancel checks self pickup again. Applying
        // means checking the button, showing the delivery banner, storing the type on the server,
        // recomputing isOffline and the cart item, and redrawing through prepareData.
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isDeliveryNotAvailable = isDeliveryNotAvailable();

                if (isDeliveryNotAvailable) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProductDetailsActivity.this);
                    alertDialog.setMessage("Currently not deliverable to your location. Would you like to proceed?")
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deliveryButton.setChecked(true);
                                    deliveryLayout.setVisibility(View.VISIBLE);
                                    customerChosenDelType = "delivery";
                                    updateDelType();
                                    checkDeliveryAvailable();
                                    prepareData();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            selfPickUpButton.setChecked(true);
                        }
                    }).setCancelable(false);
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    customerChosenDelType = "delivery";
                    updateDelType();
                    checkDeliveryAvailable();
                    prepareData();
                }
            }
        });

        selfPickUpButton = (RadioButton) findViewById(R.id.self_pick_up);
        // Self pickup hides the delivery banner, stores the type, recomputes availability from the
        // store's offline flag and serving hours, and redraws. The cart item is then set from
        // isOffline, which needs the menu already inflated.
        selfPickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryLayout.setVisibility(View.GONE);
                customerChosenDelType = "self_pick_up";
                updateDelType();
                checkClickCollectAvailable();
                prepareData();
                if (isOffline) {
                    actionCartMenuItem.setVisible(false);
                } else {
                    actionCartMenuItem.setVisible(true);
                }
            }
        });

        commentsImageUploadLayout = (LinearLayout) findViewById(R.id.comments_image_upload_layout);
        imageUploadLayout = (LinearLayout) findViewById(R.id.imageUploadLayout);
        imageView = (ImageView) findViewById(R.id.image);
        messageUploadLayout = (LinearLayout) findViewById(R.id.message_upload_layout);
        messageView = (EditText) findViewById(R.id.message);
        changeImage = (Button) findViewById(R.id.changeImage);
        // Marks the album as selected so the onStart that follows the picker keeps selections,
        // then opens the picker for at most one image.
        changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlbumSelected = true;
                startAlbumSelectActivity(1);
            }
        });
        // Connectivity changes reach onNetworkConnectionChanged, which calls load.
        registerConnectivityListener(this);
    }

    /**
     * Posted to the UI thread so it can be called from network callbacks and from the latch thread
     * alike.
     */
    public void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * Uses hide rather than dismiss so the same dialog can be shown again; onDestroy dismisses it
     * for good.
     */
    public void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
            }
        });
    }

    /**
     * Pager adapter with one page per entry in images. It reads images and prod directly, and
     * prepareData creates a fresh adapter on each render instead of notifying this one.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // If the inflater service is missing, nothing is added and null is returned for this
            // page.
            layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = null;

            String imageUrl = images.get(position);

            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.product_details_image_layout, container, false);
                SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.imageView);
                // Both the image and the out-of-stock overlay are a third of the height reported
                // by MyApplication, the same height prepareData gives the pager.
                iv.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
                // The position tag is read back in the click handler below.
                iv.setTag(position);
                iv.setImageURI(imageUrl);
                ImageView imageOOS = (ImageView) view.findViewById(R.id.imageOOS);
                imageOOS.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
                // The overlay covers every page of an out-of-stock product.
                if (prod.isOutOfStock()) {
                    imageOOS.setVisibility(View.VISIBLE);
                } else {
                    imageOOS.setVisibility(View.GONE);
                }

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is rebuilt from prod at tap time, so it follows the product's
                        // current image fields.
                        List<String> imageUrlsList = new ArrayList<String>();
                        imageUrlsList.add(prod.getImageUrl());
                        if (prod.getAdditinalImageUrls() != null && !prod.getAdditinalImageUrls().isEmpty())
                            imageUrlsList.addAll(prod.getAdditinalImageUrls());
                        if (prod.getPropertyImageUrls() != null && !prod.getPropertyImageUrls().isEmpty())
                            imageUrlsList.addAll(prod.getPropertyImageUrls());

                        Intent intent = new Intent(ProductDetailsActivity.this, BusinessImagesNavActivity.class);
                        intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) imageUrlsList);
                        intent.putExtra("NAME", getString(R.string.product_images));
                        // The position tag selects the starting image in the full-screen viewer.
                        // That list holds the main, extra and property images, in pager order.
                        intent.putExtra("SELECTED_POSITION", (Integer) v.getTag());
                        intent.putExtra("BUSINESS_NAME", businessName);

                        startActivity(intent);
                    }
                });

                container.addView(view);
            }

            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Asks whether this customer already pinned the product and sets the wish label and isPinned.
     * A null body counts as not pinned; a failure leaves both unchanged. Needs prod with its
     * level-3 category, so it runs only after product details arrive.
     */
    private void getData() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");

        ProductPinRequest productPinRequest = new ProductPinRequest();
        productPinRequest.setBusinessId(businessId);
        productPinRequest.setBusinessCity(businessCity);
        productPinRequest.setCustomerId(customerId);
        productPinRequest.setCustCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        productPinRequest.setProductId(prod.getProductId());
        productPinRequest.setProductCategory(prod.getCategoryLevel3().getName());

        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().isCustomerPinnedThisProduct(productPinRequest), new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                if (response != null && response.body() != null && response.body()) {
                    wishButton.setText("WishListed");
                    isPinned = true;
                } else {
                    isPinned = false;
                    wishButton.setText("WishList");
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {

            }
        });
    }

    /**
     * Pins the product with the customer's id, city and name from shared preferences plus the
     * product id, category, image and name. Only a body reporting success flips the label and
     * isPinned; otherwise a pin_failed toast is shown and the state stays.
     */
    private void postPin() {
        ProductPinRequest productPinRequest = new ProductPinRequest();
        productPinRequest.setBusinessId(businessId);
        productPinRequest.setBusinessCity(businessCity);
        productPinRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        productPinRequest.setCustCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        productPinRequest.setProductId(prod.getProductId());
        productPinRequest.setProductCategory(prod.getCategoryLevel3().getName());
        productPinRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        productPinRequest.setPrimaryImageUrl(prod.getImageUrl());
        productPinRequest.setProductName(prod.getName());
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().postProductPin(productPinRequest), new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

                if (response != null && response.body() != null && response.body().isSuccess()) {
                    wishButton.setText("WishListed");
                    isPinned = true;
                } else {
                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.pin_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(ProductDetailsActivity.this, getString(R.string.pin_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both helpers do nothing while menu is null, which is the case until onCreateOptionsMenu has
     * run.
     */
    private void hideOption(Menu menu, int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(false);
        }
    }

    private void showOption(Menu menu, int id) {
        if (menu != null) {
            MenuItem item = menu.findItem(id);
            item.setVisible(true);
        }
    }

    /**
     * Keeps the menu so later code can change item visibility, then sets up the action views. Each
     * action view gets its own click listener, since taps on a custom action view are not routed
     * to onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.prod_details_menu, menu);

        // Products opened from the recent list or a share link hide the share action at creation;
        // prepareData shows it again when the product has a share link.
        if (isComingFromRecent) {
            hideOption(menu, R.id.action_share);
        }

        actionCartMenuItem = menu.findItem(R.id.action_cart);
        // Starting visibility from the intent flags; the delivery checks and prepareData update it
        // later.
        if (isHomeDeliveryEnabled && !isOffline) {
            actionCartMenuItem.setVisible(true);
        } else {
            actionCartMenuItem.setVisible(false);
        }
        View actionView = actionCartMenuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsActivity.this, BusinessesCartActivity.class);
                startActivity(intent);
            }
        });
        // The badge starts hidden with the last known count; getCartCount shows it once the count
        // is above zero.
        cartTextView = (TextView) actionView.findViewById(R.id.number);
        cartTextView.setVisibility(View.GONE);
        cartTextView.setText(String.valueOf(cartActiveCount));

        // Home opens MainActivity and finishes this screen, so Back from there does not return
        // here.
        MenuItem actionHomeMenuItem = menu.findItem(R.id.action_home);
        actionHomeMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent();
            }
        });

        MenuItem wishMenuItem = menu.findItem(R.id.action_wish);
        wishMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prod != null) {
                    Intent intent = new Intent(ProductDetailsActivity.this, WishListActivity.class);
                    intent.putExtra(BUSINESS_ID, businessId);
                    intent.putExtra(BUSINESS_CITY, businessCity);
                    intent.putExtra(BUSINESS_NAME, prod.getBusinessName());
                    intent.putExtra("BRITEDOR_HOME_DELIVERY", prod.isBritedorHomeDelivery());
                    startActivity(intent);
                }
            }
        });
        return true;
    }

    /**
     * Sends the share link as plain text with the product name as subject; prepareData hides the
     * share action when there is no link.
     */
    private void shareContent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, prod.getShareLink());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, prod.getName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Reports a product view with the customer's id, name and city; the result is ignored either
     * way. prepareData calls this or incrementPremiumProdClicks on each render.
     */
    private void incrementClicks() {

        IncrementProductClicksRequest request = new IncrementProductClicksRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setProductId(prod.getProductId());
        request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

        MyApplication.getInstance().getApiInterface().incrementClicksForProduct(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Premium variant used when advString names the AD type; unlike incrementClicks it sends no
     * business id. The result is ignored.
     */
    private void incrementPremiumProdClicks() {
        IncrementPremiumProductClicksRequest request = new IncrementPremiumProductClicksRequest();
        request.setBusinessCity(businessCity);
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setProductId(prod.getProductId());
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));

        MyApplication.getInstance().getApiInterface().incrementClicksForPremiumProduct(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    // This is done in asynchronous way
    private void waitForAllData(final Runnable action, int signalCount) {

        // Replaces the shared latch with one needing signalCount signals and starts a thread that
        // blocks on it and then posts action to the UI thread. Each caller must trigger exactly
        // signalCount countDown calls, one per request outcome; with fewer the thread waits
        // forever and action never runs. Callbacks count down whatever latch the field holds when
        // they fire.
        countDownLatch = new CountDownLatch(signalCount);
        Thread preparator = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // An interrupt is logged and the action still runs.
                    countDownLatch.await();
                } catch (InterruptedException ignored) {
                    Log.d("BriteDor", "All Data Prepared Signal interrupted");
                }

                // The actions update views, so they are posted to the UI thread rather than run on
                // this thread.
                runOnUiThread(action);
            }
        });

        preparator.start();
    }

    /**
     * Shared by waitForAllData and every callback that signals it.
     */
    private CountDownLatch countDownLatch;

    /**
     * True from load until its data action runs, so a load that arrives meanwhile is skipped.
     */
    private boolean isLoadInProgress;

    /**
     * Three parallel requests made once the share-link response supplies the store id and city:
     * delivery profile, short business details and delivery type. Each callback counts down once
     * on success or failure, giving three of the four signals getDataFromShareLink waits for.
     */
    private void getAdditionalDataFromShareLink() {
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId, businessCity, customerId, customerCity);
        APIHelper.enqueueWithRetry(homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {
                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessId, businessCity, customerId, customerName, customerCity), new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {

                if (response != null && response.body() != null) {
                    BusinessShortDetailsResponse shortDetailsResponse = response.body();
                    categoriesLevel1 = shortDetailsResponse.getLevel1Categories();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // A non-null body replaces customerChosenDelType, which prepareData uses to preselect
        // delivery or self pickup.
        delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, customerId, customerCity);
        APIHelper.enqueueWithRetry(delTypeCall,
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.body() != null) {
                            customerChosenDelType = response.body();
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        countDownLatch.countDown();
                    }
                });
    }

    /**
     * Share-link path: waits for four signals, one from the deep-link lookup and three from
     * getAdditionalDataFromShareLink. When released, a null product shows the error screen;
     * otherwise the toolbar gets the name and prepareData renders.
     */
    private void getDataFromShareLink() {

        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Cleared before the null check so a failed share-link load does not block later
                // calls to load.
                isLoadInProgress = false;
                if (prod == null) {
                    handleExceptionUI();
                    return;
                }
                // onCreateOptionsMenu hides the share action when this is true.
                isComingFromRecent = true;
                textView.setText(prod.getName());
                prepareData();
            }
        }, 4);

        DeepLinkBusinessPageRequest request = new DeepLinkBusinessPageRequest();
        request.setKey(key);
        request.setCity(shareLinkCity);
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        APIHelper.enqueueWithRetry(call = MyApplication.getInstance().getDeepLinkInterface().getProductDetails(request), new Callback<BusinessProdOrServiceResponse>() {
            @Override
            public void onResponse(Call<BusinessProdOrServiceResponse> call, Response<BusinessProdOrServiceResponse> response) {

                // Signal count trace: a body triggers the three additional requests and adds one
                // here, 3 + 1 = 4; no body adds three in the loop plus one, 3 + 1 = 4; a failure
                // adds all four at once.
                if (response != null && response.body() != null) {
                    prod = response.body();
                    // The deep-link request carries only the key and city, so the store fields
                    // come from the product, and later requests and the store name view use them.
                    businessId = prod.getBusinessId();
                    businessCity = prod.getBusinessCity();
                    businessName = prod.getBusinessName();
                    isHomeDeliveryEnabled = prod.isBritedorHomeDelivery();
                    businessNameView.setText(businessName);

                    getAdditionalDataFromShareLink();

                    if (prod != null)
                        getData();
                } else {
                    for (int i = 0; i < 3; i++) countDownLatch.countDown();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<BusinessProdOrServiceResponse> call, Throwable t) {
                for (int i = 0; i < 4; i++) countDownLatch.countDown();
            }
        });
    }

    /**
     * Fetches the customer's total cart count. A body updates cartActiveCount; either way the
     * badge is shown with the count when above zero and hidden otherwise, if the menu exists. A
     * failure changes nothing.
     */
    private void getCartCount() {
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getBusinessesCartCount(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY")), new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response != null && response.body() != null) {
                    cartActiveCount = response.body();
                }
                if (cartActiveCount > 0) {
                    if (cartTextView != null) {
                        cartTextView.setVisibility(View.VISIBLE);
                        cartTextView.setText(String.valueOf(cartActiveCount));
                    }
                } else {
                    if (cartTextView != null) {
                        cartTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

            }
        });
    }

    /**
     * Normal path for a product from the intent: waits for four signals, from product details,
     * delivery profile, short business details and delivery type, each counted on success or
     * failure. Needs prod from INPUT with its id and level-3 category, and businessId and
     * businessCity from the extras. When released it sets the title, runs the delivery check for
     * home-delivery products, and renders.
     */
    private void getProductData() {

        waitForAllData(new Runnable() {
            @Override
            public void run() {
                isLoadInProgress = false;
                textView.setText(prod.getName());
                if (prod.isBritedorHomeDelivery()) {
                    checkDeliveryAvailable();
                    deliveryLayout.setVisibility(View.VISIBLE);
                } else {
                    deliveryLayout.setVisibility(View.GONE);
                }
                prepareData();
            }
        }, 4);

        ProductDetailsRequest detailsRequest = new ProductDetailsRequest();
        detailsRequest.setProductId(prod.getProductId());
        detailsRequest.setBusinessId(businessId);
        detailsRequest.setBusinessCity(businessCity);
        detailsRequest.setCategory(prod.getCategoryLevel3().getName());
        detailsRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        detailsRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        detailsRequest.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));

        call = MyApplication.getInstance().getApiInterface().getProductDetails(detailsRequest);
        APIHelper.enqueueWithRetry(call, new Callback<BusinessProdOrServiceResponse>() {
            @Override
            public void onResponse(Call<BusinessProdOrServiceResponse> call, Response<BusinessProdOrServiceResponse> response) {

                // The server copy replaces the intent copy; on no body or a failure the intent
                // copy stays and is rendered. getData runs right away, outside the latch.
                if (response != null && response.body() != null) {
                    prod = response.body();
                }
                if (prod != null)
                    getData();

                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<BusinessProdOrServiceResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });


        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        homeDeliveryProfileResponseCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getHomeDeliveryProfile(businessId, businessCity, customerId, customerCity);
        APIHelper.enqueueWithRetry(homeDeliveryProfileResponseCall, new Callback<HomeDeliveryProfileResponse>() {
            @Override
            public void onResponse(Call<HomeDeliveryProfileResponse> call, Response<HomeDeliveryProfileResponse> response) {
                if (response != null && response.body() != null) {
                    homeDeliveryProfileResponse = response.body();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<HomeDeliveryProfileResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        String customerName = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME");
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getApiInterface().getShortBusinessDetails(businessId, businessCity, customerId, customerName, customerCity), new Callback<BusinessShortDetailsResponse>() {
            @Override
            public void onResponse(Call<BusinessShortDetailsResponse> call, Response<BusinessShortDetailsResponse> response) {

                if (response != null && response.body() != null) {
                    BusinessShortDetailsResponse shortDetailsResponse = response.body();
                    categoriesLevel1 = shortDetailsResponse.getLevel1Categories();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<BusinessShortDetailsResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        delTypeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getDeliveryType(businessId, customerId, customerCity);
        APIHelper.enqueueWithRetry(delTypeCall,
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.body() != null) {
                            customerChosenDelType = response.body();
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        countDownLatch.countDown();
                    }
                });
    }

    /**
     * Decides isOffline for delivery mode in stages and paints the delivery banner. A missing
     * delivery address or profile marks it unavailable with a warning and a LOCATION link;
     * otherwise the distance from the customer to the store must be within the profile's range.
     * Then the store's offline flag and its serving hours are applied, and the cart menu item is
     * shown or hidden to match. Needs the menu inflated and prod set.
     */
    private void checkDeliveryAvailable() {
        isOffline = false;
        if (MyApplication.getInstance().getDeliveryLocationAddress() == null || homeDeliveryProfileResponse == null) {
            isOffline = true;
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
            deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
            deliveryLocation.setText(getString(R.string.delivery_location_unavailable));
            changeLocation.setText("LOCATION");
        } else {
            changeLocation.setText("CHANGE");
            double custLatitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double custLongitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();

            // If either customer coordinate is exactly 0, the distance test and banner update are
            // skipped and this stage leaves isOffline false.
            if (custLatitude != 0 && custLongitude != 0) {
                // Distance is in meters and is divided by 1000 for the kilometer range: 3,400 m
                // against a range of 5 gives 3.4 <= 5, so the banner says delivering; 6,200 m
                // gives 6.2 > 5 and marks it unavailable.
                double storeCustomerDistance = SphericalUtil.computeDistanceBetween(new LatLng(custLatitude, custLongitude),
                        new LatLng(prod.getLatitude(), prod.getLongitude()));
                if (!(storeCustomerDistance >= 0 && storeCustomerDistance / 1000.0 <= homeDeliveryProfileResponse.getDeliveryKmsRange())) {
                    isOffline = true;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#fdeded"));
                    deliveryIcon.setBackgroundResource(R.drawable.hall_wrong);
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String text = "Not Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(text));
                    }
                } else {
                    isOffline = false;
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryIcon.setBackgroundResource(R.drawable.hall_right);
                    deliveryLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    if (MyApplication.getInstance().getDeliveryLocationAddress() != null) {
                        String text = "Delivering to <b>" + MyApplication.getInstance().getDeliveryLocationAddress().getHouseDetails() + "</b>";
                        deliveryLocation.setText(Html.fromHtml(text));
                    }
                }
            }
        }

        // if delivery is not available only check for cart not available.
        // if deliver is available check next

        if (!isOffline && homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
            isOffline = true;
        }

        // Serving hours: each timing with both times set and not "- -" is tested against now. The
        // first window containing now sets isOffline false and stops; a window that does not
        // contain it sets true and the loop goes on. With windows 09:00-12:00 and 17:00-22:00 at
        // 18:30, the first sets true and the second sets false, so ordering is open. If no timing
        // is usable, the earlier result stands.
        if (!isOffline && homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
            for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {

                if (timing.getStartTime() != null && timing.getEndTime() != null && !"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                    // Times compare as HH:mm parses on the same base date; now is formatted and
                    // parsed back so seconds are dropped, e.g. 11:59:40 becomes 11:59.
                    Date currentDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    simpleDateFormat.format(new Date());

                    try {
                        // When the start time is later than the end time, the stretch after the
                        // start time and the stretch before the end time count as open. For a
                        // 22:00–02:00 window, 23:15 and 01:00 are open. Both comparisons are strict,
                        // so the exact start minute counts as closed.
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {       // serving window runs past midnight

                            if (simpleDateFormat.parse(simpleDateFormat.format(currentDate)).after(simpleDateFormat.parse(timing.getStartTime())) ||
                                    simpleDateFormat.parse(simpleDateFormat.format(currentDate)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                                continue;
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {

                            // Ordinary window with strict comparisons on both ends: for
                            // 09:00-17:00, 09:00 and 17:00 count as closed and 09:01 as open. A
                            // window whose start equals its end matches neither branch and leaves
                            // isOffline as it was.
                            if (simpleDateFormat.parse(simpleDateFormat.format(currentDate)).after(simpleDateFormat.parse(timing.getStartTime())) &&
                                    simpleDateFormat.parse(simpleDateFormat.format(currentDate)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                                continue;
                            }
                        }
                    } catch (ParseException e) {
                        // A time that does not parse is skipped with a stack trace, leaving
                        // isOffline unchanged for that timing.
                        e.printStackTrace();
                    }
                }
            }
        }

        // The cart menu item follows the final isOffline; findItem needs the menu inflated.
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        if (isOffline) {
            cartItem.setVisible(false);
        } else {
            cartItem.setVisible(true);
        }
    }

    /**
     * Availability for self pickup: like checkDeliveryAvailable without the location stage. A
     * missing profile leaves the product available; otherwise the store's offline flag and then
     * the same serving-hour tests decide isOffline, and the cart item follows.
     */
    private void checkClickCollectAvailable() {
        isOffline = false;

        if (!isOffline && homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
            isOffline = true;
        }

        if (!isOffline && homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
            for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {
                if (timing.getStartTime() != null && timing.getEndTime() != null && !"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                    Date currentDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    simpleDateFormat.format(new Date());
                    try {

                        // Same window tests as in checkDeliveryAvailable, including the overnight
                        // case and strict bounds.
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {       // serving window runs past midnight

                            if (simpleDateFormat.parse(simpleDateFormat.format(currentDate)).after(simpleDateFormat.parse(timing.getStartTime())) ||
                                    simpleDateFormat.parse(simpleDateFormat.format(currentDate)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                                continue;
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {

                            if (simpleDateFormat.parse(simpleDateFormat.format(currentDate)).after(simpleDateFormat.parse(timing.getStartTime())) &&
                                    simpleDateFormat.parse(simpleDateFormat.format(currentDate)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                isOffline = false;
                                break;
                            } else {
                                isOffline = true;
                                continue;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        if (isOffline) {
            cartItem.setVisible(false);
        } else {
            cartItem.setVisible(true);
        }
    }

    /**
     * Names of add-on groups below their minimum, refilled by isValid and shown in the toast from
     * postProductCart.
     */
    private List<String> conditionNotMetCategories = new ArrayList<>();

    /**
     * Returns false when any checked group has fewer added items than its minimum. The list is
     * cleared first so names do not pile up across attempts.
     */
    private boolean isValid() {
        boolean valid = true;
        conditionNotMetCategories.clear();
        for (AdditionalPropertyGroup additionalPropertyGroup : additionalPropertyGroups) {
            // Only groups with a minimum of at least 1 and a maximum above 1 or of 0 (no limit)
            // are checked.
            // Single-choice radio groups (1/1) are not. For example, min 2 and max 4 with one item
            // added fails, and the group name is collected for the toast.
            if (additionalPropertyGroup.getMin() >= 1 && (additionalPropertyGroup.getMax() > 1 || additionalPropertyGroup.getMax() == 0)) {
                if (additionalPropertyGroup.getAddedCount() < additionalPropertyGroup.getMin()) {
                    conditionNotMetCategories.add(additionalPropertyGroup.getName());
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Asks which add-on groups apply to the current variable selection. The selected values are
     * sent in the order they were chosen: Size at 0 = L and Color at 1 = Red give [L, Red]. A
     * response replaces the groups, drops earlier add-on picks, rebuilds the add-on layout and
     * shows the data layout; a null or empty body leaves an empty section. A failure changes
     * nothing.
     */
    private void getAdditionalProperties() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        List<String> selectedPropertyValues = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            // For each position i the inner loop finds the title whose order is i; this relies on
            // positions 0 to n-1 being contiguous, as the deselect code keeps them.
            for (int i = 0; i < chosenPropertiesMap.size(); i++) {
                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                    if (i == entry.getValue())
                        selectedPropertyValues.add(chosenPropertiesMap.get(entry.getKey()));
                }
            }
        }

        AdditionalPropertiesRequest request = new AdditionalPropertiesRequest();
        request.setBusinessId(prod.getBusinessId());
        request.setBusinessCity(prod.getBusinessCity());
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setProductId(prod.getProductId());
        request.setProperties(selectedPropertyValues);
        request.setCustomerId(customerId);
        request.setCustomerCity(customerCity);

        additionalPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductAdditionalProperties(request);
        APIHelper.enqueueWithRetry(additionalPropertiesCall, new Callback<List<AdditionalPropertyGroup>>() {
            @Override
            public void onResponse(Call<List<AdditionalPropertyGroup>> call, Response<List<AdditionalPropertyGroup>> response) {

                // Cleared before adding so the list mirrors this response alone.
                additionalPropertyGroups.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    additionalPropertyGroups.addAll(response.body());
                }

                // Old picks are dropped because the groups were rebuilt;
                // setUpAdditionalPropertiesLayout puts the default radio choices back.
                additionalHashMap.clear();
                setUpAdditionalPropertiesLayout();
                handleDataLoadUI();
            }

            @Override
            public void onFailure(Call<List<AdditionalPropertyGroup>> call, Throwable t) {

            }
        });
    }

    /**
     * Records this product as last visited, using the current location's city for both city
     * fields; the result is ignored. Runs at the end of each prepareData.
     */
    private void postVisitedProduct() {
        SaveLastVisitedProduct visitedProduct = new SaveLastVisitedProduct();
        visitedProduct.setBusinessCity(businessCity);
        visitedProduct.setBusinessId(businessId);
        visitedProduct.setCategory(prod.getCategoryLevel3().getName());
        visitedProduct.setProductId(prod.getProductId());
        visitedProduct.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        visitedProduct.setCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        visitedProduct.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        visitedProduct.setBusinessOrAdv(prod.getBusinessOrAdv());
        visitedProduct.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));

        MyApplication.getInstance().getApiInterface().saveLastVisitedProduct(visitedProduct).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the add-on section, one block per group. Min 1 and max 1 gives radio buttons with
     * the first available add-on preselected; any other pair gives checkboxes. Min 0 and max 0
     * hides the hint; other pairs show a hint built from the numbers. Preselected radios are
     * written into additionalHashMap as one-item lists, so a cart add carries them without a tap.
     */
    private void setUpAdditionalPropertiesLayout() {
        additionalPropertiesLayout.setVisibility(View.VISIBLE);
        additionalPropertiesLayout.removeAllViews();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (final AdditionalPropertyGroup group : additionalPropertyGroups) {

            View view = getLayoutInflater().inflate(R.layout.additional_property_group_layout, null);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);
            TextView choicesView = (TextView) view.findViewById(R.id.choices_text);

            String text = "";
            String radioType = "";
            titleView.setText(group.getName());

            // Hint cases: min 2 and max 4 gives "Choose minimum of 2 and maximum of 4", min 2 and
            // max 0 gives "Choose minimum of 2", min 0 and max 3 gives "Choose maximum of 3".
            if (group.getMin() == 0 && group.getMax() == 0)
                choicesView.setVisibility(View.GONE);
            else {
                choicesView.setVisibility(View.VISIBLE);
                if (group.getMin() == 1 && group.getMax() == 1) {
                    text = "Please choose any one option";
                    radioType = "radio_type";
                } else {
                    if (group.getMin() > 0 && group.getMax() > 0)
                        text = "Choose minimum of " + group.getMin() + " and maximum of " + group.getMax();
                    else if (group.getMin() > 0 && group.getMax() == 0)
                        text = "Choose minimum of " + group.getMin();
                    else if (group.getMin() == 0 && group.getMax() > 0)
                        text = "Choose maximum of " + group.getMax();
                    radioType = "checkbox_type";
                }
                choicesView.setText(text);
            }

            // iValue counts the add-ons drawn so far and isFirstTime marks that a default radio
            // was picked. With the first add-on offline and the second available, the first is
            // skipped and the second is checked and stored; later ones stay unchecked.
            int iValue = 0;
            boolean isFirstTime = false;
            final List<AdditionalProperty> properties = group.getAdditionalProperties();

            for (final AdditionalProperty property : properties) {

                View propertyView = getLayoutInflater().inflate(R.layout.additional_property_layout, null);
                final CheckBox checkBox = (CheckBox) propertyView.findViewById(R.id.property_name);
                final RadioButton radioButton = (RadioButton) propertyView.findViewById(R.id.property_name_radio);
                final SimpleDraweeView pindicator = (SimpleDraweeView) propertyView.findViewById(R.id.veg_indication_image);

                if ("radio_type".equalsIgnoreCase(radioType)) {
                    radioButton.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);

                    if (iValue == 0 && !property.isOffline()) {
                        radioButton.setChecked(true);
                        List<AdditionalProperty> addedProperties = new ArrayList<>();
                        addedProperties.add(property);
                        additionalHashMap.put(property.getGroupName(), addedProperties);
                        isFirstTime = true;
                    } else {
                        if (!isFirstTime && !property.isOffline()) {
                            radioButton.setChecked(true);
                            List<AdditionalProperty> addedProperties = new ArrayList<>();
                            addedProperties.add(property);
                            additionalHashMap.put(property.getGroupName(), addedProperties);
                            isFirstTime = true;
                        }
                    }
                    // The label is the name, two spaces, the Rs string and the price. Offline
                    // add-ons are shown but disabled.
                    radioButton.setText(property.getName() + "  " + getString(R.string.Rs) + property.getPrice());
                    if (property.isOffline())
                        radioButton.setEnabled(false);
                    else
                        radioButton.setEnabled(true);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    radioButton.setVisibility(View.GONE);
                    checkBox.setText(property.getName() + "  " + getString(R.string.Rs) + property.getPrice());
                    if (property.isOffline())
                        checkBox.setEnabled(false);
                    else
                        checkBox.setEnabled(true);
                }

                // The indicator image is set only for veg and non_veg types; other types leave it
                // empty.
                if ("non_veg".equalsIgnoreCase(property.getType())) {
                    pindicator.setImageURI("https://images.example/business_page_general_images/ic_non_veg.png");
                } else if ("veg".equalsIgnoreCase(property.getType())) {
                    pindicator.setImageURI("https://images.example/business_page_general_images/ic_veg.png");
                }

                // With a maximum set, checking a box when addedCount already equals it unchecks
                // the box and shows a toast: with max 2 and two checked, the third is refused.
                // That setChecked(false) re-enters this listener unchecked; the add-on was never
                // added, so the remove finds nothing and the count stays 2.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (group.getMax() > 0) {
                                if (group.getAddedCount() == group.getMax()) {
                                    checkBox.setChecked(false);
                                    Toast.makeText(ProductDetailsActivity.this, "You have reached maximum limit for " + group.getName(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // addedCount is kept equal to the group's list size after every add or
                            // remove, which is what isValid reads.
                            if (additionalHashMap.containsKey(property.getGroupName())) {
                                List<AdditionalProperty> existingList = additionalHashMap.get(property.getGroupName());
                                existingList.add(property);
                                additionalHashMap.put(property.getGroupName(), existingList);
                                group.setAddedCount(existingList.size());
                            } else {
                                List<AdditionalProperty> newList = new ArrayList<>();
                                newList.add(property);
                                additionalHashMap.put(property.getGroupName(), newList);
                                group.setAddedCount(newList.size());
                            }
                        } else {
                            if (additionalHashMap.containsKey(property.getGroupName())) {
                                List<AdditionalProperty> existingList = additionalHashMap.get(property.getGroupName());
                                existingList.remove(property);
                                additionalHashMap.put(property.getGroupName(), existingList);
                                group.setAddedCount(existingList.size());
                            }
                        }
                    }
                });

                radioButtons.add(radioButton);
                radioButton.setTag(group);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // radioButtons holds the radio buttons of every group built so far; only
                        // those tagged with this group are unchecked. Only this group's entry in
                        // additionalHashMap is replaced.
                        for (RadioButton radioButton1 : radioButtons) {
                            if (radioButton1.getTag() == group)
                                radioButton1.setChecked(false);
                        }
                        radioButton.setChecked(true);

                        List<AdditionalProperty> newList = new ArrayList<>();
                        newList.add(property);
                        additionalHashMap.put(property.getGroupName(), newList);
                    }
                });

                // Spacing above each add-on row; the group block gets its own margins after the
                // loop.
                params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, 0);
                checkBoxLayout.addView(propertyView, params);
                iValue++;
            }

            params.setMargins(CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 16), 0, 0);
            additionalPropertiesLayout.addView(view, params);
        }
    }

    /**
     * Refreshes property values and the combination price after a selection changes, waiting for
     * both before redrawing. When released it redraws the property chips if there are any, shows
     * the combination price or the range, and hides the loading dialog shown by
     * reDrawPropertiesUIWithNewValues. The add-on groups are refetched alongside but are not
     * counted by the latch.
     */
    private void getPropertiesAndPrice() {
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                if (!productPropertyObjects.isEmpty())
                    setUpData();
                if (priceResponse != null) {
                    // A nonzero actual price shows the price block. Example: actual 500, offer
                    // 450, discount 10 shows the Rs string and 450.0 in bold, 500.0 struck through
                    // and "( 10% OFF )". With offer 0 only the actual price is shown, bold and
                    // without the strike.
                    if (priceResponse.getActualPrice() != 0.0) {
                        offerPriceLayout.setVisibility(View.VISIBLE);
                        startsFromPriceView.setVisibility(View.GONE);
                        if (priceResponse.getOfferPrice() == 0.0) {
                            offerPrice.setVisibility(View.GONE);
                            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice.setTextColor(ContextCompat.getColor(ProductDetailsActivity.this,
                                    R.color.list_item_title_color));
                            mrpPrice.setTypeface(null, Typeface.BOLD);
                            mrpPrice.setText(getString(R.string.Rs) + priceResponse.getActualPrice());
                        } else {
                            offerPrice.setVisibility(View.VISIBLE);
                            offerPrice.setText(getString(R.string.Rs) + priceResponse.getOfferPrice());
                            offerPrice.setTypeface(null, Typeface.BOLD);
                            mrpPrice.setTypeface(null, Typeface.NORMAL);
                            mrpPrice.setText(String.valueOf(priceResponse.getActualPrice()));
                            mrpPrice.setTextColor(ContextCompat.getColor(ProductDetailsActivity.this,
                                    R.color.toolbar_title_color));
                            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        if (priceResponse.getActualDiscount() != 0) {
                            offerPercentView.setVisibility(View.VISIBLE);
                            offerPercentView.setText("( " + priceResponse.getActualDiscount() + "% OFF )");
                        } else {
                            offerPercentView.setVisibility(View.GONE);
                        }
                    } else {
                        offerPriceLayout.setVisibility(View.GONE);
                        startsFromPriceView.setVisibility(View.VISIBLE);
                        // Leaves the text as it was when priceRangeList is empty. With two or more
                        // values it shows the first and the last, for example 120.0 - 450.0 after
                        // the Rs string.
                        if (priceRangeList.size() > 1) {
                            startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)) + " - " + String.valueOf(priceRangeList.get(priceRangeList.size() - 1)));
                        } else if (!priceRangeList.isEmpty()) {
                            startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)));
                        }
                    }
                } else {
                    // No combination price yet: same range fallback as for an actual price of 0.
                    offerPriceLayout.setVisibility(View.GONE);
                    startsFromPriceView.setVisibility(View.VISIBLE);
                    if (priceRangeList.size() > 1) {
                        startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)) + " - " + String.valueOf(priceRangeList.get(priceRangeList.size() - 1)));
                    } else if (!priceRangeList.isEmpty()) {
                        startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)));
                    }
                }
                hideLoadingUI();
            }
        }, 2);

        // Selected properties as name-value pairs in the order they were chosen, found by position
        // as in getAdditionalProperties.
        List<SelectedPropertyRequest> properties = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (int i = 0; i < chosenPropertiesMap.size(); i++) {
                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                    if (i == entry.getValue()) {
                        SelectedPropertyRequest request = new SelectedPropertyRequest();
                        request.setName(entry.getKey());
                        request.setValue(chosenPropertiesMap.get(entry.getKey()));
                        properties.add(request);
                    }
                }
            }
        }

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        VariablePropertyRequest variablePropertyRequest = new VariablePropertyRequest();
        variablePropertyRequest.setBusinessId(businessId);
        variablePropertyRequest.setBusinessCity(businessCity);
        variablePropertyRequest.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyRequest.setProductId(prod.getProductId());
        variablePropertyRequest.setProperties(properties);
        variablePropertyRequest.setCustomerId(customerId);
        variablePropertyRequest.setCustomerCity(customerCity);

        productPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductProperties(variablePropertyRequest);
        // Values from the response replace the values of the existing property with the same
        // title, ignoring case; properties missing from the response keep their old values and
        // unknown titles are dropped. Either outcome counts one signal.
        productPropertiesCall.enqueue(new Callback<List<ProductPropertyObject>>() {
            @Override
            public void onResponse(Call<List<ProductPropertyObject>> call, Response<List<ProductPropertyObject>> response) {
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    for (ProductPropertyObject object : response.body()) {
                        for (ProductPropertyObject productProperty : productPropertyObjects) {
                            if (productProperty.getTitle().equalsIgnoreCase(object.getTitle())) {
                                productProperty.clearValues();
                                productProperty.setPropertyValueObjects(object.getPropertyValueObjects());
                            }
                        }
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<ProductPropertyObject>> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        VariablePropertyPriceRequest priceRequest = new VariablePropertyPriceRequest();
        priceRequest.setBusinessId(businessId);
        priceRequest.setBusinessCity(businessCity);
        priceRequest.setCategory(prod.getCategoryLevel3().getName());
        priceRequest.setProductId(prod.getProductId());
        // The price request carries only the values, taken in the map's iteration order rather
        // than the chosen order.
        List<String> values = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
                values.add(entry.getValue());
            }
        }

        priceRequest.setProperties(values);
        priceRequest.setCustomerId(customerId);
        priceRequest.setCustomerCity(customerCity);

        productPropertiesPriceCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getVariableProductPrice(priceRequest);
        APIHelper.enqueueWithRetry(productPropertiesPriceCall, new Callback<PriceResponse>() {
            @Override
            public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
                // Cleared first so a response without a body leaves no old price and the range is
                // shown; a failure keeps the previous price.
                priceResponse = null;
                if (response != null && response.body() != null) {
                    priceResponse = response.body();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<PriceResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // Started here as well, so the add-on groups match the new selection; its callback redraws
        // the add-ons on its own.
        getAdditionalProperties();
    }

    /**
     * Shows the loading dialog; the getPropertiesAndPrice action hides it once both requests are
     * done.
     */
    private void reDrawPropertiesUIWithNewValues() {
        showLoadingUI();
        getPropertiesAndPrice();
    }

    /**
     * Fetches all variable properties with an empty selection, replaces productPropertyObjects and
     * draws them. An empty answer clears the list and leaves the section as it was drawn; a
     * failure changes nothing.
     */
    private void getProductProperties() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        List<SelectedPropertyRequest> properties = new ArrayList<>();
        VariablePropertyRequest variablePropertyRequest = new VariablePropertyRequest();
        variablePropertyRequest.setBusinessId(businessId);
        variablePropertyRequest.setBusinessCity(businessCity);
        variablePropertyRequest.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyRequest.setProductId(prod.getProductId());
        variablePropertyRequest.setProperties(properties);
        variablePropertyRequest.setCustomerId(customerId);
        variablePropertyRequest.setCustomerCity(customerCity);

        productPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductProperties(variablePropertyRequest);
        productPropertiesCall.enqueue(new Callback<List<ProductPropertyObject>>() {
            @Override
            public void onResponse(Call<List<ProductPropertyObject>> call, Response<List<ProductPropertyObject>> response) {
                productPropertyObjects.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    productPropertyObjects.addAll(response.body());
                }
                if (!productPropertyObjects.isEmpty())
                    setUpData();
            }

            @Override
            public void onFailure(Call<List<ProductPropertyObject>> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the product's price range. A non-empty answer replaces priceRangeList and redraws
     * the price area using whatever priceResponse is held; an empty answer clears the list but
     * leaves the views alone. A failure changes nothing.
     */
    private void getProductPriceRange() {

        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariablePropertyRequest variablePropertyRequest = new VariablePropertyRequest();
        variablePropertyRequest.setBusinessId(businessId);
        variablePropertyRequest.setBusinessCity(businessCity);
        variablePropertyRequest.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyRequest.setProductId(prod.getProductId());
        variablePropertyRequest.setCustomerId(customerId);
        variablePropertyRequest.setCustomerCity(customerCity);

        productPriceRangeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductPriceRange(variablePropertyRequest);

        productPriceRangeCall.enqueue(new Callback<List<Double>>() {
            @Override
            public void onResponse(Call<List<Double>> call, Response<List<Double>> response) {
                // Cleared first, so an empty answer leaves no old range behind.
                priceRangeList.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    priceRangeList.addAll(response.body());
                    // A combination price already held takes precedence; otherwise the range is
                    // shown, e.g. [120.0, 450.0] gives the Rs string with 120.0 - 450.0 and [99.0]
                    // gives 99.0.
                    if (priceResponse != null) {
                        if (priceResponse.getActualPrice() != 0.0) {
                            offerPriceLayout.setVisibility(View.VISIBLE);
                            startsFromPriceView.setVisibility(View.GONE);
                            if (priceResponse.getOfferPrice() == 0.0) {
                                offerPrice.setVisibility(View.GONE);
                                mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                mrpPrice.setTextColor(ContextCompat.getColor(ProductDetailsActivity.this,
                                        R.color.list_item_title_color));
                                mrpPrice.setTypeface(null, Typeface.BOLD);
                                mrpPrice.setText(getString(R.string.Rs) + priceResponse.getActualPrice());
                            } else {
                                offerPrice.setVisibility(View.VISIBLE);
                                offerPrice.setText(getString(R.string.Rs) + priceResponse.getOfferPrice());
                                offerPrice.setTypeface(null, Typeface.BOLD);
                                mrpPrice.setTypeface(null, Typeface.NORMAL);
                                mrpPrice.setText(String.valueOf(priceResponse.getActualPrice()));
                                mrpPrice.setTextColor(ContextCompat.getColor(ProductDetailsActivity.this,
                                        R.color.toolbar_title_color));
                                mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            if (priceResponse.getActualDiscount() != 0) {
                                offerPercentView.setVisibility(View.VISIBLE);
                                offerPercentView.setText("( " + priceResponse.getActualDiscount() + "% OFF )");
                            } else {
                                offerPercentView.setVisibility(View.GONE);
                            }
                        } else {
                            offerPriceLayout.setVisibility(View.GONE);
                            startsFromPriceView.setVisibility(View.VISIBLE);
                            if (priceRangeList.size() > 1) {
                                startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)) + " - " + String.valueOf(priceRangeList.get(priceRangeList.size() - 1)));
                            } else {
                                startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)));
                            }
                        }
                    } else {
                        offerPriceLayout.setVisibility(View.GONE);
                        if (response.body().size() > 1) {
                            startsFromPriceView.setVisibility(View.VISIBLE);
                            startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)) + " - " + String.valueOf(response.body().get(priceRangeList.size() - 1)));
                        } else {
                            startsFromPriceView.setVisibility(View.VISIBLE);
                            startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Double>> call, Throwable t) {

            }
        });
    }

    /**
     * Draws one block per variable property. Type spinner gives a button opening a value list,
     * type image gives image tiles, and any other type gives text chips. The chosen value gets the
     * selected border and appears in the title as "Title : value"; unavailable values get a dotted
     * border and ignore taps. Each accepted tap updates the two choice maps and calls
     * reDrawPropertiesUIWithNewValues, which ends by calling this again.
     */
    private void setUpData() {
        findViewById(R.id.div1).setVisibility(View.VISIBLE);
        propertiesLayout.setVisibility(View.VISIBLE);
        propertiesLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < productPropertyObjects.size(); i++) {
            final ProductPropertyObject property = productPropertyObjects.get(i);

            View view = getLayoutInflater().inflate(R.layout.single_home_service_layout, null);
            final TextView titleView = (TextView) view.findViewById(R.id.service_title);
            titleView.setText(property.getTitle());

            if ("spinner".equalsIgnoreCase(property.getType())) {
                LinearLayout spinnerLayout = (LinearLayout) view.findViewById(R.id.spinner_button_layout);
                spinnerLayout.setVisibility(View.VISIBLE);
                final TextView spinnerButton = (TextView) spinnerLayout.findViewById(R.id.spinner_button);
                // Shows the chosen value or Select, parsed as HTML in both cases.
                spinnerButton.setText(Html.fromHtml(!chosenPropertiesMap.isEmpty() && chosenPropertiesMap.containsKey(property.getTitle()) ? chosenPropertiesMap.get(property.getTitle()) : "Select"));
                spinnerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsActivity.this);
                        builder.setView(R.layout.restaurant_menu_categories);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        RecyclerView categoriesList = (RecyclerView) dialog.findViewById(R.id.list);
                        categoriesList.setAdapter(new VariableProductValuesAdapter(ProductDetailsActivity.this, property.getPropertyValueObjects(), new VariableProductValuesAdapter.VariableProductValuesListener() {
                            @Override
                            public void onValueClicked(PropertyValueObject propertyValueObject) {
                                // Taps on unavailable values are ignored and the dialog stays
                                // open.
                                if (!propertyValueObject.isAvailable()) {
                                    return;
                                }
                                // Tapping the value already chosen deselects it: both map entries
                                // go, orderCount drops by one and later positions shift down. With
                                // A 0, B 1, C 2, deselecting B leaves A 0, C 1 and orderCount 2,
                                // keeping positions contiguous.
                                if (chosenPropertiesMap.containsKey(property.getTitle()) && propertyValueObject.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                                    chosenPropertiesMap.remove(property.getTitle());
                                    int removedOrder = chosenPropertiesOrderMap.remove(property.getTitle());
                                    orderCount--;
                                    for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                                        if (entry.getValue() > removedOrder) {
                                            chosenPropertiesOrderMap.put(entry.getKey(), entry.getValue() - 1);
                                        }
                                    }
                                } else if (propertyValueObject.isAvailable()) {
                                    // A new value replaces the old one for this title; the title
                                    // keeps its earlier position, so changing Size after Color
                                    // does not reorder them.
                                    chosenPropertiesMap.put(property.getTitle(), propertyValueObject.getValue());
                                    if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                        chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                        orderCount++;
                                    }
                                }
                                // The button shows the tapped value even after a deselect; the
                                // redraw that follows rebuilds it from the map.
                                String value = propertyValueObject.getValue();
                                spinnerButton.setText(Html.fromHtml(value));
                                dialog.dismiss();
                                reDrawPropertiesUIWithNewValues();
                            }
                        }));
                        categoriesList.setLayoutManager(new LinearLayoutManager(ProductDetailsActivity.this));
                        dialog.show();
                    }
                });
            } else if ("image".equalsIgnoreCase(property.getType())) {
                FlexboxLayout scrollLayout = (FlexboxLayout) view.findViewById(R.id.scrollLayout);
                scrollLayout.setVisibility(View.VISIBLE);
                for (int j = 0; j < property.getPropertyValueObjects().size(); j++) {
                    final PropertyValueObject propertyValueObject = property.getPropertyValueObjects().get(j);
                    View valueView = getLayoutInflater().inflate(R.layout.product_property_image_layout, null);
                    final LinearLayout layout = (LinearLayout) valueView.findViewById(R.id.layout);
                    final SimpleDraweeView imageView = (SimpleDraweeView) valueView.findViewById(R.id.img);

                    // The border comes from the current choice first, then availability, so an
                    // unavailable value shows dotted even when chosen.
                    if (chosenPropertiesMap.containsKey(property.getTitle()) && propertyValueObject.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                        layout.setBackgroundResource(R.drawable.selected_product_property_border);
                        titleView.setText(property.getTitle() + " : " + propertyValueObject.getValue());
                    } else {
                        layout.setBackgroundResource(R.drawable.non_selected_product_property_border);
                    }
                    if (!propertyValueObject.isAvailable()) {
                        layout.setBackgroundResource(R.drawable.dotted_line);
                    }
                    imageView.setImageURI(propertyValueObject.getImageUrl());
                    imageView.setTag(j);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!propertyValueObject.isAvailable()) {
                                return;
                            }
                            // Moves the pager to this value's image using the index prepareData
                            // stored for its URL.
                            if (!propertiesImagesMap.isEmpty()) {
                                viewPager.setCurrentItem(propertiesImagesMap.get(propertyValueObject.getImageUrl()));
                            }
                            titleView.setText(property.getTitle() + " : " + propertyValueObject.getValue());
                            // Same select and deselect rules as the spinner list, with the border
                            // changed at once before the redraw.
                            if (chosenPropertiesMap.containsKey(property.getTitle()) && propertyValueObject.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                                chosenPropertiesMap.remove(property.getTitle());
                                int removedOrder = chosenPropertiesOrderMap.remove(property.getTitle());
                                orderCount--;
                                layout.setBackgroundResource(R.drawable.non_selected_product_property_border);
                                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                                    if (entry.getValue() > removedOrder) {
                                        chosenPropertiesOrderMap.put(entry.getKey(), entry.getValue() - 1);
                                    }
                                }
                            } else if (propertyValueObject.isAvailable()) {
                                chosenPropertiesMap.put(property.getTitle(), propertyValueObject.getValue());
                                if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                    chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                    orderCount++;
                                }
                                layout.setBackgroundResource(R.drawable.selected_product_property_border);
                            }
                            reDrawPropertiesUIWithNewValues();
                        }
                    });

                    FlexboxLayout.LayoutParams iParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iParams.setMargins(0, 0, CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 6));
                    scrollLayout.addView(valueView, iParams);
                }
            } else {
                FlexboxLayout scrollLayout = (FlexboxLayout) view.findViewById(R.id.scrollLayout);
                scrollLayout.setVisibility(View.VISIBLE);
                for (int j = 0; j < property.getPropertyValueObjects().size(); j++) {
                    final PropertyValueObject propertyValueObject = property.getPropertyValueObjects().get(j);
                    final TextView valueView = (TextView) getLayoutInflater().inflate(R.layout.product_property_button_layout, null);
                    if (chosenPropertiesMap.containsKey(property.getTitle()) && propertyValueObject.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                        valueView.setBackgroundResource(R.drawable.selected_product_property_border);
                        titleView.setText(property.getTitle() + " : " + propertyValueObject.getValue());
                    } else {
                        valueView.setBackgroundResource(R.drawable.non_selected_product_property_border);
                    }
                    if (!propertyValueObject.isAvailable()) {
                        valueView.setBackgroundResource(R.drawable.dotted_line);
                    }
                    // Values are rendered through Html.fromHtml, so they may carry markup.
                    valueView.setText(Html.fromHtml(propertyValueObject.getValue()));
                    valueView.setTag(j);
                    valueView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!propertyValueObject.isAvailable()) {
                                return;
                            }
                            titleView.setText(property.getTitle() + " : " + propertyValueObject.getValue());
                            // Same select and deselect rules as the spinner list, with the chip
                            // border changed at once before the redraw.
                            if (chosenPropertiesMap.containsKey(property.getTitle()) && propertyValueObject.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                                chosenPropertiesMap.remove(property.getTitle());
                                int removedOrder = chosenPropertiesOrderMap.remove(property.getTitle());
                                orderCount--;
                                valueView.setBackgroundResource(R.drawable.non_selected_product_property_border);
                                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                                    if (entry.getValue() > removedOrder) {
                                        chosenPropertiesOrderMap.put(entry.getKey(), entry.getValue() - 1);
                                    }
                                }
                            } else if (propertyValueObject.isAvailable()) {
                                chosenPropertiesMap.put(property.getTitle(), propertyValueObject.getValue());
                                if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                    chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                    orderCount++;
                                }
                                valueView.setBackgroundResource(R.drawable.selected_product_property_border);
                            }
                            reDrawPropertiesUIWithNewValues();
                        }
                    });

                    FlexboxLayout.LayoutParams iParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iParams.setMargins(0, 0, CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 6));
                    scrollLayout.addView(valueView, iParams);
                }
            }
            params.setMargins(CommonUtils.getPxFromDp(this, 4), CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 8), 0);
            propertiesLayout.addView(view, params);
        }
    }

    /**
     * Central render, run after each load, after each delivery-mode change and after each
     * successful cart update. It sets the delivery and pickup controls, starts the property,
     * price-range and add-on requests, rebuilds the image pager, fills prices, labels and optional
     * inputs, reports the view, sets up the cart controls from stock, home delivery and isOffline,
     * then reveals the data and records the visit. Needs prod and the menu.
     */
    private void prepareData() {

        TextView selfPickUpText = (TextView) findViewById(R.id.self_pick_up_text);
        // Four cases by the store's flags. Both delivery and pickup show the radio group,
        // preselected from customerChosenDelType; pickup only shows a text and fixes the type to
        // self_pick_up; delivery only fixes the type to delivery and runs the delivery check;
        // neither hides both. A null customerChosenDelType leaves the radios as they are.
        if (prod.isBritedorHomeDelivery() && prod.isSelfPickUpEnabled()) {
            deliveryGroup.setVisibility(View.VISIBLE);
            selfPickUpText.setVisibility(View.GONE);
            if (customerChosenDelType != null) {
                if ("delivery".equalsIgnoreCase(customerChosenDelType)) {
                    deliveryButton.setChecked(true);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    checkDeliveryAvailable();
                } else {
                    selfPickUpButton.setChecked(true);
                    deliveryLayout.setVisibility(View.GONE);
                    checkClickCollectAvailable();
                    if (isOffline) {
                        actionCartMenuItem.setVisible(false);
                    } else {
                        actionCartMenuItem.setVisible(true);
                        if (cartActiveCount > 0) {
                            cartTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (prod.isSelfPickUpEnabled() && !prod.isBritedorHomeDelivery()) {
            selfPickUpText.setVisibility(View.VISIBLE);
            deliveryGroup.setVisibility(View.GONE);
            customerChosenDelType = "self_pick_up";
        } else if (!prod.isSelfPickUpEnabled() && prod.isBritedorHomeDelivery()) {
            selfPickUpText.setVisibility(View.GONE);
            deliveryGroup.setVisibility(View.GONE);
            customerChosenDelType = "delivery";
            checkDeliveryAvailable();
            deliveryLayout.setVisibility(View.VISIBLE);
        } else {
            selfPickUpText.setVisibility(View.GONE);
            deliveryGroup.setVisibility(View.GONE);
        }

        // Products with main properties get their price from the chosen combination, so the
        // per-product discount badge is hidden; properties and range are fetched only when in
        // stock. Other products show the badge when the discount is nonzero, e.g. 15 gives "( 15%
        // OFF )".
        if (isHomeDeliveryEnabled && prod.isMainPropertiesAvailable()) {
            if (!prod.isOutOfStock()) {
                getProductProperties();
                getProductPriceRange();
            } else {
                startsFromPriceView.setVisibility(View.VISIBLE);
            }
            offerPercentView.setVisibility(View.GONE);
        } else {
            if (prod.getActualDiscount() != 0) {
                offerPercentView.setVisibility(View.VISIBLE);
                offerPercentView.setText("( " + prod.getActualDiscount() + "% OFF )");
            }
        }

        // Add-on groups are fetched for any in-stock product when home delivery is on, with or
        // without main properties.
        if (!prod.isOutOfStock() && isHomeDeliveryEnabled) {
            getAdditionalProperties();
        }

        if (prod.getShareLink() != null) {
            showOption(menu, R.id.action_share);
        } else {
            hideOption(menu, R.id.action_share);
        }

        // Rebuilt in pager order. With a main image, two extra and two property images, the
        // property URLs map to 3 and 4 in propertiesImagesMap; entries from an earlier render are
        // overwritten, not cleared.
        images.clear();
        images.add(prod.getImageUrl());
        if (prod.getAdditinalImageUrls() != null && !prod.getAdditinalImageUrls().isEmpty())
            images.addAll(prod.getAdditinalImageUrls());

        if (prod.getPropertyImageUrls() != null && !prod.getPropertyImageUrls().isEmpty()) {
            for (String url : prod.getPropertyImageUrls()) {
                images.add(url);
                propertiesImagesMap.put(url, images.size() - 1);
            }
        }

        // Uppercases only the first character: "blue shirt" becomes "Blue shirt".
        prodName.setText(prod.getName().substring(0, 1).toUpperCase() + prod.getName().substring(1));
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);

        // Both branches set a fresh adapter at a third of the reported height; only multiple
        // images get the dots and the page listener, while a single image hides the dots.
        if (images.size() > 1) {
            viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
            viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            pagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            addBottomDots(0);
            viewPager.setCurrentItem(0);
        } else {
            viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
            viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            dotsLayout.setVisibility(View.GONE);
            pagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        }

        String rupeeSymbol = getString(R.string.Rs);

        // An MRP of 0 hides the MRP text.
        if (prod.getMrpPrice() == 0) {
            mrpPrice.setVisibility(View.GONE);
        } else {
            mrpPrice.setVisibility(View.VISIBLE);
        }

        boolean isNegotiable = false;
        TextView negotiableView = (TextView) findViewById(R.id.negotiable);
        negotiableView.setVisibility(View.GONE);
        // Product flags: bargain_allowed shows the negotiable label and adds a note to the
        // starts-from text, photo_image_url shows the photo picker, message shows the message box,
        // and is_new changes nothing. The visibility of these upload sections later decides
        // between the stepper and a plain add button.
        if (prod.getProductProperties() != null && !prod.getProductProperties().isEmpty()) {

            for (ProductPropertyCategoryResponse propertyCategoryResponse : prod.getProductProperties()) {

                if ("is_new".equalsIgnoreCase(propertyCategoryResponse.getPropertyName())) {

                } else if ("bargain_allowed".equalsIgnoreCase(propertyCategoryResponse.getPropertyName())) {
                    negotiableView.setVisibility(View.VISIBLE);
                    isNegotiable = true;
                } else if ("photo_image_url".equalsIgnoreCase(propertyCategoryResponse.getPropertyName())) {
                    commentsImageUploadLayout.setVisibility(View.VISIBLE);
                    imageUploadLayout.setVisibility(View.VISIBLE);
                } else if ("message".equalsIgnoreCase(propertyCategoryResponse.getPropertyName())) {
                    commentsImageUploadLayout.setVisibility(View.VISIBLE);
                    messageUploadLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Same price layout as for a combination price, but from the product's own fields; an
        // offer of 0 shows only the MRP, bold and without the strike.
        if (prod.getOfferPrice() == 0) {
            offerPrice.setVisibility(View.GONE);
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpPrice.setTextColor(ContextCompat.getColor(ProductDetailsActivity.this,
                    R.color.list_item_title_color));
            mrpPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setText(rupeeSymbol + String.valueOf(prod.getDoubleMrpPrice()));
        } else {
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(rupeeSymbol + prod.getDoubleOfferPrice());
            offerPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setTypeface(null, Typeface.NORMAL);
            mrpPrice.setText(String.valueOf(prod.getDoubleMrpPrice()));
            mrpPrice.setTextColor(ContextCompat.getColor(ProductDetailsActivity.this,
                    R.color.toolbar_title_color));
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (!StringUtils.isEmpty(prod.getDescription())) {
            information.setText(prod.getDescription());
        }


        if (prod.getNoOfLikes() != 0) {
            bracketView.setVisibility(View.VISIBLE);
            likeImage.setVisibility(View.VISIBLE);
            likesTextView.setText(String.valueOf(prod.getNoOfLikes()) + " ]");
        } else {
            bracketView.setVisibility(View.GONE);
            likeImage.setVisibility(View.GONE);
        }

        if (prod.isOutOfStock()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        final RelativeLayout offerPriceLayout = (RelativeLayout) findViewById(R.id.offerPriceLayout);
        // A nonzero starts-from price replaces the price block, showing "Starts From" in bold, the
        // Rs string and the price, plus the negotiate note when bargaining is allowed.
        if (prod.getStartsFromPrice() != 0) {
            startsFromPriceView.setVisibility(View.VISIBLE);
            String startsFrom;

            if (isNegotiable) {
                startsFrom = "<b>Starts From  </b>" + rupeeSymbol + String.valueOf(prod.getStartsFromPrice()) + " <font color='#009788'>(Call Store to Negotiate)</font>";
            } else {
                startsFrom = "<b>Starts From  </b>" + rupeeSymbol + String.valueOf(prod.getStartsFromPrice());
            }
            startsFromPriceView.setText(Html.fromHtml(startsFrom));
            offerPriceLayout.setVisibility(View.GONE);
        } else {
            startsFromPriceView.setVisibility(View.GONE);
        }

        // A minimum quantity of 10 shows "Min Qty: " in bold followed by "10 @ Wholesale".
        if (prod.getMinQty() != 0) {
            minQtyView.setVisibility(View.VISIBLE);
            String minQtyString = "<b>Min Qty: </b>" + String.valueOf(prod.getMinQty() + " @ Wholesale");
            minQtyView.setText(Html.fromHtml(minQtyString));
        } else {
            minQtyView.setVisibility(View.GONE);
        }

        final TextView brandName = (TextView) findViewById(R.id.brandName);
        brandName.setText(prod.getBrandName());

        //increment clicks
        if (advString != null && Constants.Type.AD.name().equalsIgnoreCase(advString))
            incrementPremiumProdClicks();
        else
            incrementClicks();

        // The deal enquiry is offered only for products without home delivery.
        if (!prod.isBritedorHomeDelivery()) {
            dealButton.setVisibility(View.VISIBLE);
        } else {
            dealButton.setVisibility(View.GONE);
        }

        // Cart controls are live only when the product is in stock, home delivery is on and
        // ordering is available. Products with main properties or add-ons hide the quantity
        // stepper, and each add posts one item with the current choices.
        if (!prod.isOutOfStock() && isHomeDeliveryEnabled && !isOffline) {
            if (prod.isMainPropertiesAvailable() || prod.isAdditionalPropertiesAvailable()) {
                cartLayout.setVisibility(View.GONE);
                qtyLayout.setVisibility(View.GONE);
            } else {
                cartLayout.setVisibility(View.VISIBLE);
                qtyLayout.setVisibility(View.VISIBLE);
            }
            // The add button is restored to its enabled look here, since the unavailable branch
            // may have disabled it in an earlier render.
            addButton.setEnabled(true);
            addButton.setTextColor(Color.parseColor("#ffffff"));
            addButton.setBackgroundResource(R.drawable.ic_home_red_bg);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // shouldBlockMinusPlusButton ignores taps while a cart update is in flight. It
                    // is set before each request and cleared when the update or photo upload
                    // finishes, or when validation fails.
                    if (prod.isShouldBlockMinusPlusButton()) {
                        return;
                    }
                    cartLayout.setVisibility(View.VISIBLE);
                    // Add rules: a plain product is added at once; with main properties a
                    // combination price must be held; with add-ons only and no combination price
                    // it is added; anything else asks for a choice. After onStart, priceResponse
                    // is null, so a product with main properties needs a tap on its values first.
                    if (!prod.isMainPropertiesAvailable() && !prod.isAdditionalPropertiesAvailable()) {
                        prod.setShouldBlockMinusPlusButton(true);
                        // Add and plus send quantity 1 with old quantity 0; minus sends 0 with old
                        // quantity 1.
                        updateProductCart(prod, 1, 0, qtyView);
                    } else {
                        if (priceResponse != null && prod.isMainPropertiesAvailable()) {
                            prod.setShouldBlockMinusPlusButton(true);
                            updateProductCart(prod, 1, 0, qtyView);
                        } else if (prod.isAdditionalPropertiesAvailable() && priceResponse == null && !prod.isMainPropertiesAvailable()) {
                            prod.setShouldBlockMinusPlusButton(true);
                            updateProductCart(prod, 1, 0, qtyView);
                        } else {
                            Toast.makeText(ProductDetailsActivity.this, "Choose properties to add to Cart", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            minusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (prod.isShouldBlockMinusPlusButton()) {
                        return;
                    }
                    // Minus does nothing once the chosen quantity is 0.
                    if (prod.getQtyChosen() > 0) {
                        prod.setShouldBlockMinusPlusButton(true);
                        updateProductCart(prod, 0, 1, qtyView);
                    }
                }
            });

            plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prod.isShouldBlockMinusPlusButton()) {
                        return;
                    }
                    prod.setShouldBlockMinusPlusButton(true);
                    updateProductCart(prod, 1, 0, qtyView);
                }
            });

            // With nothing in the cart the add button shows. Products with properties keep the add
            // button. A plain product already in the cart shows the stepper with its quantity,
            // unless the comments or photo section is visible, in which case the add button stays.
            if (prod.getQtyChosen() == 0) {
                cartLayout.setVisibility(View.VISIBLE);
                qtyLayout.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            } else {
                if (prod.isMainPropertiesAvailable() || prod.isAdditionalPropertiesAvailable()) {
                    cartLayout.setVisibility(View.VISIBLE);
                    qtyLayout.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    if (commentsImageUploadLayout.getVisibility() != View.VISIBLE && imageUploadLayout.getVisibility() != View.VISIBLE) {
                        cartLayout.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                        qtyLayout.setVisibility(View.VISIBLE);
                        qtyView.setText(String.valueOf(prod.getQtyChosen()));
                    } else {
                        cartLayout.setVisibility(View.VISIBLE);
                        qtyLayout.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Unavailable cases: with home delivery on or isOffline set, the add button is shown
            // disabled with the qty_button_bg background; otherwise it is hidden. The stepper is
            // hidden either way.
            if (isHomeDeliveryEnabled || isOffline) {
                addButton.setVisibility(View.VISIBLE);
                addButton.setEnabled(false);
                addButton.setTextColor(Color.parseColor("#a1a1a1"));
                addButton.setBackgroundResource(R.drawable.qty_button_bg);
            } else {
                addButton.setVisibility(View.GONE);
            }
            qtyLayout.setVisibility(View.GONE);
        }

        // Cart menu item shown only when home delivery is on and ordering is available.
        if (isHomeDeliveryEnabled && !isOffline) {
            actionCartMenuItem.setVisible(true);
        } else {
            actionCartMenuItem.setVisible(false);
        }

        wishButton.setVisibility(View.VISIBLE);
        // Reveals the data layout and records the visit; both run on every render.
        handleDataLoadUI();
        postVisitedProduct();
    }

    /**
     * Shows the loading dialog, then posts the cart change. A picked photo still marked
     * IMAGE_TO_ADD is uploaded first and its URL goes into the request; an upload failure unblocks
     * the buttons and hides the dialog without posting. The caller must have set the block flag,
     * which each later outcome clears.
     */
    private void updateProductCart(final BusinessProdOrServiceResponse product, final int quantityChosen, final int oldQuantity, final EditText qtyView) {
        showLoadingUI();
        if (photoImage != null && photoImage.status.equalsIgnoreCase("IMAGE_TO_ADD")) {

            FirebaseImageUploadAndDeletion uploadAndDeletion = new FirebaseImageUploadAndDeletion();

            Uri uri = Uri.parse(photoImage.path);
            // The file name is the last path segment: a path ending in /DCIM/pic_01.jpg gives
            // pic_01.jpg.
            int cut = uri.getPath().lastIndexOf('/');
            String imageName = uri.getPath().substring(cut + 1);

            uploadAndDeletion.uploadImageInBytesToStarage(uri.getPath(), imageName, "Photos", "upload", new FirebaseImageUploadAndDeletion.ImageUploadListener() {
                @Override
                public void onFailure() {
                    product.setShouldBlockMinusPlusButton(false);
                    hideLoadingUI();
                }

                @Override
                public void onSuccessUpload(String imageUrl) {
                    postProductCart(product, quantityChosen, oldQuantity, qtyView, imageUrl);
                }
            });
        } else {
            postProductCart(product, quantityChosen, oldQuantity, qtyView, null);
        }
    }

    /**
     * Validates add-on minimums, then posts the change with the customer, product summary,
     * message, photo URL, add-ons, chosen properties and prices. A failed validation unblocks the
     * buttons and toasts the missing group names. On success it resets the selections and photo,
     * stores the delivery type and renders again; every outcome unblocks the buttons and hides the
     * dialog.
     */
    private void postProductCart(final BusinessProdOrServiceResponse product, final int quantityChosen, final int oldQuantity, final EditText qtyView, String imageUrl) {

        if (!isValid()) {
            product.setShouldBlockMinusPlusButton(false);
            hideLoadingUI();
            Toast.makeText(this, "Minimum customizations not added for " + CommonUtils.getFormattedString(conditionNotMetCategories), Toast.LENGTH_SHORT).show();
            return;
        }

        UpdateProductCartRequest request = new UpdateProductCartRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setProductId(product.getProductId());
        request.setQtyChosen(quantityChosen);
        request.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        request.setBrandName(product.getBrandName());
        request.setName(product.getName());
        request.setDescription(product.getDescription());
        request.setOutOfStock(product.isOutOfStock());
        request.setImageUrl(product.getImageUrl());
        request.setBritedorHomeDelivery(product.isBritedorHomeDelivery());
        request.setBusinessName(businessName);
        request.setOldQuantity(oldQuantity);
        request.setCustomerName(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_NAME"));
        request.setCategory(product.getCategoryLevel3().getName());
        request.setMainPropertiesAvailable(prod.isMainPropertiesAvailable());
        request.setMessage(messageView.getText().toString());
        request.setPhotoImageUrl(imageUrl);
        request.setMainPropertiesAvailable(product.isMainPropertiesAvailable());

        List<AdditionalProperty> additionalProperties = new ArrayList<>();

        // All add-on lists are flattened into one; the field is left unset when nothing is picked.
        for (Map.Entry<String, List<AdditionalProperty>> entry : additionalHashMap.entrySet()) {
            additionalProperties.addAll(entry.getValue());
        }
        if (!additionalProperties.isEmpty())
            request.setAdditionalProperties(additionalProperties);

        // The identifier is the chosen values joined with no separator in map iteration order,
        // e.g. L and Red give LRed or RedL; an empty selection gives an empty string.
        String propertyIdentifier = "";
        if (!chosenPropertiesMap.isEmpty()) {
            for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
                CartesianProperty homeProperty = new CartesianProperty();
                homeProperty.setTitle(entry.getKey());
                homeProperty.setValue(entry.getValue());
                request.addVariableProperty(homeProperty);
                propertyIdentifier = propertyIdentifier + entry.getValue();
            }
        }
        request.setPropertyIdentifier(propertyIdentifier);

        // A held combination price supplies the variable product id and prices; otherwise the
        // product's MRP, offer price and discount are sent.
        if (priceResponse != null) {
            request.setVariableProductId(priceResponse.getVariableProductId());
            request.setDoubleActualPrice(priceResponse.getActualPrice());
            request.setDoubleOfferPrice(priceResponse.getOfferPrice());
            request.setActualDiscount(priceResponse.getActualDiscount());
        } else {
            request.setDoubleActualPrice(product.getDoubleMrpPrice());
            request.setDoubleOfferPrice(product.getDoubleOfferPrice());
            request.setActualDiscount(product.getActualDiscount());
        }

        MyApplication.getInstance().getHomeDeliveryApiInterface().updateStoreProductQuantity(request).enqueue(
                new Callback<UpdateProductQuantityResponse>() {
                    @Override
                    public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {

                        // Only a body reporting success resets the screen; anything else just
                        // unblocks the buttons and hides the dialog.
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            // Products with properties, or with the comments or photo section
                            // shown, get a toast; a plain product gets the server's quantity in
                            // the stepper and on the product.
                            if (prod.isMainPropertiesAvailable() || prod.isAdditionalPropertiesAvailable()) {
                                Toast.makeText(ProductDetailsActivity.this, "Added 1 item to Cart", Toast.LENGTH_SHORT).show();
                                // The combination price is cleared so the next add of a property
                                // product needs a fresh choice.
                                priceResponse = null;
                            } else {
                                if (commentsImageUploadLayout.getVisibility() == View.VISIBLE || imageUploadLayout.getVisibility() == View.VISIBLE) {
                                    Toast.makeText(ProductDetailsActivity.this, "Added 1 item to Cart", Toast.LENGTH_SHORT).show();
                                } else {
                                    qtyView.setText(String.valueOf(response.body().getQuantity()));
                                    product.setQtyChosen(response.body().getQuantity());
                                }
                            }
                            product.setShouldBlockMinusPlusButton(false);

                            getCartCount();
                            // Choices are cleared before prepareData so the redraw shows no
                            // selection; updateDelType resends the current mode.
                            chosenPropertiesMap.clear();
                            additionalHashMap.clear();
                            chosenPropertiesOrderMap.clear();
                            orderCount = 0;
                            messageView.setText("");
                            photoImage = null;
                            Glide.with(ProductDetailsActivity.this).load(R.drawable.error_store).into(imageView);
                            updateDelType();
                            prepareData();
                            isAlbumSelected = false;
                        }
                        product.setShouldBlockMinusPlusButton(false);
                        hideLoadingUI();
                    }

                    @Override
                    public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                        product.setShouldBlockMinusPlusButton(false);
                        hideLoadingUI();
                    }
                });
    }

    /**
     * Opens the store page and finishes this one. A store with food_drinks_level1 among its
     * categories and a product with home delivery gets the restaurant screen with a
     * restaurant_level2 category input; any other case goes to the business details screen.
     */
    public void startStoreDetails() {
        boolean isFoodDrinks = false;
        if (categoriesLevel1 != null && !categoriesLevel1.isEmpty()) {
            for (String level1 : categoriesLevel1) {
                if ("food_drinks_level1".equalsIgnoreCase(level1)) {
                    isFoodDrinks = true;
                    break;
                }
            }
        }

        if (isFoodDrinks && prod.isBritedorHomeDelivery()) {
            InStoreProductSearchInput input = new InStoreProductSearchInput();
            input.setType("category");
            input.setBusinessId(businessId);
            input.setBusinessCity(businessCity);
            input.setCategory("restaurant_level2");
            input.setTitle("restaurant_level2");
            input.setBritedorHomeDelivery(prod.isBritedorHomeDelivery());
            Intent intent = new Intent(this, RestaurantDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", businessCity);
            intent.putExtra("STORE_NAME", businessName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            intent.putExtra("INPUT", input);
            finish();
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BusinessDetailsActivity.class);
            intent.putExtra("STORE_ID", businessId);
            intent.putExtra("STORE_CITY", businessCity);
            intent.putExtra("STORE_NAME", businessName);
            intent.putExtra("ADV", Constants.Type.BUSINESS.name());
            finish();
            startActivity(intent);
        }
    }

    /**
     * Entry point for loading, called from onStart, the retry button and connectivity changes.
     * Without a connection it shows the network error; while a load is running it returns;
     * otherwise it marks the load, shows the progress state and picks the share-link or intent
     * path by key. The cart count is fetched in both cases. The mark is cleared by the chosen
     * path's latch action.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (isLoadInProgress) {
            return;
        }
        isLoadInProgress = true;
        showProgressUI();
        if (key == null) {
            getProductData();
        } else {
            getDataFromShareLink();
        }
        getCartCount();
    }


    /**
     * Loading state: only the progress bar is visible.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the data; it reads prod, so it needs the product set. The bottom bar stays hidden
     * for out-of-stock products.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(prod.isOutOfStock() ? View.GONE : View.VISIBLE);
        cartLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Network error state with the no-connection text; the retry button calls load.
     */
    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Same layout as the network error, but with the general error text; used when the share link
     * yields no product.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    /**
     * Calls load for both connection gains and losses; load itself shows the network error when
     * there is no connection.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops connectivity callbacks and dismisses the dialog, which belongs to this activity's
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        progressDialog.dismiss();
    }

    /**
     * Runs on first show and on every return. Coming back from the album picker keeps the choices;
     * any other return clears add-ons, property choices and the combination price before loading
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isAlbumSelected) {
            additionalPropertyGroups.clear();
            additionalHashMap.clear();
            chosenPropertiesMap.clear();
            chosenPropertiesOrderMap.clear();
            orderCount = 0;
            priceResponse = null;
        }
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 matches the request code used in startAlbumSelectActivity.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // Every returned image is marked IMAGE_TO_ADD so updateProductCart uploads it; only
            // the first is kept by onImagesSelected. The paths are logged.
            ArrayList<Image> parcelableArrayListExtra = data.getParcelableArrayListExtra("images");
            Iterator<Image> iterator = parcelableArrayListExtra.iterator();
            while (iterator.hasNext()) {
                iterator.next().status = "IMAGE_TO_ADD";
            }
            onImagesSelected(parcelableArrayListExtra);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < parcelableArrayListExtra.size(); i++) {
                stringBuilder.append(parcelableArrayListExtra.get(i).path + "\n");
            }
            Log.d("BriteDor", "Paths:" + stringBuilder.toString());
        }
    }

    /**
     * Keeps the first picked image and previews it, with a scaled progress drawable while loading
     * and error_store on failure. The list must not be empty.
     */
    public void onImagesSelected(ArrayList<Image> arrayList) {
        photoImage = arrayList.get(0);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.progress_animation);
        ScaleDrawable scaleDrawable = new ScaleDrawable(drawable, Gravity.CENTER, 0.9f, 0.9f);
        imageView.setImageLevel(1);
        Glide.with(this).load(arrayList.get(0).path).apply(new RequestOptions().placeholder(scaleDrawable).error(R.drawable.error_store)).into(imageView);
    }

    /**
     * The limit extra caps how many images the picker returns; the result comes back in
     * onActivityResult under request code 2000.
     */
    public void startAlbumSelectActivity(int i) {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("limit", i);
        startActivityForResult(intent, 2000);
    }

    /**
     * Featured product ads lead Back to the store page instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (isFeaturedProdAd) {
            startStoreDetails();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a deal enquiry for this product with the customer's id and city; a toast reports
     * success, and a false or missing body or a failure gets the same error toast.
     */
    private void postDealRequestForBusiness() {
        DealEnquiryRequest dealEnquiryRequest = new DealEnquiryRequest();
        dealEnquiryRequest.setCustomerId(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"));
        dealEnquiryRequest.setCustomerCity(MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY"));
        dealEnquiryRequest.setBusinessId(prod.getBusinessId());
        dealEnquiryRequest.setBusinessCity(prod.getBusinessCity());
        dealEnquiryRequest.setCategory(prod.getCategoryLevel3().getName());
        dealEnquiryRequest.setProductId(prod.getProductId());

        MyApplication.getInstance().getApiInterface().getProductDeal(dealEnquiryRequest).enqueue(
                new Callback<ApplicationResponse>() {
                    @Override
                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                        if (response == null || response.body() == null || !response.body().isSuccess()) {
                            Toast.makeText(ProductDetailsActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ProductDetailsActivity.this, "Successfully placed request! Store will contact you shortly", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                        Toast.makeText(ProductDetailsActivity.this, "Sorry! Couldn't place request. Please try in sometime", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Form of the delivery check without UI, used before switching to delivery. It returns true
     * for a missing address or profile, a customer coordinate of exactly 0, a distance beyond the
     * range, or an offline store. For serving hours it returns false as soon as one window
     * contains now and true if a tested window misses and none contains it; with no usable window
     * it returns false.
     */
    private boolean isDeliveryNotAvailable() {
        boolean isDeliveryNotAvailable = false;
        if (MyApplication.getInstance().getDeliveryLocationAddress() == null || homeDeliveryProfileResponse == null) {
            isDeliveryNotAvailable = true;
        } else {
            double custLatitude = MyApplication.getInstance().getDeliveryLocationAddress().getLatitude();
            double custLongitude = MyApplication.getInstance().getDeliveryLocationAddress().getLongitude();

            // Unlike checkDeliveryAvailable, a zero coordinate here counts as not deliverable.
            if (custLatitude != 0 && custLongitude != 0) {
                double storeCustomerDistance = SphericalUtil.computeDistanceBetween(new LatLng(custLatitude, custLongitude),
                        new LatLng(prod.getLatitude(), prod.getLongitude()));
                if (!(storeCustomerDistance >= 0 && storeCustomerDistance / 1000.0 <= homeDeliveryProfileResponse.getDeliveryKmsRange())) {
                    isDeliveryNotAvailable = true;
                }
            } else {
                isDeliveryNotAvailable = true;
            }
        }

        // if delivery is not available only check for cart not available.
        // if deliver is available check next

        if (!isDeliveryNotAvailable && homeDeliveryProfileResponse != null && homeDeliveryProfileResponse.isOffline()) {
            isDeliveryNotAvailable = true;
        }

        if (!isDeliveryNotAvailable && homeDeliveryProfileResponse.getServingTimings() != null && !homeDeliveryProfileResponse.getServingTimings().isEmpty()) {
            for (Timing timing : homeDeliveryProfileResponse.getServingTimings()) {

                if (timing.getStartTime() != null && timing.getEndTime() != null && !"- -".equalsIgnoreCase(timing.getStartTime()) && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                    Date currentDate = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    simpleDateFormat.format(new Date());

                    try {
                        if (simpleDateFormat.parse(timing.getStartTime()).after(simpleDateFormat.parse(timing.getEndTime()))) {       // serving window runs past midnight

                            if (simpleDateFormat.parse(simpleDateFormat.format(currentDate)).after(simpleDateFormat.parse(timing.getStartTime())) ||
                                    simpleDateFormat.parse(simpleDateFormat.format(currentDate)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                return false;
                            } else {
                                isDeliveryNotAvailable = true;
                                continue;
                            }
                        } else if (simpleDateFormat.parse(timing.getEndTime()).after(simpleDateFormat.parse(timing.getStartTime()))) {

                            if (simpleDateFormat.parse(simpleDateFormat.format(currentDate)).after(simpleDateFormat.parse(timing.getStartTime())) &&
                                    simpleDateFormat.parse(simpleDateFormat.format(currentDate)).before(simpleDateFormat.parse(timing.getEndTime()))) {
                                return false;
                            } else {
                                isDeliveryNotAvailable = true;
                                continue;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isDeliveryNotAvailable;
    }

    /**
     * Stores the current delivery mode for this customer and store on the server; the result is
     * ignored.
     */
    private void updateDelType() {
        String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(businessId,
                MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID"),
                customerChosenDelType,
                customerCity).
                enqueue(new Callback<ApplicationResponse>() {
                    @Override
                    public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<ApplicationResponse> call, Throwable t) {

                    }
                });
    }

}
