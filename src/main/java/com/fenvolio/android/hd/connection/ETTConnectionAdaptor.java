/*
 * Wraps a POST made through ETTBaseConnectionAdapter so that the reply reaches an
 * ETTConnectionReponse. Gson parses the body text into the caller's class and the result goes to
 * OnSuccess. Parse errors and transport failures both go to OnFailed as an ETTErrorReason carrying
 * the exception message.
 */
package com.fenvolio.android.hd.connection;

import android.util.Log;

import com.fenvolio.android.hd.base.ETTConnectionReponse;
import com.fenvolio.android.hd.exception.ETTErrorReason;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ETTConnectionAdaptor<T> extends ETTBaseConnectionAdapter {
    /**
     * Receives every outcome for requests made by this instance; set in the constructor.
     */
    ETTConnectionReponse response;

    public ETTConnectionAdaptor(ETTConnectionReponse<T> response){
        this.response = response;
    }

    public void post(String url, RequestParams params,final Class<T> classz) {
        super.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {

                // A body that Gson cannot map to classz lands in the catch, so this handler
                // reports either OnSuccess or OnFailed, never both.
                try{
                    Gson gson = new Gson();
                    T t = gson.fromJson(response, classz);
                    ETTConnectionAdaptor.this.response.OnSuccess(t);
                }catch (Exception e){
                    Log.e("ETTConnection", e.getMessage());
                    ETTConnectionAdaptor.this.response.OnFailed(new ETTErrorReason(e.getMessage()));
                }

            }
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The failure message comes from the Throwable; the response content is not passed
                // on.
                ETTConnectionAdaptor.this.response.OnFailed(new ETTErrorReason(error.getMessage()));
            }
        });
    }


    public void get(String url, RequestParams params) {

    }
}
