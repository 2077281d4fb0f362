package com.britedor.listeners;

/**
 * Called by ClearableAutoCompleteTextView with the whole text after every change.
 */
public interface OnTextChangeListener {
    void afterTextChanged(String text);
}
