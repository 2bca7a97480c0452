package com.iflytek.util;

import android.media.MediaRecorder;

/**
 * Switches of the speech tests, read only while debug logging is on: which audio source the
 * recorder uses (the microphone) and whether the VAD writes its log (no).
 */
public final class TestHelper {

    private static TestHelper instance;

    private final int speechRecorderAudioSrc = MediaRecorder.AudioSource.MIC;
    private final boolean vadLogFlag = false;

    private TestHelper() {
    }

    public static synchronized TestHelper getInstance() {
        if (instance == null) {
            instance = new TestHelper();
        }
        return instance;
    }

    public int getSpeechRecorderAudioSrc() {
        return speechRecorderAudioSrc;
    }


    public boolean getVadLogFlag() {
        return vadLogFlag;
    }

}
