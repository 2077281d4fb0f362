package com.britedor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks the given days of a MaterialCalendarView: a bold date on a circle in the theme's accent
 * colour. The hall calendar uses it for booked days.
 */
public class CurrentDayDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final GradientDrawable highlight;

    public CurrentDayDecorator(Context context, Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true);
        highlight = new GradientDrawable();
        highlight.setShape(GradientDrawable.OVAL);
        highlight.setColor(accent.data);
        highlight.setAlpha(96);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlight);
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
