package com.iflytek.inputmethod.process;

import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.logcollection.interfaces.InputLogCallback;

/**
 * The implementation of log interface used to provide necessary data for UI
 * logs.
 * 
 */
public final class InputLogProvider implements InputLogCallback {
    private ImeWindowHost inputHost;
    private ExtractedTextRequest extractedTextRequest;

    public InputLogProvider(ImeWindowHost host) {
        inputHost = host;
    }

    @Override
    public AppConfig getAppConfig() {
        return ImeEnvironment.getInstance().getAppConfig();
    }

    @Override
    public Context getContext() {
        return inputHost.getContext();
    }

    @Override
    public int getCursor() {
        InputConnection inputConnection = inputHost.getInputConnection();
        if (inputConnection != null) {
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(1000, 0);
            return textBeforeCursor != null ? textBeforeCursor.length() : -1;
        }
        return -1;
    }

    @Override
    public Rect getHcrArea() {
        return inputHost.getWritingArea();
    }

    @Override
    public int getHcrMode() {
        return ImeEnvironment.getInstance().isScreenLandscape() ? 8193
                : Settings2.getWriteSpeedLevel();
    }

    @Override
    public int getHcrSensitivity() {
        return Settings2.getWriteSensitive();
    }

    @Override
    public String getSkinLayout() {
        return Settings2.getLayoutId();
    }

    @Override
    public int getSmartFuzzy() {
        return Settings2.getFuzzyRule();
    }

    @Override
    public int getSmartLang() {
        return Settings2.isTraditionalChinese() ? 1 : 0;
    }

    @Override
    public int getSmartMethod() {
        return inputHost.getKeyboardOffset();
    }

    @Override
    public int getSpeechMode() {
        return Settings2.getAitalkNetMode();
    }

    @Override
    public int getSpeechVad() {
        return (int) (1000 * Settings2.getVadCheckSetting());
    }

    @Override
    public String getText() {
        String text = null;
        InputConnection inputConnection = inputHost.getInputConnection();
        if (inputConnection != null) {
            if (extractedTextRequest == null) {
                extractedTextRequest = new ExtractedTextRequest();
            }
            ExtractedText extractedText = inputConnection.getExtractedText(
                    extractedTextRequest, 0);
            if (extractedText != null && extractedText.text != null) {
                text = extractedText.text.toString();
            }
        }
        return text;
    }

    @Override
    public int getViewLayout() {
        InputController candidateListener = inputHost.getModeController();
        byte layout = candidateListener.mapModeToType(InputModeType.Input_Layout);
        return (candidateListener.mapModeToType(InputModeType.Input_Method) << 8)
                | layout;
    }
}
