package com.britedor.listeners;

/**
 * Called by ClearableAutoCompleteTextView after its clear button has emptied the text.
 */
public interface OnClearListener {
    void onClear();
}
