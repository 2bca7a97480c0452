/*
 * Cancels the stored task through the activity's operationManager when the dialog is cancelled
 * rather than clicked, for example with the back key.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

/**
 * 对话框取消时取消任务的监听器
 */
final class TaskCancelOnCancelListener implements DialogInterface.OnCancelListener
{
    final PluginSpeechActivity activity;
    final long taskId;

    TaskCancelOnCancelListener(PluginSpeechActivity pluginSpeechActivity, long id)
    {
        activity = pluginSpeechActivity;
        taskId = id;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.operationManager.cancel(taskId);
    }
}
