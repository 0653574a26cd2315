/*
 * Gson fills these private fields by name from the login servlet's JSON, so each field name must
 * match its JSON key exactly. gId and isNew are kept as strings.
 */
package com.fenvolio.android.hd.data;

/**
 * The LoginServlet answer: result 1 with the session token, the user's name and grade, and isNew
 * "1" on the user's first login; otherwise the message to show.
 */
public class ETTLoginModel {
    private int result;
    private String msg;
    private String token;
    private String name;
    private String gId;
    private String isNew;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getgId() {
        return gId;
    }

    public String getIsNew() {
        return isNew;
    }
}
