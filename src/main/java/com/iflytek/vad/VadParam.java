package com.iflytek.vad;

/**
 * Parameter ids of the VAD library (VadChecker.native_setParam).
 */
public final class VadParam {
    /** Silence after speech, in ms, that ends the speech. */
    public static final int SHORT_TIMEOUT = 1;
    /** Detection mode (sensitivity), 0 to 3. */
    public static final int MODE = 2;
    /** Audio without any speech, in ms, after which there is no speech to wait for. */
    public static final int LONG_TIMEOUT = 3;

    private VadParam() {
    }
}
