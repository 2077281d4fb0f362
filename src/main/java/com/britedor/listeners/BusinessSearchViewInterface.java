package com.britedor.listeners;

import android.content.Context;

/**
 * Implemented by screens that host the business search result fragments, which start the
 * listing screens from the host's context.
 */
public interface BusinessSearchViewInterface {
    Context getBusinessContext();
}
