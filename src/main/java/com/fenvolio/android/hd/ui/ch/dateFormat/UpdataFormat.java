/*
 * Read-only holder of the version check: the result code and, in data, the update's details as
 * UpdataData.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * The version check: result 0 (current), 1 (optional update), 2 (forced update).
 */
public class UpdataFormat {
    int result;
    UpdataData data;

    public int getResult() {
        return result;
    }

    public UpdataData getData() {
        return data;
    }
}
