/*
 * Shows a dialog where the user picks product filters across four tabs (location, category, brand
 * and offer), each rendering its options as checkboxes in one shared FlexboxLayout. Previously
 * applied filters arrive as a serialized ProductFilters argument and seed the four selected-option
 * lists in onCreate. Checkbox clicks then add or remove option text in those lists. Brand options
 * are fetched in onStart, and location options each time the location tab is opened, through the
 * application's API interface. The close icon and the Apply button both build a ProductFilters
 * from the selections and hand it to the host through ProductFilterInterface; Reset empties the
 * selections first.
 */
package com.britedor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.listeners.ProductFilterInterface;
import com.britedor.rest.request.ProductFilters;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link DialogFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProductFilterInterface} interface
 * to handle interaction events.
 */
public class ProductFilterFragment extends DialogFragment {

    /**
     * Which tab currently owns the shared flexbox; the offer and brand renderers and the async
     * location callback check it so they only draw while their tab is active.
     */
    private enum CurrentFilterSelected {
        LOCATION,
        CATEGORY,
        BRAND,
        OFFER
    }

    /**
     * Argument bundle keys; newInstance writes and onCreate reads each value under the same key,
     * so both sides must change together.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    public static final String CITY = "CITY";
    public static final String CATEGORY = "CATEGORY";
    public static final String OFFER_CATEGORY = "OFFER_CATEGORY";
    public static final String BRAND = "BRAND";
    public static final String TYPE = "TYPE";
    public static final String BUSINESS_ID = "BUSINESS_ID";

    /**
     * Filters applied before this dialog opened, used once in onCreate to pre-check options; may
     * be null.
     */
    private ProductFilters prevSelectedFilters;
    private String city;
    private String category;
    private String brand;
    private String type;
    private String businessId;
    private String offerCategory;

    /**
     * Options available per tab, rendered as checkbox labels. locationOptions is refilled from
     * each location response and brandsOptions from the brands response in onStart.
     */
    private List<String> locationOptions = new ArrayList<>();
    private List<String> categoryOptions = new ArrayList<>();
    private List<String> brandsOptions = new ArrayList<>();
    /**
     * Offer labels from the offer_options string array; getFilters turns a label with no entry in
     * offerKeyMap into null.
     */
    private List<String> offerOptions;

    /**
     * Option texts the user has checked, one list per tab. They outlive tab switches, so a
     * checkbox rebuilt later is pre-checked by a contains test on its label.
     */
    private List<String> selectedLocationOptions;
    private List<String> selectedCategoryOptions;
    private List<String> selectedBrandsOptions;
    private List<String> selectedOfferOptions;

    private ProductFilterInterface productFilterInterface;
    /**
     * Two-way lookup between offer percentages and their labels: offerMap turns a stored value
     * such as 30 into "30% and above" when seeding selections, and offerKeyMap turns that label
     * back into 30 when building filters.
     */
    private HashMap<String, Integer> offerKeyMap;
    private HashMap<Integer, String> offerMap;

    private TextView locationView;
    private TextView categoriesView;
    private TextView brandsView;
    private TextView offerView;
    private FlexboxLayout flexboxLayout;

    /**
     * Starts as OFFER in onCreate so the default offer tab passes the guard in setUpOfferFilters.
     */
    private CurrentFilterSelected currentFilterSelected;

    private Call<List<String>> locationsCall;
    /**
     * Holds the latest brands request, reassigned on every onStart.
     */
    private Call<List<String>> brandsCall;

