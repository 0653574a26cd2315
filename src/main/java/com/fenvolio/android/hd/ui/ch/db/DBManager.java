/*
 * Opens the bundled SQLite database from the app's private database directory, first copying the
 * asset there byte for byte when no file exists yet. The copy happens only once. Later calls open
 * the existing file, so changes written to it persist, and a newer asset is never copied over it.
 */
package com.fenvolio.android.hd.ui.ch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled course database (grades, subjects, teachers, knowledge points): the asset
 * fenvolio.sqlite, copied to the app's database path on first use.
 */
public class DBManager {

    private static final String DB_NAME = "fenvolio.sqlite";

    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the copy for reading and writing; the caller closes it.
     */
    public SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            try {
                copyDatabase(file);
            } catch (IOException e) {
                // A failed copy becomes an unchecked exception, so the caller gets no database at
                // all rather than an empty one.
                throw new IllegalStateException("Cannot copy the asset " + DB_NAME, e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyDatabase(File file) throws IOException {
        // The databases directory may not exist before the app's first database, so it is created
        // before the file is written.
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at the end of the asset. It returns 0 only for a zero-length
                // buffer, so the loop ends exactly when the asset is exhausted.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                // The nested finally blocks close the output before the input, and close the input
                // even when opening the output fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
