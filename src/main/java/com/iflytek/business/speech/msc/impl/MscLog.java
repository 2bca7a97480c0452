package com.iflytek.business.speech.msc.impl;

import com.iflytek.util.log.Logging;

/**
 * Trace of the current speech session in the debug log: startLog begins a new trace, appendLog
 * adds a step.
 */
public final class MscLog {
    private static final String TAG = "MscLog";

    private MscLog() {
    }

    public static void startLog(String msg) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, msg);
        }
    }

    public static void appendLog(String msg) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, msg);
        }
    }
}
