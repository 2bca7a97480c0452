/*
 * Host contract for the settings tabs, giving access to the input processor, the decoder and a
 * host refresh.
 */
package com.iflytek.inputmethod.setting.view;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecoderBinder;

public abstract interface SettingHost extends TabHost {
    public abstract DecoderBinder getInputProcessor();
    public abstract InputDecode getInputDecoder();
    public abstract void refreshHost();
}
