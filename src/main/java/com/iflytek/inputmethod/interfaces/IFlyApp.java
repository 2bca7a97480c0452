package com.iflytek.inputmethod.interfaces;

import com.iflytek.inputmethod.business.operation.interfaces.BlcManager;
import com.iflytek.inputmethod.process.ImeEnvironment;

/**
 * The application as its components see it: the operation (BLC) manager, the settings and the
 * environment.
 */
public interface IFlyApp
{
    BlcManager getBlcManager();

    Settings getSettings();

    ImeEnvironment getEnvironment();
}
