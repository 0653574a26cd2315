/*
 * Runs one blocking HTTP call chosen by an action string and turns the JSON reply into a model
 * object. The constructor copies the parameter map. start then picks the method, URL and result
 * class from the action, sends the parameters and hands the body to Gson. ETTConnectionService
 * builds and runs it on its worker thread.
 */
package com.fenvolio.android.hd.connection;

import com.fenvolio.android.hd.connection.download.ETTConnectionService;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.data.ETTLoginModel;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ETTConnection {

    private final String action;
    private final Object object;
    private static final String USERNAME_PARAMETER_KEY = "userName";
    private static final String PASSWORD_PARAMETER_KEY = "password";
    private Map<String, String> _connectionParameters;

    public ETTConnection(String action, Object object) {
        this.action = action;
        this.object = object;
        // object must be a Map of String to String; anything else fails here with a
        // ClassCastException. The copy keeps later changes to the caller's map out of the request.
        _connectionParameters = new HashMap<String, String>((Map<String, String>) object);
    }

    public Object start() throws Exception {
        String response;
        // The true flag makes HttpRequest URL-encode the parameter map onto the URL, for both GET
        // and POST.
        if (this.getConnectionType().equals(Constants.Http.ConnectionType.GET))
            response = HttpRequest.get(this.getUrl(), _connectionParameters, true).body();
        else
            response = HttpRequest.post(this.getUrl(), _connectionParameters, true).body();

        Gson gson = new Gson();
        return gson.fromJson(response, this.getUserClass());
    }

    private Class getUserClass() {
        Class<?> cls = null;
        // Only ACTION_LOGIN maps to a class; every other action leaves cls null.
        if (ETTConnectionService.ACTION_LOGIN.equals(action)) {
            cls = ETTLoginModel.class;
        }
        return cls;
    }

    private Constants.Http.ConnectionType getConnectionType() {
        Constants.Http.ConnectionType type = Constants.Http.ConnectionType.GET;
        if (action.equals(ETTConnectionService.ACTION_LOGIN)) {
            type = Constants.Http.ConnectionType.GET;
        }
        return type;
    }

    private String getUrl() {
        String url = null;
        // Any action other than ACTION_LOGIN yields a null URL.
        if (action.equals(ETTConnectionService.ACTION_LOGIN)) {
            url = Constants.Http.authURL;
        }

        return url;
    }
}
