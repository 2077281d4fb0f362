/*
 * Performs one title update on the UI thread: it caches the app bar's total scroll range in the
 * listener on first use, then shows or clears the store name in the toolbar depending on how much
 * scroll remains.
 */
package com.britedor.activities.business;

import com.google.android.material.appbar.AppBarLayout;

class ScrollOffsetRunnable implements Runnable {
        final CollapsingTitleListener listener;
        final AppBarLayout layout;
        final int verticalOffset;
        ScrollOffsetRunnable(CollapsingTitleListener collapsingTitleListener,AppBarLayout abl,int offset) {
                listener = collapsingTitleListener;
                layout = abl;
                verticalOffset = offset;
        }
        @Override
        public void run() {
            // fetching the scroll range from appbar layout for any future changes to happen in layout
            if (listener.scrollRange == -1)
                listener.scrollRange = layout.getTotalScrollRange();

            // Remaining scroll is range plus the non-positive offset; with range 400, offset -350
            // leaves 50 and shows the name, while offset -400 (0 left) or 0 (400 left) falls to
            // the clearing branch.
            if (listener.scrollRange + verticalOffset != 0 && listener.scrollRange + verticalOffset <= 100)
            {
                listener.titleShown = true;
                // Showing the title
                listener.activity.toolbarTextView.setText(listener.activity.storeName);
            }
            else if (listener.titleShown)
            {
                // Clearing only when titleShown is set avoids calling setText on every offset
                // while the title is already empty.
                listener.titleShown = false;
                listener.activity.toolbarTextView.setText("");
            }
        }
}
