/*
 * Runs an in-app update across two threads. checkUpdateInfo shows the offer, and 立即更新 opens a
 * progress dialog that cannot be cancelled and starts DownloadThread. The thread reports back only
 * through handler, whose messages move the bar, close the dialog and start the installer, or
 * report the failure. The file location and the content address both come from ApkProvider, so the
 * download and the install agree on one file. isForced is the one switch a subclass turns, read
 * when the offer is built and when a download fails.
 */
package com.fenvolio.android.hd.ui.ch.updata;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dialog.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version of the app. "Now" downloads the apk from apkUrl into the app's files
 * folder with a progress dialog, then hands it to the package installer. This one may be put off
 * (以后再说); FroceUpdateManager may not.
 */
public class UpdateManager {

    /**
     * Distinct codes because handleMessage switches on them; any other code is ignored.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    private Context mContext;
    private String apkUrl;
    /**
     * Set on the UI thread before DownloadThread starts, so the thread sees it; every download
     * writes the same file.
     */
    private File apkFile;
    private Dialog downloadDialog;
    private ProgressBar mProgress;

    /**
     * Built on the UI thread; the download thread reports through it: DOWN_UPDATE with the
     * percentage in arg1, DOWN_OVER when the file is complete, DOWN_ERROR when it failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // mProgress belongs to the current download dialog, which is assigned before
                    // the thread that sends these messages starts.
                    mProgress.setProgress(msg.arg1);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    // DOWN_OVER is sent only after the output stream is closed, so the installer
                    // opens a complete file.
                    installApk();
                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();
                    // A forced update is offered again, under the failure notice.
                    if (isForced()) {
                        showNoticeDialog();
                    }
                    ChContent.showAlertDialog(mContext, "下载失败，请检查网络后重试");
                    break;
            }
        }
    };

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * Shows the update offer.
     */
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    /**
     * True when the update may not be put off: no 以后再说 button and no cancelling.
     */
    protected boolean isForced() {
        return false;
    }

    private void showNoticeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage("有新版本可用，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                });
        if (!isForced()) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        CustomDialog noticeDialog = builder.create();
        // When forced, the back key and outside touches do not close the offer, so 立即更新 is the
        // only way out.
        noticeDialog.setCancelable(!isForced());
        noticeDialog.show();
    }

    /**
     * The progress dialog stays until the download ends either way.
     */
    private void showDownloadDialog() {
        downloadDialog = new Dialog(mContext);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.update_progress);
        // Not cancellable, so only handler closes it, on DOWN_OVER or DOWN_ERROR.
        downloadDialog.setCancelable(false);
        mProgress = (ProgressBar) downloadDialog.findViewById(R.id.update_progress);
        downloadDialog.show();

        apkFile = ApkProvider.apkFile(mContext);
        // Network work stays on this thread; every view change goes back through handler.
        new DownloadThread().start();
    }

    /**
     * Copies apkUrl into apkFile, reporting each whole percent that is reached. With no length
     * given by the server, the bar stays at 0 until the end.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length; the length > 0 test
                // below catches that and also guards the division.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(apkFile);
                byte[] buf = new byte[8192];
                long count = 0;
                // Starting at 0 means 0 percent itself is never sent, which is where the bar
                // starts anyway.
                int lastPercent = 0;
                int read;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                    count += read;
                    if (length > 0) {
                        // count is a long, so count * 100 does not overflow for large files.
                        // Example: for a file of 1,000,000 bytes, after 20,480 bytes the percent
                        // is 2. A message goes out only when the value changes, so at most 100 are
                        // sent.
                        int percent = (int) (count * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            Message msg = Message.obtain();
                            msg.what = DOWN_UPDATE;
                            msg.arg1 = percent;
                            handler.sendMessage(msg);
                        }
                    }
                }
                os.close();
                is.close();
                conn.disconnect();
                handler.sendEmptyMessage(DOWN_OVER);
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from connecting, reading or writing ends the download with
                // DOWN_ERROR, which closes the progress dialog.
                handler.sendEmptyMessage(DOWN_ERROR);
            }
        }
    }

    /**
     * Opens the downloaded apk in the package installer, which reads it through ApkProvider.
     */
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ApkProvider.apkUri(mContext), ApkProvider.MIME);
        // NEW_TASK lets startActivity work from a context that is not an activity. The read grant
        // lets the installer open the content address.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
