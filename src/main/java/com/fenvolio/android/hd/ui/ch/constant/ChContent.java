/*
 * Holds process-wide static state for the screens, plus two helpers: a one-button alert and the
 * return to the home screen. The DataPackage fields cache the last loaded page of each tab.
 * CollectFragment fetches only while CollectData is null, so setting a field back to null forces
 * the next load to go to the server. The flags are plain public fields with no locking.
 */
package com.fenvolio.android.hd.ui.ch.constant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.dialog.CustomDialog;

/**
 * State shared by the screens: the home screen, the cached page of each tab, the tab to reopen.
 */
public class ChContent {

    public static CarouselActivity activity;

    public static DataPackage HomeData;
    public static DataPackage CoursesData;
    public static DataPackage CollectData;

    /** The tab the home screen reopens on. */
    public static int HOME_ID = 0;

    /** True until the first automatic update check. */
    public static boolean IsCheckUp = true;

    public static boolean ActivityISDead = false;

    public static void showAlertDialog(Context context, String message) {
        // The title is empty and the only button closes the dialog; no other action follows.
        new CustomDialog.Builder(context)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * The home screen finishes when the user leaves it: start it again and close the caller.
     */
    public static void goBack(Activity from) {
        // The home screen is started before finish, so the caller closes only once the intent to
        // replace it has been sent.
        from.startActivity(new Intent(from, CarouselActivity.class));
        from.finish();
    }
}
