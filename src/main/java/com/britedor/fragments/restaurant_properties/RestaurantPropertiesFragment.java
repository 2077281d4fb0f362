/*
 * Shows one product's configurable options and add-ons, keeps the customer's picks, fetches
 * matching prices and hands the chosen item to the host through onAddItemClicked. On start, load
 * checks connectivity and, when nothing is cached, getData fires three parallel requests (option
 * rows, price range, add-on groups) while a background thread waits on a three-count latch and
 * then posts the screen setup back to the main thread through mHandler. Each option pick updates
 * chosenPropertiesMap and chosenPropertiesOrderMap and calls reDrawPropertiesUIWithNewValues,
 * which refetches option values and price behind a two-count latch and refetches add-ons on their
 * own. Add-on checkboxes and radio buttons fill additionalHashMap, and calculateItemSum recomputes
 * the shown total after every change.
 */
package com.britedor.fragments.restaurant_properties;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.adapters.product_properties.VariableProductValuesAdapter;
import com.britedor.application.MyApplication;
import com.britedor.listeners.RestaurantSearchListener;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.home_delivery.AdditionalPropertiesRequest;
import com.britedor.rest.request.home_delivery.AdditionalProperty;
import com.britedor.rest.request.home_delivery.SelectedPropertyRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyPriceRequest;
import com.britedor.rest.request.home_delivery.VariablePropertyRequest;
import com.britedor.rest.response.BusinessProdOrServiceResponse;
import com.britedor.rest.response.ProductPropertyCategoryResponse;
import com.britedor.rest.response.home_delivery.AdditionalPropertyGroup;
import com.britedor.rest.response.home_delivery.PriceResponse;
import com.britedor.rest.response.home_delivery.ProductPropertyObject;
import com.britedor.rest.response.home_delivery.PropertyValueObject;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host context must implement RestaurantSearchListener: onAttach keeps it only in that case,
 * and later code calls activity.getContext() and onAddItemClicked without checking for null.
 */
