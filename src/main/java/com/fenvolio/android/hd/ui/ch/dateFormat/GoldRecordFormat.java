/*
 * Bundles an int result code, a message string and a list of CoinsFormat purchase records. Each is
 * stored and returned as given.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

public class GoldRecordFormat {
    String msg;
    /**
     * Null until setMybuycoins is called, so check for null before iterating.
     */
    List<CoinsFormat> mybuycoins;
    int result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CoinsFormat> getMybuycoins() {
        return mybuycoins;
    }

    public void setMybuycoins(List<CoinsFormat> mybuycoins) {
        this.mybuycoins = mybuycoins;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
