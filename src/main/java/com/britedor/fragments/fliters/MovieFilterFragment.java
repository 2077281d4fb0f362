/*
 * Shows a dialog where the user chooses movie filters: one of four quick date buttons, a custom
 * start and end date from a date picker, and a set of languages fetched from the server. Each
 * choice is held in fields; getFilters turns them into a MovieFilters object that is handed to the
 * host MoviesActivity when the dialog is closed, applied or reset. Filters passed to newInstance
 * are read in onCreate, drawn back onto the buttons in onCreateView, and matched against the
 * language list once the request started in onStart returns. onCreateView must run before that
 * response arrives, because the response notifies the adapter that setUpListView creates. onStop
 * cancels the request.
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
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
import com.britedor.activities.movies.MoviesActivity;
import com.britedor.adapters.movies.StringCheckBoxAdapter;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.rest.request.MovieFilters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieFilterFragment extends DialogFragment implements StringCheckBoxAdapter.StringCheckBoxListener {

    /**
     * Bundle key for the earlier filters, stored as a Serializable by newInstance and read back in
     * onCreate.
     */
    public static final String PREV_FILTERS = "PREV_FILTERS";
    private MoviesActivity moviesActivity;
    private Button todayTextView;
    private Button weekendTextView;
    private Button allTextView;
    private Button tomorrowTextView;
    private Button startDateButton;
    private Button endDateButton;

    /**
     * Held as day/month/year text. Quick buttons zero-pad the day and month, but the date picker
     * does not, and SimpleDateFormat parsing accepts both forms.
     */
    private String startDate;
    private String endDate;
    /**
     * Kept in a field so that onStop can cancel a request that is still running.
     */
    private Call<List<String>> languagesCall;

    /**
     * Holds the name of an EventFilterType constant. NONE means a custom date range, or no date
     * filter at all.
     */
    private String currentEventFilterType = Constants.EventFilterType.NONE.name();

    private MovieFilters prevSelectedFilters;

    /**
     * This field is never reassigned. resetApplied, onCheckBoxClicked and the language response
     * all change the same list in place, and the same list is given to the adapter.
     */
    private List<String> languagesSelected = new ArrayList<>();
    /**
     * Filled only by the language response. Checkbox positions index into this list.
     */
    private List<String> languages = new ArrayList<>();

    private StringCheckBoxAdapter stringCheckBoxAdapter;

    private RecyclerView recyclerView;

    /**
     * Resets only the four quick buttons. The two date buttons are reset by resetDateRange.
     */
    private void clearAllButtonColors() {
        allTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.white));
        todayTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.white));
        tomorrowTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.white));
        weekendTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.white));
    }

    /**
     * Called by the close, apply and reset handlers, so the host receives whatever the fields hold
     * at the moment of the click.
     */
    private MovieFilters getFilters() {
        MovieFilters movieFilters = new MovieFilters();
        movieFilters.setStartDate(startDate);
        movieFilters.setEndDate(endDate);
        movieFilters.setLanguages(languagesSelected);
        movieFilters.setCurrentFilterType(currentEventFilterType);
        return movieFilters;
    }

    /**
     * A null argument is allowed. onCreate then reads it back as null, and no earlier state is
     * restored.
     */
    public static MovieFilterFragment newInstance(MovieFilters movieFilters) {
        MovieFilterFragment fragment = new MovieFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PREV_FILTERS, movieFilters);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before getFilters in the reset handler, so the host receives NONE with no dates and no
     * languages.
     */
    private void resetApplied() {
        clearAllButtonColors();
        startDate = null;
        endDate = null;
        languagesSelected.clear();
        currentEventFilterType = Constants.EventFilterType.NONE.name();

        resetDateRange();
    }

    /**
     * Restores only the labels and colours. Callers clear or set startDate and endDate themselves.
     */
    private void resetDateRange() {
        startDateButton.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.white));
        startDateButton.setText(getString(R.string.start_date));
        endDateButton.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.white));
        endDateButton.setText(getString(R.string.end_date));
    }

    /**
     * A view hierarchy newly inflated by onCreateView has no adapter yet, so the else branch
     * creates stringCheckBoxAdapter. That adapter shares the languages and languagesSelected
     * lists, which the later response fills.
     */
    private void setUpListView() {

        StringCheckBoxAdapter adapter = (StringCheckBoxAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            stringCheckBoxAdapter = new StringCheckBoxAdapter(moviesActivity, languages, languagesSelected, this);
        }

        // The list animation is set before the adapter is attached, so it plays on the first
        // layout of the rows.
        LayoutAnimationController animationController = AnimationUtils
                .loadLayoutAnimation(moviesActivity, R.anim.list_view_animation);

        recyclerView.setLayoutAnimation(animationController);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(moviesActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(stringCheckBoxAdapter);
    }

    /**
     * Opens a picker preset to today. The chosen date goes into the button's text and into
     * startDate or endDate, depending on the tag set in onCreateView.
     */
    private void showDatePickerDialog(final Button dateButton) {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. For example, month 0 and day 7
                // give "7/1/" followed by the year.
                dateButton.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                dateButton.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                // Any tag other than "start" writes endDate.
                if ("start".equalsIgnoreCase(dateButton.getTag().toString())) {
                    startDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                } else {
                    endDate = dayOfMonth + "/" + (month + 1) + "/" + year;
                }
            }
        }, yy, mm, dd);
        // Days before today cannot be picked, while today itself stays selectable.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // moviesActivity is set only when the host is a MoviesActivity. Every click handler and
        // colour lookup below dereferences it.
        if (context instanceof MoviesActivity) {
            moviesActivity = (MoviesActivity) context;
        }
    }

    /**
     * The position indexes languages. Unchecking removes the first equal entry from the selection.
     */
    @Override
    public void onCheckBoxClicked(boolean status, int position) {
        if (status) {
            languagesSelected.add(languages.get(position));
        } else {
            languagesSelected.remove(languages.get(position));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prevSelectedFilters = (MovieFilters) getArguments().getSerializable(PREV_FILTERS);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed on the Window before the dialog's content is set, which is when
        // Window accepts feature requests.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_filter, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTextView.setText(R.string.filter);
        recyclerView = view.findViewById(R.id.languages);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon also applies the current choices, but it skips the date-range
                // checks that the apply button makes.
                moviesActivity.onApplyFilterClicked(getFilters());
                dismiss();
            }
        });

        Button resetButton = view.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetApplied();
                // Reset uses a separate host callback, sent after the fields have been emptied.
                moviesActivity.onResetFiltersApplied(getFilters());
                dismiss();
            }
        });

        Button applyButton = view.findViewById(R.id.applyButton);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks an end date that has no visible start date. A quick button sets startDate
                // but leaves the start button showing its placeholder, so choosing only an end
                // date afterward also ends here.
                if(startDateButton.getText().toString().equalsIgnoreCase("Start Date") && endDate != null)
                {
                    Toast.makeText(moviesActivity,"Please choose start date",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both dates are parsed from the button texts rather than the fields. The start
                // must be strictly earlier, so equal dates show the range message. A
                // ParseException only logs, and the dialog stays open.
                if(startDate != null && endDate != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date sDate = formatter.parse(startDateButton.getText().toString());
                        Date eDate = formatter.parse(endDateButton.getText().toString());

                        if(sDate.before(eDate)){
                            moviesActivity.onApplyFilterClicked(getFilters());
                            dismiss();
                        }else {
                            Toast.makeText(moviesActivity,"Please choose valid Date range",Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }else {
                    // This runs when either date is missing, so no range check is made.
                    moviesActivity.onApplyFilterClicked(getFilters());
                    dismiss();
                }



            }
        });

        // ALL clears both dates and both date buttons, so only the type is sent.
        allTextView = view.findViewById(R.id.all);
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                allTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                startDate = null;
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.ALL.name();
            }
        });

        todayTextView = view.findViewById(R.id.today);
        todayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();
                resetDateRange();
                todayTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                // TODAY sends today as the start date with no end date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                startDate = sdf.format(date);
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
                tomorrowTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                // Adding one day carries over month and year ends. For example, the last day of a
                // month becomes the 1st of the next.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);

                startDate = sdf.format(calendar.getTime());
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
                weekendTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                // The weekend is sent as its first day (the coming Saturday, or today on a Sunday).
                Calendar calendar = Calendar.getInstance();
                while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) calendar.add(Calendar.DATE, 1);
                // From a Wednesday the loop adds three days, reaching Saturday. On a Saturday it
                // does not move at all.
                startDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
                endDate = null;
                currentEventFilterType = Constants.EventFilterType.WEEKEND.name();
            }
        });

        startDateButton = view.findViewById(R.id.startValidityButton);
        // showDatePickerDialog reads this tag to decide which field the picked date fills.
        startDateButton.setTag("start");
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a custom date switches the type to NONE. A startDate left by a quick
                // button stays set unless the picker overwrites it, for example when the picker is
                // cancelled.
                clearAllButtonColors();

                currentEventFilterType = Constants.EventFilterType.NONE.name();

                showDatePickerDialog(startDateButton);

            }
        });

        endDateButton = view.findViewById(R.id.endValidityButton);
        endDateButton.setTag("end");
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllButtonColors();

                currentEventFilterType = Constants.EventFilterType.NONE.name();

                showDatePickerDialog(endDateButton);

            }
        });


        // Rebuilds the UI from the filters passed to newInstance. getCurrentFilterType is assumed
        // non-null here. TODAY, TOMORROW and WEEKEND reuse the stored start date rather than
        // recomputing it, so the value is the one saved when the filter was chosen.
        if (prevSelectedFilters != null) {
            if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.ALL.name())) {
                currentEventFilterType = Constants.EventFilterType.ALL.name();
                allTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));

            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.TODAY.name())) {
                currentEventFilterType = Constants.EventFilterType.TODAY.name();
                startDate = prevSelectedFilters.getStartDate();
                todayTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));

            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.TOMORROW.name())) {
                currentEventFilterType = Constants.EventFilterType.TOMORROW.name();
                startDate = prevSelectedFilters.getStartDate();
                tomorrowTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));

            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.WEEKEND.name())) {
                currentEventFilterType = Constants.EventFilterType.WEEKEND.name();
                startDate = prevSelectedFilters.getStartDate();
                weekendTextView.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));

            } else if (prevSelectedFilters.getCurrentFilterType().equalsIgnoreCase(Constants.EventFilterType.NONE.name())) {

                // Stored dates go back into the button texts, because the apply handler parses
                // those texts.
                if (prevSelectedFilters.getStartDate() != null) {
                    startDate = prevSelectedFilters.getStartDate();
                    startDateButton.setText(startDate);
                    startDateButton.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                }

                if (prevSelectedFilters.getEndDate() != null) {
                    endDate = prevSelectedFilters.getEndDate();
                    endDateButton.setText(endDate);
                    endDateButton.setBackgroundColor(ContextCompat.getColor(moviesActivity, R.color.secondaryColor));
                }
            }
        }

        // Runs after the views are found, so the adapter exists before onStart's request can
        // answer.
        setUpListView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The profile id and city come from shared preferences. The request is sent on every
        // onStart, so reopening the dialog fetches the list again.
        String customerProfileId = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        String city = MyApplication.getInstance().getApplicationPersistenceManager()
                .getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        languagesCall = MyApplication.getInstance().getApiInterface().getMovieLanguages(customerProfileId, city);

        languagesCall.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                // Clearing first stops a repeated response from adding duplicates. A missing or
                // empty body leaves the list empty.
                languages.clear();
                if (response != null && response.body() != null && !response.body().isEmpty()) {
                    languages.addAll(response.body());
                }

                // Earlier choices are matched case-insensitively, but the server's spelling is the
                // one stored. For example, an earlier "hindi" against a server value of "Hindi"
                // adds "Hindi". Entries already selected are skipped.
                if (prevSelectedFilters != null && prevSelectedFilters.getLanguages() != null && !prevSelectedFilters.getLanguages().isEmpty()) {
                    for (String l : languages) {
                        for (String r : prevSelectedFilters.getLanguages()) {
                            if (l.equalsIgnoreCase(r) && !languagesSelected.contains(l)) {
                                languagesSelected.add(l);
                            }
                        }
                    }
                }
                stringCheckBoxAdapter.notifyDataSetChanged();
            }

            // On failure the language list keeps whatever it held before, and no message is shown.
            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onStop() {
        // Once a Retrofit call is cancelled it reports through onFailure, which does nothing here.
        if (languagesCall != null) {
            languagesCall.cancel();
        }
        super.onStop();
    }
}
