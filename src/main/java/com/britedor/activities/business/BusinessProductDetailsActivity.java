/*
 * Shows a store's product and drives its cart actions against the home-delivery API. load fetches
 * the product again on every start and on each connectivity change, resets all choices and redraws
 * through prepareData. In edit mode it then reads the cart entry's message and photo; when the
 * cart is allowed, it fetches the properties and extras instead. Each property pick updates
 * chosenPropertiesMap and asks again for the available values, the price and the extras. The add,
 * plus and minus buttons post one-unit changes built from these choices. The product's block flag
 * keeps a second post from starting while one is still out.
 */
package com.britedor.activities.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.application.MyApplication;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.AdditionalPropertiesRequest;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.CartImageMsgProductDetails;
import com.britedor.rest.request.home_delivery.ProductDetailsRequest;
import com.britedor.rest.request.home_delivery.SelectedPropertyRequest;
import com.britedor.rest.request.home_delivery.UpdateProductCartRequest;
import com.britedor.rest.request.home_delivery.UpdateVariableProductCartRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyPriceRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.home_delivery.AdditionalPropertyGroup;
import com.britedor.rest.response.home_delivery.CartesianProperty;
import com.britedor.rest.response.home_delivery.PriceResponse;
import com.britedor.rest.response.home_delivery.ProductPropertyObject;
import com.britedor.rest.response.home_delivery.PropertyValueObject;
import com.britedor.rest.response.self_order.UpdateProductQuantityResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product inside a store, opened from the store's listings and from its cart. It shows the
 * product and, for a home-delivery store that is open, lets the customer choose its properties
 * and extras and add it to the store's cart. Opened with EDIT_PRODUCT from the cart, it edits the
 * message of one cart entry instead.
 */
