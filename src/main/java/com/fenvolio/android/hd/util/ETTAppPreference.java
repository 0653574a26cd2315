/*
 * Stores and reads the user id and token in a private SharedPreferences file named after this
 * class.
 */
package com.fenvolio.android.hd.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ETTAppPreference {
    private SharedPreferences _preferences;
    private SharedPreferences.Editor _prefEditor;

    public final static String APP_SHARED_PREFERENCE = ETTAppPreference.class.getSimpleName();
    public final static String KEY_USER_ID = "User_id";
    public final static String KEY_TOKEN = "token";


    public ETTAppPreference(Context context){
        _preferences=context.getSharedPreferences(APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // One editor is kept and reused; each setter commits at once, writing synchronously.
        _prefEditor = _preferences.edit();
    }

    public String getUserId() {
        // Returns null when no id has been stored.
        return _preferences.getString(KEY_USER_ID,null);
    }
    public String getToken() {
        return _preferences.getString(KEY_TOKEN,null);
    }

    public void setUserId(String userId) {
        // A null value removes the key.
        _prefEditor.putString(KEY_USER_ID,userId);
        _prefEditor.commit();
    }
    public void setUserToken(String userToken) {
        _prefEditor.putString(KEY_TOKEN, userToken);
        _prefEditor.commit();
    }
}
