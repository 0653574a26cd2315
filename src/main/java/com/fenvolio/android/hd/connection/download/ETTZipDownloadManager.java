/*
 * Implements DownloadCallback for File values; none of its three handlers takes any action.
 */
package com.fenvolio.android.hd.connection.download;

import java.io.File;

public class ETTZipDownloadManager implements DownloadCallback<File>{

    @Override
    public void downloadSuccess(File file) {

    }

    @Override
    public void downloadFailed(File file) {

    }

    @Override
    public void downloadProgress(File file, float progress) {

    }
}
