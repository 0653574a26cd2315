/*
 * Streams a resource's file to local storage on a background thread and reports through the
 * model's callback. The constructor links the task to its model so that
 * ETTResourceModel.cancelTask can reach it. execute must be given the URL as its first argument.
 * doInBackground returns whether the copy finished. AsyncTask then calls onPostExecute, or
 * onCancelled after a cancel, and both end in either success or failed.
 */
package com.fenvolio.android.hd.connection.download;

import android.os.AsyncTask;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.data.model.ETTResourceModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one resource's URL into a file named after its resId in the app's files folder. On
 * success the model's fileLocation is set.
 * Progress (0-100) and the outcome go to the model's DownloadCallback on the main thread; a
 * cancelled download (model.cancelTask()) counts as failed.
 */
public class ETTVideoDownloadAsynTask extends AsyncTask<String, Float, Boolean> {
    private final ETTResourceModel model;
    private final File file;

    public ETTVideoDownloadAsynTask(ETTResourceModel model) {
        this.model = model;
        // The same resId always maps to the same file, so downloading a resource again overwrites
        // the earlier copy. The application instance must already exist when the task is built.
        this.file = new File(BootstrapApplication.getInstance().getFilesDir(), "res-" + model.getResId());
        model.setDownloadTask(this);
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                // This is -1 when the server sends no length. In that case no progress is
                // published, only the outcome.
                long length = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked before each write, so a cancelled task stops after at most one
                        // more buffer. AsyncTask then calls onCancelled instead of onPostExecute,
                        // and the partial file is deleted there.
                        if (isCancelled()) {
                            return false;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        // Progress is published only when the whole percent changes. Example: a
                        // length of 16384 with 8192-byte reads gives 50, then 100. The float keeps
                        // the fraction, so 8192 of 1000000 bytes publishes 0.8192.
                        if (length > 0 && (int) (done * 100 / length) != lastPercent) {
                            lastPercent = (int) (done * 100 / length);
                            publishProgress(done * 100f / length);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            // Any I/O failure becomes false, including a read interrupted by cancel(true).
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        // The callback is read on every update, because it may be set, replaced or cleared while
        // the download runs.
        if (model.getDownloadCallback() != null) {
            model.getDownloadCallback().downloadProgress(model, progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            // The location is set before the callback runs, so the callback already sees the file
            // path.
            model.setFileLocation(file.getAbsolutePath());
            if (model.getDownloadCallback() != null) {
                model.getDownloadCallback().downloadSuccess(model);
            }
        } else {
            failed();
        }
    }

    @Override
    protected void onCancelled() {
        failed();
    }

    private void failed() {
        // Removes the partial or empty file, so a failed download does not leave a file that looks
        // complete.
        file.delete();
        if (model.getDownloadCallback() != null) {
            model.getDownloadCallback().downloadFailed(model);
        }
    }
}
