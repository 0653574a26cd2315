/*
 * Read-only register answer; its fields have no setters, so only reflection-based parsing fills
 * them.
 */
package com.fenvolio.android.hd.core;

/**
 * The register answer: result 1 when the user was created, and the message to show.
 */
public class Register {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
