/*
 * Read-only holder of the buy check. With result -4, the two counts give the shortfall: for
 * example, myCoin 30 and courseCoin 50 means 20 coins short.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * The buy check: result 1 (may buy), -2 (not logged in), -4 (too few coins), -5 (already bought),
 * with the user's coins and the course's price in coins.
 */
public class CheckMsgFormat {
    int result;
    int myCoin;
    int courseCoin;

    public int getResult() {
        return result;
    }

    public int getMyCoin() {
        return myCoin;
    }

    public int getCourseCoin() {
        return courseCoin;
    }
}
