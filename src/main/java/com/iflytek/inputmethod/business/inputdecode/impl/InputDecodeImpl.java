package com.iflytek.inputmethod.business.inputdecode.impl;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition.HcrInputController;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.KeystokeInputImpl;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

/**
 * The decoder: the keystroke engine over LocalEngine's smart natives, the handwriting controller
 * over its hcr natives and the speech engine.
 */
public final class InputDecodeImpl implements InputDecode
{
    private final Context context;
    private final InputCallback callback;
    private volatile boolean initialized;
    private final KeystokeInputImpl keystokeInput;
    private HcrInputController hcrInput;
    private AsrInput asrInput;

    /**
     * Runs on the main thread: the objects that own a Handler (pinyin cloud, speech engine) are
     * made here, the dictionaries load later in initialize on a worker thread.
     */
    public InputDecodeImpl(Context context, InputCallback callback)
    {
        this.context = context;
        this.callback = callback;
        keystokeInput = new KeystokeInputImpl(context, callback.getKeystokeCallback());
        asrInput = MscAsrEngine.getInstance(context, callback.getAsrCallback());
    }

    @Override
    public synchronized void initialize()
    {
        if (!initialized)
        {
            keystokeInput.initialize();
        }
        if (hcrInput == null)
        {
            hcrInput = HcrInputController.getInstance(context, callback.getHcrCallback());
            hcrInput.initialize();
        }
        if (asrInput == null)
        {
            asrInput = MscAsrEngine.getInstance(context, callback.getAsrCallback());
        }
        initialized = true;
    }

    @Override
    public boolean isInitialized()
    {
        return initialized;
    }

    @Override
    public KeystokeInput getKeystokeInput()
    {
        return initialized ? keystokeInput : null;
    }

    @Override
    public HcrInput getHcrInput()
    {
        return hcrInput;
    }

    @Override
    public AsrInput getAsrInput()
    {
        return asrInput;
    }

    @Override
    public synchronized void releaseSmartEngine()
    {
        keystokeInput.release();
        initialized = false;
    }

    @Override
    public synchronized void releaseHcrEngine()
    {
        if (hcrInput != null)
        {
            hcrInput.releaseHcrEngine();
            hcrInput = null;
        }
    }

    @Override
    public synchronized void releaseAsrEngine()
    {
        if (asrInput != null)
        {
            asrInput.releaseAsrEngine();
            asrInput = null;
        }
    }

    @Override
    public void release()
    {
        releaseSmartEngine();
        releaseHcrEngine();
        releaseAsrEngine();
    }
}
