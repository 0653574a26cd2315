/*
 * Creates the service for server calls. Each call returns a new BootstrapService, and all of them
 * share the session through the same preferences file.
 */
package com.fenvolio.android.hd;

import android.accounts.AccountsException;
import android.content.Context;

import com.fenvolio.android.hd.core.BootstrapService;

import java.io.IOException;

/**
 * Hands out the service that talks to the course server; the session it uses lives in the app's
 * preferences.
 */
public class BootstrapServiceProvider {

    public BootstrapService getService(Context context) throws IOException, AccountsException {
        // The application context is passed so the service never holds on to the calling activity.
        return new BootstrapService(context.getApplicationContext());
    }
}
