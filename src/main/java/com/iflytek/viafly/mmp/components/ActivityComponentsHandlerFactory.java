/*
 * Picks the activity handler by device. Phones, and any device below Honeycomb, get the phone
 * handler, and other devices get the pad handler. Every call builds a new handler.
 */
package com.iflytek.viafly.mmp.components;

import android.os.Build;

import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;

public class ActivityComponentsHandlerFactory {
    /**
     * 创建组件操作句柄
     * @return Activity的操作句柄
     */
    public static ActivityComponentsHandler createHandler() {
        ActivityComponentsHandler handler;
        if (AppPlatform.isPhone() || ImeEnvironment.getInstance().getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            handler = new ActivityComponentsHandlerForPhone();
        } else {
            handler = new ActivityComponentsHandlerForPad();
        }

        return handler;
    }
}
