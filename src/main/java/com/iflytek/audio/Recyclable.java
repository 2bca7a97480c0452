package com.iflytek.audio;

/**
 * AudioCapture calls onStart before the recorder starts and onSilenceTimeout when no real data
 * arrives.
 */
public interface Recyclable {
    void onAudioData(byte[] data, int length);

    void onSilenceTimeout();

    void onStart();
}
