/*
 * A filter dialog lets the user pick market types, distance ranges and locations. It then hands
 * the result to the host BusinessListingActivity as a Filters object. onCreate seeds the three
 * selected-label lists from the Filters passed to newInstance. onCreateView builds three tab views
 * that each rebuild the shared FlexboxLayout with checkboxes for one category, starting on MARKET.
 * onStart may fetch location names asynchronously. The close icon, Apply and Reset all build a
 * Filters through getFilters, notify the activity and dismiss. The order matters: onAttach must
 * store the activity before onCreate reads its resources.
 */
package com.britedor.fragments.fliters;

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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.activities.BusinessListingActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.Filters;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterFragment extends DialogFragment {

    /**
     * Records which tab currently fills the FlexboxLayout, so resetApplied knows which checkbox
     * set to redraw.
     */
    private enum CurrentFilterSelected {
        LOCATION, DISTANCE, MARKET
    }

    /**
     * Set only in onAttach when the host is a BusinessListingActivity; every later method
     * dereferences it without a null check.
     */
    private BusinessListingActivity businessListingActivity;
    /**
     * Kept so onDestroyView can cancel a location request still in flight.
     */
    private Call<List<String>> locationsCall;
    private Filters prevSelectedFilters;


    /**
     * Starts empty and is replaced in onCreate by a copy of the application's localities when any
     * exist, then overwritten by each successful getLocations response.
     */
    private List<String> locationOptions = new ArrayList<>();
    private List<String> distanceOptions;
    private List<String> marketOptions;
    /**
     * Selected lists hold checkbox labels, not values; they are the state getFilters turns into a
     * Filters object.
     */
    private List<String> selectedDistanceOptions;
    private List<String> selectedLocationOptions;
    private List<String> selectedMarketOptions;
    /**
     * Maps a distance label to kilometres; distanceValueToKeyMap is its exact inverse, and the two
     * must be kept in step.
     */
    private HashMap<String, Integer> distanceMap;
    private HashMap<Integer, String> distanceValueToKeyMap = new HashMap<>();
    private TextView locationView, distanceView, marketView;
    private FlexboxLayout flexboxLayout;
    private CurrentFilterSelected currentFilterSelected;
    public static final String PREV_FILTERS = "PREV_FILTERS";

    /**
     * Passes the previous filters through the argument Bundle as a Serializable, so they survive
     * fragment re-creation and reach onCreate.
     */
    public static FilterFragment newInstance(Filters prevSelectedFilters) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(PREV_FILTERS, prevSelectedFilters);
        fragment.setArguments(args);
        return fragment;
    }

    private void clearDistanceView() {
        distanceView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        distanceView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
    }

    private void clearLocationView() {
        locationView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        locationView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
    }

    private void clearMarketView() {
        marketView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        marketView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
    }

    /**
     * Takes the largest kilometre value among the checked distance labels, so several ticks
     * collapse to one radius. For example, "0-5 Km" and "Upto 15 Km" give 15, and no ticks give 0.
     * Each selected label must be a key in distanceMap, since the looked-up Integer is unboxed to
     * int. Locations and market types are set only when non-empty, and the fragment's own lists
     * are passed in.
     */
    private Filters getFilters() {
        Filters filters = new Filters();
        int maxDistance = 0;
        for (String distance : selectedDistanceOptions) {
            int key = distanceMap.get(distance);
            if (key > maxDistance) {
                maxDistance = key;
            }
        }
        // A distance of 100 drops the selected locations and sends no distance
        if (maxDistance == 100) {
            // This clears the fragment's own selection list, not just the outgoing filter, so the
            // location choices are lost for the rest of this dialog.
            selectedLocationOptions.clear();
            maxDistance = 0;
        }
        filters.setDistance(maxDistance);

        if (!selectedLocationOptions.isEmpty()) {
            filters.setLocations(selectedLocationOptions);
        }

        if (!selectedMarketOptions.isEmpty()) {
            filters.setMarketTypes(selectedMarketOptions);
        }

        return filters;
    }

    /**
     * Asks the cache API for the localities of the current city, sending the stored customer
     * profile id and city from shared preferences. The answer arrives asynchronously on the
     * callback, and that callback does not redraw the FlexboxLayout.
     */
    private void getLocations() {
        String profileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String profileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        locationsCall = MyApplication.getInstance().getCacheApiInterface().getLocationsByCity(MyApplication.getInstance().getMyCurrentLocation().getCity(), profileId, profileCity);
        locationsCall.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
                // The list is cleared before the body is checked, so an empty or null body leaves
                // no location options at all. A failure leaves the previous list untouched.
                locationOptions.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    locationOptions.addAll(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<String>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Highlights the market tab and fills the layout with market checkboxes, matching the MARKET
     * value onCreate puts in currentFilterSelected.
     */
    private void loadMarketByDefault() {
        marketView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.secondaryColor));
        marketView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        setUpMarketFilters();
    }

    /**
     * Only 5, 10 and 15 are known values; any other previous distance is not restored in onCreate.
     */
    private void prepareDistanceMap() {
        distanceMap = new HashMap<>();
        distanceMap.put("0-5 Km", 5);
        distanceMap.put("Upto 10 Km", 10);
        distanceMap.put("Upto 15 Km", 15);
    }

    private void prepareDistanceValueToKeyMap() {
        distanceValueToKeyMap.put(5, "0-5 Km");
        distanceValueToKeyMap.put(10, "Upto 10 Km");
        distanceValueToKeyMap.put(15, "Upto 15 Km");
    }

    /**
     * Empties all three selections, then redraws the visible tab so its checkboxes show as
     * unchecked. A following getFilters then yields distance 0 with no locations or market types.
     */
    private void resetApplied() {
        selectedMarketOptions.clear();
        selectedDistanceOptions.clear();
        selectedLocationOptions.clear();
        switch (currentFilterSelected) {
            case LOCATION: {
                setUpLocationFilters();
                break;
            }


            case DISTANCE: {
                setUpDistanceFilters();
                break;
            }


            case MARKET: {
                setUpMarketFilters();
                break;
            }
        }
    }

    /**
     * Replaces whatever tab content was shown with one checkbox per distance label. A box starts
     * checked when its label is already in selectedDistanceOptions, so the ticks survive switching
     * tabs.
     */
    private void setUpDistanceFilters() {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < distanceOptions.size(); i++) {
            AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(businessListingActivity);
            appCompatCheckBox.setText(distanceOptions.get(i));
            if (selectedDistanceOptions.contains(distanceOptions.get(i))) {
                appCompatCheckBox.setChecked(true);
            } else {
                appCompatCheckBox.setChecked(false);
            }
            appCompatCheckBox.setHeight(CommonUtils.getPxFromDp(businessListingActivity, 40));
            appCompatCheckBox.setTag(i);
            appCompatCheckBox.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
            // Adds or removes the label by text on each tap. Because a box is added only when
            // newly checked, the list does not gain duplicates through clicks.
            appCompatCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) v;
                    if (appCompatCheckBox.isChecked()) {
                        selectedDistanceOptions.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedDistanceOptions.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(appCompatCheckBox);
        }
    }

    /**
     * Works like the distance version, but over the fetched location names. Previously selected
     * locations that are not in locationOptions stay selected even though no checkbox shows them.
     */
    private void setUpLocationFilters() {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < locationOptions.size(); i++) {
            AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(businessListingActivity);
            appCompatCheckBox.setText(locationOptions.get(i));
            appCompatCheckBox.setHeight(CommonUtils.getPxFromDp(businessListingActivity, 40));
            if (selectedLocationOptions.contains(locationOptions.get(i))) {
                appCompatCheckBox.setChecked(true);
            } else {
                appCompatCheckBox.setChecked(false);
            }
            appCompatCheckBox.setTag(i);
            appCompatCheckBox.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
            appCompatCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) v;
                    if (appCompatCheckBox.isChecked()) {
                        selectedLocationOptions.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedLocationOptions.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(appCompatCheckBox);
        }
    }

    /**
     * Builds market-type checkboxes from the string-array resource loaded in onCreate, ticking
     * those already selected.
     */
    private void setUpMarketFilters() {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < marketOptions.size(); i++) {
            AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(businessListingActivity);
            appCompatCheckBox.setText(marketOptions.get(i));
            if (selectedMarketOptions.contains(marketOptions.get(i))) {
                appCompatCheckBox.setChecked(true);
            } else {
                appCompatCheckBox.setChecked(false);
            }
            appCompatCheckBox.setHeight(CommonUtils.getPxFromDp(businessListingActivity, 40));
            appCompatCheckBox.setTag(i);
            appCompatCheckBox.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
            appCompatCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) v;
                    if (appCompatCheckBox.isChecked()) {
                        selectedMarketOptions.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedMarketOptions.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });
            flexboxLayout.addView(appCompatCheckBox);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves businessListingActivity null, and onCreate would then fail when it
        // reads resources through it.
        if (context instanceof BusinessListingActivity) {
            businessListingActivity = (BusinessListingActivity) context;
        }
    }

    /**
     * This depends on onAttach having run. It loads the option labels, creates empty selection
     * lists and then restores the previous choices from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            prevSelectedFilters = (Filters) getArguments().getSerializable(PREV_FILTERS);
        }
        distanceOptions = Arrays.asList(businessListingActivity.getResources().getStringArray(R.array.filter_distance_options));
        marketOptions = Arrays.asList(businessListingActivity.getResources().getStringArray(R.array.filter_market_type_options));
        // Copies the application's localities so later clear/addAll in getLocations does not
        // change the application's own list.
        if (MyApplication.getInstance().getLocalities() != null && !(MyApplication.getInstance().getLocalities().isEmpty())) {
            locationOptions = new ArrayList<>(MyApplication.getInstance().getLocalities());
        }
        selectedDistanceOptions = new ArrayList<>();
        selectedLocationOptions = new ArrayList<>();
        selectedMarketOptions = new ArrayList<>();
        currentFilterSelected = CurrentFilterSelected.MARKET;
        // Both maps must be filled before the previous distance is looked up below.
        prepareDistanceValueToKeyMap();
        prepareDistanceMap();
        if (prevSelectedFilters != null) {
            // The previous distance is restored as a ticked label only when it is one of the known
            // values. For example, 10 maps back to "Upto 10 Km", while 0 selects nothing.
            if (distanceMap.containsValue(prevSelectedFilters.getDistance())) {
                selectedDistanceOptions.add(distanceValueToKeyMap.get(prevSelectedFilters.getDistance()));
            }
            if(prevSelectedFilters.getLocations() != null && !prevSelectedFilters.getLocations().isEmpty()) {
                selectedLocationOptions.addAll(prevSelectedFilters.getLocations());
            }
            if(prevSelectedFilters.getMarketTypes() != null && !prevSelectedFilters.getMarketTypes().isEmpty()) {
                selectedMarketOptions.addAll(prevSelectedFilters.getMarketTypes());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed because the inflated layout supplies its own toolbar title.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.filter);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        // Closing through the navigation icon applies the current selections just like the Apply
        // button, rather than discarding them.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListingActivity.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });
        Button resetButton = view.findViewById(R.id.resetButton);
        // Reset clears the selections first, so the activity's reset callback receives an empty
        // Filters (distance 0, no lists).
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetApplied();
                businessListingActivity.onResetFiltersApplied(getFilters());
                dismiss();
            }
        });

        Button applyButton = view.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListingActivity.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });

        // Each tab starts unhighlighted. A click marks it current, colours it, clears the other
        // two and rebuilds the checkbox area for its category.
        locationView = view.findViewById(R.id.locationView);
        locationView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        locationView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilterSelected = CurrentFilterSelected.LOCATION;
                locationView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.secondaryColor));
                locationView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.white));
                clearDistanceView();
                clearMarketView();
                setUpLocationFilters();
            }
        });
        distanceView = view.findViewById(R.id.distanceView);
        distanceView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        distanceView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
        distanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilterSelected = CurrentFilterSelected.DISTANCE;
                distanceView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.secondaryColor));
                distanceView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.white));
                clearMarketView();
                clearLocationView();

                setUpDistanceFilters();
            }
        });
        marketView = view.findViewById(R.id.marketView);
        marketView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.white));
        marketView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.list_item_title_color));
        marketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFilterSelected = CurrentFilterSelected.MARKET;
                marketView.setBackgroundColor(ContextCompat.getColor(businessListingActivity, R.color.secondaryColor));
                marketView.setTextColor(ContextCompat.getColor(businessListingActivity, R.color.white));
                clearDistanceView();
                clearLocationView();
                setUpMarketFilters();

            }
        });
        // Must be assigned before loadMarketByDefault, which fills this layout with the default
        // market checkboxes.
        flexboxLayout = view.findViewById(R.id.flexBoxLayout);
        loadMarketByDefault();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending request stops its callback from updating locationOptions after
        // the view is gone.
        if (locationsCall != null) {
            locationsCall.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The location tab is offered only when a current city is known and its area is browsable.
        // In that case a fresh location request is sent on every start, and locationView must
        // already exist from onCreateView.
        if (MyApplication.getInstance().getMyCurrentLocation().getCity() != null && MyApplication.getInstance().getMyCurrentLocation().isAreaBrowsable()) {
            getLocations();
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);

        }
    }
}
