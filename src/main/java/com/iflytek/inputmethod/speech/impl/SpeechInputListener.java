package com.iflytek.inputmethod.speech.impl;

import com.iflytek.inputmethod.speech.aidl.SpeechResult;

/**
 * Client-side events of the speech service: the connection result and the session callbacks.
 */
public interface SpeechInputListener {
    void onInit(int initCode);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onVolumeChanged(int volume);

    void onResult(SpeechResult result);

    void onError(int errorCode);
}
