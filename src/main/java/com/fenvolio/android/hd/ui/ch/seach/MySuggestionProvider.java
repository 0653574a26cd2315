/*
 * Supplies recent-search suggestions, recording only the query text (DATABASE_MODE_QUERIES) under
 * its AUTHORITY.
 */
package com.fenvolio.android.hd.ui.ch.seach;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.ch.ett";
    public final static int MODE =  DATABASE_MODE_QUERIES;
    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
