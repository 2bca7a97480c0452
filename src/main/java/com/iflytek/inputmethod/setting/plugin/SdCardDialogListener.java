/*
 * Handles the SD card prompt for offline speech. On the positive button with a usable card, it
 * calls the activity's access$2600 and access$2300 helpers, shows the not-installed state, and
 * either shows a toast at once or sets pendingFlag. Without a usable card it only shows a
 * no-SD-card toast.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

import com.iflytek.inputmethod.R;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

/**
 * 
 * SDcard对话框监听器<br>
 */
final class SdCardDialogListener implements DialogInterface.OnClickListener
{

    final PluginSpeechActivity activity;

    SdCardDialogListener(PluginSpeechActivity pluginSpeechActivity)
    {
        activity = pluginSpeechActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first, for every button, so it closes even when the card check
        // fails.
        dialog.dismiss();        
        if (DialogInterface.BUTTON_POSITIVE == which)
        {
            // 检测sd卡状态
            if (SDCardHelper.checkSDCardStatus())
            {
                boolean waited = PluginSpeechActivity.access$2600(activity);
                PluginSpeechActivity.access$2300();
                PluginSpeechActivity.access$2300();
                PluginSpeechActivity.access$2300();

                // 刷新显示
                activity.showNotInstalledState();

                // When access$2600 returned true, the finishing toast is deferred:
                // PluginSpeechHandler shows it on message 4 and clears pendingFlag.
                if (!waited)
                {
                    activity.toast = DisplayUtils.showToastTip(activity, 
                            activity.toast, activity.getString(R.string.str_pluginspeech_finishing));
                }
                else
                {
                    activity.pendingFlag = true;
                }
            }
            else
            {
                // 显示提示
                activity.toast = DisplayUtils.showToastTip(activity, 
                        activity.toast, activity.getString(R.string.str_nosdcard_insteadof));
            }
        }
    
        
    }
}
