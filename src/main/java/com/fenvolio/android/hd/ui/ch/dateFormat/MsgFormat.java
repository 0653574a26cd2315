/*
 * Read-only pair of a result code and a message; any result other than 1 is left to the caller to
 * interpret.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * A plain answer: result 1 for success, and the message to show.
 */
public class MsgFormat {
    int result;
    String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
