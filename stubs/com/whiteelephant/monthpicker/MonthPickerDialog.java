/*
 * Stand-in for com.whiteelephant monthpicker's MonthPickerDialog (not served by any registry
 * here). Only the members the app calls: a plain month and year picker dialog, built in code from
 * two NumberPickers, with OK and Cancel. Months are 0-based (Calendar.JANUARY = 0).
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * The library's dialog lays the months out as a grid under a year header, while this one shows a
 * month NumberPicker beside a year NumberPicker.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Years run from minYear to maxYear, opening at the activated year (by default the year
     * given). Months run over the month range; in minYear they start no earlier than minMonth.
     */
    public static class Builder {

        private final Context context;
        private final OnDateSetListener listener;
        private final int month;
        private int activatedYear;
        private int minYear;
        private int maxYear;
        private int minMonth = 0;
        private int monthRangeStart = 0;
        private int monthRangeEnd = 11;
        private String title;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.month = month;
            this.activatedYear = year;
            this.minYear = year;
            this.maxYear = year;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setActivatedYear(int activatedYear) {
            this.activatedYear = activatedYear;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMonthRange(int monthRangeStart, int monthRangeEnd) {
            this.monthRangeStart = monthRangeStart;
            this.monthRangeEnd = monthRangeEnd;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MonthPickerDialog build() {
            final String[] monthNames = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12);
            final NumberPicker monthPicker = new NumberPicker(context);
            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            yearPicker.setValue(activatedYear);
            yearPicker.setWrapSelectorWheel(false);
            monthPicker.setWrapSelectorWheel(false);
            updateMonthRange(monthPicker, yearPicker.getValue(), monthNames);
            monthPicker.setValue(month);
            yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateMonthRange(monthPicker, newVal, monthNames);
                }
            });

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(monthPicker);
            layout.addView(yearPicker);

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }

        private void updateMonthRange(NumberPicker monthPicker, int year, String[] monthNames) {
            int first = year == minYear ? Math.max(minMonth, monthRangeStart) : monthRangeStart;
            // The shown names must match the range, so they are cleared while it changes.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(first);
            monthPicker.setMaxValue(monthRangeEnd);
            monthPicker.setDisplayedValues(Arrays.copyOfRange(monthNames, first, monthRangeEnd + 1));
        }
    }
}
