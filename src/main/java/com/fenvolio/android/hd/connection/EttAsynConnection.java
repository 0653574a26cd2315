/*
 * Performs a login GET off the main thread and reports the Gson-parsed reply to an
 * EttConnectionListener. login stores the listener, URL and encoded credentials in fields and then
 * calls execute. execute's SafeAsyncTask reads those fields in the background and routes the
 * result or exception back through onSuccess and onException. Because the request state lives in
 * fields, one instance holds one request's settings at a time, and a new login replaces them.
 */
package com.fenvolio.android.hd.connection;

import android.util.Log;

import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.util.Base64;
import com.fenvolio.android.hd.util.ETTUtils;
import roboguice.util.Ln;
import roboguice.util.SafeAsyncTask;
import roboguice.util.Strings;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EttAsynConnection<T> {

    private String _baseUrl;
    private Map<String, String> _connectionParameters;
    private static final String USERNAME_PARAMETER_KEY = "userName";
    private static final String PASSWORD_PARAMETER_KEY = "password";
    private EttConnectionListener _listener;
    /**
     * Class that Gson builds from the reply body; fixed by the constructor.
     */
    private Class<T> _objectClass;


    public EttAsynConnection(Class<T> resultClass) {
        _objectClass = resultClass;
    }

    private void execute() {

        SafeAsyncTask<T> asyncTask = new SafeAsyncTask<T>() {
            @Override
            public T call() throws Exception {
                T object = null;
                String query = ETTUtils.getParameterString(_connectionParameters);
                final HttpRequest request = HttpRequest.get(_baseUrl + "?" + query);
                Log.i("aa", Constants.Http.authURL);
                Ln.d("Authentication response=%s", request.code());
                // A non-OK status is not treated as an error here: object stays null and the
                // listener receives null through onSuccess.
                if (request.ok()) {
                    object = new Gson().fromJson(Strings.toString(request.buffer()), _objectClass);
                }
                return object;
            }

            @Override
            protected void onSuccess(T t) throws Exception {
                super.onSuccess(t);
                // _listener must be set before execute runs, which login does; otherwise this
                // throws a NullPointerException.
                _listener.onSuccess(t);
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                _listener.onFailed(e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }
        };
        asyncTask.execute();
    }

    public void login(String username, String password, EttConnectionListener _listener) {
        this._listener = _listener;

        this._baseUrl = Constants.Http.authURL;
        this._connectionParameters = new HashMap<String, String>(2);
        // Each credential is turned into bytes with the platform default charset and passed
        // through Base64.enCodeHexString before it goes into the query.
        this._connectionParameters.put(USERNAME_PARAMETER_KEY, Base64.enCodeHexString(username.getBytes()));
        this._connectionParameters.put(PASSWORD_PARAMETER_KEY, Base64.enCodeHexString(password.getBytes()));
        execute();
    }

    public void register(String username, String password, String city, String nickname, EttConnectionListener _listener) {

    }
}
