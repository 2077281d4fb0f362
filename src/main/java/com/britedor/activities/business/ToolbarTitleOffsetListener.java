/*
 * Switches the header between two looks as the app bar scrolls. Close to collapsed, it shows the
 * store name, the home and share items, prime for an unsubscribed business, and a black back
 * arrow. Elsewhere it blanks the title, hides those items and uses a white arrow.
 */
package com.britedor.activities.business;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.britedor.R;

class ToolbarTitleOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final BusinessDetailsActivity activity;
    final TextView titleView;
    /**
     * Starts true, so the first callback outside the band switches to the expanded look; that
     * branch then runs once per switch.
     */
    boolean titleVisible = true;
    /**
     * -1 means not yet measured; the range is cached on the first run and never measured again.
     */
    int scrollRange = -1;

    ToolbarTitleOffsetListener(BusinessDetailsActivity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The sum is the number of pixels left to collapse. E.g. range 400: offset -350
                // gives 50 and shows the title, while offsets -400 (sum 0) and -100 (sum 300) take
                // the other branch.
                if (scrollRange + verticalOffset != 0 && (scrollRange + verticalOffset) <= 100) {
                    titleView.setText(activity.storeName);
                    activity.showOption(R.id.action_home);
                    activity.showOption(R.id.action_share);
                    if (activity.businessItem != null && !activity.businessItem.isSubscribed()) {
                        activity.showOption(R.id.action_prime);
                    }
                    if (activity.getSupportActionBar() != null) {
                        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
                    }
                    activity.collapsingToolbarLayout.setTitle(" ");
                    titleVisible = true;
                } else if (titleVisible) {
                    // If title is expanded.
                    titleView.setText(" ");
                    activity.hideOption(R.id.action_prime);
                    activity.hideOption(R.id.action_home);
                    activity.hideOption(R.id.action_share);
                    activity.collapsingToolbarLayout.setTitle(" ");
                    if (activity.getSupportActionBar() != null) {
                        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                    }
                    titleVisible = false;

                }
            }
        });
    }
}
