/*
 * Holds the server's endpoint addresses. Each is built once, when the class loads, by appending a
 * servlet name to URL_BASE, so every endpoint follows the base setting. Both classes only carry
 * constants, and their private constructors keep them from being instantiated.
 */
package com.fenvolio.android.hd.core;

/**
 * The course server's addresses.
 */
public final class Constants {

    private Constants() {
    }

    public static final class Http {

        private Http() {
        }

        /**
         * The course server. A setting: the system property "ett.server" points the app at another
         * one (the tests and the start command point it at the stub server on this machine).
         */
        public static final String URL_BASE = System.getProperty("ett.server", "http://app.example/androidHD12/");

        /**
         * Like the other endpoints, this is fixed at class load, so setting "ett.server" after
         * that has no effect.
         */
        public static final String authURL = URL_BASE + "LoginServlet";
        /** The register query (uName=&pwd=&gId=&city=) is appended to it. */
        public static final String URL_REGISTER = URL_BASE + "RegisterServlet?";
        public static final String URL_PROMOTE = URL_BASE + "PromoteServlet";
        /**
         * The grade list, the teacher search and the keyword search all use this one servlet. The
         * service tells them apart by the query parameters it adds.
         */
        public static final String URL_COURSES = URL_BASE + "HDCourseServlet";
        public static final String URL_BOOKMARKS = URL_BASE + "BookMarkServlet";
        public static final String URL_SAVE_BOOKMARK = URL_BASE + "SaveBookMarkServlet";
        public static final String URL_DELETE_BOOKMARK = URL_BASE + "DelBookMarkServlet";
        public static final String URL_CHECK_BUY = URL_BASE + "CheckBuyServlet";
        public static final String URL_BUY = URL_BASE + "BuyServlet";
        public static final String URL_PERSON = URL_BASE + "PersonServlet";
        public static final String URL_COIN = URL_BASE + "CoinServlet";
        public static final String URL_PARTNER_CONFIG = URL_BASE + "PartnerConfigServlet";
        public static final String URL_COIN_RECORD = URL_BASE + "CoinRecordServlet";
        public static final String URL_DAY = URL_BASE + "DayServlet";
        public static final String URL_AD = URL_BASE + "ADServlet";
        public static final String URL_VERSION = URL_BASE + "VersionServlet";
        public static final String URL_OPINION = URL_BASE + "OpinionServlet";

        public static enum ConnectionType {GET, POST}
    }
}
