/*
 * Shows a dialog for choosing order filters: a date preset (all, today, tomorrow, weekend) or a
 * custom start/end range, plus the New and Repair item types. The result goes back to the attached
 * OrderTrackingActivity as an OrderFilters object. newInstance puts the previous filters in the
 * arguments, onCreate reads them back, and onCreateView builds the views, wires every listener and
 * restores the earlier choices. The fields startDate, endDate and currentEventFilterType are
 * shared state: the preset buttons and date pickers write them, and getFilters reads them when the
 * close, reset or apply buttons report a result.
 */
package com.britedor.fragments.fliters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.britedor.R;
import com.britedor.activities.OrderTrackingActivity;
import com.britedor.constants.Constants;
import com.britedor.rest.request.OrderFilters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderFilterFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores the previous OrderFilters and onCreate reads
     * them back.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    /**
     * Host used for colour lookups, toasts and the result callbacks; assigned only when the
     * attached context is an OrderTrackingActivity.
     */
    private OrderTrackingActivity typeActivity;
    private CheckBox newTypeCheckBox;
    private CheckBox repairTypeCheckBox;
    private Button allTextView;
    private Button todayTextView;
    private Button tomorrowTextView;
    private Button weekendTextView;
    /**
     * Day/month/year text separated by slashes, or null when no start date is chosen; the preset
     * buttons and the date picker both write it.
     */
    private String startDate;
    /**
     * Set only by the end-date picker or by restoring earlier filters; every preset button clears
     * it to null.
     */
    private String endDate;
    private Button startDateButton;
    private Button endDateButton;
    /**
     * Filters passed in through newInstance, used once in onCreateView to pre-select the controls.
     */
    private OrderFilters prevSelectedFilters;
    /**
     * Name of a Constants.EventFilterType value; NONE covers both "nothing chosen" and "custom
     * start/end range".
     */
    private String currentEventFilterType = Constants.EventFilterType.NONE.name();


    /**
     * Returns the four preset buttons to white, so at most one preset looks selected after a
     * caller highlights its own button.
     */
    private void clearAllButtonColors() {
        allTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.white));
        todayTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.white));
        tomorrowTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.white));
        weekendTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.white));

    }

    /**
     * Builds a new OrderFilters from the current field values and adds "New" and/or "Repair" for
     * each checked box, so the result reflects the state at the moment of the call.
     */
    private OrderFilters getFilters(String fromTag) {
        OrderFilters orderFilters = new OrderFilters();
        orderFilters.setStartDate(startDate);
        orderFilters.setEndDate(endDate);
        orderFilters.setCurrentFilterType(currentEventFilterType);
        if (newTypeCheckBox.isChecked()) {
            orderFilters.add("New");
        }
        if (repairTypeCheckBox.isChecked()) {
            orderFilters.add("Repair");
        }
        return orderFilters;
    }

    /**
     * Stores the filters as a Serializable argument so they are still there if the fragment is
     * recreated; a null argument leaves nothing to restore.
     */
    public static OrderFilterFragment newInstance(final OrderFilters orderFilters) {
        OrderFilterFragment fragment = new OrderFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PREV_FILTERS, orderFilters);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the shared fields as well as the visuals, so the getFilters call right after it
     * reports an empty filter with type NONE.
     */
    private void resetApplied() {
        clearAllButtonColors();
        startDate = null;
        endDate = null;
        currentEventFilterType = Constants.EventFilterType.NONE.name();
        resetDateRange();
        newTypeCheckBox.setChecked(false);
        repairTypeCheckBox.setChecked(false);
    }

    /**
     * Puts both range buttons back to white with their default labels; the start label matters
     * because the apply check compares the start button's text against "Start Date".
     */
    private void resetDateRange() {
        startDateButton.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.white));
        startDateButton.setText(getString(R.string.start_date));
        endDateButton.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.white));
        endDateButton.setText(getString(R.string.end_date));
    }

    private void showDatePickerDialog(Button dateButton) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();

        // Seeds the picker with today's date; Calendar.MONTH is zero-based, which DatePickerDialog
        // also expects.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and show it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so the 1 is added back; for example, day 5 with month
                // index 2 gives "5/3/" followed by the year, with no zero padding.
                dateButton.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                dateButton.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                // The tag set in onCreateView ("start" or "end") decides which shared field
                // receives the chosen date.
                if ("start".equalsIgnoreCase(dateButton.getTag().toString())) {
                    startDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                } else {
                    endDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                }
            }

        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves typeActivity unset.
        if (context instanceof OrderTrackingActivity) {
            typeActivity = (OrderTrackingActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            prevSelectedFilters = (OrderFilters) getArguments().getSerializable(PREV_FILTERS);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is shown; the layout's own toolbar provides the
        // title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_filter, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.filter);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        // Closing the dialog still reports the current selection, through the reset callback
        // rather than the apply callback.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeActivity.onResetFiltersApplied(getFilters("INITIAL"));
                OrderFilterFragment.this.dismiss();
            }
        });

        /*** Button Actions *****/
        Button resetButton = (Button) view.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the activity receives an empty filter.
                resetApplied();
                typeActivity.onResetFiltersApplied(getFilters("INITIAL"));
                OrderFilterFragment.this.dismiss();
            }
        });

        Button applyButton = (Button) view.findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers the case where an end date was picked but the start button still shows
                // its default label (case-insensitive match).
                if (startDateButton.getText().toString().equalsIgnoreCase("Start Date") && endDate != null) {
                    Toast.makeText(typeActivity, "Please choose start date", Toast.LENGTH_SHORT).show();
                } else if (startDate != null && endDate != null) {
                    // Parsing ignores the two-digit pattern width, so the unpadded picker text
                    // parses the same way as padded text restored from earlier filters.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        // Reads the button labels rather than the fields; the two match when set
                        // by the picker or by restoring NONE filters.
                        Date startDate = simpleDateFormat.parse(startDateButton.getText().toString());
                        Date endDate = simpleDateFormat.parse(endDateButton.getText().toString());
                        // A one-day range (start equal to end) is accepted, as is any start before
                        // the end; a start after the end only shows a toast and keeps the dialog
                        // open.
                        if (startDate.equals(endDate)) {
                            typeActivity.onApplyFilterClicked(getFilters("APPLY_FILTERS"));
                            OrderFilterFragment.this.dismiss();
                        } else {
                            if (startDate.before(endDate)) {
                                typeActivity.onApplyFilterClicked(getFilters("APPLY_FILTERS"));
                                OrderFilterFragment.this.dismiss();
                            } else {
                                Toast.makeText(typeActivity, "Please choose valid Date range", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(typeActivity, "Please choose valid Date range", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when either date is null, for example after a preset, which sets
                    // only startDate, or with no dates at all; no range check is needed then.
                    typeActivity.onApplyFilterClicked(getFilters("APPLY_FILTERS"));
                    OrderFilterFragment.this.dismiss();
                }

            }
        });
        // The preset buttons must be assigned before the restore block below highlights them and
        // before clearAllButtonColors can run.
        allTextView = (Button) view.findViewById(R.id.all);
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                allTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                startDate = null;
                endDate = null;
                // ALL carries no dates, so both fields are nulled.
                currentEventFilterType = Constants.EventFilterType.ALL.name();
            }
        });

        todayTextView = (Button) view.findViewById(R.id.today);
        todayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                todayTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                // Today is stored as the start date only; endDate stays null so apply skips the
                // range check.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date resultdate = new Date();
                startDate = sdf.format(resultdate);
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.TODAY.name();

            }
        });

        tomorrowTextView = (Button) view.findViewById(R.id.tomorrow);
        tomorrowTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                tomorrowTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar resultdate = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, so the last day of a month becomes
                // the first of the next.
                resultdate.add(Calendar.DATE, 1);
                startDate = sdf.format(resultdate.getTime());
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.TOMORROW.name();
            }
        });

        weekendTextView = (Button) view.findViewById(R.id.weekend);
        weekendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                weekendTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                // Unlike the other presets, this leaves startDate and currentEventFilterType as
                // they were.
                endDate = null;
            }
        });
        startDateButton = (Button) view.findViewById(R.id.startValidityButton);
        // The tag is what onDateSet checks to decide which field the picked date goes into.
        startDateButton.setTag("start");
        startDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                // Picking a custom date switches the filter type to NONE, but any date a preset
                // stored in startDate stays until the picker sets a new value.
                currentEventFilterType = Constants.EventFilterType.NONE.name();
                showDatePickerDialog(startDateButton);
            }
        });

        endDateButton = (Button) view.findViewById(R.id.endValidityButton);
        endDateButton.setTag("end");
        endDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                currentEventFilterType = Constants.EventFilterType.NONE.name();
                showDatePickerDialog(endDateButton);
            }
        });

        /****Check Boxes****/
        newTypeCheckBox = (CheckBox) view.findViewById(R.id.newType);
        // Both check boxes must be found before the restore loop below and before getFilters reads
        // them.
        repairTypeCheckBox = (CheckBox) view.findViewById(R.id.repairType);
        /**** Setting prev selected data ******/
        if (prevSelectedFilters != null) {
            // getCurrentFilterType is compared case-insensitively against each enum name; a type
            // matching none of the four branches restores no date choice.
            if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.ALL.name())) {
                currentEventFilterType = Constants.EventFilterType.ALL.name();
                allTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.TODAY.name())) {
                currentEventFilterType = Constants.EventFilterType.TODAY.name();
                todayTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                // The stored start date is reused as-is, not recomputed, so a restored TODAY or
                // TOMORROW keeps the date saved when it was applied.
                startDate = prevSelectedFilters.getStartDate();
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.TOMORROW.name())) {
                currentEventFilterType = Constants.EventFilterType.TOMORROW.name();
                tomorrowTextView.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                startDate = prevSelectedFilters.getStartDate();
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.NONE.name())) {
                // Only in NONE mode are the restored dates written onto the range buttons, so the
                // apply check later parses them from the button text.
                if (prevSelectedFilters.getStartDate() != null) {
                    startDate = prevSelectedFilters.getStartDate();
                    startDateButton.setText(startDate);
                    startDateButton.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));

                }
                if (prevSelectedFilters.getEndDate() != null) {
                    endDate = prevSelectedFilters.getEndDate();
                    endDateButton.setText(endDate);
                    endDateButton.setBackgroundColor(ContextCompat.getColor(typeActivity, R.color.secondaryColor));
                }
            }
            // Each stored item type checks the matching box (case-insensitive); unknown types are
            // ignored, and both boxes start unchecked.
            if (prevSelectedFilters.getItem_type() != null && !prevSelectedFilters.getItem_type().isEmpty()) {
                for (String type : prevSelectedFilters.getItem_type()) {
                    if ("New".equalsIgnoreCase(type)) {
                        newTypeCheckBox.setChecked(true);
                    } else if ("Repair".equalsIgnoreCase(type)) {
                        repairTypeCheckBox.setChecked(true);
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
