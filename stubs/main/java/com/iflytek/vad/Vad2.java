package com.iflytek.vad;

/*
 * STAND-IN for Vad2, the Java wrapper that ships with iFlytek's VAD library, which cannot be had
 * here. It keeps the calls the app makes and passes the detection itself to VadChecker, whose
 * natives (the library) are given by a Robolectric shadow that finds speech by signal energy.
 * Compressed features (cmpFeaData) are not produced: the feature coder is not available, so the
 * raw audio (wavData) is always passed on.
 */
public final class Vad2 {
    private static boolean initialized;
    private static int lastStatus;
    private static boolean fresh;
    private static final VadData INFO = new VadData();

    private Vad2() {
    }

    public static synchronized void initialize() {
        if (!initialized) {
            initialized = VadChecker.start();
        }
    }

    public static synchronized void uninitialize() {
        if (initialized) {
            VadChecker.release();
            initialized = false;
        }
    }

    /** Starts a new session: the detector forgets the audio seen so far. */
    public static synchronized void reset() {
        initialize();
        VadChecker.reset();
        lastStatus = 0;
        fresh = false;
    }

    /** Silence after speech, in ms, that ends the speech. */
    public static synchronized void setEndPointParam(int tailMs) {
        initialize();
        VadChecker.setParameter(tailMs);
    }

    public static void setEarlyStartEnable() {
    }

    public static void setEarlyStartDisable() {
    }

    public static void setFeatrueDisable() {
    }

    /** Feeds one chunk of 16-bit mono PCM; vadData gets the volume and the audio to pass on. */
    public static synchronized int checkVAD(byte[] data, int len, VadData vadData) {
        initialize();
        lastStatus = VadChecker.appendData(data, len, vadData);
        vadData.cmpFeaData = null;
        copyInfo(vadData, INFO);
        fresh = true;
        return lastStatus;
    }

    /** Marks the end of the audio: speech still open ends here. */
    public static synchronized void endData() {
        initialize();
        VadData end = new VadData();
        lastStatus = VadChecker.appendData(new byte[0], 0, end);
        copyInfo(end, INFO);
        fresh = false;
    }

    /**
     * Returns the status of the last call; audio already handed out is not handed out twice.
     */
    public static synchronized int fixFetchData(VadData vadData) {
        if (!fresh) {
            vadData.wavData = null;
            vadData.cmpFeaData = null;
        }
        fresh = false;
        return lastStatus;
    }

    public static synchronized void getVadAudioInfo(VadData vadData) {
        vadData.lastSpeechStart = INFO.lastSpeechStart;
        vadData.lastSpeechEnd = INFO.lastSpeechEnd;
        vadData.lastSpeechQuality = INFO.lastSpeechQuality;
        vadData.firstOut = INFO.firstOut;
    }

    /** 1 when the CPU has NEON/ASIMD (the library's fast path), else 0. */
    public static int checkNeonCpu() {
        String arch = System.getProperty("os.arch", "");
        if (arch.contains("aarch64") || arch.contains("arm64")) {
            return 1;
        }
        try {
            java.util.Scanner scanner = new java.util.Scanner(new java.io.File("/proc/cpuinfo"));
            try {
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    if (line.startsWith("Features") && (line.contains("neon") || line.contains("asimd"))) {
                        return 1;
                    }
                }
            } finally {
                scanner.close();
            }
        } catch (java.io.IOException e) {
        }
        return 0;
    }

    private static void copyInfo(VadData from, VadData to) {
        to.lastSpeechStart = from.lastSpeechStart;
        to.lastSpeechEnd = from.lastSpeechEnd;
        to.lastSpeechQuality = from.lastSpeechQuality;
        to.firstOut = from.firstOut;
    }
}
