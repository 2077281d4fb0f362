package com.britedor.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The app's scroll container for long detail pages. It is a NestedScrollView, so it works inside
 * a CoordinatorLayout with a collapsing toolbar, and lists inside it have nested scrolling turned
 * off so that they scroll with the page.
 */
public class CustomScrollView extends NestedScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
