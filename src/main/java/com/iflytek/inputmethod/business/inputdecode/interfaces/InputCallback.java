package com.iflytek.inputmethod.business.inputdecode.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;

/**
 * Hands each engine of the decoder the callback through which it asks the application for its
 * resources and settings.
 */
public interface InputCallback
{
    AsrCallback getAsrCallback();

    HcrCallback getHcrCallback();

    KeystokeCallback getKeystokeCallback();
}
