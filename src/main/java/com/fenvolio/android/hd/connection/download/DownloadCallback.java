/*
 * Notifications a downloader sends about an item: success, failure and progress as a float.
 */
package com.fenvolio.android.hd.connection.download;

public interface DownloadCallback<T> {
    void downloadSuccess(T t);
    void downloadFailed(T t);
    void downloadProgress(T t, float progress);
}
