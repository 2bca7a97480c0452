/*
 * Runs the offline speech screen's reactions, chosen by message code, and drops every message once
 * the activity is marked destroyed. Codes 1, 2 and 4 set the offline speech setting on or off and
 * close the progress dialog before updating the view. Codes 3 and 5 hand off to activity helpers,
 * and code 6 closes the dialog and only shows a download-failure toast.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DisplayUtils;

/**
 * 离线语音插件界面消息处理器<br>
 */
final class PluginSpeechHandler extends Handler
{

    final PluginSpeechActivity activity;

    PluginSpeechHandler(PluginSpeechActivity activity2)
    {
        super();
        activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // The destroyed check keeps late engine or broadcast messages from touching a finished
        // activity's views and dialog.
        if (!activity.destroyed)
        {
            switch (msg.what)
            {
                // Engine ready; PluginSpeechAitalkListener sends this when init returns 0.
                case 1:
                    Settings2.setOfflineSpeechEnable(true);

                    if(activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }

                    // 显示就绪状态
                    activity.showReadyState();
                    // 启动测试
                    if (activity.recognizeRequested)
                    {
                        // When a recognition was requested, access$3400 is called before
                        // runSpeechTest; otherwise only a running-speech toast is shown.
                        PluginSpeechActivity.access$3400(activity);
                        activity.runSpeechTest();
                    }
                    else
                    {
                        activity.toast = DisplayUtils.showToastTip(activity, 
                                activity.toast, activity.getString(R.string.str_plugin_running_speech));
                    }
                    
                    break;
                    
                // Failure from a library load, init or install. Each dialog check here guards
                // against a dialog that is null or already closed.
                case 2:
                    Settings2.setOfflineSpeechEnable(false);
                    
                    if(activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }

                    // 刷新显示
                    activity.refreshState();
                    PluginSpeechActivity.access$3400(activity);
                    // 失败提示
                    activity.toast = DisplayUtils.showToastTip(activity, 
                            activity.toast, activity.getString(R.string.str_plugin_installed_err_speech));
                    break;

                // PluginSpeechReceiver sends this when install type 13 reports result 0.
                case 3:
                    PluginSpeechActivity.access$3700(activity);
                    break;

                // Engine destroyed. SdCardDialogListener sets pendingFlag when access$2600
                // returned true; then the finishing toast is shown here and the flag is cleared,
                // otherwise the finish toast is shown.
                case 4:
                    Settings2.setOfflineSpeechEnable(false);
                    
                    if(activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }

                    // 刷新显示
                    activity.refreshState();

                    if (activity.pendingFlag)
                    {
                        activity.pendingFlag = false;
                        activity.toast = DisplayUtils.showToastTip(activity, 
                                activity.toast, activity.getString(R.string.str_pluginspeech_finishing));
                    }
                    else
                    {
                        activity.toast = DisplayUtils.showToastTip(activity, 
                                activity.toast, activity.getString(R.string.str_pluginspeech_finish));
                    }
                    
                    break;

                case 5:
                    String content;
                    // msg.obj must be a String when present; null falls back to the server-error
                    // text.
                    if (msg.obj == null) {
                        content = activity.getString(R.string.exception_server);
                    } else {
                        content = (String)msg.obj;
                    }
                    
                    PluginSpeechActivity.access$2000(activity, content);
                    break;

                // A download failure leaves the offline speech setting and the displayed state as
                // they were.
                case 6:
                    if(activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    
                    // 只显示提示，不刷新后面的显示
                    activity.toast = DisplayUtils.showToastTip(activity, 
                            activity.toast, activity.getString(R.string.str_download_failed));
                    break;

                default:
                    break;
            }
        }
    }
}
