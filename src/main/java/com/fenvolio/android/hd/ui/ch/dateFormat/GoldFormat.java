/*
 * Wraps a single coin count; it reads 0 until setCoinNum is called.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

public class GoldFormat {
    int coinNum;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }
}
