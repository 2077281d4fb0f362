/*
 * Lets the user pick real-estate property types, tick options in eight filter tabs, and hand the
 * result back to the hosting RealEstateActivity. On start it fetches the property types offered
 * for the current city. Confirming types in a multi-choice dialog triggers a second request for
 * the filter options of those types, and the response fills one option list per tab and shows only
 * the tabs that have options. Each tab pairs an option list from the server with a selected list
 * that its checkboxes edit, and selections survive tab switches because the checkboxes are rebuilt
 * from the selected lists each time. Apply, reset and the close icon call into the activity with a
 * RealEstateFilters built from the non-empty selected lists, and previous filters passed through
 * newInstance preload those selections.
 */
package com.britedor.fragments.fliters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.activities.real_estate.RealEstateActivity;
import com.britedor.adapters.category.SelectedItemsListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.real_estate.RealEstateFilters;
import com.britedor.rest.response.real_estate.RealEstateFiltersResponse;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the tag-list listener so that removing a tag drops its entry from
 * selectedPropertyTypes by position. The host must be a RealEstateActivity, because every click
 * handler and checkbox uses that activity as its Context and as its callback target.
 */
public class RealEstateFiltersFragment extends DialogFragment implements SelectedItemsListAdapter.TagListListener {
    /**
     * Argument key under which newInstance stores the previous RealEstateFilters and onCreate
     * reads them back; both places must use the same key.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    private Button chooseCategoryButton;
    private RealEstateActivity realEstateActivity;
    private FlexboxLayout flexboxLayout;
    /**
     * Pending requests are kept so onDestroy can cancel them. filtersCall is also cancelled before
     * each new filter request, so a superseded request that has not yet completed ends in the
     * empty onFailure instead of reaching onResponse.
     */
    private Call<List<String>> propertiesCall;
    private Call<RealEstateFiltersResponse> filtersCall;
    /**
     * Each category has two lists. One holds the options the server offered, filled by
     * setUpFilters. The other holds the values the user ticked: it is edited by the checkboxes,
     * preloaded from previous filters and read by getFilters. propertyTypes is the exception: it
     * is filled in onStart and feeds the multi-choice dialog.
     */
    private List<String> propertyTypes = new ArrayList<>();
    private List<String> selectedPropertyTypes = new ArrayList<>();
    private List<String> bedroomTypes = new ArrayList<>();
    private List<String> selectedBedroomTypes = new ArrayList<>();
    private List<String> bathroomTypes = new ArrayList<>();
    private List<String> selectedBathroomTypes = new ArrayList<>();
    private List<String> propertyAgeTypes = new ArrayList<>();
    private List<String> selectedAgeTypes = new ArrayList<>();
    private List<String> parkingTypes = new ArrayList<>();
    private List<String> selectedParkingTypes = new ArrayList<>();
    private List<String> furnishTypes = new ArrayList<>();
    private List<String> selectedFurnishTypes = new ArrayList<>();
    /**
     * Condition options are shown under the tenant tab (tenantView, tenantDivider,
     * setUpTenantFilters), so this list and its tab go by different names.
     */
    private List<String> conditionTypes = new ArrayList<>();
    private List<String> selectedConditionTypes = new ArrayList<>();
    private List<String> availabilityTypes = new ArrayList<>();
    private List<String> selectedAvailabilityTypes = new ArrayList<>();
    private List<String> amenities = new ArrayList<>();
    private List<String> selectedAmenities = new ArrayList<>();
    /**
     * Area holding the tabs and the checkbox container. It is shown when a filter response
     * arrives, and hidden when the chosen types are cleared or the response body is null.
     */
    private RelativeLayout propertiesLayout;
    private TextView ageView;
    private TextView bedroomView;
    private TextView bathroomView;
    private TextView parkingView;
    private TextView furnishView;
    private TextView tenantView;
    private TextView availabilityView;
    private TextView amenitiesView;
    private View ageDivider;
    private View bedroomDivider;
    private View bathroomDivider;
    private View parkingDivider;
    private View furnishDivider;
    private View tenantDivider;
    private View availabilityDivider;
    private View amenitiesDivider;
    /**
     * Key of the tab last drawn into flexboxLayout; setUpFilters uses it to redraw that same tab
     * once new options arrive. It starts at the age tab, so the first response draws age options
     * even if no tab has been tapped.
     */
    private String currentType = "age";
    /**
     * Filters handed in through newInstance; they are read once, in onCreateView, to preload the
     * selected lists.
     */
    private RealEstateFilters prevSelectedFilters;
    /**
     * Latest filter-options response; setUpFilters returns at once while it is null.
     */
    private RealEstateFiltersResponse realEstateFiltersResponse;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a RealEstateActivity host is stored; nothing else in this class sets the field, so
        // any other host leaves it null for all the later calls made through it.
        if (context instanceof RealEstateActivity) {
            realEstateActivity = (RealEstateActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments prevSelectedFilters stays null, and onCreateView then skips the whole
        // preload step.
        if (getArguments() != null) {
            prevSelectedFilters = (RealEstateFilters) getArguments().getSerializable(PREV_FILTERS);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform title bar; the layout's own toolbar shows the title instead. The
        // feature is requested here because window features must be requested before the dialog's
        // content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View mainView = layoutInflater.inflate(R.layout.fragment_real_estate_filters, viewGroup, false);

        Toolbar toolbar = mainView.findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.filter);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the navigation icon passes the current selections, unchanged, to
                // onResetFiltersApplied and dismisses. Unlike the reset button, it clears nothing
                // first.
                realEstateActivity.onResetFiltersApplied(getFilters());
                dismiss();
            }
        });

        // The button stays hidden until onStart's request returns at least one property type, so
        // it never opens the dialog over an empty list.
        chooseCategoryButton = mainView.findViewById(R.id.chooseCategoryButton);
        chooseCategoryButton.setVisibility(View.GONE);
        chooseCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes a snapshot of propertyTypes as an array, so the dialog's items are fixed
                // when it opens even if the list is refilled later.
                showMultiChoiceDialog("Choose Global Type", propertyTypes.toArray(new String[0]));
            }
        });


        ageView = mainView.findViewById(R.id.age_view);
        ageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tab click follows the same order: paint all tabs back to the idle colours,
                // highlight the tapped one, then rebuild the checkboxes for its category.
                // Resetting after highlighting would undo the highlight.
                resetButtonColors();
                ageView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                ageView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpAgeFilters();
            }
        });
        // Each divider is shown and hidden together with its tab, both by the preload step and by
        // setUpFilters.
        ageDivider = mainView.findViewById(R.id.age_divider);

        bedroomView = mainView.findViewById(R.id.bedroom_types_view);
        bedroomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                bedroomView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                bedroomView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpBedroomFilters();
            }
        });
        bedroomDivider = mainView.findViewById(R.id.bedroom_types_divider);

        bathroomView = mainView.findViewById(R.id.bathroom_types_view);
        bathroomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                bathroomView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                bathroomView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpBathroomFilters();
            }
        });
        bathroomDivider = mainView.findViewById(R.id.bathroom_types_divider);

        parkingView = mainView.findViewById(R.id.parking_types_view);
        parkingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                parkingView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                parkingView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpParkingFilters();
            }
        });
        parkingDivider = mainView.findViewById(R.id.parking_types_divider);

        furnishView = mainView.findViewById(R.id.furnish_types_view);
        furnishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                furnishView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                furnishView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpFurnishFilters();
            }
        });
        furnishDivider = mainView.findViewById(R.id.furnish_types_divider);

        // The tenant tab draws conditionTypes and edits selectedConditionTypes.
        tenantView = mainView.findViewById(R.id.tenant_types_view);
        tenantView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                tenantView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                tenantView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpTenantFilters();
            }
        });
        tenantDivider = mainView.findViewById(R.id.tenant_type_types_divider);

        availabilityView = mainView.findViewById(R.id.availability_types_view);
        availabilityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                availabilityView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                availabilityView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpAvailabilityFilters();
            }
        });
        availabilityDivider = mainView.findViewById(R.id.availability_types_divider);
        amenitiesView = mainView.findViewById(R.id.amenities_types_view);
        amenitiesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetButtonColors();
                amenitiesView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.secondaryColor));
                amenitiesView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.white));
                setUpAmenitiesFilters();
            }
        });
        amenitiesDivider = mainView.findViewById(R.id.amenities_type_types_divider);

        // Shared container for the current tab's checkboxes; every setUp method for a tab empties
        // it before adding its own boxes.
        flexboxLayout = mainView.findViewById(R.id.flexBoxLayout);
        propertiesLayout = mainView.findViewById(R.id.properties_layout);


        Button resetButton = mainView.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the offered and chosen property types here, and every category's options
                // and selections through resetApplied. getFilters then finds every list empty and
                // returns a RealEstateFilters on which no setter was called, which is what the
                // activity receives. onStart refills propertyTypes on the next start.
                propertyTypes.clear();
                selectedPropertyTypes.clear();
                resetApplied();
                realEstateActivity.onResetFiltersApplied(getFilters());
                RealEstateFiltersFragment.this.dismiss();
            }
        });

        Button applyButton = mainView.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever is ticked now; a category with nothing ticked is left unset in
                // the filters object.
                realEstateActivity.onApplyFiltersClicked(getFilters());
                RealEstateFiltersFragment.this.dismiss();
            }
        });

        // Preload step. Each non-empty list from the previous filters is copied into its selected
        // list, and its tab and divider are made visible so the earlier choices can be reviewed.
        // Null or empty lists are skipped and leave the tab's visibility as the layout set it.
        if (null != prevSelectedFilters) {
            if (null != prevSelectedFilters.getPropertyTypes() && !prevSelectedFilters.getPropertyTypes().isEmpty()) {
                selectedPropertyTypes.addAll(prevSelectedFilters.getPropertyTypes());
                // The button text shows the restored types joined by " , ", though the button
                // itself stays hidden until onStart finds property types.
                chooseCategoryButton.setText(getStringFromList(selectedPropertyTypes));
            }

            if (null != prevSelectedFilters.getPropertyAgeTypes() && !prevSelectedFilters.getPropertyAgeTypes().isEmpty()) {
                selectedAgeTypes.addAll(prevSelectedFilters.getPropertyAgeTypes());
                ageView.setVisibility(View.VISIBLE);
                ageDivider.setVisibility(View.VISIBLE);
            }
            if (null != prevSelectedFilters.getBedroomTypes() && !prevSelectedFilters.getBedroomTypes().isEmpty()) {
                selectedBedroomTypes.addAll(prevSelectedFilters.getBedroomTypes());
                bedroomView.setVisibility(View.VISIBLE);
                bedroomDivider.setVisibility(View.VISIBLE);
            }

            if (null != prevSelectedFilters.getBathroomTypes() && !prevSelectedFilters.getBathroomTypes().isEmpty()) {
                selectedBathroomTypes.addAll(prevSelectedFilters.getBathroomTypes());
                bathroomView.setVisibility(View.VISIBLE);
                bathroomDivider.setVisibility(View.VISIBLE);
            }
            if (null != prevSelectedFilters.getParkingTypes() && !prevSelectedFilters.getParkingTypes().isEmpty()) {
                selectedParkingTypes.addAll(prevSelectedFilters.getParkingTypes());
                parkingView.setVisibility(View.VISIBLE);
                parkingDivider.setVisibility(View.VISIBLE);
            }

            if (null != prevSelectedFilters.getFurnishTypes() && !prevSelectedFilters.getFurnishTypes().isEmpty()) {
                selectedFurnishTypes.addAll(prevSelectedFilters.getFurnishTypes());
                furnishView.setVisibility(View.VISIBLE);
                furnishDivider.setVisibility(View.VISIBLE);
            }
            // Restored condition types reveal the tenant tab, which is where condition options are
            // shown.
            if (null != prevSelectedFilters.getConditionTypes() && !prevSelectedFilters.getConditionTypes().isEmpty()) {
                selectedConditionTypes.addAll(prevSelectedFilters.getConditionTypes());
                tenantView.setVisibility(View.VISIBLE);
                tenantDivider.setVisibility(View.VISIBLE);
            }
            if (null != prevSelectedFilters.getAvailabilityTypes() && !prevSelectedFilters.getAvailabilityTypes().isEmpty()) {
                selectedAvailabilityTypes.addAll(prevSelectedFilters.getAvailabilityTypes());
                availabilityView.setVisibility(View.VISIBLE);
                availabilityDivider.setVisibility(View.VISIBLE);
            }
            if (null != prevSelectedFilters.getAmenities() && !prevSelectedFilters.getAmenities().isEmpty()) {
                selectedAmenities.addAll(prevSelectedFilters.getAmenities());
                amenitiesView.setVisibility(View.VISIBLE);
                amenitiesDivider.setVisibility(View.VISIBLE);
            }
            // Fetches options for the restored property types. It returns at once when none were
            // restored, and any tabs made visible above then keep empty option lists, so tapping
            // them draws no checkboxes.
            getFiltersByCategory();
        }

        return mainView;
    }

    @Override
    public void onDestroy() {
        // Cancelling both calls keeps their callbacks from touching views after the fragment is
        // gone; a cancelled call ends in its empty onFailure.
        if (null != propertiesCall) {
            propertiesCall.cancel();
        }
        if (null != filtersCall) {
            filtersCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Runs on every start, so propertyTypes is cleared before the request; otherwise a repeat
        // start would append the same types a second time. The city comes from the app's current
        // location, and two stored profile values go with it in the request.
        super.onStart();
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String profileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        propertyTypes.clear();
        propertiesCall = MyApplication.getInstance().getRealEstateApiInterface().getRealEstatePropertiesByCity(MyApplication.getInstance().getMyCurrentLocation().getCity(), customerId, profileCity);
        propertiesCall.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // Only a non-empty body fills the list and reveals the button. A null or empty
                // body, like a failure, leaves the button as it was.
                if (null != response && null != response.body() && !response.body().isEmpty()) {
                    propertyTypes.addAll(response.body());
                    chooseCategoryButton.setVisibility(View.VISIBLE);
                }
            }

            // Failures, including cancellation from onDestroy, are ignored.
            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onTagRemoveClicked(int position, String item) {
        // Removes by index, because the int overload of remove is chosen. position must therefore
        // be a valid index into selectedPropertyTypes, or ArrayList throws
        // IndexOutOfBoundsException.
        selectedPropertyTypes.remove(position);
    }

    /**
     * Builds a fresh RealEstateFilters and sets only the categories that have at least one
     * selection. For example, with two bedroom values ticked and nothing else, only
     * setBedroomTypes is called. The fragment's own list objects are what the setters receive.
     */
    private RealEstateFilters getFilters() {
        RealEstateFilters realEstateFilters = new RealEstateFilters();
        if (!selectedPropertyTypes.isEmpty()) {
            realEstateFilters.setPropertyTypes(selectedPropertyTypes);
        }
        if (!selectedBedroomTypes.isEmpty()) {
            realEstateFilters.setBedroomTypes(selectedBedroomTypes);
        }
        if (!selectedBathroomTypes.isEmpty()) {
            realEstateFilters.setBathroomTypes(selectedBathroomTypes);
        }
        if (!selectedAgeTypes.isEmpty()) {
            realEstateFilters.setPropertyAgeTypes(selectedAgeTypes);
        }
        if (!selectedParkingTypes.isEmpty()) {
            realEstateFilters.setParkingTypes(selectedParkingTypes);
        }
        if (!selectedFurnishTypes.isEmpty()) {
            realEstateFilters.setFurnishTypes(selectedFurnishTypes);
        }
        if (!selectedConditionTypes.isEmpty()) {
            realEstateFilters.setConditionTypes(selectedConditionTypes);
        }
        if (!selectedAvailabilityTypes.isEmpty()) {
            realEstateFilters.setAvailabilityTypes(selectedAvailabilityTypes);
        }
        if (!selectedAmenities.isEmpty()) {
            realEstateFilters.setAmenities(selectedAmenities);
        }
        return realEstateFilters;
    }

    /**
     * Asks the server for the filter options that apply to the chosen property types in the
     * current city. With no chosen type there is nothing to ask for, so it returns before touching
     * filtersCall.
     */
    private void getFiltersByCategory() {
        String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String profileCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        if (selectedPropertyTypes.isEmpty()) {
            return;
        }
        // Cancels the older request, so a slow response for the previous types cannot overwrite
        // the options for the new ones.
        if (null != filtersCall) {
            filtersCall.cancel();
        }
        // The request carries the chosen types, the current city and the same two stored profile
        // values used in onStart. The new call replaces the field, so onDestroy cancels the latest
        // one.
        filtersCall = MyApplication.getInstance().getRealEstateApiInterface().getRealEstateFiltersByCity(selectedPropertyTypes, MyApplication.getInstance().getMyCurrentLocation().getCity(), customerId, profileCity);
        filtersCall.enqueue(new Callback<RealEstateFiltersResponse>() {
            @Override
            public void onResponse(Call<RealEstateFiltersResponse> call, Response<RealEstateFiltersResponse> response) {
                // A null body drops the stored response and hides the category area, so options
                // for earlier property types are not shown again.
                if (null != response && null != response.body()) {
                    // The body is stored in the field first, because setUpFilters reads it from
                    // there.
                    realEstateFiltersResponse = response.body();
                    setUpFilters();
                } else {
                    realEstateFiltersResponse = null;
                    propertiesLayout.setVisibility(View.GONE);
                }
            }

            // A failure leaves the earlier options and tabs as they were.
            @Override
            public void onFailure(Call<RealEstateFiltersResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Joins the items with " , " between them but not after the last. For example, [Flat, Villa]
     * gives "Flat , Villa", a single item gives just that item, and an empty list gives an empty
     * string.
     */
    private String getStringFromList(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            if (i != list.size() - 1) {
                stringBuilder.append(" , ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Factory that stores the previous filters under PREV_FILTERS. Passing null stores null, which
     * onCreate reads back as null, so no preload happens.
     */
    public static RealEstateFiltersFragment newInstance(RealEstateFilters realEstateFilters) {
        RealEstateFiltersFragment realEstateFiltersFragment = new RealEstateFiltersFragment();
        Bundle args = new Bundle();
        args.putSerializable(PREV_FILTERS, realEstateFilters);
        realEstateFiltersFragment.setArguments(args);
        return realEstateFiltersFragment;
    }

    /**
     * Empties both the option list and the selected list of all eight categories. It leaves
     * property types, tab visibility and any checkboxes already drawn untouched, so each caller
     * either requests new options next or hides propertiesLayout.
     */
    private void resetApplied() {
        selectedBedroomTypes.clear();
        bedroomTypes.clear();
        selectedBathroomTypes.clear();
        bathroomTypes.clear();
        selectedAgeTypes.clear();
        propertyAgeTypes.clear();
        selectedParkingTypes.clear();
        parkingTypes.clear();
        selectedFurnishTypes.clear();
        furnishTypes.clear();
        selectedConditionTypes.clear();
        conditionTypes.clear();
        selectedAvailabilityTypes.clear();
        availabilityTypes.clear();
        selectedAmenities.clear();
        amenities.clear();
    }

    /**
     * Returns all eight tabs to a white background with title-coloured text, the idle look that a
     * click handler then overrides for the one tab tapped.
     */
    private void resetButtonColors() {
        ageView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        ageView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        bedroomView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        bedroomView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        bathroomView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        bathroomView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        parkingView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        parkingView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        furnishView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        furnishView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        tenantView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        tenantView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        availabilityView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        availabilityView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));

        amenitiesView.setBackgroundColor(ContextCompat.getColor(realEstateActivity, R.color.white));
        amenitiesView.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
    }

    /**
     * Records age as the current tab, empties the shared container and adds one checkbox per age
     * option, ticked when that option is already in selectedAgeTypes. This is how a selection
     * survives a tab switch: the checkboxes are discarded, but the selected list is kept and read
     * again. With no options, the container is simply left empty.
     */
    private void setUpAgeFilters() {
        currentType = "age";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < propertyAgeTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(propertyAgeTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedAgeTypes.contains(propertyAgeTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    // The listener runs after the check state has toggled, so isChecked gives the
                    // new state. Ticking appends the label, and unticking removes its first match
                    // by value through the Object overload of remove. Because a box is drawn
                    // ticked exactly when its label is already in the list, a click does not add a
                    // label that is already there.
                    if (appCompatCheckBox.isChecked()) {
                        selectedAgeTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedAgeTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Same pattern as the age tab: amenities supplies the options, selectedAmenities holds the
     * ticks, and "amenities" becomes the current tab.
     */
    private void setUpAmenitiesFilters() {
        currentType = "amenities";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < amenities.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(amenities.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedAmenities.contains(amenities.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedAmenities.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedAmenities.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Builds the availability checkboxes from availabilityTypes, ticking those found in
     * selectedAvailabilityTypes, and marks availability as the tab setUpFilters redraws.
     */
    private void setUpAvailabilityFilters() {
        currentType = "availability";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < availabilityTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(availabilityTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedAvailabilityTypes.contains(availabilityTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedAvailabilityTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedAvailabilityTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Draws the bathroom options and keeps selectedBathroomTypes in step with each tick and
     * untick, in the same way as the age tab.
     */
    private void setUpBathroomFilters() {
        currentType = "bathroom";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < bathroomTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(bathroomTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedBathroomTypes.contains(bathroomTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedBathroomTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedBathroomTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Bedroom version of the same rebuild: bedroomTypes gives the boxes, and selectedBedroomTypes
     * decides which start ticked and collects the clicks.
     */
    private void setUpBedroomFilters() {
        currentType = "bedroom";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < bedroomTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(bedroomTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedBedroomTypes.contains(bedroomTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedBedroomTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedBedroomTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Copies each category's options from the stored response into its option list. Each list is
     * cleared first, so a second response replaces the options instead of appending to them. A tab
     * and its divider are shown only when that category has options. Selected lists are not
     * pruned, so a restored selection that the new options lack still appears in getFilters'
     * output.
     */
    private void setUpFilters() {
        if (null == realEstateFiltersResponse) {
            return;
        }
        propertiesLayout.setVisibility(View.VISIBLE);
        propertyAgeTypes.clear();
        if (null != realEstateFiltersResponse.getPropertyAgeTypes() && !realEstateFiltersResponse.getPropertyAgeTypes().isEmpty()) {
            propertyAgeTypes.addAll(realEstateFiltersResponse.getPropertyAgeTypes());
            ageView.setVisibility(View.VISIBLE);
            ageDivider.setVisibility(View.VISIBLE);
        } else {
            ageView.setVisibility(View.GONE);
            ageDivider.setVisibility(View.GONE);
        }
        bedroomTypes.clear();
        if (null != realEstateFiltersResponse.getBedroomTypes() && !realEstateFiltersResponse.getBedroomTypes().isEmpty()) {
            bedroomTypes.addAll(realEstateFiltersResponse.getBedroomTypes());
            bedroomView.setVisibility(View.VISIBLE);
            bedroomDivider.setVisibility(View.VISIBLE);
        } else {
            bedroomView.setVisibility(View.GONE);
            bedroomDivider.setVisibility(View.GONE);
        }
        bathroomTypes.clear();
        if (null != realEstateFiltersResponse.getBathroomTypes() && !realEstateFiltersResponse.getBathroomTypes().isEmpty()) {
            bathroomTypes.addAll(realEstateFiltersResponse.getBathroomTypes());
            bathroomView.setVisibility(View.VISIBLE);
            bathroomDivider.setVisibility(View.VISIBLE);
        } else {
            bathroomView.setVisibility(View.GONE);
            bathroomDivider.setVisibility(View.GONE);
        }
        parkingTypes.clear();
        if (null != realEstateFiltersResponse.getParkingTypes() && !realEstateFiltersResponse.getParkingTypes().isEmpty()) {
            parkingTypes.addAll(realEstateFiltersResponse.getParkingTypes());
            parkingView.setVisibility(View.VISIBLE);
            parkingDivider.setVisibility(View.VISIBLE);
        } else {
            parkingView.setVisibility(View.GONE);
            parkingDivider.setVisibility(View.GONE);
        }
        furnishTypes.clear();
        if (null != realEstateFiltersResponse.getFurnishTypes() && !realEstateFiltersResponse.getFurnishTypes().isEmpty()) {
            furnishTypes.addAll(realEstateFiltersResponse.getFurnishTypes());
            furnishView.setVisibility(View.VISIBLE);
            furnishDivider.setVisibility(View.VISIBLE);
        } else {
            furnishView.setVisibility(View.GONE);
            furnishDivider.setVisibility(View.GONE);
        }
        conditionTypes.clear();
        if (null != realEstateFiltersResponse.getConditionTypes() && !realEstateFiltersResponse.getConditionTypes().isEmpty()) {
            conditionTypes.addAll(realEstateFiltersResponse.getConditionTypes());
            tenantView.setVisibility(View.VISIBLE);
            tenantDivider.setVisibility(View.VISIBLE);
        } else {
            tenantView.setVisibility(View.GONE);
            tenantDivider.setVisibility(View.GONE);
        }
        availabilityTypes.clear();
        if (null != realEstateFiltersResponse.getAvailabilityTypes() && !realEstateFiltersResponse.getAvailabilityTypes().isEmpty()) {
            availabilityTypes.addAll(realEstateFiltersResponse.getAvailabilityTypes());
            availabilityView.setVisibility(View.VISIBLE);
            availabilityDivider.setVisibility(View.VISIBLE);
        } else {
            availabilityView.setVisibility(View.GONE);
            availabilityDivider.setVisibility(View.GONE);
        }
        amenities.clear();
        if (null != realEstateFiltersResponse.getAmenities() && !realEstateFiltersResponse.getAmenities().isEmpty()) {
            amenities.addAll(realEstateFiltersResponse.getAmenities());
            amenitiesView.setVisibility(View.VISIBLE);
            amenitiesDivider.setVisibility(View.VISIBLE);
        } else {
            amenitiesView.setVisibility(View.GONE);
            amenitiesDivider.setVisibility(View.GONE);
        }
        // Redraws the tab named by currentType so the checkbox area matches the new options. For
        // example, if the bathroom tab was open when new property types were confirmed, its boxes
        // are rebuilt from the fresh bathroomTypes, and they are drawn even if that tab has just
        // been hidden. The tab highlight is not changed here.
        if ("age".equalsIgnoreCase(currentType)) {
            setUpAgeFilters();
        } else if ("bathroom".equalsIgnoreCase(currentType)) {
            setUpBathroomFilters();
        } else if ("bedroom".equalsIgnoreCase(currentType)) {
            setUpBedroomFilters();
        } else if ("parking".equalsIgnoreCase(currentType)) {
            setUpParkingFilters();
        } else if ("furnish".equalsIgnoreCase(currentType)) {
            setUpFurnishFilters();
        } else if ("tenant".equalsIgnoreCase(currentType)) {
            setUpTenantFilters();
        } else if ("availability".equalsIgnoreCase(currentType)) {
            setUpAvailabilityFilters();
        } else if ("amenities".equalsIgnoreCase(currentType)) {
            setUpAmenitiesFilters();
        }
    }

    /**
     * Furnish version of the shared rebuild: one checkbox per entry in furnishTypes, with ticks
     * mirrored into selectedFurnishTypes.
     */
    private void setUpFurnishFilters() {
        currentType = "furnish";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < furnishTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(furnishTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedFurnishTypes.contains(furnishTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedFurnishTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedFurnishTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Rebuilds the parking checkboxes from parkingTypes and records parking as the current tab;
     * clicks add to or remove from selectedParkingTypes.
     */
    private void setUpParkingFilters() {
        currentType = "parking";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < parkingTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(parkingTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedParkingTypes.contains(parkingTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedParkingTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedParkingTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Draws the condition options under the tenant tab, and "tenant" is the key setUpFilters
     * matches to redraw them.
     */
    private void setUpTenantFilters() {
        currentType = "tenant";
        flexboxLayout.removeAllViews();
        for (int i = 0; i < conditionTypes.size(); i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(realEstateActivity);
            checkBox.setText(conditionTypes.get(i));
            checkBox.setHeight(CommonUtils.getPxFromDp(realEstateActivity, 40f));
            if (selectedConditionTypes.contains(conditionTypes.get(i))) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setTag(i);
            checkBox.setTextColor(ContextCompat.getColor(realEstateActivity, R.color.list_item_title_color));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                    if (appCompatCheckBox.isChecked()) {
                        selectedConditionTypes.add(appCompatCheckBox.getText().toString());
                    } else {
                        selectedConditionTypes.remove(appCompatCheckBox.getText().toString());
                    }
                }
            });

            flexboxLayout.addView(checkBox);
        }
    }

    /**
     * Shows the property types as a multi-choice list, pre-ticked from selectedPropertyTypes, and
     * on OK makes the ticked ones the new selection. Edits go to a working list, selectedItems, so
     * Cancel leaves selectedPropertyTypes untouched.
     */
    private void showMultiChoiceDialog(String title, final String[] items) {
        final List<String> selectedItems = new ArrayList<>();
        List<String> storedItems = selectedPropertyTypes;
        boolean[] checkedItems = new boolean[items.length];

        // selectedItems starts with only those stored types that appear among the items, in item
        // order, so a stored type the server no longer offers is dropped on OK. For example,
        // stored [Villa, Plot] with items [Flat, Villa] ticks only Villa, and pressing OK without
        // changes leaves [Villa].
        for (int i = 0; i < items.length; i++) {
            if (storedItems != null && storedItems.contains(items[i])) {
                checkedItems[i] = true;
                selectedItems.add(items[i]);
            } else {
                checkedItems[i] = false;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(realEstateActivity);
        builder.setTitle(title)
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean b) {
                        // b is the new check state. The contains checks keep selectedItems free of
                        // duplicates and make removing an absent item a no-op.
                        if (b) {
                            if (!selectedItems.contains(items[position]))
                                selectedItems.add(items[position]);
                        } else if (selectedItems.contains(items[position]))
                            selectedItems.remove(items[position]);
                    }
                }).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds the button text and a copy of the working list in one pass, joining with
                // " , " in the same way as getStringFromList.
                StringBuilder value = new StringBuilder();
                List<String> newList = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    value.append(selectedItems.get(i));
                    newList.add(selectedItems.get(i));
                    if (i != selectedItems.size() - 1) {
                        value.append(" , ");
                    }
                }

                // A non-empty selection replaces the stored types, clears every category's options
                // and choices that came from the old types, and requests options for the new ones.
                // The order matters: getFiltersByCategory reads selectedPropertyTypes and returns
                // early if it is still empty.
                if (value.length() > 0) {
                    chooseCategoryButton.setText(value);
                    selectedPropertyTypes.clear();
                    selectedPropertyTypes.addAll(newList);
                    resetApplied();
                    getFiltersByCategory();
                } else {
                    // With nothing ticked, no request is made. The selection and all category
                    // lists are cleared, the button gets its prompt text back and the filter area
                    // is hidden.
                    selectedPropertyTypes.clear();
                    chooseCategoryButton.setText("Choose Property Types");
                    resetApplied();
                    propertiesLayout.setVisibility(View.GONE);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel only closes the list; both the working list and selectedPropertyTypes are
            // left as they were.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        mDialog.show();
    }
}
