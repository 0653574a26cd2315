/*
 * Serves one file, the apk that UpdateManager downloads, at a read-only content address. apkFile
 * and apkUri give the file and the address. getType names any address an Android package. openFile
 * answers every request with that same file, whatever address or mode was asked. The table
 * operations only return null or 0, since the provider serves file reads alone.
 */
package com.fenvolio.android.hd.ui.ch.updata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the downloaded update apk to the package installer: apps may not hand each other file://
 * addresses, so the installer reads it through this provider, with the read grant of the intent.
 */
public class ApkProvider extends ContentProvider {

    static final String MIME = "application/vnd.android.package-archive";

    /** Where UpdateManager downloads the apk: the external files folder, else the internal one. */
    static File apkFile(Context context) {
        // getExternalFilesDir gives null when shared storage is not available, and the internal
        // files folder is used then.
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), "update.apk");
    }

    static Uri apkUri(Context context) {
        // The authority, the package name plus ".apk", must be the one this provider is registered
        // under for the installer to reach it; openFile never reads the path part.
        return Uri.parse("content://" + context.getPackageName() + ".apk/update.apk");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return MIME;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Before any download has completed the file is missing, and open throws
        // FileNotFoundException to the caller.
        return ParcelFileDescriptor.open(apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
