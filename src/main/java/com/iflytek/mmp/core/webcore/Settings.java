package com.iflytek.mmp.core.webcore;

/**
 * Switches of the browser shared by all its pages.
 */
public final class Settings {
    private static boolean listenBackKeyEvent;
    private static boolean parseTelNumber;
    private static boolean logEnabled;

    private Settings() {
    }

    /** When set, the back key steps back in the page history before it leaves the page. */
    public static void setListenBackKeyEvent(boolean listen) {
        listenBackKeyEvent = listen;
    }

    public static boolean isListenBackKeyEvent() {
        return listenBackKeyEvent;
    }

    /** When set, tel: links open the dialer. */
    public static void setParseTelNumber(boolean parse) {
        parseTelNumber = parse;
    }

    public static boolean isParseTelNumber() {
        return parseTelNumber;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
