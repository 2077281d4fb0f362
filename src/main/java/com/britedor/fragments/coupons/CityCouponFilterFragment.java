/*
 * Dialog for choosing offer categories on the city offers screen, starting from filters passed in
 * as arguments. onCreate copies the earlier location and category choices into new working lists.
 * onCreateView wires the close, reset and apply actions, then loadCategoriesByDefault highlights
 * the categories tab and requests the category options from the API. Each returned option becomes
 * a checkbox, and tapping it adds or removes the option from selectedCategoryOptions. Close and
 * apply send the filters built from the working lists to CityOffersActivity, while reset empties
 * both lists before sending.
 */
package com.britedor.fragments.coupons;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.activities.CityOffersActivity;
import com.britedor.application.MyApplication;
import com.britedor.persistence.PersistenceManager;
import com.britedor.rest.request.CityOfferFilters;
import com.britedor.rest.response.CityCategoryFilterResponse;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityCouponFilterFragment extends DialogFragment {
    /**
     * Argument key for the CityOfferFilters applied before this dialog opened.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    public static final String CATEGORY = "CATEGORY";
    public static final String LOCATION = "LOCATION";
    private List<String> locationOptions = new ArrayList<>();
    /**
     * Working location selection, created in onCreate and seeded from the earlier filters. Only
     * reset changes it here.
     */
    private List<String> selectedLocationOptions;
    private List<CityCategoryFilterResponse> categoryOptions = new ArrayList<>();
    /**
     * Working category selection. Checkbox state and removal both use contains and remove, so
     * whether an earlier choice matches a freshly downloaded option depends on how
     * CityCategoryFilterResponse defines equals.
     */
    private List<CityCategoryFilterResponse> selectedCategoryOptions;
    /**
     * Set to CATEGORY in onCreate. The response callback reads it and builds checkboxes only while
     * this is CATEGORY.
     */
    private CurrentFilterSelected currentFilterSelected;
    private TextView categoriesView;
    private FlexboxLayout flexboxLayout;

    private CityOfferFilters prevSelectedFilters;
    private CityOffersActivity cityOffersActivity;

    private enum CurrentFilterSelected {
        LOCATION,
        CATEGORY;
    }

    /**
     * Returns the categories tab to its unselected colours, the reverse of the highlight set in
     * loadCategoriesByDefault.
     */
    private void clearCategoriesView() {
        categoriesView.setBackgroundColor(ContextCompat.getColor(cityOffersActivity,R.color.white));
        categoriesView.setTextColor(ContextCompat.getColor(cityOffersActivity,R.color.list_item_title_color));

    }

    /**
     * Builds new filters on every call. An empty selection leaves that field unset instead of
     * setting an empty list: for example, two categories and no locations gives categories set and
     * locations left as CityOfferFilters creates them. Needs onCreate to have run first, because
     * both lists are created there.
     */
    private CityOfferFilters getFilters() {
        CityOfferFilters cityOfferFilters = new CityOfferFilters();
        if (!selectedLocationOptions.isEmpty()) {
            cityOfferFilters.setLocations(selectedLocationOptions);
        }
        if (!selectedCategoryOptions.isEmpty()) {
            cityOfferFilters.setCategories(selectedCategoryOptions);
        }

        return cityOfferFilters;
    }

    /**
     * Highlights the categories tab first, then starts the asynchronous fetch of its options.
     */
    private void loadCategoriesByDefault() {
        categoriesView.setBackgroundColor(ContextCompat.getColor(cityOffersActivity, R.color.secondaryColor));
        categoriesView.setTextColor(ContextCompat.getColor(cityOffersActivity, R.color.white));
        setUpCategoryFilters();
    }

    /**
     * The filters are stored as Serializable in the arguments, so they survive recreation of the
     * fragment. A null value is treated by onCreate as no earlier selection.
     */
    public static CityCouponFilterFragment newInstance(CityOfferFilters filters) {
        CityCouponFilterFragment cityCouponFilterFragment = new CityCouponFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(PREV_FILTERS, filters);
        cityCouponFilterFragment.setArguments(args);
        return cityCouponFilterFragment;
    }

    /**
     * Clears both lists in place, so a getFilters call afterwards returns filters with neither
     * field set.
     */
    private void resetApplied() {
        selectedCategoryOptions.clear();
        selectedLocationOptions.clear();

    }

    /**
     * Options and checkboxes are cleared before the request, so stale entries are gone while the
     * call is pending. The response then fills them again.
     */
    private void setUpCategoryFilters() {
        categoryOptions.clear();

        flexboxLayout.removeAllViews();

        PersistenceManager sharedPreferences = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();

        String customerId = sharedPreferences.getString("CUSTOMER_PROFILE_ID");

        String cityName = sharedPreferences.getString("CUSTOMER_PROFILE_CITY");

        // Sends the city of the current location, the stored customer id and the stored profile
        // city.
        Call<List<CityCategoryFilterResponse>> call = MyApplication.getInstance().getApiInterface().getCityOfferCategoryFilter(MyApplication.getInstance().getMyCurrentLocation().getCity(), customerId, cityName);
        call.enqueue(new Callback<List<CityCategoryFilterResponse>>() {
            @Override
            public void onResponse(Call<List<CityCategoryFilterResponse>> call, Response<List<CityCategoryFilterResponse>> response) {
                // A missing or empty body leaves the cleared layout empty. The same happens on
                // failure, since onFailure does nothing.
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    // Only build the options while the category filter is the one shown
                    if (currentFilterSelected == CurrentFilterSelected.CATEGORY) {
                        // Options are appended to a list that was emptied when this fetch started.
                        categoryOptions.addAll(response.body());
                        // Cleared again so only one set of checkboxes exists when the response
                        // lands.
                        flexboxLayout.removeAllViews();
                        for (int i = 0; i < categoryOptions.size(); i++) {
                            AppCompatCheckBox checkBox = new AppCompatCheckBox(cityOffersActivity);
                            checkBox.setText(categoryOptions.get(i).getOfferDisplayName());
                            // Pre-checks options that are already in the working selection,
                            // including ones carried over from the earlier filters.
                            if (selectedCategoryOptions.contains(categoryOptions.get(i))) {
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(false);
                            }
                            // Fixed row height of 40dp, converted to pixels for the screen
                            // density.
                            checkBox.setHeight(CommonUtils.getPxFromDp(cityOffersActivity, 40));
                            // The tag holds the option's index in categoryOptions
                            checkBox.setTag(i);
                            checkBox.setTextColor(ContextCompat.getColor(cityOffersActivity, R.color.list_item_title_color));
                            checkBox.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppCompatCheckBox checkBox = (AppCompatCheckBox) v;
                                    if (checkBox.isChecked()) {
                                        // The tag turns the view back into its option: a checkbox
                                        // tagged 2 adds or removes categoryOptions.get(2). Removal
                                        // drops the first equal element.
                                        selectedCategoryOptions.add(categoryOptions.get((Integer) v.getTag()));
                                    } else {
                                        selectedCategoryOptions.remove(categoryOptions.get((Integer) v.getTag()));
                                    }
                                }
                            });

                            flexboxLayout.addView(checkBox);

                        }


                    }


                }


            }


            @Override
            public void onFailure(Call<List<CityCategoryFilterResponse>> call, Throwable t) {


            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only if the host is a CityOffersActivity. All three dialog actions call this
        // reference.
        if (context instanceof CityOffersActivity) {
            cityOffersActivity = (CityOffersActivity) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prevSelectedFilters = (CityOfferFilters) getArguments().getSerializable(PREV_FILTERS);
        }
        // Always opens on the categories tab, which is the state the response callback checks for.
        this.currentFilterSelected = CurrentFilterSelected.CATEGORY;
        // New lists are filled with addAll, so toggling choices here does not change the lists
        // inside prevSelectedFilters.
        selectedLocationOptions = new ArrayList<>();
        selectedCategoryOptions = new ArrayList<>();
        if (prevSelectedFilters != null) {
            if (prevSelectedFilters.getLocations() != null && !prevSelectedFilters.getLocations().isEmpty()) {
                selectedLocationOptions.addAll(prevSelectedFilters.getLocations());
            }
            if (prevSelectedFilters.getCategories() != null && !prevSelectedFilters.getCategories().isEmpty()) {
                selectedCategoryOptions.addAll(prevSelectedFilters.getCategories());
            }
        }

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's own title bar; the toolbar in the layout serves as the header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_coupon_filter, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        TextView toolbarTitle = (TextView)
                toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.filter);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the toolbar icon applies the current selection, exactly like the
                // apply button.
                cityOffersActivity.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });

        Button resetButton = (Button) view.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selections are cleared before the filters are built, so the activity receives
                // filters with nothing set.
                resetApplied();
                cityOffersActivity.onResetFiltersApplied(getFilters());
                dismiss();

            }
        });

        Button applyButton = (Button) view.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityOffersActivity.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });


        this.categoriesView = (TextView) view.findViewById(R.id.categoriesView);
        this.flexboxLayout = (FlexboxLayout) view.findViewById(R.id.flexBoxLayout);

        // Must run after categoriesView and flexboxLayout are found, because both are used at
        // once.
        loadCategoriesByDefault();
        return view;
    }


}
