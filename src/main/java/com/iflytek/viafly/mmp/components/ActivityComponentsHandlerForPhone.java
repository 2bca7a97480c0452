package com.iflytek.viafly.mmp.components;

import android.app.Activity;

/**
 * On a phone the MMP page is a screen of its own: it closes.
 */
public class ActivityComponentsHandlerForPhone implements ActivityComponentsHandler {
    @Override
    public void finish(Activity activity) {
        activity.finish();
    }
}
