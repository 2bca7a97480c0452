package com.iflytek.business.speech.msc.impl;

import com.iflytek.util.log.Logging;

/**
 * Trace of the current speech session: startLog begins a new trace, appendLog adds a step. The
 * trace goes to the debug log and is kept for the error report of the session.
 */
public final class MscLog {
    private static final String TAG = "MscLog";
    private static final int MAX_LENGTH = 4096;
    private static final StringBuilder LOG = new StringBuilder();

    private MscLog() {
    }

    public static void startLog(String msg) {
        synchronized (LOG) {
            LOG.setLength(0);
            LOG.append(msg);
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, msg);
        }
    }

    public static void appendLog(String msg) {
        synchronized (LOG) {
            // Oldest steps are dropped so a long session cannot grow the trace without bound.
            if (LOG.length() + msg.length() + 1 > MAX_LENGTH) {
                LOG.delete(0, Math.min(LOG.length(), msg.length() + 1));
            }
            if (LOG.length() > 0) {
                LOG.append(';');
            }
            LOG.append(msg);
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, msg);
        }
    }

    public static String getLog() {
        synchronized (LOG) {
            return LOG.toString();
        }
    }
}
