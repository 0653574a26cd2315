/*
 * Read-only holder of the start-up ad answer. Its fields are package-private with no setters, so
 * only code in this package or reflection can fill them.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * The start-up ad: result 1 when there is one; type 1 is a web page, type 2 an image, content its URL.
 */
public class ADFormat {
    int result;
    Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        int type;
        String content;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
