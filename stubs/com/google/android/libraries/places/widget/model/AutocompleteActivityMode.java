/*
 * Stand-in for the Places SDK's AutocompleteActivityMode (the SDK is not served here in a form
 * this build can use). The stand-in AutocompleteActivity always shows full screen.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
