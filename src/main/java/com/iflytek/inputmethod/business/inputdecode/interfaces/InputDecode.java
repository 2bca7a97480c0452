package com.iflytek.inputmethod.business.inputdecode.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;

/**
 * The input decoder: keystroke, handwriting and speech engines behind one object. The engines
 * exist once initialize has run.
 */
public interface InputDecode
{
    /** Loads the engines and their dictionaries; runs on a worker thread. */
    void initialize();

    boolean isInitialized();

    KeystokeInput getKeystokeInput();

    HcrInput getHcrInput();

    AsrInput getAsrInput();

    void releaseSmartEngine();

    void releaseHcrEngine();

    void releaseAsrEngine();

    /** Releases every engine; initialize must run again before further use. */
    void release();
}
