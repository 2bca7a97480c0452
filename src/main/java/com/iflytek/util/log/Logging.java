package com.iflytek.util.log;

import android.util.Log;

/**
 * The app's debug log over android.util.Log. Debug and info lines are written only while debug
 * logging is on (off by default); warnings and errors always.
 */
public class Logging {

    private static volatile boolean debugLogging = false;

    protected Logging() {
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }

    public static void setDebugLogging(boolean debug) {
        debugLogging = debug;
    }

    public static void d(String tag, String msg) {
        if (debugLogging) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debugLogging) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (debugLogging) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
