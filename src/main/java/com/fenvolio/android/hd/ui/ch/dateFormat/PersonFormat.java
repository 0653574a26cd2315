/*
 * Read-only holder of the user page answer. result is text and is compared as "1", and the figures
 * sit in the nested Jewel.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * The user page: result "1" and the user's coins, score and gems.
 */
public class PersonFormat {
    String result;
    Jewel jewel;

    public String getResult() {
        return result;
    }

    public Jewel getJewel() {
        return jewel;
    }

    /**
     * The user's name with five counters: gold coins, score, and red, blue and diamond gems. All
     * counters are ints, so any that is never set defaults to 0.
     */
    public static class Jewel {
        String userName;
        int goldCoin;
        int score;
        int red;
        int blue;
        int diamond;

        public String getUserName() {
            return userName;
        }

        public int getGoldCoin() {
            return goldCoin;
        }

        public int getScore() {
            return score;
        }

        public int getRed() {
            return red;
        }

        public int getBlue() {
            return blue;
        }

        public int getDiamond() {
            return diamond;
        }
    }
}
