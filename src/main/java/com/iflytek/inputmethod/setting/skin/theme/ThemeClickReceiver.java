/*
 * Handles the enable-theme click broadcast registered by ThemeListPanel. It posts the broadcast's
 * theme path list to the panel's handler as message 0; that list is the same ArrayList<String>
 * type that ThemeListPanel.onMessage casts msg.obj to.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

/**
 * 处理启用主题的广播.
 */
final class ThemeClickReceiver extends BroadcastReceiver {
    final ThemeListPanel owner;

    ThemeClickReceiver(ThemeListPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.iflytek.inputmethod.enable.theme.click".equals(intent.getAction())) {
            ArrayList<String> path = intent
                    .getStringArrayListExtra("theme_path");
            // A missing or empty path list posts nothing.
            if (path != null && !path.isEmpty()) {
                Message msg = owner.handler.obtainMessage(0, path);
                msg.sendToTarget();
            }
        }
    }
}
