/*
 * Tracks resource downloads and starts them, either through the system DownloadManager or through
 * ETTVideoDownloadAsynTask. addDownload skips a model that already has a file location or whose
 * resId is already queued. Otherwise it records the model in a list shared by all instances and
 * registers this object as the model's callback, so downloadSuccess or downloadFailed can drop it
 * from the list and cancel its task. download instead enqueues the URL with the platform service
 * and listens for that one download's completion broadcast.
 */
package com.fenvolio.android.hd.connection.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.fenvolio.android.hd.data.model.ETTResourceModel;

import java.util.ArrayList;
import java.util.List;

public class ETTDownloadManager implements DownloadCallback<ETTResourceModel>{
    /**
     * Static, so the duplicate check spans every ETTDownloadManager instance.
     */
    private static List<ETTResourceModel> _downloadings = new ArrayList<>();

    private DownloadManager dm;

    public void download(final Context context, final ETTResourceModel fileModel){
        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileModel.getResUrl()));
        final long id = dm.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The receiver hears every completion broadcast. Comparing the extra with id
                // ignores other downloads, and a missing extra defaults to 0.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0) == id) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor c = dm.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        }
                    }
                    c.close();
                    // Unregistering here means the receiver handles a single completion; it stays
                    // registered until its own download finishes.
                    context.unregisterReceiver(this);
                }
            }
        };

        context.registerReceiver(receiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }


    public void addDownload(ETTResourceModel model){
        if (!findResIsAlreadyDownloading(model)){
            _downloadings.add(model);
            model.setDownloadCallback(this);
            ETTVideoDownloadAsynTask asynTask = new ETTVideoDownloadAsynTask(model);
            asynTask.execute(model.getResUrl());
        }
    }

    private void removeDownloaded(ETTResourceModel model){
        // Removal matches by equals; a model not in the list still has cancelTask called.
        if (_downloadings.contains(model)){
            _downloadings.remove(model);
        }
        model.cancelTask();
    }

    private boolean findResIsAlreadyDownloading(ETTResourceModel model){
        // A model that already has a file location counts as downloading, so addDownload never
        // starts it.
        if (model.getFileLocation() == null){
            for (ETTResourceModel _model:_downloadings){
                if (_model.getResId() == model.getResId()){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void downloadSuccess(ETTResourceModel model) {
        removeDownloaded(model);
    }

    @Override
    public void downloadFailed(ETTResourceModel model) {
        removeDownloaded(model);
    }

    @Override
    public void downloadProgress(ETTResourceModel model, float progress) {

    }
}
