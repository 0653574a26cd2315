package com.alipay.sdk.app;

import android.app.Activity;

/**
 * A stand-in for the Alipay SDK's PayTask (the real SDK can't be had here). It takes no money and
 * opens no payment screen: every order is answered as not paid, resultStatus 6001 (the user left
 * the payment).
 */
public class PayTask {

    /** The real task shows its payment screen over this activity; the stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /**
     * Answers the order in the SDK's result form, e.g.
     * resultStatus={6001};memo={用户中途取消};result={}. The real call blocks, so callers run it off
     * the UI thread.
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
