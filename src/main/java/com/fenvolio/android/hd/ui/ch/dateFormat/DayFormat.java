/*
 * Read-only holder of the daily reward answer, with the coins and red gems in the nested Data.
 * Both counts are ints, so a value that is never set reads as 0.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * The daily reward: result 1 when today's reward was given, with its coins and red gems.
 */
public class DayFormat {
    int result;
    Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        int coin;
        int red;

        public int getCoin() {
            return coin;
        }

        public int getRed() {
            return red;
        }
    }
}
