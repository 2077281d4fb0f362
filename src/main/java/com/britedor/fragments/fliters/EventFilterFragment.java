/*
 * Lets the user choose an event date filter and returns it to the events activity. The user can
 * pick one of four quick choices (all, today, tomorrow, weekend) or a custom start/end range
 * chosen with date pickers. Every choice writes the shared startDate, endDate and
 * currentEventFilterType fields, and getFilters copies them into an EventFilters object. The
 * apply, close and reset actions send that object to the activity and dismiss the dialog. When a
 * previous filter is passed through newInstance, onCreateView restores it into those fields and
 * highlights the matching button. The four quick buttons and the two date buttons are all built in
 * onCreateView before any click handler can use them.
 */
package com.britedor.fragments.fliters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.britedor.R;
import com.britedor.activities.event.EventsActivity;
import com.britedor.constants.Constants;
import com.britedor.rest.request.EventFilters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventFilterFragment extends DialogFragment {

    /**
     * The bundle key is shared by newInstance and onCreate.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    private String startDate;
    private String endDate;
    /**
     * Holds the name of an EventFilterType constant. NONE means either a custom date range or no
     * selection.
     */
    private String currentEventFilterType;
    private EventsActivity eventsActivity;
    private Button todayTextView;
    private Button tomorrowTextView;
    private Button weekendTextView;
    private Button allTextView;
    private EventFilters prevSelectedFilters;
    private Button startDateButton;
    private Button endDateButton;
    private ColorStateList startDateDefaultTextColors;
    private ColorStateList endDateDefaultTextColors;

    public EventFilterFragment() {
        // Starts as NONE, so a dialog opened with no previous filters reports no quick choice.
        currentEventFilterType = Constants.EventFilterType.NONE.name();
    }

    public static EventFilterFragment newInstance(EventFilters prevEventFilters) {
        EventFilterFragment fragment = new EventFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(PREV_FILTERS, prevEventFilters);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // May stay null when no filters were passed in; onCreateView then leaves every button
            // in its default state.
            prevSelectedFilters = (EventFilters) getArguments().getSerializable(PREV_FILTERS);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_filter, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setText(R.string.filter);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon also applies the current selection, with no date checks, rather
                // than discarding it.
                eventsActivity.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });
        Button resetFilter = view.findViewById(R.id.resetButton);
        resetFilter.setOnClickListener(view1 -> {
            // State is cleared before getFilters runs, so reset always sends NONE with both dates
            // null.
            resetApplied();
            eventsActivity.onResetFiltersApplied(getFilters());
            dismiss();
        });
        Button applyFilter = view.findViewById(R.id.applyButton);
        applyFilter.setOnClickListener(view1 -> {

            // An end date without a start date is rejected. The start button keeps its "Start
            // Date" label until a start date is picked.
            if (startDateButton.getText().toString().equalsIgnoreCase("Start Date")
                    && endDate != null) {
                Toast.makeText(eventsActivity, "Please choose start date", Toast.LENGTH_SHORT).show();
            } else {
                // Quick choices set only startDate, so they, and a range with one side empty, are
                // applied without a range check.
                if (startDate == null || endDate == null) {


                    eventsActivity.onApplyFilterClicked(getFilters());
                    dismiss();
                } else {

                    // Both dates are read back from the button labels, which onDateSet writes in
                    // day/month/year order, so this pattern parses them.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    try {

                        // The check is strict: a range whose start and end are the same day fails
                        // and shows the range toast.
                        if (dateFormat.parse(startDateButton.getText().toString())
                                .before(dateFormat.parse(endDateButton.getText().toString()))) {
                            eventsActivity.onApplyFilterClicked(getFilters());
                            dismiss();

                        } else {
                            Toast.makeText(eventsActivity, "Please choose valid Date range", Toast.LENGTH_SHORT).show();

                        }
                    } catch (ParseException e) {
                        // If parsing fails, the dialog stays open and nothing is applied.
                        e.printStackTrace();
                    }
                }
            }
        });
        allTextView = view.findViewById(R.id.all);
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                // Every quick choice clears the custom range, so only one kind of selection is
                // shown at a time.
                resetDateRange();
                allTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                startDate = null;
                endDate = null;
                // ALL is the only quick choice that leaves both dates null.
                currentEventFilterType = Constants.EventFilterType.ALL.name();
            }
        });
        todayTextView = view.findViewById(R.id.today);
        todayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                todayTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                // Today's date is formatted with the same pattern the apply check uses to parse
                // dates.
                startDate = simpleDateFormat.format(new Date());
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.TODAY.name();

            }
        });
        tomorrowTextView = view.findViewById(R.id.tomorrow);
        tomorrowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                tomorrowTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Calendar c = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, so the last day of a month gives
                // the first day of the next.
                c.add(Calendar.DATE, 1);
                startDate = simpleDateFormat.format(c.getTime());
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.TOMORROW.name();
            }
        });
        weekendTextView = view.findViewById(R.id.weekend);
        weekendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                weekendTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                // The weekend is sent as its first day (the coming Saturday, or today on a Sunday).
                Calendar c = Calendar.getInstance();
                while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) c.add(Calendar.DATE, 1);
                // For example, a Wednesday steps forward three days to Saturday, while a Saturday
                // or Sunday keeps the current day.
                startDate = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.WEEKEND.name();
            }
        });
        startDateButton = view.findViewById(R.id.startValidityButton);
        startDateDefaultTextColors = startDateButton.getTextColors();
        // The tags let the shared onDateSet listener tell which field to write.
        startDateButton.setTag("start");
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                // Opening a picker drops any quick choice. An earlier quick-choice startDate
                // remains until a date is actually picked.
                currentEventFilterType = Constants.EventFilterType.NONE.name();
                showDatePickerDialog(startDateButton);
            }
        });
        endDateButton = view.findViewById(R.id.endValidityButton);
        endDateDefaultTextColors = endDateButton.getTextColors();
        endDateButton.setTag("end");
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                currentEventFilterType = Constants.EventFilterType.NONE.name();
                showDatePickerDialog(endDateButton);

            }
        });
        // Restores the previous selection. Quick choices get back only their start date and
        // highlight, while NONE also refills the date buttons.
        if (prevSelectedFilters != null) {
            if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.ALL.name())) {
                currentEventFilterType = Constants.EventFilterType.ALL.name();
                allTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.TODAY.name())) {
                currentEventFilterType = Constants.EventFilterType.TODAY.name();
                startDate = prevSelectedFilters.getStartDate();
                todayTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.TOMORROW.name())) {
                currentEventFilterType = Constants.EventFilterType.TOMORROW.name();
                startDate = prevSelectedFilters.getStartDate();
                tomorrowTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.WEEKEND.name())) {
                currentEventFilterType = Constants.EventFilterType.WEEKEND.name();
                startDate = prevSelectedFilters.getStartDate();
                weekendTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.NONE.name())) {
                // The button text is restored as well, because the apply check parses the labels
                // rather than the fields.
                if (prevSelectedFilters.getStartDate() != null) {
                    startDate = prevSelectedFilters.getStartDate();
                    startDateButton.setText(startDate);
                    startDateButton.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                }
                if (prevSelectedFilters.getEndDate() != null) {
                    endDate = prevSelectedFilters.getEndDate();
                    endDateButton.setText(endDate);
                    endDateButton.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                }

            }
        }
        return view;
    }

    private void clearAllButtonColors() {
        // Only the four quick buttons are reset here; the date buttons are reset by
        // resetDateRange.
        allTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.white));
        todayTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.white));
        tomorrowTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.white));
        weekendTextView.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.white));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof EventsActivity) {
            // The handlers here use eventsActivity for colours, toasts and callbacks, and it is
            // set only when the host is an EventsActivity.
            eventsActivity = (EventsActivity) context;
        }

    }

    private EventFilters getFilters() {
        // A new object is built on each call, so later changes in this dialog do not alter filters
        // already sent.
        EventFilters eventFilters = new EventFilters();
        eventFilters.setStartDate(startDate);
        eventFilters.setEndDate(endDate);
        eventFilters.setCurrentFilterType(currentEventFilterType);
        return eventFilters;
    }

    private void resetApplied() {
        clearAllButtonColors();
        startDate = null;
        endDate = null;
        currentEventFilterType = Constants.EventFilterType.NONE.name();
        // Restores the placeholder labels, so the apply check sees no start date.
        resetDateRange();

    }

    private void resetDateRange() {
        startDateButton.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.white));
        startDateButton.setText(getString(R.string.start_date));
        // Restores the text colours captured in onCreateView, undoing the white text set by
        // onDateSet.
        startDateButton.setTextColor(startDateDefaultTextColors);
        endDateButton.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.white));
        endDateButton.setText(getString(R.string.end_date));
        endDateButton.setTextColor(endDateDefaultTextColors);

    }

    private void showDatePickerDialog(Button dateButton) {
        // The picker opens on the current day.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, hence the +1. Day and month are not
                        // zero-padded, so day 5 of monthOfYear 0 shows as 5/1/ followed by the
                        // year.
                        dateButton.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        dateButton.setBackgroundColor(ContextCompat.getColor(eventsActivity, R.color.secondaryColor));
                        dateButton.setTextColor(ContextCompat.getColor(eventsActivity, R.color.white));
                        // The tag set in onCreateView decides which field this pick updates; any
                        // tag other than "start" writes endDate.
                        if ("start".equalsIgnoreCase(dateButton.getTag().toString())) {
                            startDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        } else {
                            endDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        }


                    }
                }, mYear, mMonth, mDay);
        // The earliest selectable moment is one second before now, so days before today cannot be
        // picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
