package com.britedor.model;

import android.widget.TextView;

/**
 * Where a menu category's block sits in the restaurant page (its left and top), recorded after
 * layout so the page can scroll to it.
 */
public class RestaurantViewIndexItem {

    private int x;
    private int y;
    private TextView textView;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public TextView getTextView() {
        return textView;
    }
}
