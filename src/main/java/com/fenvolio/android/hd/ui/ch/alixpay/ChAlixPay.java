/*
 * Builds a signed Alipay order for one coin product and runs the SDK's PayTask on a new thread.
 * getOrderInfo assembles the order text, sign appends an MD5 of that text with apiKey, and encode
 * escapes the notify URL before it goes into the order. The SDK's answer is cut down to its
 * resultStatus on the worker thread and posted to handler, which runs on the thread that built
 * this object and shows the outcome. activity, apiKey and partnerConfig are fixed at construction
 * and are read by every step.
 */
package com.fenvolio.android.hd.ui.ch.alixpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.fenvolio.android.hd.ui.GoldActivity;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.PartnerConfigFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Pays for a coin pack through Alipay: builds the order from the merchant settings and the
 * product, signs it with apiKey, hands it to the SDK off the UI thread and tells the user the
 * outcome.
 */
public class ChAlixPay {

    /** The SDK's resultStatus for a completed payment. */
    private static final String PAID = "9000";

    /**
     * Used to build the PayTask and show the dialogs; when it is a GoldActivity, its pages are
     * also refreshed after a completed payment.
     */
    private Activity activity;
    /**
     * Appended to the order text before hashing and never written into the order itself; only the
     * resulting hash is sent.
     */
    private String apiKey;
    private PartnerConfigFormat partnerConfig;

    /**
     * obj carries the SDK's resultStatus.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other status falls to the not-completed message, including null when the answer
            // had no resultStatus.
            if (PAID.equals(msg.obj)) {
                ChContent.showAlertDialog(activity, "支付成功，感谢您的购买！");
                // The balance and the records have changed.
                if (activity instanceof GoldActivity) {
                    ((GoldActivity) activity).refresh(0);
                    ((GoldActivity) activity).refresh(1);
                }
            } else {
                ChContent.showAlertDialog(activity, "支付未完成");
            }
        }
    };

    /**
     * The handler field is created during construction, so this must run on a thread with a
     * Looper, normally the UI thread.
     */
    public ChAlixPay(Activity activity, String apiKey, PartnerConfigFormat partnerConfig) {
        this.activity = activity;
        this.apiKey = apiKey;
        this.partnerConfig = partnerConfig;
    }

    /**
     * Starts the payment of one product; price is the amount in yuan as text, e.g. "6.0".
     */
    public void pay(String productId, String body, String price) {
        // The order is built and signed on the calling thread; only the SDK call runs on the new
        // thread, and its answer reaches the UI through handler rather than touching views there.
        final String orderInfo = getOrderInfo(productId, body, price);
        new Thread() {
            public void run() {
                String result = new PayTask(activity).pay(orderInfo);
                Message msg = Message.obtain();
                // Only the status travels in the message, so an answer without resultStatus
                // arrives as null.
                msg.obj = getResultStatus(result);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The order in the SDK's form, key="value" pairs joined by &, then the signature:
     * partner="…"&seller_id="…"&out_trade_no="…"&subject="…"&body="…"&total_fee="…"&notify_url="…"
     * &service="mobile.securitypay.pay"&payment_type="1"&_input_charset="utf-8"&it_b_pay="30m"
     * &sign="…"&sign_type="MD5". The trade number is the product id and the time, so each try is
     * a new order.
     */
    private String getOrderInfo(String productId, String body, String price) {
        // Every value is wrapped in double quotes, and this exact text is both signed and sent.
        // For example, productId coin60 at time 123456 gives out_trade_no "coin60_123456".
        String orderInfo = "partner=\"" + partnerConfig.getPartner() + "\""
                + "&seller_id=\"" + partnerConfig.getSeller() + "\""
                + "&out_trade_no=\"" + productId + "_" + System.currentTimeMillis() + "\""
                + "&subject=\"" + productId + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + encode(partnerConfig.getNotifyUrl()) + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        // The signature covers everything before &sign, so the sign and sign_type pairs are
        // appended after hashing and are not part of the signed text.
        return orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"MD5\"";
    }

    /**
     * MD5 of the order text followed by apiKey, in lower-case hex.
     */
    private String sign(String content) {
        try {
            // Every Java platform must provide MD5 and UTF-8, so both checked failures below are
            // rethrown as IllegalStateException.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((content + apiKey).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x keeps a leading zero, so
                // 0x0a prints as 0a and the digest always becomes 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Form-encodes in UTF-8, so characters such as ':' and '/' become %3A and %2F inside the
     * quoted notify_url value.
     */
    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value of resultStatus={…} in the SDK's answer, or null when the answer has none. For
     * "resultStatus={6001};memo={…};result={}" it is "6001".
     */
    private String getResultStatus(String result) {
        String key = "resultStatus={";
        // A null answer is treated the same as one without the key.
        int start = result == null ? -1 : result.indexOf(key);
        if (start < 0) {
            return null;
        }
        // If the key is found at index 0, start moves to 14, the first character inside the
        // braces.
        start += key.length();
        int end = result.indexOf("}", start);
        // An opening brace with no closing brace after it also gives null.
        return end < 0 ? null : result.substring(start, end);
    }
}
