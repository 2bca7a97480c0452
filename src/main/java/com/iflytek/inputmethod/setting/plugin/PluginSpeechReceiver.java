/*
 * Turns install broadcasts with install type 13 into handler messages for the offline speech
 * screen. Result 0 posts 3; any other result posts 2 and logs its code.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.process.impl.AitalkResourceManager;

/**
 * 离线语音插件广播接收器
 */
final class PluginSpeechReceiver extends BroadcastReceiver
{
    final PluginSpeechActivity activity;

    PluginSpeechReceiver(PluginSpeechActivity activity2)
    {
        super();
        activity = activity2;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Both extras default to -1. An intent without install_type is ignored, and one without
        // install_result counts as a failure.
        int type = intent.getIntExtra("install_type", -1);
        if (type == 13)
        {
            int result = intent.getIntExtra("install_result", -1);
            if (result == 0)
            {
                activity.handler.sendEmptyMessage(3);
            }
            else
            {
                activity.handler.sendEmptyMessage(2);
                AitalkResourceManager.logAitalkError(result, "Aitalk Install Err");
            }
        }
    }
}
