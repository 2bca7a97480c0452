package com.iflytek.inputmethod.speech;

/**
 * Told when the connection to SpeechService is made (0) or could not be made (non-zero).
 */
public interface ISpeechInitListener {
    int INIT_SUCCESS = 0;
    int INIT_FAILED = -1;

    void onInit(int initCode);
}
