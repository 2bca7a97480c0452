package com.iflytek.vad;

/**
 * Switch for the VAD debug output (the audio dump of AudioDumper).
 */
public final class VadLog {
    private static volatile boolean logEnabled;

    private VadLog() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
