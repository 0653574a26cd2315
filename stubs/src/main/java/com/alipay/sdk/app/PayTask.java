/*
 * Lets the app's Alipay payment path run with no SDK: pay shows nothing and at once returns the
 * cancelled result after posting a closed trade.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the Alipay SDK's PayTask (the real SDK can't be had here). It takes no money and
 * opens no payment screen: every order is answered as not paid, resultStatus 6001 (the user left
 * the payment). Like the payment service, it tells the merchant's notify_url that the trade was
 * closed unpaid.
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
        notifyClosed(orderInfo);
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /**
     * POSTs out_trade_no, subject, total_fee and trade_status=TRADE_CLOSED to the order's
     * notify_url (key="value" pairs joined by &, the URL encoded). A failed notice changes nothing.
     */
    private void notifyClosed(String orderInfo) {
        // The order's sign is never checked here, so any order gets 6001, where the real service
        // rejects one whose sign fails.
        Matcher pair = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        String notifyUrl = null;
        StringBuilder form = new StringBuilder("trade_status=TRADE_CLOSED");
        while (pair.find()) {
            String key = pair.group(1);
            if (key.equals("notify_url")) {
                notifyUrl = URLDecoder.decode(pair.group(2), StandardCharsets.UTF_8);
            } else if (key.equals("out_trade_no") || key.equals("subject") || key.equals("total_fee")) {
                form.append('&').append(key).append('=').append(URLEncoder.encode(pair.group(2), StandardCharsets.UTF_8));
            }
        }
        if (notifyUrl == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // The notice is the service's own business; the payer's answer stays the same.
        }
    }
}
