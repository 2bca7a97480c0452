package com.iflytek.vad;

/*
 * STAND-IN for VadEngine, the iFlytek library wrapper that prepares the speech feature coder
 * (compressed features sent instead of raw audio), which cannot be had here. The coder is not
 * available, so initialize only records that it was asked for; Vad2 passes raw audio.
 */
public final class VadEngine {
    private static boolean initialized;

    private VadEngine() {
    }

    public static synchronized void initialize() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
