package com.iflytek.audio;

/**
 * AudioCapture calls onRecordTimeout when no real data arrives and onRecordError when the
 * recorder is not recording.
 */
public interface Recyclable {
    void writeAudio(byte[] data, int length);

    void onRecordTimeout();

    void onRecordError();
}