public class BusinessProductDetailsActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * These are the intent extra keys. INPUT carries the serialized product, which is shown until
     * the server's copy arrives.
     */
    public static final String INPUT = "INPUT";
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_CITY = "BUSINESS_CITY";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";
    public static final String HOME_DELIVERY_FLAG = "HOME_DELIVERY_FLAG";
    /**
     * When SHOW_OPTIONS_LAYOUT is absent or false, isCartAllowed is false, so the cart controls
     * and message box stay hidden.
     */
    public static final String SHOW_OPTIONS_LAYOUT = "SHOW_OPTIONS_LAYOUT";
    /**
     * When OFFLINE_FLAG is set, the add controls are hidden and the cart icon is not shown in the
     * menu.
     */
    public static final String OFFLINE_FLAG = "OFFLINE_FLAG";
    public static final String DEL_TYPE = "DEL_TYPE";
    /**
     * EDIT_PRODUCT switches the screen to message editing. The three VARIABLE_ extras then
     * identify the cart entry: its variable product id, its creation time in milliseconds, and the
     * chosen-property text shown for it.
     */
    public static final String EDIT_PRODUCT = "EDIT_PRODUCT";
    public static final String VARIABLE_PRODUCT_ID = "VARIABLE_PRODUCT_ID";
    public static final String VARIABLE_UNIQUE_IDENTIFIER = "VARIABLE_UNIQUE_IDENTIFIER";
    public static final String VARIABLE_PROPERTY = "VARIABLE_PROPERTY";

    /**
     * The server's copy replaces this on each successful load. It also holds the in-flight block
     * flag and the plain product's cart quantity.
     */
    private BusinessProdOrServiceResponse prod;
    private String businessId;
    private String businessCity;
    private String businessName;
    private boolean isHomeDeliveryEnabled;
    private boolean showOptionsLayout;
    private boolean isOffline;
    private String customerChosenDelType;
    private boolean isEdit;
    private String variableProductId;
    /**
     * This defaults to 0 when the extra is absent. It is used only in edit mode, as part of the
     * key of the cart entry being edited.
     */
    private long createdTimeMilliSec;
    private String variableProperty;
    private PersistenceManager sharedPreferences;

    /**
     * Only the product-details call is kept in a field, so onDestroy can cancel it.
     */
    private Call<BusinessProdOrServiceResponse> call;
    /**
     * The main image comes first, followed by the additional ones. The pager, the dots and the
     * gallery's selected position all index into this list.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Each entry is a property title with its value buttons. A full fetch replaces the whole list;
     * later fetches swap only the value lists of matching titles.
     */
    private List<ProductPropertyObject> productPropertyObjects = new ArrayList<>();
    /**
     * Property title to chosen value, in the order the titles were first picked.
     */
    private Map<String, String> chosenPropertiesMap = new LinkedHashMap<>();
    /**
     * This holds the price of the chosen combination. It is null until a complete combination has
     * been priced and is reset on every pick. For products with main properties, the add button
     * refuses to post while it is null.
     */
    private PriceResponse priceResponse;
    private List<AdditionalPropertyGroup> additionalPropertyGroups = new ArrayList<>();
    /**
     * This becomes true after an extras answer and false after a failed fetch. For products with
     * extras, the add button posts only while it is true.
     */
    private boolean additionalPropertiesLoaded;
    /**
     * Extras group name to the extras chosen in it.
     */
    private HashMap<String, List<AdditionalProperty>> additionalHashMap = new HashMap<>();
    /**
     * isValid fills this with the names of groups below their minimum; the toast then lists them.
     */
    private List<String> conditionNotMetCategories = new ArrayList<>();
    /**
     * The photo of the cart entry being edited; updateCartEntry sends it back unchanged.
     */
    private String photoImageUrl;
    /**
     * The last count received. It is stored so onCreateOptionsMenu can show it when the menu is
     * built after the count has arrived.
     */
    private int cartActiveCount;

    private TextView toolbarTitle;
    /**
     * This stays null until the options menu is created, so getCartCount checks it before writing.
     */
    private TextView cartTextView;
    private ProgressBar fullScreenProgressBar;
    private ScrollView dataLayout;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView prodName;
    private TextView brandName;
    private TextView mrpPrice;
    private TextView offerPrice;
    private TextView offerPercentView;
    private TextView startsFromPriceView;
    private TextView minQtyView;
    private TextView outOfStockView;
    private TextView information;
    private TextView chosenPropertyView;
    private LinearLayout propertiesLayout;
    private LinearLayout additionalPropertiesLayout;
    private LinearLayout messageLayout;
    private EditText messageView;
    private SimpleDraweeView photoView;
    private LinearLayout cartLayout;
    private Button addButton;
    private LinearLayout qtyLayout;
    private TextView qtyView;
    private Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_product_details);

        // The product extra must be present, because the toolbar title below reads its name before
        // any server answer.
        prod = (BusinessProdOrServiceResponse) getIntent().getSerializableExtra(INPUT);
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        businessCity = getIntent().getStringExtra(BUSINESS_CITY);
        businessName = getIntent().getStringExtra(BUSINESS_NAME);
        isHomeDeliveryEnabled = getIntent().getBooleanExtra(HOME_DELIVERY_FLAG, false);
        showOptionsLayout = getIntent().getBooleanExtra(SHOW_OPTIONS_LAYOUT, false);
        isOffline = getIntent().getBooleanExtra(OFFLINE_FLAG, false);
        customerChosenDelType = getIntent().getStringExtra(DEL_TYPE);
        isEdit = getIntent().getBooleanExtra(EDIT_PRODUCT, false);
        variableProductId = getIntent().getStringExtra(VARIABLE_PRODUCT_ID);
        createdTimeMilliSec = getIntent().getLongExtra(VARIABLE_UNIQUE_IDENTIFIER, 0);
        variableProperty = getIntent().getStringExtra(VARIABLE_PROPERTY);
        sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        toolbarTitle.setText(prod.getName());
        toolbarSubTitle.setText(businessName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fullScreenProgressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        dataLayout = (ScrollView) findViewById(R.id.dataLayout);
        mNetworkerrorLayout = (RelativeLayout) findViewById(R.id.networkerrorLayout);
        mErrorTextView = (TextView) findViewById(R.id.networkErrorText);
        Button tryAgain = (Button) findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The image pager is given a third of the height reported by MyApplication.getHeight.
        viewPager.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots are redrawn so the current page's dot takes the highlight colour.
                addBottomDots(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        prodName = (TextView) findViewById(R.id.title);
        brandName = (TextView) findViewById(R.id.brandName);
        mrpPrice = (TextView) findViewById(R.id.mrpPrice);
        offerPrice = (TextView) findViewById(R.id.offerPrice);
        offerPercentView = (TextView) findViewById(R.id.offerPercent);
        startsFromPriceView = (TextView) findViewById(R.id.startsFromPrice);
        minQtyView = (TextView) findViewById(R.id.minQty);
        outOfStockView = (TextView) findViewById(R.id.outOfStock);
        information = (TextView) findViewById(R.id.information);
        chosenPropertyView = (TextView) findViewById(R.id.chosenProperty);
        propertiesLayout = (LinearLayout) findViewById(R.id.properties_layout);
        additionalPropertiesLayout = (LinearLayout) findViewById(R.id.additionalPropertiesLayout);
        messageLayout = (LinearLayout) findViewById(R.id.message_upload_layout);
        messageView = (EditText) findViewById(R.id.message);
        photoView = (SimpleDraweeView) findViewById(R.id.photo);

        cartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        addButton = (Button) findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The block flag is set just before a cart post and cleared when the post answers,
                // so taps while a post is out are ignored.
                if (prod.isShouldBlockMinusPlusButton()) {
                    return;
                }
                // A product with main properties is added only once a price has been found for
                // the chosen combination.
                if (prod.isMainPropertiesAvailable() && priceResponse == null) {
                    Toast.makeText(BusinessProductDetailsActivity.this, "Choose properties to add to Cart", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the extras have not loaded yet, this tap does not post. The customer sees the
                // error toast, and the extras fetch is started again so a later tap can succeed.
                if (prod.isAdditionalPropertiesAvailable() && !additionalPropertiesLoaded) {
                    Toast.makeText(BusinessProductDetailsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                    getAdditionalProperties();
                    return;
                }
                prod.setShouldBlockMinusPlusButton(true);
                // The pair (1, 0) adds one unit. postProductCart validates the extras first and
                // clears the block flag itself if they fail.
                postProductCart(1, 0);
            }
        });
        qtyLayout = (LinearLayout) findViewById(R.id.qtyLayout);
        qtyView = (TextView) findViewById(R.id.qty);
        View plusView = findViewById(R.id.plus);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prod.isShouldBlockMinusPlusButton()) {
                    return;
                }
                prod.setShouldBlockMinusPlusButton(true);
                // Plus posts the same one-unit add as the add button, but skips the property and
                // extras checks; the stepper is shown only for unconfigured products.
                postProductCart(1, 0);
            }
        });
        View minusView = findViewById(R.id.minus);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a quantity of zero or below there is nothing to remove, so no request is
                // sent.
                if (prod.isShouldBlockMinusPlusButton() || prod.getQtyChosen() <= 0) {
                    return;
                }
                prod.setShouldBlockMinusPlusButton(true);
                // The pair (0, 1) takes one unit away.
                postProductCart(0, 1);
            }
        });
        updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCartEntry();
            }
        });
        // This is paired with unregisterConnectivityListener in onDestroy. Every connectivity
        // change reloads the product.
        registerConnectivityListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start, coming back from the cart or the gallery fetches the
        // product again and drops any unsent choices.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        // Cancels a product-details request that is still out, so its callback does not touch this
        // finished screen.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // This runs for both connect and disconnect events. When the network is off, load shows
        // the no-connection layout instead of sending anything.
        load();
    }

    /**
     * Every start begins again from the server's product, with nothing chosen.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        showProgressUI();
        // The choices are cleared before the request is sent. The price and extras-loaded state
        // also go back to their blocked values until fresh answers arrive.
        chosenPropertiesMap.clear();
        additionalHashMap.clear();
        priceResponse = null;
        additionalPropertiesLoaded = false;

        ProductDetailsRequest detailsRequest = new ProductDetailsRequest();
        detailsRequest.setProductId(prod.getProductId());
        detailsRequest.setBusinessId(businessId);
        detailsRequest.setBusinessCity(businessCity);
        detailsRequest.setCategory(prod.getCategoryLevel3().getName());
        detailsRequest.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        detailsRequest.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        detailsRequest.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        // The call is kept in the field so onDestroy can cancel it.
        call = MyApplication.getInstance().getApiInterface().getProductDetails(detailsRequest);
        APIHelper.enqueueWithRetry(call, new Callback<BusinessProdOrServiceResponse>() {
            @Override
            public void onResponse(Call<BusinessProdOrServiceResponse> call, Response<BusinessProdOrServiceResponse> response) {
                // Without a body the product passed in the intent is shown.
                if (response != null && response.body() != null) {
                    prod = response.body();
                }
                // prepareData clears the property and extras rows and sets the message box
                // visibility. The fetches that rebuild those rows, and isConfigured, therefore run
                // only after it.
                prepareData();
                if (isEdit) {
                    // Edit mode loads only the entry's message and photo; it never fetches
                    // properties or extras, because the entry keeps its choices.
                    getCartEntryDetails();
                } else if (isCartAllowed()) {
                    if (prod.isMainPropertiesAvailable()) {
                        getProductProperties();
                    }
                    if (prod.isAdditionalPropertiesAvailable()) {
                        getAdditionalProperties();
                    }
                }
                // The data layout is shown as soon as the product is drawn; properties and extras
                // fill in as their own answers arrive.
                handleDataLoadUI();
            }

            @Override
            public void onFailure(Call<BusinessProdOrServiceResponse> call, Throwable t) {
                handleExceptionUI();
            }
        });
        // The count is requested alongside the product rather than after it, so the badge can
        // update even when the product call fails.
        getCartCount();
    }

    private boolean isCartAllowed() {
        // All four conditions must hold. For example, an in-stock product from a home-delivery
        // store that is online, opened with the options flag, gets cart controls; the same product
        // marked out of stock gets none.
        return isHomeDeliveryEnabled && !isOffline && showOptionsLayout && !prod.isOutOfStock();
    }

    private boolean hasMessageProperty() {
        if (prod.getProductProperties() != null) {
            for (ProductPropertyCategoryResponse property : prod.getProductProperties()) {
                // The match ignores case, so a property named "Message" also turns on the message
                // box.
                if ("message".equalsIgnoreCase(property.getPropertyName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void prepareData() {
        toolbarTitle.setText(prod.getName());
        prodName.setText(prod.getName());
        brandName.setText(prod.getBrandName());

        images.clear();
        // The main image is added even when there are no additional images, so the pager always
        // has at least one page.
        images.add(prod.getImageUrl());
        if (prod.getAdditinalImageUrls() != null && !prod.getAdditinalImageUrls().isEmpty()) {
            images.addAll(prod.getAdditinalImageUrls());
        }
        // A new adapter is set after the list is refilled, so the pager shows the new pages.
        viewPager.setAdapter(new ImagesPagerAdapter());
        // Dots appear only when there are two or more images; with one image they are hidden.
        if (images.size() > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            addBottomDots(0);
        } else {
            dotsLayout.setVisibility(View.GONE);
        }

        // The product's own prices are shown first; a priced combination later replaces them
        // through getVariableProductPrice.
        showPrice(prod.getDoubleMrpPrice(), prod.getDoubleOfferPrice(), prod.getActualDiscount());
        // A starts-from price of 0 means there is none, so its line is hidden; a minimum quantity
        // of 0 below is handled the same way.
        if (prod.getStartsFromPrice() != 0) {
            startsFromPriceView.setVisibility(View.VISIBLE);
            startsFromPriceView.setText(Html.fromHtml("<b>Starts From  </b>" + getString(R.string.Rs) + prod.getStartsFromPrice()));
        } else {
            startsFromPriceView.setVisibility(View.GONE);
        }
        if (prod.getMinQty() != 0) {
            minQtyView.setVisibility(View.VISIBLE);
            minQtyView.setText(Html.fromHtml("<b>Min Qty: </b>" + prod.getMinQty()));
        } else {
            minQtyView.setVisibility(View.GONE);
        }
        outOfStockView.setVisibility(prod.isOutOfStock() ? View.VISIBLE : View.GONE);
        // An empty description leaves the information view's existing text unchanged.
        if (!StringUtils.isEmpty(prod.getDescription())) {
            information.setText(prod.getDescription());
        }

        // Rows from an earlier load are removed here; the property and extras fetches started
        // after prepareData build them again.
        propertiesLayout.removeAllViews();
        additionalPropertiesLayout.removeAllViews();
        // The photo starts hidden; it is shown again only in edit mode when the cart entry has a
        // photo URL.
        photoView.setVisibility(View.GONE);
        if (isEdit) {
            // The cart entry keeps its properties; only its message can change here.
            if (!StringUtils.isEmpty(variableProperty)) {
                chosenPropertyView.setVisibility(View.VISIBLE);
                chosenPropertyView.setText(variableProperty);
            } else {
                chosenPropertyView.setVisibility(View.GONE);
            }
            messageLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        } else {
            chosenPropertyView.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            if (isCartAllowed()) {
                messageLayout.setVisibility(hasMessageProperty() ? View.VISIBLE : View.GONE);
                cartLayout.setVisibility(View.VISIBLE);
                setUpCartButtons();
            } else {
                messageLayout.setVisibility(View.GONE);
                cartLayout.setVisibility(View.GONE);
            }
        }
    }

    private boolean isConfigured() {
        // This reads the message box's visibility, so it gives the right answer only after
        // prepareData has set that view. A product with no properties, no extras and no message
        // property counts as plain.
        return prod.isMainPropertiesAvailable() || prod.isAdditionalPropertiesAvailable()
                || messageLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A product with properties, extras or a message is added one configured item at a time, so
     * it only gets the add button; a plain product gets the quantity stepper once in the cart.
     */
    private void setUpCartButtons() {
        // For example, a plain product with 2 in the cart shows the stepper reading 2. The same
        // product with 0 shows the add button, and any configured product always shows the add
        // button.
        if (isConfigured() || prod.getQtyChosen() == 0) {
            addButton.setVisibility(View.VISIBLE);
            qtyLayout.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.GONE);
            qtyLayout.setVisibility(View.VISIBLE);
            qtyView.setText(String.valueOf(prod.getQtyChosen()));
        }
    }

    /**
     * An offer price of zero shows the MRP alone in bold; otherwise the MRP is struck through
     * beside the offer price.
     */
    private void showPrice(double actualPrice, double offer, int discount) {
        // The prices are doubles joined to the Rs string, so a price of 450 is shown as 450.0. For
        // example, an MRP of 500 with an offer of 450 shows a bold 450.0 beside a struck-through
        // 500.0.
        String rupee = getString(R.string.Rs);
        if (offer == 0) {
            offerPrice.setVisibility(View.GONE);
            // The strike flag is cleared explicitly because an earlier call with an offer price
            // may have struck this same view.
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mrpPrice.setTextColor(ContextCompat.getColor(this, R.color.list_item_title_color));
            mrpPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setText(rupee + actualPrice);
        } else {
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(rupee + offer);
            offerPrice.setTypeface(null, Typeface.BOLD);
            mrpPrice.setTypeface(null, Typeface.NORMAL);
            mrpPrice.setText(rupee + actualPrice);
            mrpPrice.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // An MRP of 0 hides the MRP view in both branches; with a zero offer too, no price is
        // shown at all.
        mrpPrice.setVisibility(actualPrice == 0 ? View.GONE : View.VISIBLE);
        // A discount of 0 hides the label. For example, a discount of 10 shows "( 10% OFF )".
        if (discount != 0) {
            offerPercentView.setVisibility(View.VISIBLE);
            offerPercentView.setText("( " + discount + "% OFF )");
        } else {
            offerPercentView.setVisibility(View.GONE);
        }
    }

    private void addBottomDots(int currentPage) {
        // One bullet per image is built again on every call. The page at currentPage gets
        // secondaryColor and the others get colorPrimaryDark.
        dotsLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            TextView dot = new TextView(this);
            dot.setText(Html.fromHtml("&#8226;"));
            dot.setTextSize(25);
            dot.setTextColor(ContextCompat.getColor(this, i == currentPage ? R.color.secondaryColor : R.color.colorPrimaryDark));
            dotsLayout.addView(dot);
        }
    }

    /**
     * The pages are built from the images field, and getCount reads its current size. prepareData
     * sets a fresh adapter whenever it refills the list.
     */
    class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.product_details_image_layout, container, false);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
            imageView.setImageURI(images.get(position));
            // The position is stored on the view so the click handler knows which image the
            // gallery should open on.
            imageView.setTag(position);
            ImageView imageOOS = (ImageView) view.findViewById(R.id.imageOOS);
            // Every page carries the out-of-stock overlay while the product is out of stock.
            imageOOS.setVisibility(prod.isOutOfStock() ? View.VISIBLE : View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BusinessProductDetailsActivity.this, BusinessImagesNavActivity.class);
                    // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", new ArrayList<>(images));
                    intent.putExtra("NAME", getString(R.string.product_images));
                    intent.putExtra("SELECTED_POSITION", (Integer) v.getTag());
                    intent.putExtra("BUSINESS_NAME", businessName);
                    startActivity(intent);
                }
            });
            container.addView(view);
            // The view itself serves as the page key, so isViewFromObject compares by identity and
            // destroyItem removes that same view.
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Sends the current choice. With nothing chosen the server lists every property with all its
     * values; after a choice only the values still available are updated.
     */
    private void getProductProperties() {
        // The chosen title and value pairs are sent in the order the titles were first picked.
        List<SelectedPropertyRequest> properties = new ArrayList<>();
        for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
            SelectedPropertyRequest selected = new SelectedPropertyRequest();
            selected.setName(entry.getKey());
            selected.setValue(entry.getValue());
            properties.add(selected);
        }
        VariablePropertyRequest request = new VariablePropertyRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setProductId(prod.getProductId());
        request.setProperties(properties);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        // This is captured when the request is sent, so the answer is merged according to the
        // state at send time, even if more picks happen before it arrives.
        final boolean isFullList = chosenPropertiesMap.isEmpty();
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getProductProperties(request),
                new Callback<List<ProductPropertyObject>>() {
                    @Override
                    public void onResponse(Call<List<ProductPropertyObject>> call, Response<List<ProductPropertyObject>> response) {
                        // When the answer has no body, the list and rows stay as they were;
                        // failures below are ignored the same way.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        if (isFullList) {
                            productPropertyObjects.clear();
                            productPropertyObjects.addAll(response.body());
                        } else {
                            // Returned properties are matched to existing ones by title, ignoring
                            // case. A title not already in the list is dropped, and a property the
                            // answer omits keeps its old values. For example, with Size and Colour
                            // listed, an answer holding only Colour replaces only Colour's values.
                            for (ProductPropertyObject object : response.body()) {
                                for (ProductPropertyObject productProperty : productPropertyObjects) {
                                    if (productProperty.getTitle().equalsIgnoreCase(object.getTitle())) {
                                        productProperty.clearValues();
                                        productProperty.setPropertyValueObjects(object.getPropertyValueObjects());
                                    }
                                }
                            }
                        }
                        // The rows are redrawn after either kind of answer, so availability and
                        // the chosen mark match the new values.
                        setUpProperties();
                    }

                    @Override
                    public void onFailure(Call<List<ProductPropertyObject>> call, Throwable t) {
                    }
                });
    }

    private void getVariableProductPrice() {
        VariablePropertyPriceRequest request = new VariablePropertyPriceRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setProductId(prod.getProductId());
        // The chosen values are taken in pick order. The request gets its own copy, so this
        // snapshot stays fixed for the check in the answer.
        final List<String> requestedValues = new ArrayList<>(chosenPropertiesMap.values());
        request.setProperties(new ArrayList<>(requestedValues));
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getVariableProductPrice(request),
                new Callback<PriceResponse>() {
                    @Override
                    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
                        // An answer for an older choice is discarded. For example, after picking M
                        // and then Red quickly, the answer for [M] is dropped because the map now
                        // holds [M, Red]; only the answer for [M, Red] is used.
                        if (!requestedValues.equals(new ArrayList<>(chosenPropertiesMap.values()))) {
                            return;
                        }
                        // The price is cleared before the answer is read, so an incomplete or
                        // empty answer leaves adding blocked and restores the product's own
                        // prices.
                        priceResponse = null;
                        // An actual price of 0 means the choice is not complete yet.
                        if (response != null && response.body() != null && response.body().getActualPrice() != 0) {
                            priceResponse = response.body();
                            showPrice(priceResponse.getActualPrice(), priceResponse.getOfferPrice(), priceResponse.getActualDiscount());
                        } else {
                            showPrice(prod.getDoubleMrpPrice(), prod.getDoubleOfferPrice(), prod.getActualDiscount());
                        }
                    }

                    // A failure leaves priceResponse null, as the tap set it, so adding stays
                    // blocked until a later pick gets a price.
                    @Override
                    public void onFailure(Call<PriceResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * One row of value buttons per property. Tapping the chosen value clears it; tapping another
     * available value chooses it. Each change asks again for the values, the price and the extras.
     */
    private void setUpProperties() {
        // The whole block is rebuilt on every call, both from a fetch answer and straight after a
        // tap.
        propertiesLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtils.getPxFromDp(this, 4), CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 8), 0);
        for (final ProductPropertyObject property : productPropertyObjects) {
            View view = getLayoutInflater().inflate(R.layout.single_home_service_layout, null);
            TextView titleView = (TextView) view.findViewById(R.id.service_title);
            // This is null when nothing is chosen for the title. Otherwise the title shows the
            // choice, for example "Size : M".
            String chosenValue = chosenPropertiesMap.get(property.getTitle());
            titleView.setText(chosenValue != null ? property.getTitle() + " : " + chosenValue : property.getTitle());
            FlexboxLayout scrollLayout = (FlexboxLayout) view.findViewById(R.id.scrollLayout);
            scrollLayout.setVisibility(View.VISIBLE);
            for (final PropertyValueObject value : property.getPropertyValueObjects()) {
                TextView valueView = (TextView) getLayoutInflater().inflate(R.layout.product_property_button_layout, null);
                // Values may contain HTML markup, so they are rendered through Html.fromHtml.
                valueView.setText(Html.fromHtml(value.getValue()));
                // Unavailable values get the dotted border and ignore taps. The chosen value is
                // matched ignoring case, so "m" and "M" count as the same.
                if (!value.isAvailable()) {
                    valueView.setBackgroundResource(R.drawable.dotted_line);
                } else if (value.getValue().equalsIgnoreCase(chosenValue)) {
                    valueView.setBackgroundResource(R.drawable.selected_product_property_border);
                } else {
                    valueView.setBackgroundResource(R.drawable.non_selected_product_property_border);
                }
                valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!value.isAvailable()) {
                            return;
                        }
                        if (value.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                            // Tapping the chosen value again removes its title. Putting a new
                            // value for a title that is already chosen keeps its first position in
                            // the LinkedHashMap, so the pick order does not change.
                            chosenPropertiesMap.remove(property.getTitle());
                        } else {
                            chosenPropertiesMap.put(property.getTitle(), value.getValue());
                        }
                        // The price is reset at once, so the add button stays blocked until the
                        // price for the new choice arrives.
                        priceResponse = null;
                        // The rows are redrawn straight away from the local map so the mark moves
                        // before any server answer. The three requests that follow then refresh
                        // the values, the price and the extras.
                        setUpProperties();
                        getProductProperties();
                        getVariableProductPrice();
                        if (prod.isAdditionalPropertiesAvailable()) {
                            getAdditionalProperties();
                        }
                    }
                });
                FlexboxLayout.LayoutParams iParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iParams.setMargins(0, 0, CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 6));
                scrollLayout.addView(valueView, iParams);
            }
            propertiesLayout.addView(view, params);
        }
    }

    private void getAdditionalProperties() {
        AdditionalPropertiesRequest request = new AdditionalPropertiesRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setProductId(prod.getProductId());
        // The extras depend on the chosen main values, which are sent in pick order.
        request.setProperties(new ArrayList<>(chosenPropertiesMap.values()));
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getProductAdditionalProperties(request),
                new Callback<List<AdditionalPropertyGroup>>() {
                    @Override
                    public void onResponse(Call<List<AdditionalPropertyGroup>> call, Response<List<AdditionalPropertyGroup>> response) {
                        // A missing body is treated as loaded with no groups, so adding is no
                        // longer held back by extras; only onFailure leaves the flag false.
                        additionalPropertyGroups.clear();
                        if (response != null && response.body() != null) {
                            additionalPropertyGroups.addAll(response.body());
                        }
                        // Every extras answer drops earlier extra picks. setUpAdditionalProperties
                        // then gives radio groups their default choice again.
                        additionalHashMap.clear();
                        additionalPropertiesLoaded = true;
                        setUpAdditionalProperties();
                    }

                    @Override
                    public void onFailure(Call<List<AdditionalPropertyGroup>> call, Throwable t) {
                        additionalPropertiesLoaded = false;
                    }
                });
    }

    /**
     * A group with min 1 and max 1 is a radio group with its first available extra chosen; any
     * other group is a set of checkboxes limited to max (0 means no limit).
     */
    private void setUpAdditionalProperties() {
        additionalPropertiesLayout.removeAllViews();
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupParams.setMargins(CommonUtils.getPxFromDp(this, 16), CommonUtils.getPxFromDp(this, 16), 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, 0);

        for (final AdditionalPropertyGroup group : additionalPropertyGroups) {
            View view = getLayoutInflater().inflate(R.layout.additional_property_group_layout, null);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);
            TextView choicesView = (TextView) view.findViewById(R.id.choices_text);
            titleView.setText(group.getName());
            // A group counts as a radio group only when both its min and max are 1. For example,
            // min 2 and max 3 shows "Choose minimum of 2 and maximum of 3", while min 0 and max 0
            // shows no hint.
            final boolean isRadio = group.getMin() == 1 && group.getMax() == 1;
            if (isRadio) {
                choicesView.setVisibility(View.VISIBLE);
                choicesView.setText("Please choose any one option");
            } else if (group.getMin() > 0 && group.getMax() > 0) {
                choicesView.setVisibility(View.VISIBLE);
                choicesView.setText("Choose minimum of " + group.getMin() + " and maximum of " + group.getMax());
            } else if (group.getMin() > 0) {
                choicesView.setVisibility(View.VISIBLE);
                choicesView.setText("Choose minimum of " + group.getMin());
            } else if (group.getMax() > 0) {
                choicesView.setVisibility(View.VISIBLE);
                choicesView.setText("Choose maximum of " + group.getMax());
            } else {
                choicesView.setVisibility(View.GONE);
            }

            final List<RadioButton> groupRadioButtons = new ArrayList<>();
            for (final AdditionalProperty property : group.getAdditionalProperties()) {
                View propertyView = getLayoutInflater().inflate(R.layout.additional_property_layout, null);
                final CheckBox checkBox = (CheckBox) propertyView.findViewById(R.id.property_name);
                final RadioButton radioButton = (RadioButton) propertyView.findViewById(R.id.property_name_radio);
                String text = property.getName() + "  " + getString(R.string.Rs) + property.getPrice();
                if (isRadio) {
                    checkBox.setVisibility(View.GONE);
                    radioButton.setVisibility(View.VISIBLE);
                    radioButton.setText(text);
                    radioButton.setEnabled(!property.isOffline());
                    // Only the first enabled extra in a group that has no entry yet is checked by
                    // default. chooseOnly then adds the entry, so later extras in the same group
                    // are not checked. Disabled extras are never the default.
                    if (!additionalHashMap.containsKey(group.getName()) && !property.isOffline()) {
                        radioButton.setChecked(true);
                        chooseOnly(group, property);
                    }
                    groupRadioButtons.add(radioButton);
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each radio sits in its own inflated row, so only one stays checked
                            // because this loop clears the others in groupRadioButtons.
                            for (RadioButton other : groupRadioButtons) {
                                other.setChecked(other == radioButton);
                            }
                            chooseOnly(group, property);
                        }
                    });
                } else {
                    radioButton.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setText(text);
                    checkBox.setEnabled(!property.isOffline());
                    // Checkboxes are created unchecked on every redraw, which matches the extras
                    // map cleared before the redraw.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The group's list is created the first time one of its checkboxes
                            // changes.
                            List<AdditionalProperty> chosen = additionalHashMap.get(group.getName());
                            if (chosen == null) {
                                chosen = new ArrayList<>();
                                additionalHashMap.put(group.getName(), chosen);
                            }
                            if (isChecked) {
                                // With a max of 2 and two already checked, checking a third
                                // unchecks it again. That nested setChecked(false) calls this
                                // listener with false, and the remove finds nothing to drop.
                                if (group.getMax() > 0 && chosen.size() >= group.getMax()) {
                                    checkBox.setChecked(false);
                                    Toast.makeText(BusinessProductDetailsActivity.this, "You have reached maximum limit for " + group.getName(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                chosen.add(property);
                            } else {
                                chosen.remove(property);
                            }
                            // The group's added count mirrors the list size, and isValid checks
                            // the minimum against it.
                            group.setAddedCount(chosen.size());
                        }
                    });
                }
                checkBoxLayout.addView(propertyView, params);
            }
            additionalPropertiesLayout.addView(view, groupParams);
        }
    }

    private void chooseOnly(AdditionalPropertyGroup group, AdditionalProperty property) {
        // The group's list is replaced by a one-item list, so a radio group holds a single extra
        // and its count stays at 1.
        List<AdditionalProperty> chosen = new ArrayList<>();
        chosen.add(property);
        additionalHashMap.put(group.getName(), chosen);
        group.setAddedCount(1);
    }

    /**
     * Collects the names of checkbox groups with fewer extras than their minimum.
     */
    private boolean isValid() {
        conditionNotMetCategories.clear();
        for (AdditionalPropertyGroup group : additionalPropertyGroups) {
            // Radio groups are not checked here; only checkbox groups with a min of 1 or more can
            // fail.
            boolean isRadio = group.getMin() == 1 && group.getMax() == 1;
            // For example, a group with min 2 and one extra added is reported, while a group with
            // min 0 never is.
            if (!isRadio && group.getMin() >= 1 && group.getAddedCount() < group.getMin()) {
                conditionNotMetCategories.add(group.getName());
            }
        }
        return conditionNotMetCategories.isEmpty();
    }

    /**
     * quantityChosen and oldQuantity are (1, 0) to add one and (0, 1) to take one away.
     */
    private void postProductCart(int quantityChosen, int oldQuantity) {
        // The block flag is cleared on this early return so the buttons work again. Minus taps are
        // validated too, so an unmet minimum also blocks removing.
        if (!isValid()) {
            prod.setShouldBlockMinusPlusButton(false);
            Toast.makeText(this, "Minimum customizations not added for " + CommonUtils.getFormattedString(conditionNotMetCategories), Toast.LENGTH_SHORT).show();
            return;
        }
        UpdateProductCartRequest request = new UpdateProductCartRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setBusinessName(businessName);
        request.setProductId(prod.getProductId());
        request.setQtyChosen(quantityChosen);
        request.setOldQuantity(oldQuantity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        request.setCustomerName(sharedPreferences.getString("CUSTOMER_NAME"));
        request.setBrandName(prod.getBrandName());
        request.setName(prod.getName());
        request.setDescription(prod.getDescription());
        request.setOutOfStock(prod.isOutOfStock());
        request.setImageUrl(prod.getImageUrl());
        request.setBritedorHomeDelivery(prod.isBritedorHomeDelivery());
        request.setCategory(prod.getCategoryLevel3().getName());
        request.setMainPropertiesAvailable(prod.isMainPropertiesAvailable());
        request.setAdditionalPropertiesAvailable(prod.isAdditionalPropertiesAvailable());
        // The typed message is sent only when the message box is visible; otherwise no message is
        // set on the request.
        if (messageLayout.getVisibility() == View.VISIBLE) {
            request.setMessage(messageView.getText().toString());
        }

        List<AdditionalProperty> additionalProperties = new ArrayList<>();
        // Extras from all groups are merged into one list in HashMap iteration order, which need
        // not match the order on screen.
        for (List<AdditionalProperty> chosen : additionalHashMap.values()) {
            additionalProperties.addAll(chosen);
        }
        // When no extras are chosen, the additional properties are not set on the request at all.
        if (!additionalProperties.isEmpty()) {
            request.setAdditionalProperties(additionalProperties);
        }
        // The chosen values joined in pick order tell apart entries of the same product.
        String propertyIdentifier = "";
        for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
            CartesianProperty cartesianProperty = new CartesianProperty();
            cartesianProperty.setTitle(entry.getKey());
            cartesianProperty.setValue(entry.getValue());
            request.addVariableProperty(cartesianProperty);
            // For example, picking Size L and then Colour Red gives the identifier "LRed". With no
            // picks, it stays empty.
            propertyIdentifier = propertyIdentifier + entry.getValue();
        }
        request.setPropertyIdentifier(propertyIdentifier);
        // A found combination price replaces the product's own prices along with its variable
        // product id; otherwise the product's prices are sent with no variable id.
        if (priceResponse != null) {
            request.setVariableProductId(priceResponse.getVariableProductId());
            request.setDoubleActualPrice(priceResponse.getActualPrice());
            request.setDoubleOfferPrice(priceResponse.getOfferPrice());
            request.setActualDiscount(priceResponse.getActualDiscount());
        } else {
            request.setDoubleActualPrice(prod.getDoubleMrpPrice());
            request.setDoubleOfferPrice(prod.getDoubleOfferPrice());
            request.setActualDiscount(prod.getActualDiscount());
        }

        // This request is queued with a plain enqueue rather than through
        // APIHelper.enqueueWithRetry.
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateStoreProductQuantity(request).enqueue(
                new Callback<UpdateProductQuantityResponse>() {
                    @Override
                    public void onResponse(Call<UpdateProductQuantityResponse> call, Response<UpdateProductQuantityResponse> response) {
                        // The block flag is cleared on every answer, whether or not it succeeded,
                        // so the next tap can post.
                        prod.setShouldBlockMinusPlusButton(false);
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            if (isConfigured()) {
                                // A configured item is in the cart; the choices start again.
                                Toast.makeText(BusinessProductDetailsActivity.this, "Added 1 item to Cart", Toast.LENGTH_SHORT).show();
                                messageView.setText("");
                                chosenPropertiesMap.clear();
                                priceResponse = null;
                                showPrice(prod.getDoubleMrpPrice(), prod.getDoubleOfferPrice(), prod.getActualDiscount());
                                if (prod.isMainPropertiesAvailable()) {
                                    getProductProperties();
                                }
                                if (prod.isAdditionalPropertiesAvailable()) {
                                    getAdditionalProperties();
                                }
                            } else {
                                // For a plain product, the server's quantity becomes the stepper
                                // count. For example, removing the last unit returns 0, and
                                // setUpCartButtons then shows the add button.
                                prod.setQtyChosen(response.body().getQuantity());
                            }
                            setUpCartButtons();
                            // After a successful change, the badge, the buttons and the delivery
                            // type are all refreshed; after a failed one, only the toast is shown.
                            getCartCount();
                            updateDelType();
                        } else {
                            Toast.makeText(BusinessProductDetailsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProductQuantityResponse> call, Throwable t) {
                        prod.setShouldBlockMinusPlusButton(false);
                        Toast.makeText(BusinessProductDetailsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the delivery type the store page chose, as the listing screens do after a cart change.
     */
    private void updateDelType() {
        // Skipped when the caller passed no DEL_TYPE. Both the answer and any failure are ignored.
        if (customerChosenDelType == null) {
            return;
        }
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateDeliveryType(businessId,
                sharedPreferences.getString("CUSTOMER_PROFILE_ID"), customerChosenDelType,
                sharedPreferences.getString("CUSTOMER_PROFILE_CITY")).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reads the message and photo stored with the cart entry being edited.
     */
    private void getCartEntryDetails() {
        // The cart entry is identified by the product id, the variable product id and the creation
        // time passed in the intent.
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getVariableProductCartDetails(
                businessId, sharedPreferences.getString("CUSTOMER_PROFILE_ID"), prod.getProductId(), variableProductId,
                createdTimeMilliSec, sharedPreferences.getString("CUSTOMER_PROFILE_CITY")),
                new Callback<CartImageMsgProductDetails>() {
                    @Override
                    public void onResponse(Call<CartImageMsgProductDetails> call, Response<CartImageMsgProductDetails> response) {
                        if (response != null && response.body() != null) {
                            messageView.setText(response.body().getMessage());
                            // The URL is stored even when it is empty, because updateCartEntry
                            // sends it back as is; the photo view is shown only for a non-empty
                            // URL.
                            photoImageUrl = response.body().getPhotoImageUrl();
                            if (!StringUtils.isEmpty(photoImageUrl)) {
                                photoView.setVisibility(View.VISIBLE);
                                photoView.setImageURI(photoImageUrl);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartImageMsgProductDetails> call, Throwable t) {
                    }
                });
    }

    /**
     * Saves the edited message on the cart entry, keeping its photo, and returns to the cart.
     */
    private void updateCartEntry() {
        UpdateVariableProductCartRequest request = new UpdateVariableProductCartRequest();
        request.setBusinessId(businessId);
        request.setBusinessCity(businessCity);
        request.setCustomerId(sharedPreferences.getString("CUSTOMER_PROFILE_ID"));
        request.setCustomerCity(sharedPreferences.getString("CUSTOMER_PROFILE_CITY"));
        request.setProductId(prod.getProductId());
        request.setVariableProductId(variableProductId);
        request.setCreatedTimeMilliSec(createdTimeMilliSec);
        request.setMessage(messageView.getText().toString());
        // The stored photo URL is sent back so the entry keeps its photo while the message
        // changes.
        request.setPhotoImageUrl(photoImageUrl);
        // The button is disabled while the request is out so repeated taps send nothing more;
        // every answer or failure enables it again.
        updateButton.setEnabled(false);
        MyApplication.getInstance().getHomeDeliveryApiInterface().updateCart(request).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                updateButton.setEnabled(true);
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(BusinessProductDetailsActivity.this, "Cart item updated", Toast.LENGTH_SHORT).show();
                    // On success the screen closes and returns to the one that opened it.
                    finish();
                } else {
                    Toast.makeText(BusinessProductDetailsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                updateButton.setEnabled(true);
                Toast.makeText(BusinessProductDetailsActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCartCount() {
        APIHelper.enqueueWithRetry(MyApplication.getInstance().getHomeDeliveryApiInterface().getCartCount(businessId, businessCity,
                sharedPreferences.getString("CUSTOMER_PROFILE_ID"), sharedPreferences.getString("CUSTOMER_PROFILE_CITY")),
                new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        if (response != null && response.body() != null) {
                            // A missing body keeps the previous count; failures are ignored.
                            cartActiveCount = response.body();
                        }
                        // If the menu is not built yet, onCreateOptionsMenu shows the stored count
                        // when it is.
                        if (cartTextView != null) {
                            cartTextView.setVisibility(cartActiveCount > 0 ? View.VISIBLE : View.GONE);
                            cartTextView.setText(String.valueOf(cartActiveCount));
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                    }
                });
    }

    /**
     * The screen has three states: progress, data and error. Each of the four helpers sets all
     * three views so only one of them is visible.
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
        getMenuInflater().inflate(R.menu.prod_list_menu, menu);
        // Search is part of the shared menu but is hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        // The cart icon depends only on home delivery and the online flag, not on stock or the
        // options flag, so it can show while the add controls are hidden.
        cartItem.setVisible(isHomeDeliveryEnabled && !isOffline);
        View cartView = cartItem.getActionView();
        // The badge view is kept in a field so getCartCount can update it later; the stored count
        // is shown at once.
        cartTextView = (TextView) cartView.findViewById(R.id.number);
        cartTextView.setVisibility(cartActiveCount > 0 ? View.VISIBLE : View.GONE);
        cartTextView.setText(String.valueOf(cartActiveCount));
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessProductDetailsActivity.this, BusinessProductsCartActivity.class);
                // The cart is opened for the same store, with this screen's store extras passed
                // along.
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", businessName);
                intent.putExtra("OFFLINE_FLAG", isOffline);
                startActivity(intent);
            }
        });
        menu.findItem(R.id.action_home).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started first and this screen is then finished, so back from the
                // main screen does not return here.
                startActivity(new Intent(BusinessProductDetailsActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up shows the close icon set in onCreate and only finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
