/*
 * Wraps each server endpoint in a blocking method that sends the stored token, waits for the
 * answer and parses its JSON body with Gson into the requested type. GET calls go through get,
 * which puts the token first in the query. Form POSTs go through post, which turns name/value
 * pairs into a map. Both end in send, which sets timeouts, adds the token to any form, rejects
 * non-200 answers and unwraps the library's exception. The methods block, so callers must run them
 * off the main thread.
 */
package com.fenvolio.android.hd.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.fenvolio.android.hd.core.Constants.Http;
import com.fenvolio.android.hd.ui.ch.dateFormat.ADFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.CheckMsgFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.CollectFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.dateFormat.DayFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.GoldMessageFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.GoldRecordFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.HDCourseServlet;
import com.fenvolio.android.hd.ui.ch.dateFormat.MsgFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PartnerConfigFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PersonFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PromoteServlet;
import com.fenvolio.android.hd.ui.ch.dateFormat.UpdataFormat;
import com.github.kevinsawicki.http.HttpRequest;
import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * The calls to the course server. The session (token, name, grade) lives in the "ETT" preferences,
 * where the login screen stores it; every call sends the token.
 */
public class BootstrapService {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private final SharedPreferences preferences;
    private final Context context;

    public BootstrapService(Context context) {
        this.context = context;
        // Same file name and mode the login screen writes to, so a login there is seen here on the
        // next call without a restart.
        this.preferences = context.getSharedPreferences("ETT", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // Logged in means a non-empty token; a missing key reads as "" through the default.
        return preferences.getString("token", "").length() != 0;
    }

    public void logout() {
        // Only token and name are removed; grade_id stays. Afterwards isLogin is false and calls
        // send an empty token.
        preferences.edit().remove("token").remove("name").commit();
    }

    public DataPackage getHomePage() throws IOException {
        DataPackage dataPackage = new DataPackage();
        // Wrapped in DataPackage so home and course pages travel as one type.
        dataPackage.setPromoteServlet(get(Http.URL_PROMOTE, PromoteServlet.class));
        return dataPackage;
    }

    /** The courses of the user's grade. */
    public DataPackage getCoursesPage() throws IOException {
        return courses(get(Http.URL_COURSES, HDCourseServlet.class));
    }

    public DataPackage getCoursesByTeacher(String id) throws IOException {
        // Example: id "7" queries the courses servlet with token=<stored token>&teacherId=7.
        return courses(get(Http.URL_COURSES, HDCourseServlet.class, "teacherId", id));
    }

    /** The courses whose name, subject, teacher or knowledge point holds the keyword. */
    public DataPackage getCoursesByKeyword(String keyword) throws IOException {
        return courses(get(Http.URL_COURSES, HDCourseServlet.class, "keyword", keyword));
    }

    public DataPackage getCollect() throws IOException {
        DataPackage dataPackage = new DataPackage();
        dataPackage.setCollectFormat(get(Http.URL_BOOKMARKS, CollectFormat.class));
        return dataPackage;
    }

    public MsgFormat saveBookmark(List<NameValuePair> pairs) throws IOException {
        // The pairs are sent as a form body. Any "token" pair among them is overwritten with the
        // stored token in send.
        return post(Http.URL_SAVE_BOOKMARK, MsgFormat.class, pairs);
    }

    public MsgFormat delectBookmark(String cId) throws IOException {
        // Deleting a bookmark is a GET, with the course id sent as cId.
        return get(Http.URL_DELETE_BOOKMARK, MsgFormat.class, "cId", cId);
    }

    /** Asks whether the course may be bought, without buying it. */
    public CheckMsgFormat saveChBuy(List<NameValuePair> pairs) throws IOException {
        return post(Http.URL_CHECK_BUY, CheckMsgFormat.class, pairs);
    }

    public MsgFormat saveBuy(List<NameValuePair> pairs) throws IOException {
        return post(Http.URL_BUY, MsgFormat.class, pairs);
    }

    public PersonFormat getPersonMessage() throws IOException {
        return get(Http.URL_PERSON, PersonFormat.class);
    }

    public GoldMessageFormat GetCoinInfo() throws IOException {
        return get(Http.URL_COIN, GoldMessageFormat.class);
    }

    public PartnerConfigFormat getPartnerConfig() throws IOException {
        return get(Http.URL_PARTNER_CONFIG, PartnerConfigFormat.class);
    }

    public GoldRecordFormat getCoinRecord() throws IOException {
        return get(Http.URL_COIN_RECORD, GoldRecordFormat.class);
    }

    public DayFormat getDayFormat(Context context) throws IOException {
        return get(Http.URL_DAY, DayFormat.class);
    }

    public ADFormat getAD(Context context, int grade) throws IOException {
        // The int grade is sent as its decimal text in gId.
        return get(Http.URL_AD, ADFormat.class, "gId", grade);
    }

    /** Sends the app's own version; the answer tells whether a newer one is to be installed. */
    public UpdataFormat getVersionUpdate(Context context) throws IOException {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Rewrapped as IOException so callers handle a single failure type.
            throw new IOException(e);
        }
        return get(Http.URL_VERSION, UpdataFormat.class, "version", version);
    }

    public MsgFormat sendOpinion(String content) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        form.put("content", content);
        // Built here directly rather than through post, since the content is a single field. send
        // still adds the token.
        return send(HttpRequest.post(Http.URL_OPINION), MsgFormat.class, form);
    }

    private DataPackage courses(HDCourseServlet servlet) {
        DataPackage dataPackage = new DataPackage();
        dataPackage.setHdCourseServlet(servlet);
        return dataPackage;
    }

    private <T> T get(String url, Class<T> type, Object... params) throws IOException {
        // Two extra slots at the front hold the token name and value. params must come as name,
        // value pairs; e.g. ("keyword", "x") becomes [token, t, keyword, x].
        Object[] query = new Object[params.length + 2];
        query[0] = "token";
        // Read on every call, so a login or logout in between takes effect at once.
        query[1] = preferences.getString("token", "");
        System.arraycopy(params, 0, query, 2, params.length);
        // true makes HttpRequest URL-encode the names and values. A null form marks a request
        // without a body.
        return send(HttpRequest.get(url, true, query), type, null);
    }

    private <T> T post(String url, Class<T> type, List<NameValuePair> pairs) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        // A repeated name keeps its last value, since the map holds one value per key.
        for (NameValuePair pair : pairs) {
            form.put(pair.getName(), pair.getValue());
        }
        return send(HttpRequest.post(url), type, form);
    }

    private <T> T send(HttpRequest request, Class<T> type, Map<String, String> form) throws IOException {
        try {
            // Set before form or ok opens the connection, because timeouts set after it is open
            // have no effect.
            request.connectTimeout(TIMEOUT).readTimeout(TIMEOUT);
            if (form != null) {
                // Adding the token here covers both post and sendOpinion. It also changes the
                // caller's map.
                form.put("token", preferences.getString("token", ""));
                request.form(form, "UTF-8");
            }
            // ok is true only for status 200. Any other status, e.g. 500, becomes an IOException
            // naming the code and the URL.
            if (!request.ok()) {
                throw new IOException("HTTP " + request.code() + " from " + request.url());
            }
            // Gson returns null for an empty body, so a caller can get null without an exception.
            return new Gson().fromJson(request.body("UTF-8"), type);
        } catch (HttpRequestException e) {
            // HttpRequestException wraps the IOException behind a network failure, and its
            // getCause returns that IOException. So callers only ever see a plain IOException.
            throw e.getCause();
        }
    }
}
