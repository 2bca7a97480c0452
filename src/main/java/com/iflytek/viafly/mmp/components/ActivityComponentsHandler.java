package com.iflytek.viafly.mmp.components;

import android.app.Activity;

/**
 * Closes the MMP activity in the way the device type wants.
 */
public interface ActivityComponentsHandler {
    void finish(Activity activity);
}
