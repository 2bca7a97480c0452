/*
 * Forwards each message to a SettingSkinDataService held only through a weak reference, so queued
 * messages do not keep the service reachable.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
    WeakReference serviceRef;

    public ServiceHandler(SettingSkinDataService settingskindataservice) {
        super();
        serviceRef = new WeakReference(settingskindataservice);
    }

    public final void cancelMessages() {
        super.removeCallbacksAndMessages(null);
    }

    @Override
    public final void handleMessage(Message message) {
        SettingSkinDataService service = (SettingSkinDataService)serviceRef.get();
        // Messages that arrive after the service has been garbage-collected are dropped.
        if (service != null)
            service.handleSkinMessage(message);
    }
}
