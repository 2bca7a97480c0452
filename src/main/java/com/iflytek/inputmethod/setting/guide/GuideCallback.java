package com.iflytek.inputmethod.setting.guide;

/**
 * Told by GuideHelper when the welcome guide has been on screen and the next page may follow.
 */
public interface GuideCallback {
    void onDelayElapsed();
}
