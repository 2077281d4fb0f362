/*
 * Keeps the toolbar title in step with how far the app bar has collapsed: each offset change is
 * handed to a ScrollOffsetRunnable, which reads and updates this listener's fields and the
 * activity's toolbar text.
 */
package com.britedor.activities.business;

import com.google.android.material.appbar.AppBarLayout;

/**
     * ======================================================================
     * Listens to app bar offset changes to update the title in toolbar and retrieves the scroll range
     * ======================================================================
     */
    class CollapsingTitleListener implements AppBarLayout.OnOffsetChangedListener
    {
        final RestaurantDetailsActivity activity;
        boolean titleShown = true;
        /**
         * -1 means the total scroll range has not been read yet.
         */
        int scrollRange = -1;

        CollapsingTitleListener(RestaurantDetailsActivity restaurantDetailsActivity)
        {
            activity = restaurantDetailsActivity;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset)
        {
            // Posting defers the update to the layout's UI-thread message queue instead of doing
            // it inside the offset callback.
            appBarLayout.post(new ScrollOffsetRunnable(this, appBarLayout, verticalOffset));

        }
    }
