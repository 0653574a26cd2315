/*
 * Opens ett-local.sqlite through DatabaseAdaptor, which copies it from assets when absent, and
 * wraps that helper in an OrmLite AndroidConnectionSource held by this instance.
 */
package com.fenvolio.android.hd.database;

import android.content.Context;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.support.ConnectionSource;

import java.io.IOException;

public class ETTLocalDatabase extends DatabaseAdaptor {
    private ConnectionSource connectionSource;

    public ETTLocalDatabase(Context context) throws IOException {
        super(context, DATABASE_TYPE.LOCAL);
        connectionSource = new AndroidConnectionSource(this.getHelper());
    }
}
