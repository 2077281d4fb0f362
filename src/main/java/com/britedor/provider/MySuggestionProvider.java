/*
 * Search-recent-suggestions provider; its constructor calls setupSuggestions with AUTHORITY and
 * DATABASE_MODE_QUERIES, so it records past query strings.
 */
package com.britedor.provider;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.shoppersplace.provider.MySuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
