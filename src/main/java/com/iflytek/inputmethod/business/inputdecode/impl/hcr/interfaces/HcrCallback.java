package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * What the handwriting engines ask of the application.
 */
public interface HcrCallback
{
    AppConfig getAppConfig();

    /** 1 to convert candidates to traditional Chinese, else 0. */
    int getCodeConvertType();

    /** Bit 1 local recognition, bit 2 cloud recognition. */
    int getHcrEngineMode();

    /** Whether local and cloud results are merged. */
    boolean getNetHcrComposeFlag();

    boolean isGestureEnable();
}
