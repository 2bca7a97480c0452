package com.iflytek.viafly.mmp.components;

import android.app.Activity;

/**
 * On a pad the MMP page is shown over the settings: it closes without a transition.
 */
public class ActivityComponentsHandlerForPad implements ActivityComponentsHandler {
    @Override
    public void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
