/*
 * Opens a month-and-year picker on click. A pick relabels the month button, has the activity
 * redraw calendarLayout for that month, and stores month and year on the activity, whose year
 * seeds the next opening.
 */
package com.britedor.activities.business;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.britedor.application.MyApplication;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.Calendar;

class MonthPickerClickListener implements View.OnClickListener {
    final BusinessDetailsActivity activity;
    final Button monthButton;
    final LinearLayout calendarLayout;

    MonthPickerClickListener(BusinessDetailsActivity activity, Button monthButton, LinearLayout calendarLayout) {
        this.activity = activity;
        this.monthButton = monthButton;
        this.calendarLayout = calendarLayout;
    }

    @Override
    public void onClick(View v) {
        // Opens on activity.year with month index 0, January.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(activity,
                (selectedMonth, selectedYear) -> {
                    // The +1 turns the zero-based month into 1-12: picking March gives
                    // selectedMonth 2, so every use below receives 3.
                    monthButton.setText((MyApplication.getInstance().getCurrentMonth(selectedMonth + 1) + "  " + selectedYear));
                    activity.showCalendarViewOfMonth(calendarLayout, selectedMonth + 1, selectedYear);
                    // These fields change after the redraw, which already got the new values as
                    // arguments.
                    activity.month = selectedMonth + 1;
                    activity.year = selectedYear;
                }, activity.year, 0);
        // The allowed years are the current calendar year and the next one, so the range
        // stays the same after a pick updates activity.year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // All twelve months of each allowed year can be picked.
        builder
                .setMinYear(currentYear)
                .setActivatedYear(activity.year)
                .setMaxYear(currentYear + 1)
                .setMinMonth(Calendar.JANUARY)
                .setTitle("Select Month and Year")
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .build().show();
    }
}
