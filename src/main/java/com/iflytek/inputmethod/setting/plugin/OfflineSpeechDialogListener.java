/*
 * Starts the offline speech install from a dialog button. It clears the menu entries of type
 * OFFLINE_SPEECH, asks the activity to install, then closes the dialog.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;

/**
 * 
 * 离线语音安装对话框监听器
 *
 */
final class OfflineSpeechDialogListener implements DialogInterface.OnClickListener
{

    final PluginSpeechActivity activity;

    OfflineSpeechDialogListener(PluginSpeechActivity pluginSpeechActivity)
    {
        activity = pluginSpeechActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // This runs for every button, since which is never checked.
        MenuManager.getInstance().removeItemsOfType(ListMenuDataType.OFFLINE_SPEECH);
        activity.onInstallClicked();
        dialog.dismiss();        
    }
}
