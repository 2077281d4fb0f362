package com.britedor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** What the city-life screen tests (events, movies, activities, halls, offers) share: lists and toolbar actions. */
public final class CityLifeScreens {

    private CityLifeScreens() {
    }

    /** Asha signed in, with the screen size that MainActivity saves when the app starts. */
    public static void signInAsha() {
        Screens.signInAsha();
        Screens.prefs().addInt("WIDTH", 1080);
        Screens.prefs().addInt("HEIGHT", 1920);
    }

    /** Lays the list out, scrolls to its end (which asks for the next page) and returns the titles of all its rows. */
    public static List<String> scrollToEnd(RecyclerView list, int titleId) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100);
        Screens.settle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** Taps a toolbar action (the screens listen on the actions' views). */
    public static void action(Activity activity, int id) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(id).getActionView().performClick();
        Screens.settle();
    }

    /** Scrolls the list to a row and returns its view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
