/*
 * Cancels the activity's operation task with the stored id when any dialog button is pressed,
 * since which is never checked.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

/**
 * 取消任务对话框监听器
 */
final class TaskCancelDialogListener implements DialogInterface.OnClickListener
{
    final PluginSpeechActivity activity;
    final long taskId;

    TaskCancelDialogListener(PluginSpeechActivity pluginSpeechActivity, long id)
    {
        activity = pluginSpeechActivity;
        taskId = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.operationManager.cancel(taskId);
    }
}
