/*
 * Shows a dialog where the user picks hall-booking filters: a date range, veg and non-veg food, AC
 * and non-AC halls, and capacities loaded from the server. The chosen filters are then passed back
 * to the hosting FunctionHallsActivity. newInstance puts any earlier HallFilters into the
 * arguments, and onCreate reads them back. onCreateView wires the controls and restores the saved
 * dates and checkboxes, and onStart requests the capacity list and restores saved capacity picks.
 * The close icon, Apply and Reset each call getFilters, which rebuilds the food and hall lists
 * from checkbox state before handing a HallFilters object to the activity.
 */
package com.britedor.fragments.fliters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.hall_booking.FunctionHallsActivity;
import com.britedor.adapters.movies.StringCheckBoxAdapter;
import com.britedor.application.MyApplication;
import com.britedor.rest.request.hall_booking.HallFilters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HallBookingFilterFragment extends DialogFragment implements StringCheckBoxAdapter.StringCheckBoxListener {
    /**
     * Set only when the host is a FunctionHallsActivity; every click handler, color lookup and the
     * adapter use it as both context and receiver of the result.
     */
    private FunctionHallsActivity functionHallsActivity;
    /**
     * Argument key under which newInstance stores the previous filters and onCreate reads them.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    private Button startDateButton, endDateButton;
    /**
     * Both dates are kept as the text shown on the date buttons, in day/month/year form without
     * zero padding; null means no date was chosen.
     */
    private String startDate;
    private String endDate;
    private List<String> foodTypes = new ArrayList<>();
    private List<String> hallTypes = new ArrayList<>();
    private List<String> capacitiesSelected = new ArrayList<>();
    /**
     * All capacity labels from the last server response; onCheckBoxClicked indexes into this list
     * by adapter position.
     */
    private List<String> capacities = new ArrayList<>();
    private HallFilters prevSelectedFilters;
    /**
     * Becomes true once saved capacities have been matched against a non-empty server list, so
     * later responses in onStart do not add them again.
     */
    private boolean prevCapacitiesRestored;
    private RecyclerView recyclerView;
    private StringCheckBoxAdapter stringCheckBoxAdapter;
    private CheckBox vegCheckBox, nonVegCheckBox, acCheckBox, nonAcCheckBox;
    /**
     * Held so onDestroy can cancel the capacity request if it is still running.
     */
    private Call<List<String>> call;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves functionHallsActivity null.
        if (context instanceof FunctionHallsActivity) {
            functionHallsActivity = (FunctionHallsActivity) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no filters, or null, were passed to newInstance, and then nothing is
            // restored in onCreateView.
            prevSelectedFilters = (HallFilters) getArguments().getSerializable(PREV_FILTERS);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Passes DialogFragment's no-title style constant as a window feature; the layout's own
        // toolbar shows the title.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hall_booking_filter, parent, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.filter);

        recyclerView = view.findViewById(R.id.capacities);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the icon applies the current filters without the date-range check
                // that Apply does.
                functionHallsActivity.onApplyFiltersClicked(getFilters());
                dismiss();
            }
        });

        Button resetButton = view.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Everything is cleared before getFilters runs, so the activity receives null
                // dates and empty lists.
                resetApplied();
                functionHallsActivity.onResetFiltersApplied(getFilters());
                dismiss();
            }
        });

        Button applyButton = view.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is checked only when both dates are set; with one or neither set, the
                // filters are applied as they are.
                if (startDate != null && endDate != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        // before() is strict, so the same day for start and end counts as invalid
                        // and shows the toast. The parse works on single-digit days and months
                        // because SimpleDateFormat reads numbers leniently by default.
                        if (dateFormat.parse(startDateButton.getText().toString()).before(dateFormat.parse(endDateButton.getText().toString()))) {
                            functionHallsActivity.onApplyFiltersClicked(getFilters());
                            dismiss();
                        } else {
                            Toast.makeText(functionHallsActivity, "Please choose valid Date range", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        // On a parse failure the dialog stays open and no toast is shown.
                        e.printStackTrace();
                    }
                } else {
                    functionHallsActivity.onApplyFiltersClicked(getFilters());
                    dismiss();
                }
            }
        });

        startDateButton = view.findViewById(R.id.startValidityButton);
        // onDateSet reads this tag to decide whether the pick goes into startDate or endDate.
        startDateButton.setTag("start");
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(startDateButton);
            }
        });
        endDateButton = view.findViewById(R.id.endValidityButton);
        endDateButton.setTag("end");
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(endDateButton);
            }
        });

        vegCheckBox = view.findViewById(R.id.vegBox);
        // Each checkbox listener keeps its list in step while the dialog is open; getFilters
        // rebuilds both lists from checkbox state anyway.
        vegCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    foodTypes.add("veg");
                } else {
                    foodTypes.remove("veg");
                }
            }
        });
        nonVegCheckBox = view.findViewById(R.id.nonvegBox);
        nonVegCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    foodTypes.add("nonveg");
                } else {
                    foodTypes.remove("nonveg");
                }
            }
        });
        acCheckBox = view.findViewById(R.id.acBox);
        acCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hallTypes.add("ac");
                } else {
                    hallTypes.remove("ac");
                }
            }
        });
        nonAcCheckBox = view.findViewById(R.id.nonacBox);
        nonAcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hallTypes.add("nonac");
                } else {
                    hallTypes.remove("nonac");
                }
            }
        });

        // Restoring happens after the listeners are attached, so each setChecked below also fires
        // a listener. This adds the value a second time to a list that was just filled by addAll;
        // getFilters clears and rebuilds these lists, so the duplicates never reach the activity.
        if (prevSelectedFilters != null) {
            if (prevSelectedFilters.getStartDate() != null) {
                startDate = prevSelectedFilters.getStartDate();
                startDateButton.setText(startDate);
                startDateButton.setBackgroundColor(ContextCompat.getColor(functionHallsActivity, R.color.secondaryColor));
            }
            if (prevSelectedFilters.getEndDate() != null) {
                endDate = prevSelectedFilters.getEndDate();
                endDateButton.setText(endDate);
                endDateButton.setBackgroundColor(ContextCompat.getColor(functionHallsActivity, R.color.secondaryColor));
            }
            if (prevSelectedFilters.getFoodTypes() != null && !prevSelectedFilters.getFoodTypes().isEmpty()) {
                foodTypes.addAll(prevSelectedFilters.getFoodTypes());
                if (foodTypes.contains("veg")) {
                    vegCheckBox.setChecked(true);
                }
                if (foodTypes.contains("nonveg")) {
                    nonVegCheckBox.setChecked(true);
                }
            }
            if (prevSelectedFilters.getHallTypes() != null && !prevSelectedFilters.getHallTypes().isEmpty()) {
                hallTypes.addAll(prevSelectedFilters.getHallTypes());
                if (hallTypes.contains("ac")) {
                    acCheckBox.setChecked(true);
                }
                if (hallTypes.contains("nonac")) {
                    nonAcCheckBox.setChecked(true);
                }
            }
        }

        setUpListView();
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both keys are read from shared preferences and sent with the capacity request.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");
        // onStart runs on every start of the fragment, so the list is fetched again each time the
        // dialog comes back to the foreground.
        call = MyApplication.getInstance().getApiInterface().getHallCapacities(customerProfileId, city);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // The list is cleared even when the response is empty, so an empty response leaves
                // no capacities shown.
                capacities.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    capacities.addAll(response.body());
                }
                if (!prevCapacitiesRestored && prevSelectedFilters != null && prevSelectedFilters.getCapacities() != null && !prevSelectedFilters.getCapacities().isEmpty()) {
                    // Only set to true when the server returned capacities; with an empty list,
                    // the restore is tried again on the next response. Matching ignores case, and
                    // the server's spelling is what gets stored, for example saved "100-200"
                    // matches server "100-200".
                    prevCapacitiesRestored = !capacities.isEmpty();
                    for (String capacity : capacities) {
                        for (String prevCapacityId : prevSelectedFilters.getCapacities()) {
                            if (capacity.equalsIgnoreCase(prevCapacityId)) {
                                capacitiesSelected.add(capacity);
                            }
                        }
                    }
                }
                // Refreshes the adapter built in setUpListView after the capacity lists change.
                stringCheckBoxAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });

    }

    @Override
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clears both the stored values and the checkboxes; the unchecking also fires the listeners,
     * which remove from lists that are already empty.
     */
    private void resetApplied() {
        startDate = null;
        endDate = null;
        foodTypes.clear();
        hallTypes.clear();
        vegCheckBox.setChecked(false);
        nonVegCheckBox.setChecked(false);
        acCheckBox.setChecked(false);
        nonAcCheckBox.setChecked(false);
        capacitiesSelected.clear();
        resetDateRange();
    }

    /**
     * Puts the date buttons back to their white, unselected look with their placeholder labels.
     */
    private void resetDateRange() {
        startDateButton.setBackgroundColor(ContextCompat.getColor(functionHallsActivity, R.color.white));
        startDateButton.setText(getString(R.string.start_date));
        endDateButton.setBackgroundColor(ContextCompat.getColor(functionHallsActivity, R.color.white));
        endDateButton.setText(getString(R.string.end_date));
    }

    /**
     * Reuses an adapter that is already on the RecyclerView, if there is one; otherwise it builds
     * one from the shared capacities and capacitiesSelected lists, with this fragment as the
     * checkbox listener.
     */
    private void setUpListView() {
        stringCheckBoxAdapter = (StringCheckBoxAdapter) recyclerView.getAdapter();
        if (stringCheckBoxAdapter != null) {
            stringCheckBoxAdapter.notifyDataSetChanged();
        } else {
            stringCheckBoxAdapter = new StringCheckBoxAdapter(functionHallsActivity, capacities, capacitiesSelected, this);
        }
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(functionHallsActivity, R.anim.list_view_animation);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(functionHallsActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(stringCheckBoxAdapter);
    }

    /**
     * Opens a picker set to today, and writes the chosen date both to the button text and to the
     * start or end field named by the button's tag.
     */
    private void showDatePickerDialog(final Button dateButton) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months start at zero, hence the +1; day 5 with month index 2 gives
                // text starting "5/3/".
                dateButton.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                dateButton.setBackgroundColor(ContextCompat.getColor(functionHallsActivity, R.color.secondaryColor));
                dateButton.setTextColor(ContextCompat.getColor(functionHallsActivity, R.color.white));
                if ("start".equalsIgnoreCase(dateButton.getTag().toString())) {
                    startDate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                } else {
                    endDate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                }
            }
        }, year, month, day);
        // Past days cannot be picked; the minimum is set one second before the current time, so
        // today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private HallFilters getFilters() {
        HallFilters filters = new HallFilters();
        filters.setStartDate(startDate);
        filters.setEndDate(endDate);
        // The lists are rebuilt from the checkboxes, so only boxes that are checked at this moment
        // are sent, in a fixed veg/nonveg and ac/nonac order. The field lists themselves are
        // handed to the HallFilters object.
        foodTypes.clear();
        if (vegCheckBox.isChecked()) {
            foodTypes.add("veg");
        }
        if (nonVegCheckBox.isChecked()) {
            foodTypes.add("nonveg");
        }
        filters.setFoodTypes(foodTypes);
        hallTypes.clear();
        if (acCheckBox.isChecked()) {
            hallTypes.add("ac");
        }
        if (nonAcCheckBox.isChecked()) {
            hallTypes.add("nonac");
        }
        filters.setHallTypes(hallTypes);
        // Capacities come straight from what the adapter and the server-response restore
        // collected.
        filters.setCapacities(capacitiesSelected);
        return filters;
    }

    @Override
    public void onCheckBoxClicked(boolean checked, int position) {
        if (checked) {
            capacitiesSelected.add(capacities.get(position));
        } else {
            capacitiesSelected.remove(capacities.get(position));
        }
    }

    /**
     * Creates the dialog with the filters to restore; pass null to open it with nothing selected.
     */
    public static HallBookingFilterFragment newInstance(HallFilters previouslySelectedFilters) {
        HallBookingFilterFragment hallBookingFilterFragment = new HallBookingFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PREV_FILTERS, previouslySelectedFilters);
        hallBookingFilterFragment.setArguments(bundle);
        return hallBookingFilterFragment;
    }
}