public class RestaurantPropertiesFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; TABLE_NO holds a String, so
     * onCreate reads it with getString.
     */
    public static final String PROD_RESPONSE = "PROD_RESPONSE";
    public static final String TABLE_NO = "TABLE_NO";

    private TextView titleView, offerPercentView, totalView, addItemView, startsFromPriceView;
    private TextView mrpPrice, offerPrice;
    private Dialog dialog;
    private LinearLayout propertiesLayout, bottomLayout, additionalPropertiesLayout;
    /**
     * Price for the current option combination, set only by the price callback in
     * getPropertiesAndPrice. It stays null until a pick has triggered a refetch, and onDestroyView
     * resets it.
     */
    private PriceResponse priceResponse;
    private ScrollView scrollView;
    private RelativeLayout mNetworkerrorLayout, offerPriceLayout;
    private ProgressBar fullScreenProgressBar;
    private TextView mErrorTextView;

    /**
     * True once any of the three first-load requests has answered. load uses it to skip
     * refetching, and the getData runnable reads false as all three having failed.
     */
    private boolean isDataLoaded;

    //private storage for the data
    private List<ProductPropertyObject> productPropertyObjects = new ArrayList<>();

    /**
     * Add-on groups with their min and max limits; setUpAdditionalPropertiesLayout draws one block
     * per group and isValid checks each against its added count.
     */
    private List<AdditionalPropertyGroup> additionalPropertyGroups = new ArrayList<>();

    /**
     * Product passed in through newInstance. It supplies ids, city, category and fallback prices
     * for every request and total, and onCreateView reads its name at once, so it must be set
     * before the view is created.
     */
    private BusinessProdOrServiceResponse prod;

    /**
     * Spinner dialog shown while a pick is being priced; it is opened and hidden through mHandler
     * posts.
     */
    private AlertDialog progressDialog;
    /**
     * Option title to chosen value, at most one value per title. It feeds every request and is
     * handed to the host when the item is added.
     */
    private Map<String,String> chosenPropertiesMap = new HashMap<>();
    /**
     * Table number from the arguments, sent with the first-load add-on request.
     */
    private String tableNo;
    /**
     * Next pick position to hand out. It stays equal to the size of chosenPropertiesOrderMap
     * because each new title increments it and each deselect decrements it.
     */
    private int orderCount;
    /**
     * Option title to the position in which it was first picked, kept contiguous from 0 so
     * requests can list values in pick order. Replacing a title's value keeps its position.
     */
    private Map<String,Integer> chosenPropertiesOrderMap = new HashMap<>();
    /**
     * Created in onCreateView on the main thread, so posted work runs on the main looper; the
     * latch threads and the loading-dialog methods use it to touch views.
     */
    private Handler mHandler;
    /**
     * Two-count latch for one redraw. The option and price callbacks read this field when they
     * finish and count it down.
     */
    private CountDownLatch countDownLatch;
    /**
     * Prices returned for the product. More than one entry is shown as first to last entry as
     * returned; one entry is shown alone.
     */
    private List<Double> priceRangeList = new ArrayList<>();

    /**
     * Add-on group name to the add-ons chosen in it. Radio groups hold exactly one entry, checkbox
     * groups any number; calculateItemSum and the add button flatten all lists into one.
     */
    private HashMap<String, List<AdditionalProperty>> additionalHashMap = new HashMap<>();
    /**
     * Names of the groups that failed isValid, rebuilt on each call and joined into the toast
     * text.
     */
    private List<String> conditionNotMetCategories = new ArrayList<>();

    /**
     * Group name to its radio buttons, so a click can uncheck every other button of the same
     * group.
     */
    private Map<String, List<RadioButton>> radioButtonsMap = new HashMap<>();

    private RestaurantSearchListener activity;
    private Call<List<ProductPropertyObject>> productPropertiesCall;
    private Call<PriceResponse> productPropertiesPriceCall;
    private Call<List<AdditionalPropertyGroup>> additionalPropertiesCall;
    private Call<List<Double>> productPriceRangeCall;
    /**
     * Three-count latch of the current first load. getData copies it into a local so its callbacks
     * count down the latch they were created with, even if a later load replaces this field.
     */
    private CountDownLatch mainCountDownLatch;

    /**
     * The framework recreates fragments through this no-argument constructor, so inputs travel in
     * the arguments Bundle set by newInstance rather than through constructor parameters.
     */
    public RestaurantPropertiesFragment(){
        //empty public constructor
    }

    /**
     * Packs the product and table number into the arguments so they survive recreation; onCreate
     * reads them back into prod and tableNo.
     */
    public static RestaurantPropertiesFragment newInstance(BusinessProdOrServiceResponse prod,
                                                     String tableNo) {

        RestaurantPropertiesFragment fragment = new RestaurantPropertiesFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROD_RESPONSE, prod);
        args.putSerializable(TABLE_NO, tableNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and the view code below dereferences it.
        if (context instanceof RestaurantSearchListener) {
            activity = (RestaurantSearchListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prod = (BusinessProdOrServiceResponse) getArguments()
                    .getSerializable(PROD_RESPONSE);

            tableNo = getArguments().getString(TABLE_NO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_restaurant_properties, container, false);

        titleView = rootView.findViewById(R.id.title);
        // prod is read straight away, so the arguments must have held a product.
        titleView.setText(prod.getName());

        offerPercentView = rootView.findViewById(R.id.offerPercent);
        mrpPrice = rootView.findViewById(R.id.mrpPrice);
        offerPrice = rootView.findViewById(R.id.offerPrice);
        startsFromPriceView = rootView.findViewById(R.id.startsFromPrice);
        offerPriceLayout = rootView.findViewById(R.id.offerPriceLayout);

        // Built once per view with setCancelable(false), so the customer cannot close it by
        // tapping outside or pressing back while a price is loading.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext())
                .setView(R.layout.spinner_loading_dialog)
                .setCancelable(false);
        progressDialog = builder .create();

        additionalPropertiesLayout = rootView.findViewById(R.id.additionalPropertiesLayout);
        propertiesLayout = rootView.findViewById(R.id.properties_layout);
        scrollView = rootView.findViewById(R.id.scrollView);

        mNetworkerrorLayout = rootView.findViewById(R.id.networkerrorLayout);
        mErrorTextView = rootView.findViewById(R.id.networkErrorText);
        fullScreenProgressBar = rootView.findViewById(R.id.loadmore_progress);

        final Button tryAgain = rootView.findViewById(R.id.tryAgain);
        // Retry goes through load, which rechecks connectivity before fetching again.
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        addItemView = rootView.findViewById(R.id.add_item);
        addItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first; only when every add-on group meets its minimum are the
                // chosen add-ons of all groups flattened into one list for the host.
                if(isValid()) {
                    List<AdditionalProperty> properties = new ArrayList<>();
                    for (Map.Entry<String, List<AdditionalProperty>> entry : additionalHashMap.entrySet()) {
                        properties.addAll(entry.getValue());
                    }

                    // For a product with options, a price for the current combination is required.
                    // It exists only after a pick has triggered a price fetch, so pressing add
                    // before any pick shows this toast. Products without options pass
                    // priceResponse as it is, which may be null.
                    if(!productPropertyObjects.isEmpty()) {
                        if (priceResponse != null) {
                            activity.onAddItemClicked(properties, chosenPropertiesMap, priceResponse, prod);
                        } else {
                            Toast.makeText(activity.getContext(), "Choose properties to Add Item to Cart", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        activity.onAddItemClicked(properties, chosenPropertiesMap, priceResponse, prod);
                    }
                } else {
                    // conditionNotMetCategories was just refilled by isValid, so the toast names
                    // only the groups failing this check.
                    String formattedString = CommonUtils.getFormattedString(conditionNotMetCategories);
                    Toast.makeText(activity.getContext(), "Minimum customizations not added for "
                            + formattedString, Toast.LENGTH_SHORT).show();
                }
            }
        });

        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        totalView = rootView.findViewById(R.id.total);

        SimpleDraweeView vegIndicationImage = rootView.findViewById(R.id.veg_indication_image);
        // Sets the product's veg or non-veg icon from its property categories; if both names
        // occur, the later one in the list wins, and neither leaves the image unset.
        if(prod.getProductProperties() != null && !prod.getProductProperties().isEmpty()) {
            for (ProductPropertyCategoryResponse category : prod.getProductProperties()) {
                if("non_veg".equalsIgnoreCase(category.getPropertyName())){
                    vegIndicationImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fic_non_veg.png?alt=media&token=YOUR_STORAGE_TOKEN");
                } else if("veg".equalsIgnoreCase(category.getPropertyName())){
                    vegIndicationImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fic_veg.png?alt=media&token=YOUR_STORAGE_TOKEN");
                }
            }
        }

        // Must exist before onStart calls load, because the latch threads post their results
        // through it.
        mHandler = new Handler();

        return rootView;
    }

    /**
     * Clears selection state and the fetched price so a recreated view starts with nothing chosen.
     * The fetched lists are kept, and isDataLoaded is reset so a recreated view is filled again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // dismiss, unlike the hide used after each redraw, removes the dialog window before the
        // view it belongs to goes away.
        progressDialog.dismiss();
        isDataLoaded = false;
        priceResponse = null;
        chosenPropertiesMap.clear();
        additionalHashMap.clear();
        orderCount = 0;
        chosenPropertiesOrderMap.clear();
    }

    /**
     * These four methods switch between three exclusive states: full-screen progress, content in
     * scrollView, or the error panel with its Try Again button.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.GONE);

        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when the first load ends with no successful response; the network variant differs only
     * in its message text.
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    @Override
    public void onStart() {
        // Every start calls load, but load reuses cached data while isDataLoaded is true, so a
        // stop and start without a destroyed view does not refetch.
        super.onStart();
        load();
    }

    /**
     * The isConnected flag is not used; load rechecks ConnectivityReceiver.isConnected itself.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        //check internet connection
        load();
    }

    private void load() {
        // Offline is checked before cached data, so even a loaded screen is replaced by the
        // network error panel when the connection is gone.
        if (!ConnectivityReceiver.isConnected()) {
            // handle network error
            handleNetworkErrorUI();
        } else {
            // check if data exists
            if (isDataLoaded) {
                // if exists, then draw UI
                handleDataLoadUI();
            } else {
                // case when we dont have data in memory
                //show progress ui
                showProgressUI();
                // Progress stays visible until the latch runnable in getData calls
                // handleDataLoadUI or handleExceptionUI.
                getData();
            }
        }
    }

    /**
     * First load. It registers the latch runnable, then starts three requests whose callbacks each
     * count down once, on success or failure. Any single success sets isDataLoaded, so the screen
     * is drawn from whatever arrived and empty lists just skip their sections.
     */
    private void getData() {

        // The latch must exist before the requests go out, since waitForMainAllData creates it and
        // stores it in mainCountDownLatch, which is copied just below.
        waitForMainAllData(new Runnable() {
            @Override
            public void run() {
                // Responses can land after onDestroyView and set isDataLoaded to true again;
                // clearing it here makes the next view refetch instead of showing empty content.
                if (getView() == null) {
                    isDataLoaded = false;
                    return;
                }
                // False here means all three requests failed, because any response would have set
                // it.
                if (!isDataLoaded) {
                    handleExceptionUI();
                    return;
                }

                if (!productPropertyObjects.isEmpty()) {
                    setUpData();
                }

                // A price range replaces the fixed-price panel. For example [120.0, 180.0, 250.0]
                // shows the R.string.Rs prefix with 120.0 - 250.0, and a single entry shows alone.
                if(!priceRangeList.isEmpty()) {
                    offerPriceLayout.setVisibility(View.GONE);
                    if(priceRangeList.size() > 1) {
                        startsFromPriceView.setVisibility(View.VISIBLE);
                        startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0))
                                + " - " + String.valueOf(priceRangeList.get(priceRangeList.size() - 1)));
                    } else {
                        startsFromPriceView.setVisibility(View.VISIBLE);
                        startsFromPriceView.setText(getString(R.string.Rs)
                                + String.valueOf(priceRangeList.get(0)));
                    }
                } else {
                    // Without a range the product's own price is used: the offer price, or the MRP
                    // when the offer is 0. For example offer 0 and MRP 150 shows 150.0, and both 0
                    // hide the line.
                    double price =  prod.getDoubleOfferPrice() == 0 ? prod.getDoubleMrpPrice() : prod.getDoubleOfferPrice();
                    if(price == 0) {
                        startsFromPriceView.setVisibility(View.GONE);
                    } else {
                        startsFromPriceView.setVisibility(View.VISIBLE);
                        startsFromPriceView.setText(getString(R.string.Rs) + price);
                    }
                }

                if(!additionalPropertyGroups.isEmpty()) {
                    setUpAdditionalPropertiesLayout();
                }
                // Drawn before any pick, so for a product with options the total holds only the
                // preselected add-ons, because priceResponse is still null.
                calculateItemSum();
                handleDataLoadUI();
            }
        });
        final CountDownLatch latch = mainCountDownLatch;

        // Existing picks, if any, are sent in map iteration order, not in pick order.
        List<SelectedPropertyRequest> requests = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
                SelectedPropertyRequest request = new SelectedPropertyRequest();
                request.setName(entry.getKey());
                request.setValue(entry.getValue());
                requests.add(request);
            }
        }

        // Customer id and city come from shared preferences and go with every request this class
        // builds.
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariablePropertyRequest variablePropertyRequest = new VariablePropertyRequest();
        variablePropertyRequest.setBusinessId(prod.getBusinessId());
        variablePropertyRequest.setBusinessCity(prod.getBusinessCity());
        variablePropertyRequest.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyRequest.setProductId(prod.getProductId());
        variablePropertyRequest.setProperties(requests);
        variablePropertyRequest.setCustomerId(profileId);
        variablePropertyRequest.setCustomerCity(city);

        productPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductProperties(variablePropertyRequest);
        productPropertiesCall.enqueue(new Callback<List<ProductPropertyObject>>() {
            @Override
            public void onResponse(@NonNull Call<List<ProductPropertyObject>> call, @NonNull Response<List<ProductPropertyObject>> response) {
                // Cleared before filling, so a null or empty body leaves no options and the
                // runnable skips setUpData.
                productPropertyObjects.clear();
                if(response != null && response.body() != null && !response.body().isEmpty()) {
                    productPropertyObjects.addAll(response.body());
                }

                isDataLoaded = true;

                // Counts down the local latch captured above, not the field, so an older load
                // cannot release a newer one.
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<ProductPropertyObject>> call, Throwable t) {

                // Failure only counts down; the list keeps what it held and isDataLoaded is left
                // as it is.
                latch.countDown();
            }
        });

        VariablePropertyRequest variablePropertyRequest1 = new VariablePropertyRequest();
        variablePropertyRequest1.setBusinessId(prod.getBusinessId());
        variablePropertyRequest1.setBusinessCity(prod.getBusinessCity());
        variablePropertyRequest1.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyRequest1.setProductId(prod.getProductId());
        variablePropertyRequest1.setCustomerId(profileId);
        variablePropertyRequest1.setCustomerCity(city);

        productPriceRangeCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductPriceRange(variablePropertyRequest1);
        productPriceRangeCall.enqueue(new Callback<List<Double>>() {
            @Override
            public void onResponse(@NonNull Call<List<Double>> call, @NonNull Response<List<Double>> response) {
                priceRangeList.clear();
                if(response != null && response.body() != null && !response.body().isEmpty()) {
                    priceRangeList.addAll(response.body());
                }

                isDataLoaded = true;

                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<Double>> call, Throwable t) {
                latch.countDown();
            }
        });

        // Lists chosen values by pick position: for each i from 0, the title whose order index
        // equals i contributes its value. For example Size picked first as Large and Crust second
        // as Thin gives [Large, Thin].
        List<String> properties = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (int i = 0; i < chosenPropertiesMap.size(); i++) {
                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                    if (i == entry.getValue()) {
                        properties.add(chosenPropertiesMap.get(entry.getKey()));
                    }
                }
            }
        }

        AdditionalPropertiesRequest additionalPropertiesRequest = new AdditionalPropertiesRequest();
        additionalPropertiesRequest.setBusinessId(prod.getBusinessId());
        additionalPropertiesRequest.setBusinessCity(prod.getBusinessCity());
        additionalPropertiesRequest.setCategory(prod.getCategoryLevel3().getName());
        additionalPropertiesRequest.setProductId(prod.getProductId());
        additionalPropertiesRequest.setProperties(properties);
        additionalPropertiesRequest.setTableNo(tableNo);
        additionalPropertiesRequest.setCustomerId(profileId);
        additionalPropertiesRequest.setCustomerCity(city);

        additionalPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductAdditionalProperties(additionalPropertiesRequest);
        // Goes through APIHelper.enqueueWithRetry, and both of its callbacks count down the same
        // latch as the other two requests.
        APIHelper.enqueueWithRetry(additionalPropertiesCall, new Callback<List<AdditionalPropertyGroup>>() {
            @Override
            public void onResponse(@NonNull Call<List<AdditionalPropertyGroup>> call,
                                   @NonNull Response<List<AdditionalPropertyGroup>> response) {
                additionalPropertyGroups.clear();
                if(response != null && response.body() != null && !response.body().isEmpty()) {
                    additionalPropertyGroups.addAll(response.body());
                }
                isDataLoaded = true;
                latch.countDown();
            }

            @Override
            public void onFailure(Call<List<AdditionalPropertyGroup>> call, Throwable t) {
                latch.countDown();
            }
        });
    }

    /**
     * Total is the base price plus add-ons. With options, the base is priceResponse's offer price,
     * or its actual price when the offer is 0, and nothing before a price is fetched; without
     * options it is prod's offer price, or MRP when the offer is 0.
     */
    private void calculateItemSum() {
        double itemPrice = 0.0;
        if(!productPropertyObjects.isEmpty()) {
            if (priceResponse != null) {
                double propertyPrice = priceResponse.getOfferPrice() == 0.0 ? priceResponse.getActualPrice()
                        : priceResponse.getOfferPrice();
                itemPrice = itemPrice + propertyPrice;
            }
        }
        else {
            double propertyPrice = prod.getDoubleOfferPrice() == 0.0 ? prod.getDoubleMrpPrice() : prod.getDoubleOfferPrice();
            itemPrice = itemPrice + propertyPrice;
        }

        List<AdditionalProperty> properties = new ArrayList<>();
        for (Map.Entry<String, List<AdditionalProperty>> entry : additionalHashMap.entrySet()) {
            properties.addAll(entry.getValue());
        }

        double totalPrice = itemPrice;

        // An add-on with a status property name is multiplied by the numeric value chosen for that
        // option title, e.g. price 20 with chosen value 3 adds 60. A missing or non-numeric value
        // makes parseInt throw NumberFormatException, and the add-on is counted once.
        if(!properties.isEmpty()) {
            for (AdditionalProperty property : properties) {
                try {
                    if(property.getStatusPropertyName() != null) {
                        String statusProductPropertyName = chosenPropertiesMap.get(property.getStatusPropertyName());
                        int propertyQuantity = Integer.parseInt(statusProductPropertyName);
                        double props = property.getPrice() * propertyQuantity;
                        totalPrice = totalPrice + props;
                    } else {
                        totalPrice = totalPrice + property.getPrice();
                    }
                } catch (NumberFormatException e) {
                    totalPrice = totalPrice + property.getPrice();
                }
            }
        }

        // A zero total hides the bottom bar; otherwise the total is formatted with two decimals in
        // the default locale, e.g. 260.5 as 260.50.
        if (totalPrice != 0.0) {
            bottomLayout.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.VISIBLE);
            totalView.setText("Item Total: " + getString(R.string.Rs) + String.format("%.2f", totalPrice));
        } else {
            bottomLayout.setVisibility(View.GONE);
            totalView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The modal dialog goes up first, then the refetch starts; the latch runnable in
     * getPropertiesAndPrice hides the dialog again.
     */
    private void reDrawPropertiesUIWithNewValues() {
        showLoadingUI();
        getPropertiesAndPrice();
    }

    /**
     * Rebuilds every add-on group block from additionalPropertyGroups. The kind follows min and
     * max: 0 and 0 shows no hint, 1 and 1 gives radio buttons with one option preselected,
     * anything else gives checkboxes with a hint, e.g. min 0 and max 3 gives Choose maximum of 3.
     */
    private void setUpAdditionalPropertiesLayout() {                   //inflates and draws UI

        additionalPropertiesLayout.setVisibility(View.VISIBLE);
        // removeAllViews makes each call a full rebuild, which matters because it runs again after
        // every add-on refetch.
        additionalPropertiesLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for(final AdditionalPropertyGroup propertyGroup : additionalPropertyGroups) {
            View view = getLayoutInflater().inflate(R.layout.additional_property_group_layout, null);
            TextView title = view.findViewById(R.id.title);
            final LinearLayout checkBoxLayout = view.findViewById(R.id.checkbox_layout);
            TextView choicesText = view.findViewById(R.id.choices_text);

            title.setText(propertyGroup.getName());

            String choose = "";
            String checkBoxType = "";
            if(propertyGroup.getMin() == 0 && propertyGroup.getMax() == 0) {
                choicesText.setVisibility(View.GONE);
            } else {
                choicesText.setVisibility(View.VISIBLE);
                if(propertyGroup.getMin() == 1 && propertyGroup.getMax() == 1) {
                    choose = "Please choose any one option";
                    checkBoxType = "radio_type";
                } else {
                    if(propertyGroup.getMin() > 0 && propertyGroup.getMax() > 0) {
                        choose = "Choose minimum of " + propertyGroup.getMin()
                                + " and maximum of " + propertyGroup.getMax();
                    } else if(propertyGroup.getMin() > 0 && propertyGroup.getMax() == 0) {
                        choose = "Choose minimum of " + propertyGroup.getMin();
                    } else if(propertyGroup.getMin() == 0 && propertyGroup.getMax() > 0) {
                        choose = "Choose maximum of " + propertyGroup.getMax();
                    }
                    // A group with min 2 and max 0 is also a checkbox group; max 0 means no upper
                    // limit in the checked-change listener below.
                    checkBoxType = "checkbox_type";
                }
                choicesText.setText(choose);
            }

            boolean isAnyRadioButtonSelected = false;
            int counter = 0;
            for(final AdditionalProperty property : propertyGroup.getAdditionalProperties()){
                View subCheckBoxLayout = getLayoutInflater().inflate(R.layout.additional_property_layout, null);
                final CheckBox propertyName = subCheckBoxLayout.findViewById(R.id.property_name);
                final RadioButton propertyNameRadioBtn = subCheckBoxLayout.findViewById(R.id.property_name_radio);
                SimpleDraweeView vegIndicationImage = subCheckBoxLayout.findViewById(R.id.veg_indication_image);

                if("radio_type".equalsIgnoreCase(checkBoxType)){
                    propertyNameRadioBtn.setVisibility(View.VISIBLE);
                    propertyName.setVisibility(View.GONE);

                    // Preselection picks the first option that is not offline and stores it as the
                    // group's only choice. For example A offline, then B and C, preselects B; if
                    // every option is offline nothing is chosen.
                    if(counter == 0 && !property.isOffline()) {
                        propertyNameRadioBtn.setChecked(true);
                        isAnyRadioButtonSelected = true;
                        List<AdditionalProperty> properties = new ArrayList<>();
                        properties.add(property);
                        additionalHashMap.put(property.getGroupName(), properties);
                        calculateItemSum();
                    } else {
                        if(!isAnyRadioButtonSelected && !property.isOffline()) {
                            propertyNameRadioBtn.setChecked(true);
                            isAnyRadioButtonSelected = true;
                            List<AdditionalProperty> properties = new ArrayList<>();
                            properties.add(property);
                            additionalHashMap.put(property.getGroupName(), properties);
                            calculateItemSum();
                        }
                    }

                    propertyNameRadioBtn.setText(property.getName() + "  " + getString(R.string.Rs) + property.getPrice());
                    // Offline options are drawn disabled, so they can be neither preselected nor
                    // tapped.
                    if (property.isOffline()){
                        propertyNameRadioBtn.setEnabled(false);
                    } else {
                        propertyNameRadioBtn.setEnabled(true);
                    }
                } else {
                    propertyName.setVisibility(View.VISIBLE);
                    propertyNameRadioBtn.setVisibility(View.GONE);
                    propertyName.setText(property.getName() + "  " + getString(R.string.Rs) + property.getPrice());
                    if (property.isOffline()){
                        propertyName.setEnabled(false);
                    } else {
                        propertyName.setEnabled(true);
                    }
                }

                // Per-add-on veg icon taken from its type; any other type leaves the image unset.
                if("non_veg".equalsIgnoreCase(property.getType())) {
                    vegIndicationImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fic_non_veg.png?alt=media&token=YOUR_STORAGE_TOKEN");
                } else if("veg".equalsIgnoreCase(property.getType())){
                    vegIndicationImage.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fic_veg.png?alt=media&token=YOUR_STORAGE_TOKEN");
                }

                counter ++;

                // Ticks keep the group's list and addedCount in step. At the limit, e.g. max 2
                // with two ticked, a third tick is undone with a toast; undoing re-enters this
                // listener as unchecked, which removes nothing and leaves the count unchanged.
                propertyName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(propertyGroup.getMax() > 0) {
                                if(propertyGroup.getAddedCount() == propertyGroup.getMax()) {
                                    propertyName.setChecked(false);
                                    Toast.makeText(activity.getContext(),
                                            "You have reached maximum limit for "
                                            + propertyGroup.getName(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // The group's list is created on its first tick, and addedCount always
                            // becomes the list size.
                            if(additionalHashMap.containsKey(property.getGroupName())) {
                                List<AdditionalProperty> properties = additionalHashMap.get(property.getGroupName());
                                properties.add(property);
                                additionalHashMap.put(property.getGroupName(), properties);
                                propertyGroup.setAddedCount(properties.size());
                            } else {
                                List<AdditionalProperty> properties = new ArrayList<>();
                                properties.add(property);
                                additionalHashMap.put(property.getGroupName(), properties);
                                propertyGroup.setAddedCount(properties.size());
                            }
                        } else {
                            // Unticking removes this add-on from its group list and lowers
                            // addedCount to match.
                            if(additionalHashMap.containsKey(property.getGroupName())) {
                                List<AdditionalProperty> properties = additionalHashMap.get(property.getGroupName());
                                properties.remove(property);
                                additionalHashMap.put(property.getGroupName(), properties);
                                propertyGroup.setAddedCount(properties.size());
                            }
                        }
                        //update price increase
                        calculateItemSum();
                    }
                });

                // Every row's radio button is registered under its group, including hidden ones in
                // checkbox groups; only radio clicks read this list.
                if(radioButtonsMap.containsKey(property.getGroupName())) {
                    List<RadioButton> radioButtons = radioButtonsMap.get(property.getGroupName());
                    radioButtons.add(propertyNameRadioBtn);
                    radioButtonsMap.put(property.getGroupName(), radioButtons);
                } else {
                    List<RadioButton> radioButtons = new ArrayList<>();
                    radioButtons.add(propertyNameRadioBtn);
                    radioButtonsMap.put(property.getGroupName(), radioButtons);
                }

                // Each row is inflated on its own, so single choice is kept by hand: uncheck the
                // whole group, check this button, and make this add-on the group's only entry.
                propertyNameRadioBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(RadioButton radioButton : radioButtonsMap.get(property.getGroupName())) {
                            radioButton.setChecked(false);
                        }
                        propertyNameRadioBtn.setChecked(true);

                        List<AdditionalProperty> properties = new ArrayList<>();
                        properties.add(property);
                        additionalHashMap.put(property.getGroupName(), properties);
                        calculateItemSum();
                    }});

                params.setMargins(0, CommonUtils.getPxFromDp(activity.getContext(), 8), 0, 0);
                checkBoxLayout.addView(subCheckBoxLayout, params);
            }
            params.setMargins(CommonUtils.getPxFromDp(activity.getContext(), 16),
                    CommonUtils.getPxFromDp(activity.getContext(), 16), 0, 0);
            additionalPropertiesLayout.addView(view, params);
        }
    }

    /**
     * Checks only groups with min ≥ 1 and max > 1 or 0, requiring addedCount ≥ min. For example, min 2
     * and max 4 with one box ticked fails and adds the group name for the toast. Radio groups (min
     * 1, max 1) are not checked here, since one option is preselected.
     */
    private boolean isValid() {
        conditionNotMetCategories.clear();
        boolean isValid = true;
        for(AdditionalPropertyGroup propertyGroup : additionalPropertyGroups) {
            if(propertyGroup.getMin() >= 1
                    && (propertyGroup.getMax() > 1 || propertyGroup.getMax() == 0)
                    && propertyGroup.getAddedCount() < propertyGroup.getMin()) {
                isValid = false;
                conditionNotMetCategories.add(propertyGroup.getName());
            }
        }
        return isValid;
    }

    /**
     * Redraws one row per option from productPropertyObjects and marks current picks. The type
     * picks the control: spinner opens a dialog list, image shows tappable images, anything else
     * shows text chips. Each pick toggles the same way: tapping the chosen value deselects it,
     * another value replaces it and keeps its position, a new title appends at orderCount, and a
     * refetch then redraws.
     */
    private void setUpData() {
        propertiesLayout.setVisibility(View.VISIBLE);
        propertiesLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i=0; i<productPropertyObjects.size(); i++) {
            final ProductPropertyObject property = productPropertyObjects.get(i);
            View view = getLayoutInflater().inflate(R.layout.single_home_service_layout, null);

            final TextView serviceTitle = view.findViewById(R.id.service_title);
            serviceTitle.setText(property.getTitle());

            if("spinner".equalsIgnoreCase(property.getType())) {
                LinearLayout spinnerLayout = view.findViewById(R.id.spinner_button_layout);
                spinnerLayout.setVisibility(View.VISIBLE);
                final TextView spinnerButton = spinnerLayout.findViewById(R.id.spinner_button);

                // The button shows the chosen value or Select, and is rebuilt on every redraw.
                if(chosenPropertiesMap.containsKey(property.getTitle())) {
                    spinnerButton.setText(Html.fromHtml(chosenPropertiesMap.get(property.getTitle())));
                } else {
                    spinnerButton.setText(Html.fromHtml("Select"));
                }

                spinnerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext());
                        builder.setView(R.layout.restaurant_menu_categories);

                        // show comes before findViewById, because the dialog's layout is installed
                        // when it is shown and the list would not be found earlier.
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        RecyclerView recyclerView = dialog.findViewById(R.id.list);

                        recyclerView.setAdapter(new VariableProductValuesAdapter(activity.getContext(),
                                property.getPropertyValueObjects(), new VariableProductValuesAdapter.VariableProductValuesListener() {
                            @Override
                            public void onValueClicked(PropertyValueObject value) {
                                //fetching prices from server application
                                if(!value.isAvailable()) { return;}

                                if(chosenPropertiesMap.containsKey(property.getTitle())) {
                                    if(value.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                                        //deselect and deduct
                                        chosenPropertiesMap.remove(property.getTitle());
                                        // Deselecting removes the title's order index and lowers
                                        // every remaining index above the removed one by one. For example,
                                        // A=0 and B=1 with A removed gives B=0. Putting to an
                                        // existing key is not a structural change, so the entrySet
                                        // loop continues safely.
                                        Integer removedIndex = chosenPropertiesOrderMap.remove(property.getTitle());
                                        orderCount--;
                                        for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                                            if (entry.getValue() > removedIndex) {
                                                chosenPropertiesOrderMap.put(entry.getKey(), entry.getValue() - 1);
                                            }
                                        }
                                    } else {
                                        if(value.isAvailable()) {
                                            chosenPropertiesMap.put(property.getTitle(), value.getValue());
                                            // Replacing a value keeps the title's existing
                                            // position; only a title not yet in the order map
                                            // takes orderCount.
                                            if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                                chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                                orderCount++;
                                            }
                                        }
                                    }
                                } else {
                                    if(value.isAvailable()) {
                                        chosenPropertiesMap.put(property.getTitle(), value.getValue());
                                        if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                            chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                            orderCount++;
                                        }
                                    }
                                }
                                // The button shows the tapped value even after a deselect;
                                // setUpData in the redraw rebuilds the row with Select.
                                String text = value.getValue();
                                spinnerButton.setText(Html.fromHtml(text));
                                // The list dialog closes before the refetch opens its own loading
                                // dialog.
                                dialog.dismiss();
                                reDrawPropertiesUIWithNewValues();
                            }
                        }));
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity.getContext()));
                        dialog.show();
                    }
                });
            } else if("image".equalsIgnoreCase(property.getType())) {
                FlexboxLayout flexboxLayout = view.findViewById(R.id.scrollLayout);
                flexboxLayout.setVisibility(View.VISIBLE);

                for (int j=0; j<property.getPropertyValueObjects().size(); j++) {
                    final PropertyValueObject value = property.getPropertyValueObjects().get(j);
                    View valuesView = getLayoutInflater().inflate(R.layout.product_property_image_layout, null);

                    final LinearLayout imageLayout1 = valuesView.findViewById(R.id.layout);
                    final SimpleDraweeView image = valuesView.findViewById(R.id.img);

                    // The chosen image gets the selected border and its value is appended to the
                    // row title, e.g. Crust : Thin.
                    if(chosenPropertiesMap.containsKey(property.getTitle())) {
                        if(value.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                            imageLayout1.setBackgroundResource(R.drawable.selected_product_property_border);
                            serviceTitle.setText(property.getTitle() + " : " + value.getValue());
                        } else {
                            imageLayout1.setBackgroundResource(R.drawable.non_selected_product_property_border);
                        }
                    } else {
                        imageLayout1.setBackgroundResource(R.drawable.non_selected_product_property_border);
                    }

                    // Unavailable values get a dotted border that overrides the selection border,
                    // and their taps return early.
                    if(!value.isAvailable()) {
                        imageLayout1.setBackgroundResource(R.drawable.dotted_line);
                    }

                    image.setImageURI(value.getImageUrl());
                    image.setTag(j);

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //fetching prices from server application
                            if(!value.isAvailable()) { return;}

                            // The title shows the tapped value before the toggle, even on a
                            // deselect; the redraw rebuilds it without the value.
                            serviceTitle.setText(property.getTitle() + " : " + value.getValue());

                            if(chosenPropertiesMap.containsKey(property.getTitle())) {
                                if(value.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                                    //deselect and deduct
                                    chosenPropertiesMap.remove(property.getTitle());
                                    Integer removedIndex = chosenPropertiesOrderMap.remove(property.getTitle());
                                    orderCount--;
                                    // Borders change here for immediate feedback; the redraw after
                                    // the refetch draws the same state again from
                                    // chosenPropertiesMap.
                                    imageLayout1.setBackgroundResource(R.drawable.non_selected_product_property_border);
                                    for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                                        if (entry.getValue() > removedIndex) {
                                            chosenPropertiesOrderMap.put(entry.getKey(), entry.getValue() - 1);
                                        }
                                    }
                                } else {
                                    if(value.isAvailable()) {
                                        chosenPropertiesMap.put(property.getTitle(), value.getValue());
                                        if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                            chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                            orderCount++;
                                        }
                                        imageLayout1.setBackgroundResource(R.drawable.selected_product_property_border);
                                    }
                                }
                            } else {
                                if(value.isAvailable()) {
                                    chosenPropertiesMap.put(property.getTitle(), value.getValue());
                                    if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                        chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                        orderCount++;
                                    }
                                    imageLayout1.setBackgroundResource(R.drawable.selected_product_property_border);
                                }
                            }
                            reDrawPropertiesUIWithNewValues();
                        }
                    });

                    ViewGroup.MarginLayoutParams marginLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.setMargins(0, 0,
                            CommonUtils.getPxFromDp(activity.getContext(), 16),
                            CommonUtils.getPxFromDp(activity.getContext(), 6));
                    flexboxLayout.addView(valuesView, marginLayoutParams);
                }
            } else {
                // Any other type, including one not named above, is drawn as text chips in the
                // same flex layout.
                FlexboxLayout flexboxLayout = view.findViewById(R.id.scrollLayout);
                flexboxLayout.setVisibility(View.VISIBLE);

                for (int j=0; j<property.getPropertyValueObjects().size(); j++) {
                    final PropertyValueObject value = property.getPropertyValueObjects().get(j);
                    final TextView valuesView = (TextView) getLayoutInflater().inflate(R.layout.product_property_button_layout, null);

                    if(chosenPropertiesMap.containsKey(property.getTitle())) {
                        if(value.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                            valuesView.setBackgroundResource(R.drawable.selected_product_property_border);
                        } else {
                            valuesView.setBackgroundResource(R.drawable.non_selected_product_property_border);
                        }
                    } else {
                        valuesView.setBackgroundResource(R.drawable.non_selected_product_property_border);
                    }

                    if(!value.isAvailable()) {
                        valuesView.setBackgroundResource(R.drawable.dotted_line);
                    }

                    // Values pass through Html.fromHtml here and on the spinner button, so markup
                    // inside a value is rendered rather than shown as text.
                    valuesView.setText(Html.fromHtml(value.getValue()));
                    valuesView.setTag(j);

                    valuesView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //fetching prices from server application
                            if(!value.isAvailable()) { return;}

                            if(chosenPropertiesMap.containsKey(property.getTitle())) {
                                if(value.getValue().equalsIgnoreCase(chosenPropertiesMap.get(property.getTitle()))) {
                                    //deselect and deduct
                                    chosenPropertiesMap.remove(property.getTitle());
                                    Integer removedIndex = chosenPropertiesOrderMap.remove(property.getTitle());
                                    orderCount--;
                                    valuesView.setBackgroundResource(R.drawable.non_selected_product_property_border);
                                    for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                                        if (entry.getValue() > removedIndex) {
                                            chosenPropertiesOrderMap.put(entry.getKey(), entry.getValue() - 1);
                                        }
                                    }
                                } else {
                                    if(value.isAvailable()) {
                                        chosenPropertiesMap.put(property.getTitle(), value.getValue());
                                        if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                            chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                            orderCount++;
                                        }
                                        valuesView.setBackgroundResource(R.drawable.selected_product_property_border);
                                    }
                                }
                            } else {
                                if(value.isAvailable()) {
                                    chosenPropertiesMap.put(property.getTitle(), value.getValue());
                                    if (!chosenPropertiesOrderMap.containsKey(property.getTitle())) {
                                        chosenPropertiesOrderMap.put(property.getTitle(), orderCount);
                                        orderCount++;
                                    }
                                    valuesView.setBackgroundResource(R.drawable.selected_product_property_border);
                                }
                            }
                            reDrawPropertiesUIWithNewValues();
                        }
                    });

                    ViewGroup.MarginLayoutParams marginLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.setMargins(0, 0,
                            CommonUtils.getPxFromDp(activity.getContext(), 16),
                            CommonUtils.getPxFromDp(activity.getContext(), 6));
                    flexboxLayout.addView(valuesView, marginLayoutParams);
                }
            }
            params.setMargins(CommonUtils.getPxFromDp(activity.getContext(), 4),
                    CommonUtils.getPxFromDp(activity.getContext(), 16),
                    CommonUtils.getPxFromDp(activity.getContext(), 8), 0);
            propertiesLayout.addView(view, params);
        }
        // Content is shown as soon as the rows are built, both on the first load and after a
        // redraw.
        handleDataLoadUI();
    }

    /**
     * Starts a two-count latch and a thread that waits on it, then posts action to the main
     * thread. An interrupt is logged and the action is posted anyway.
     */
    private void waitForAllData(final Runnable action) {
        // Stored only in the field, which the option and price callbacks read when they finish, so
        // it must be set before those requests go out.
        countDownLatch = new CountDownLatch(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor","All Data Prepared Signal interrupted");
                }
                mHandler.post(action);
            }
        }).start();
    }

    /**
     * Same pattern with three counts; the waiting thread keeps its own reference, so it waits on
     * the latch it created even if a later load replaces mainCountDownLatch.
     */
    private void waitForMainAllData(final Runnable action) {
        final CountDownLatch latch = new CountDownLatch(3);
        mainCountDownLatch = latch;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Log.d("BriteDor","All Data Prepared Signal interrupted");
                }
                // Posted through mHandler so the action can touch views on the main thread.
                mHandler.post(action);
            }
        }).start();
    }

    /**
     * Refetch after a pick: option values and price are joined by the two-count latch, while
     * add-ons come back separately through getAdditionalProperties and redraw on their own.
     */
    private void getPropertiesAndPrice() {
        waitForAllData(new Runnable() {
            @Override
            public void run() {
                // Skips drawing if the view was destroyed while waiting.
                if (getView() == null) {
                    return;
                }
                if (!productPropertyObjects.isEmpty()) {
                    setUpData();
                }

                // With a price for the combination and a non-zero actual price, the fixed-price
                // panel shows. Offer 0 shows the actual price bold in the title color without
                // strike; otherwise the offer price is bold beside the struck, grey actual price,
                // e.g. offer 200.0 next to struck 250.0.
                if(priceResponse != null) {
                    if (priceResponse.getActualPrice() != 0) {
                        offerPriceLayout.setVisibility(View.VISIBLE);
                        startsFromPriceView.setVisibility(View.GONE);
                        if (priceResponse.getOfferPrice() == 0) {
                            //hide offerPrice
                            offerPrice.setVisibility(View.GONE);
                            //remove strike through
                            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                            //change mrpPrice color
                            mrpPrice.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.list_item_title_color));
                            //set text style to bold
                            mrpPrice.setTypeface(null, Typeface.BOLD);
                            mrpPrice.setText(getString(R.string.Rs) + priceResponse.getActualPrice());
                        } else {
                            //show offerPrice
                            offerPrice.setVisibility(View.VISIBLE);
                            offerPrice.setText(getString(R.string.Rs) + priceResponse.getOfferPrice());
                            //set to bold
                            offerPrice.setTypeface(null, Typeface.BOLD);

                            // set mrpPrice to normal
                            mrpPrice.setTypeface(null, Typeface.NORMAL);
                            mrpPrice.setText(String.valueOf(priceResponse.getActualPrice()));

                            //change mrpPrice color to grey
                            mrpPrice.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.toolbar_title_color));
                            //add strike-through
                            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        //set offer discount
                        if (priceResponse.getActualDiscount() != 0) {
                            // A non-zero discount is shown in parentheses followed by % OFF; 0
                            // hides the label.
                            offerPercentView.setVisibility(View.VISIBLE);
                            offerPercentView.setText("( " + priceResponse.getActualDiscount() + "% OFF )");
                        } else {
                            offerPercentView.setVisibility(View.GONE);
                        }
                    } else {
                        // Actual price 0 falls back to the range text; with an empty range the
                        // previous text stays.
                        offerPriceLayout.setVisibility(View.GONE);
                        startsFromPriceView.setVisibility(View.VISIBLE);
                        if(priceRangeList.size() > 1) {
                            startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0))
                                    + " - " + String.valueOf(priceRangeList.get(priceRangeList.size() - 1)));
                        } else if (!priceRangeList.isEmpty()) {
                            startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)));
                        }
                    }
                } else {
                    // No price at all uses the same range fallback.
                    offerPriceLayout.setVisibility(View.GONE);
                    startsFromPriceView.setVisibility(View.VISIBLE);
                    if(priceRangeList.size() > 1) {
                        startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0))
                                + " - " + String.valueOf(priceRangeList.get(priceRangeList.size() - 1)));
                    } else if (!priceRangeList.isEmpty()) {
                        startsFromPriceView.setText(getString(R.string.Rs) + String.valueOf(priceRangeList.get(0)));
                    }
                }

                calculateItemSum();
                // Hides the loading dialog opened by reDrawPropertiesUIWithNewValues.
                hideLoadingUI();
            }
        });

        // Picks are sent in pick order, using the same position lookup as in getData.
        List<SelectedPropertyRequest> requests = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (int i = 0; i < chosenPropertiesMap.size(); i++) {
                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                    if (i == entry.getValue()) {
                        SelectedPropertyRequest request = new SelectedPropertyRequest();
                        request.setName(entry.getKey());
                        request.setValue(chosenPropertiesMap.get(entry.getKey()));
                        requests.add(request);
                    }
                }
            }
        }

        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        VariablePropertyRequest variablePropertyRequest = new VariablePropertyRequest();
        variablePropertyRequest.setBusinessId(prod.getBusinessId());
        variablePropertyRequest.setBusinessCity(prod.getBusinessCity());
        variablePropertyRequest.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyRequest.setProductId(prod.getProductId());
        variablePropertyRequest.setProperties(requests);
        variablePropertyRequest.setCustomerId(profileId);
        variablePropertyRequest.setCustomerCity(city);

        productPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getProductProperties(variablePropertyRequest);
        productPropertiesCall.enqueue(new Callback<List<ProductPropertyObject>>() {
            @Override
            public void onResponse(@NonNull Call<List<ProductPropertyObject>> call, @NonNull Response<List<ProductPropertyObject>> response) {
                // Merges rather than replaces: each returned option overwrites the value list of
                // local rows with the same title, ignoring case. Titles missing from the response
                // keep their old values, and titles only in the response are not added.
                if(response != null && response.body() != null && !response.body().isEmpty()) {
                    for (ProductPropertyObject propertyObject : response.body()) {
                        for(ProductPropertyObject propertyObject1 : productPropertyObjects) {
                            if(propertyObject1.getTitle().equalsIgnoreCase(propertyObject.getTitle())) {
                                propertyObject1.clearValues();
                                propertyObject1.setPropertyValueObjects(propertyObject.getPropertyValueObjects());
                            }
                        }
                    }
                }
                // Counts down whichever latch the field holds when the response arrives.
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<List<ProductPropertyObject>> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // The price request sends only values, in map iteration order rather than pick order.
        List<String> priceRequests = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (Map.Entry<String, String> entry : chosenPropertiesMap.entrySet()) {
                priceRequests.add(entry.getValue());
            }
        }

        VariablePropertyPriceRequest variablePropertyPriceRequest = new VariablePropertyPriceRequest();
        variablePropertyPriceRequest.setBusinessId(prod.getBusinessId());
        variablePropertyPriceRequest.setBusinessCity(prod.getBusinessCity());
        variablePropertyPriceRequest.setCategory(prod.getCategoryLevel3().getName());
        variablePropertyPriceRequest.setProductId(prod.getProductId());
        variablePropertyPriceRequest.setProperties(priceRequests);
        variablePropertyPriceRequest.setCustomerId(profileId);
        variablePropertyPriceRequest.setCustomerCity(city);

        productPropertiesPriceCall = MyApplication.getInstance().getHomeDeliveryApiInterface().getVariableProductPrice(variablePropertyPriceRequest);
        APIHelper.enqueueWithRetry(productPropertiesPriceCall, new Callback<PriceResponse>() {
            @Override
            public void onResponse(@NonNull Call<PriceResponse> call, @NonNull Response<PriceResponse> response) {
                // Cleared first, so a response without a body drops the old price and the panel
                // falls back to the range; onFailure keeps the previous price.
                priceResponse = null;
                if(response != null && response.body() != null) {
                    priceResponse = response.body();
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(Call<PriceResponse> call, Throwable t) {
                countDownLatch.countDown();
            }
        });

        // Not part of the latch, so the add-on section may redraw before or after the option rows.
        getAdditionalProperties();
    }

    /**
     * Fetches add-on groups for the current picks, listed in pick order, and rebuilds their
     * section when the answer arrives.
     */
    private void getAdditionalProperties() {                   //fetches and saves data
        List<String> properties = new ArrayList<>();
        if (!chosenPropertiesMap.isEmpty()) {
            for (int i = 0; i < chosenPropertiesMap.size(); i++) {
                for (Map.Entry<String, Integer> entry : chosenPropertiesOrderMap.entrySet()) {
                    if (i == entry.getValue()) {
                        properties.add(chosenPropertiesMap.get(entry.getKey()));
                    }
                }
            }
        }
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().
                getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        AdditionalPropertiesRequest requests = new AdditionalPropertiesRequest();
        requests.setBusinessId(prod.getBusinessId());
        requests.setBusinessCity(prod.getBusinessCity());
        requests.setCategory(prod.getCategoryLevel3().getName());
        requests.setProductId(prod.getProductId());
        requests.setProperties(properties);
        requests.setCustomerId(profileId);
        requests.setCustomerCity(city);

        additionalPropertiesCall = MyApplication.getInstance().getHomeDeliveryApiInterface()
                .getProductAdditionalProperties(requests);
        APIHelper.enqueueWithRetry(additionalPropertiesCall, new Callback<List<AdditionalPropertyGroup>>() {
            @Override
            public void onResponse(@NonNull Call<List<AdditionalPropertyGroup>> call,
                                   @NonNull Response<List<AdditionalPropertyGroup>> response) {
                // Drops the result if the view is gone.
                if (getView() == null) {
                    return;
                }
                additionalPropertyGroups.clear();
                if(response != null && response.body() != null && !response.body().isEmpty()) {
                    additionalPropertyGroups.addAll(response.body());
                }
                // Earlier add-on choices are cleared on every pick; the rebuild preselects radio
                // groups again, while checkbox choices start empty.
                additionalHashMap.clear();
                setUpAdditionalPropertiesLayout();
                handleDataLoadUI();
            }

            // On failure the existing add-on section and its choices stay as they are.
            @Override
            public void onFailure(Call<List<AdditionalPropertyGroup>> call, Throwable t) {

            }
        });
    }

    /**
     * Posting lets callers on any thread open the dialog on the main looper.
     */
    public void showLoadingUI() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    /**
     * hide keeps the dialog for reuse on the next pick; onDestroyView dismisses it.
     */
    public void hideLoadingUI() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.hide();
            }
        });
    }
}
