package com.iflytek.inputmethod.business.inputdecode.factory;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.InputDecodeImpl;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

/**
 * Creates the input decoder. The engines load only when initialize is called on it.
 */
public final class InputDecodeFactory
{
    private InputDecodeFactory()
    {
    }

    public static InputDecode getInputDecodeInstance(Context context, InputCallback callback)
    {
        return new InputDecodeImpl(context.getApplicationContext(), callback);
    }
}