    public ProductFilterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProductFilterFragment.
     */
    public static ProductFilterFragment newInstance(ProductFilters prevFilters, String city, String category, String brand, String type, String businessId, String offerCategory) {
        // Arguments go into a Bundle rather than constructor parameters so the framework can
        // recreate the fragment with its no-argument constructor and restore them.
        ProductFilterFragment fragment = new ProductFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(PREV_FILTERS, prevFilters);
        args.putString(CITY, city);
        args.putString(CATEGORY, category);
        args.putString(BRAND, brand);
        args.putString(TYPE, type);
        args.putString(BUSINESS_ID, businessId);
        args.putString(OFFER_CATEGORY, offerCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interface; onCreate and
        // the view setup call getContext() on it without a null check, so the host must implement
        // it.
        if (context instanceof ProductFilterInterface) {
            productFilterInterface = (ProductFilterInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // Any of these values may be null when the caller passed null; onStart treats a null
            // category specially.
            prevSelectedFilters = (ProductFilters) getArguments().getSerializable(PREV_FILTERS);
            city = getArguments().getString(CITY);
            category = getArguments().getString(CATEGORY);
            brand = getArguments().getString(BRAND);
            type = getArguments().getString(TYPE);
            businessId = getArguments().getString(BUSINESS_ID);
            offerCategory = getArguments().getString(OFFER_CATEGORY);
        }
        currentFilterSelected = CurrentFilterSelected.OFFER;
        // Selection lists are created fresh here and then filled from the previous filters, so
        // they are never null once onCreate has run.
        selectedLocationOptions = new ArrayList<>();
        selectedCategoryOptions = new ArrayList<>();
        selectedBrandsOptions = new ArrayList<>();
        selectedOfferOptions = new ArrayList<>();

        offerOptions = Arrays.asList(productFilterInterface.getContext().getResources().getStringArray(R.array.offer_options));
        prepareOfferMap();
        prepareOfferKeyMap();
        if (prevSelectedFilters != null) {
            if (prevSelectedFilters.getLocations() != null && !prevSelectedFilters.getLocations().isEmpty()) {
                selectedLocationOptions.addAll(prevSelectedFilters.getLocations());
            }
            if (prevSelectedFilters.getCategories() != null && !prevSelectedFilters.getCategories().isEmpty()) {
                selectedCategoryOptions.addAll(prevSelectedFilters.getCategories());
            }
            if (prevSelectedFilters.getBrands() != null && !prevSelectedFilters.getBrands().isEmpty()) {
                selectedBrandsOptions.addAll(prevSelectedFilters.getBrands());
            }
            // Offers are stored as numbers and translated to labels through offerMap; a value with
            // no entry (anything other than 10, 20, 30, 40 or 50) adds null to the list, which
            // matches no checkbox.
            if (prevSelectedFilters.getOffers() != null) {
                for (Integer offer : prevSelectedFilters.getOffers()) {
                    selectedOfferOptions.add(offerMap.get(offer));
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the content
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // hides the title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_filter, container, false);
        // The layout provides its own toolbar, and the title is set on a TextView inside it; the
        // dialog's own title bar is removed in onCreateDialog.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.filter);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        // Closing through the navigation icon applies the current selections exactly like the
        // Apply button instead of discarding them.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productFilterInterface.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });

        Button reset = view.findViewById(R.id.resetButton);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections are cleared before getFilters runs, so the host receives a
                // ProductFilters with no locations, categories, brands or offers set.
                resetApplied();
                productFilterInterface.onResetFiltersApplied(getFilters());
                dismiss();
            }
        });

        Button apply = view.findViewById(R.id.applyButton);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productFilterInterface.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });

        locationView = view.findViewById(R.id.locationView);
        // Every tab starts unhighlighted (white background, title-colored text); the active tab is
        // later switched to secondaryColor with white text.
        locationView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        locationView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click records itself as current first, so the render guard inside its
                // setUp method passes, then highlights itself and resets the other three tabs
                // before redrawing the flexbox.
                currentFilterSelected = CurrentFilterSelected.LOCATION;
                locationView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.secondaryColor));
                locationView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
                clearCategoriesView();
                clearBrandsView();
                clearOfferView();
                setUpLocationFilters();
            }
        });

        categoriesView = view.findViewById(R.id.categoriesView);
        categoriesView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        categoriesView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
        categoriesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilterSelected = CurrentFilterSelected.CATEGORY;
                categoriesView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.secondaryColor));
                categoriesView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
                clearLocationView();
                clearBrandsView();
                clearOfferView();
                setUpCategoriesFilters();
            }
        });

        brandsView = view.findViewById(R.id.brandsView);
        brandsView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        brandsView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
        brandsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilterSelected = CurrentFilterSelected.BRAND;
                brandsView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.secondaryColor));
                brandsView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
                clearLocationView();
                clearCategoriesView();
                clearOfferView();
                setUpBrandsFilters();
            }
        });

        offerView = view.findViewById(R.id.discountView);
        offerView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        offerView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
        offerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilterSelected = CurrentFilterSelected.OFFER;
                offerView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.secondaryColor));
                offerView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
                clearLocationView();
                clearCategoriesView();
                clearBrandsView();
                setUpOfferFilters();
            }
        });

        flexboxLayout = view.findViewById(R.id.flexBoxLayout);

        // Runs after all four tabs and the flexbox are bound, since it touches offerView and fills
        // flexboxLayout.
        loadOffersByDefault();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The location tab is shown only for city-wide searches (type "CITY", case-insensitive)
        // when the app's current location has a city and its area is browsable; otherwise it is
        // removed from layout with GONE.
        if (MyApplication.getInstance().getMyCurrentLocation().getCity() != null
                && MyApplication.getInstance().getMyCurrentLocation().isAreaBrowsable() && "CITY".equalsIgnoreCase(type)) {
            locationView.setVisibility(View.VISIBLE);
        } else {
           locationView.setVisibility(View.GONE);
        }
        // Derives the category level from a substring, checked in the order level1, level2,
        // level3: "shoes-level2" gives "LEVEL2", and a string containing both level1 and level2
        // gives "LEVEL1". A category with none of them leaves the type null.
        String category_type = null;
        if (category != null && category.contains("level1")) {
            category_type = "LEVEL1";
        } else if (category != null && category.contains("level2")) {
            category_type = "LEVEL2";
        } else if (category != null && category.contains("level3")) {
            category_type = "LEVEL3";
        }

        // A null category is replaced in the field itself, so later location requests send "All";
        // since "All" contains no level marker, setUpLocationFilters then sends a null category
        // type rather than "ALL".
        if (category == null) {
            category = "All";
            category_type = "ALL";
        }

        // Customer profile id and city are read from shared preferences and passed to both the
        // brands and the location requests.
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        // City-wide searches ask for brands across the city; any other type asks for brands within
        // one business, adding businessId and offerCategory to the request.
        if ("CITY".equalsIgnoreCase(type)) {
            brandsCall = MyApplication.getInstance().getApiInterface().getBrandFiltersForProductSearch(city, category, category_type, profileId, customerProfileCity);
        } else {
            brandsCall = MyApplication.getInstance().getApiInterface().getBrandsByProductsCategoryInBusiness(businessId, city, category, category_type, offerCategory, profileId, customerProfileCity);
        }
        brandsCall.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // The list is cleared on every response, even one with an empty or null body, so
                // brands from an earlier fetch never survive a new one.
                brandsOptions.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    brandsOptions.addAll(response.body());
                }
                // The brands tab is hidden when no brands came back; the brand checkboxes
                // themselves are drawn only when the tab is tapped, from whatever brandsOptions
                // holds then.
                if (brandsOptions.isEmpty()) {
                    brandsView.setVisibility(View.GONE);
                } else {
                    brandsView.setVisibility(View.VISIBLE);
                }
            }

            // On failure nothing changes: brandsOptions and the tab's visibility keep their
            // previous state.
            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
            }
        });
    }

    /**
     * Highlights the offer tab and draws its checkboxes without touching currentFilterSelected,
     * relying on onCreate having set it to OFFER.
     */
    private void loadOffersByDefault() {
        offerView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.secondaryColor));
        offerView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        setUpOfferFilters();
    }

    /**
     * Restores one tab to its unselected colors; the four clear methods differ only in which
     * TextView they recolor.
     */
    private void clearBrandsView() {
        brandsView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        brandsView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
    }

    private void clearCategoriesView() {
        categoriesView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        categoriesView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
    }

    private void clearLocationView() {
        locationView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        locationView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
    }

    private void clearOfferView() {
        offerView.setBackgroundColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.white));
        offerView.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
    }

    /**
     * Empties every selection list in place; the lists stay the same objects that the checkbox
     * listeners write to.
     */
    private void resetApplied() {
        selectedCategoryOptions.clear();
        selectedLocationOptions.clear();
        selectedBrandsOptions.clear();
        selectedOfferOptions.clear();
    }

    /**
     * Builds a new ProductFilters on each call. A category whose list is empty is not set at all,
     * so the host cannot tell an empty selection from no selection. Offers are converted back from
     * labels to numbers, so "40% and above" becomes 40.
     */
    private ProductFilters getFilters() {
        ProductFilters filter = new ProductFilters();
        if (!selectedLocationOptions.isEmpty()) {
            filter.setLocations(selectedLocationOptions);
        }
        if (!selectedCategoryOptions.isEmpty()) {
            filter.setCategories(selectedCategoryOptions);
        }
        if (!selectedBrandsOptions.isEmpty()) {
            filter.setBrands(selectedBrandsOptions);
        }
        if (!selectedOfferOptions.isEmpty()) {
            for (String offer : selectedOfferOptions) {
                filter.addOffer(offerKeyMap.get(offer));
            }
        }
        return filter;
    }

    private void setUpOfferFilters() {
        // Skips drawing unless the offer tab is current, so a call while another tab is active
        // leaves that tab's checkboxes in place.
        if (currentFilterSelected != CurrentFilterSelected.OFFER) return;
        // Old checkboxes are removed first because every tab shares this one flexbox.
        flexboxLayout.removeAllViews();
        for (int i = 0; i < offerOptions.size(); i++) {
            final CheckBox checkBox = new AppCompatCheckBox(productFilterInterface.getContext());
            checkBox.setText(offerOptions.get(i));
            // Pre-checks a box when its label is already selected, keeping the view in step with
            // selections made earlier or restored from previous filters.
            if(selectedOfferOptions.contains(offerOptions.get(i))){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            // Each checkbox is fixed at 40dp, converted to pixels for the current screen density.
            checkBox.setHeight(CommonUtils.getPxFromDp(productFilterInterface.getContext(), 40.0f));
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked box has already toggled when onClick runs, so isChecked reports
                    // the new state; its label text, not its index, is what gets stored.
                    CheckBox checkBox = (AppCompatCheckBox) v;
                    String offerName = checkBox.getText().toString();
                    if (checkBox.isChecked()) {
                        selectedOfferOptions.add(offerName);
                    } else {
                        // remove(Object) drops one matching label; unchecking a label that is not
                        // in the list does nothing.
                        selectedOfferOptions.remove(offerName);
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Fixed percentage-to-label table used to restore previous offer selections; a restored offer
     * shows as checked only if its label here equals the text of an offer checkbox.
     */
    private void prepareOfferMap() {
        offerMap = new HashMap<>();
        offerMap.put(10, "10% and above");
        offerMap.put(20, "20% and above");
        offerMap.put(30, "30% and above");
        offerMap.put(40, "40% and above");
        offerMap.put(50, "50% and above");
    }
    /**
     * Inverse of offerMap, used by getFilters; a label missing here yields null for that offer.
     */
    private void prepareOfferKeyMap() {
        offerKeyMap = new HashMap<>();
        offerKeyMap.put("10% and above",10);
        offerKeyMap.put("20% and above",20);
        offerKeyMap.put("30% and above",30);
        offerKeyMap.put("40% and above",40);
        offerKeyMap.put("50% and above",50);
    }

    private void setUpBrandsFilters() {
        // Same guard as the offer tab: brands are drawn only while the brand tab is current.
        if (currentFilterSelected != CurrentFilterSelected.BRAND) return;
        flexboxLayout.removeAllViews();
        // Draws from brandsOptions as filled by the onStart request; if that request has not
        // answered yet, the panel stays empty until the tab is tapped again.
        for (int i = 0; i < brandsOptions.size(); i++) {
            final CheckBox checkBox = new AppCompatCheckBox(productFilterInterface.getContext());
            checkBox.setText(brandsOptions.get(i));
            if(selectedBrandsOptions.contains(brandsOptions.get(i))){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            checkBox.setHeight(CommonUtils.getPxFromDp(productFilterInterface.getContext(), 40.0f));
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (AppCompatCheckBox) v;
                    if (checkBox.isChecked()) {
                        selectedBrandsOptions.add(checkBox.getText().toString());
                    } else {
                        selectedBrandsOptions.remove(checkBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Draws category checkboxes from categoryOptions; unlike the offer and brand renderers, it has
     * no tab guard and redraws the flexbox on every call.
     */
    private void setUpCategoriesFilters() {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < categoryOptions.size(); i++) {
            final CheckBox checkBox = new AppCompatCheckBox(productFilterInterface.getContext());
            checkBox.setText(categoryOptions.get(i));
            if(selectedCategoryOptions.contains(categoryOptions.get(i))){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            checkBox.setHeight(CommonUtils.getPxFromDp(productFilterInterface.getContext(), 40.0f));
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (AppCompatCheckBox) v;
                    if (checkBox.isChecked()) {
                        selectedCategoryOptions.add(checkBox.getText().toString());
                    } else {
                        selectedCategoryOptions.remove(checkBox.getText().toString());
                    }
                }
            });
            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Fetches location options from the server each time the location tab is opened, then draws
     * them when the response arrives.
     */
    private void setUpLocationFilters() {

        // The options and the flexbox are emptied before the request, so the panel is blank while
        // loading and stays blank if the request fails or returns nothing.
        locationOptions.clear();
        flexboxLayout.removeAllViews();
        // Same level derivation as onStart; by now a null category has been replaced with "All",
        // which maps to a null type here.
        String category_type = null;
        if (category != null && category.contains("level1")) {
            category_type = "LEVEL1";
        } else if (category != null && category.contains("level2")) {
            category_type = "LEVEL2";
        } else if (category != null && category.contains("level3")) {
            category_type = "LEVEL3";
        }

        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String customerProfileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        MyApplication.getInstance().getApiInterface().getLocationFiltersForProductSearch(city, category, category_type, profileId, customerProfileCity).enqueue( new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // Draws only if the location tab is still current; a response arriving after the
                // user switched tabs is ignored, so it cannot overwrite another tab's checkboxes.
                if (response != null && response.body() != null && !response.body().isEmpty() &&  currentFilterSelected == CurrentFilterSelected.LOCATION) {
                    locationOptions.clear();
                    locationOptions.addAll(response.body());
                    // Cleared again because other renders may have run between the request and
                    // this response.
                    flexboxLayout.removeAllViews();
                    for (int i = 0; i < locationOptions.size(); i++) {
                        final CheckBox checkBox = new AppCompatCheckBox(productFilterInterface.getContext());
                        checkBox.setText(locationOptions.get(i));
                        checkBox.setHeight(CommonUtils.getPxFromDp(productFilterInterface.getContext(), 40.0f));
                        if (selectedLocationOptions.contains(locationOptions.get(i))) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                        checkBox.setTag(new Integer(i));
                        checkBox.setTextColor(ContextCompat.getColor(productFilterInterface.getContext(), R.color.list_item_title_color));
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox checkBox = (AppCompatCheckBox) v;
                                if (checkBox.isChecked()) {
                                    selectedLocationOptions.add(checkBox.getText().toString());
                                } else {
                                    selectedLocationOptions.remove(checkBox.getText().toString());
                                }
                            }
                        });

                        flexboxLayout.addView(checkBox);
                    }
                }
            }

            // Failures are ignored, leaving the empty panel set before the request.
            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
            }
        });
    }
}
