/*
 * Holds one resource, plus the link to its task and listener while it downloads.
 * ETTVideoDownloadAsynTask registers itself here and fills in fileLocation on success.
 */
package com.fenvolio.android.hd.data.model;

import com.fenvolio.android.hd.connection.download.DownloadCallback;
import com.fenvolio.android.hd.connection.download.ETTVideoDownloadAsynTask;

import java.io.Serializable;

/**
 * 课程的一个资源 (one video of a course), as the server's "resources" list gives it. fileLocation
 * stays null until the resource has been downloaded.
 */
public class ETTResourceModel implements Serializable {
    private int resId;
    private String resUrl;
    //下载后的地址
    private String fileLocation;
    /**
     * These two fields are transient, so they are not serialized. A deserialized copy has both
     * null, and cancelTask does nothing on it; fileLocation does survive.
     */
    private transient ETTVideoDownloadAsynTask downloadTask;
    private transient DownloadCallback<ETTResourceModel> downloadCallback;

    public int getResId() {
        return resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setDownloadTask(ETTVideoDownloadAsynTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /**
     * Told of the download's progress and outcome; null tells no one.
     */
    public DownloadCallback<ETTResourceModel> getDownloadCallback() {
        return downloadCallback;
    }

    public void setDownloadCallback(DownloadCallback<ETTResourceModel> downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * Stops this resource's download, if one was started and is still running.
     */
    public void cancelTask() {
        if (downloadTask != null) {
            // true lets AsyncTask interrupt the running thread, and the task then reports failure
            // through the callback. Cancelling a task that has already finished changes nothing.
            downloadTask.cancel(true);
        }
    }
}
