/*
 * Base loader that produces a String: subclasses supply loadData. Any exception it throws is
 * stored, and "Error1" is returned in place of data. Callers use getException, or clearException,
 * which also resets the field, to tell real data from that marker.
 */
package com.fenvolio.android.hd.ui.ch;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;

public abstract class chLoadert extends AsyncLoader<String> {

    private final String data;

    public chLoadert(final Context context, final String data) {
        super(context);
        this.data = data;
    }

    @Override
    public String loadInBackground() {
        exception = null;
        try {
            return loadData();
        } catch (Exception e) {
            exception = e;
            return "Error1";
        }

    }

    private Exception exception;

    public Exception getException() {
        return exception;
    }

    public Exception clearException() {
        final Exception e = exception;
        exception = null;
        return e;
    }

    public abstract String loadData();

}
