package com.britedor.listeners;

/**
 * Implemented by the search hosts: a result row's fill button copies its text into the search
 * field, and a selection hides the keypad.
 */
public interface OnSearchFillButtonClicked {
    void onSearchFillButtonClicked(String query);

    void hideKeypad();
}
