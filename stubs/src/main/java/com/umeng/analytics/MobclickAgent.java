package com.umeng.analytics;

import android.content.Context;

/**
 * A stand-in for the umeng analytics agent (the real service can't be had here). It sends
 * nothing anywhere; the screens' calls are accepted and dropped.
 */
public class MobclickAgent {

    /**
     * The debug flag is ignored here, while umeng's agent uses it to turn on its log output.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** A screen became visible. */
    public static void onResume(Context context) {
    }

    /** The screen left the foreground. */
    public static void onPause(Context context) {
    }
}
