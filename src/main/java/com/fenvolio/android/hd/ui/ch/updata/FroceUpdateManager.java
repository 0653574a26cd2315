/*
 * Only isForced changes here; UpdateManager reads it to drop 以后再说, forbid cancelling, and offer
 * the update again after a failed download.
 */
package com.fenvolio.android.hd.ui.ch.updata;

import android.content.Context;

/**
 * The forced update: the same offer and download as UpdateManager, but with 立即更新 alone and no
 * way to cancel.
 */
public class FroceUpdateManager extends UpdateManager {

    public FroceUpdateManager(Context context, String apkUrl) {
        super(context, apkUrl);
    }

    @Override
    protected boolean isForced() {
        return true;
    }
}
