/*
 * Handles messages for a NewFeatureActivity: message code 0 calls its static updateScreenSize, and
 * any other code is ignored.
 */
package com.iflytek.inputmethod.setting;

import android.os.Handler;
import android.os.Message;

final class NewFeatureHandler extends Handler {

    final NewFeatureActivity activity;

    NewFeatureHandler(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                NewFeatureActivity.updateScreenSize(activity);
                break;
            default:
                break;
        }
    }
}
