/*
 * Posts form requests through a single AsyncHttpClient that every adapter instance shares. So
 * client settings and connections are common to all callers.
 */
package com.fenvolio.android.hd.connection;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends requests through one shared loopj client; the handler's callbacks run on the looper of
 * the thread that created the handler.
 */
public class ETTBaseConnectionAdapter {
    /**
     * Static, so every instance and subclass sends through this one client.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}
