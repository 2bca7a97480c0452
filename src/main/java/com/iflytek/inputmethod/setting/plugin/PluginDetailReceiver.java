/*
 * Reacts to plugin install broadcasts for the detail screen. It acts only on install type 14, and
 * only on intents whose plugin_id is absent or equals the activity's pluginId. An install_complete
 * action drives the activity's enabled state, a view refresh or an error toast. An
 * enable_plugin_start action with result 0 may store the PluginInfo it carries, then posts message
 * 0 to the activity's handler. Any other action is ignored.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

/**
 * 插件安装结果的广播接收器
 */
final class PluginDetailReceiver extends BroadcastReceiver
{
    final PluginDetailActivity activity;

    PluginDetailReceiver(PluginDetailActivity activity2)
    {
        super();
        activity = activity2;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action;
        action = intent.getAction();
        // This stays null when the intent carries no plugin_id, and the checks below treat null as
        // a match for this activity.
        String pluginId = null;
        if (!"com.iflytek.inputmethod.action.install_complete".equals(action))
        {
            if ("com.iflytek.inputmethod.action.enable_plugin_start".equals(action))
            {
                int installType = intent.getIntExtra("install_type", 0);
                if (installType == 14) {
                    // install_result defaults to 0, so an intent without it takes the success
                    // path.
                    int result = intent.getIntExtra("install_result", 0);
                    if (intent.hasExtra("plugin_id")) {
                        pluginId = intent.getStringExtra("plugin_id");
                    }
                    if (pluginId == null || pluginId.equals(activity.pluginId)) {
                        if (result == 0) {
                            int type = intent.getIntExtra("plugin_type", -1);
                            // plugin_info is read only for plugin type 2. A null parcel leaves
                            // downloadedInfo as it was, and message 0 is sent either way.
                            if (type == 2) {
                                
                                PluginInfo tmpInfo = intent.getParcelableExtra("plugin_info");
                                if (tmpInfo != null) {
                                    activity.downloadedInfo = tmpInfo;
                                }
                            } 
                            activity.handler.sendEmptyMessage(0);
                        }
                    } 
                    
                }
            }
        } else {
            int type = intent.getIntExtra("install_type",0);
            if(type == 14)
            {
                int result = intent.getIntExtra("install_result", 0);
                if (intent.hasExtra("plugin_id")) {
                    pluginId = intent.getStringExtra("plugin_id");
                }
                if (pluginId == null || pluginId.equals(activity.pluginId)) {
                    // Result 0 updates the download state. -2 goes to the handler as message 2,
                    // and any other nonzero code is shown through showErrorToast.
                    if (result == 0)
                    {
                        activity.updateStateByEnabled(true);
                        int iType = 0;
                        iType = intent.getIntExtra("plugin_type", -1);
                        // plugin_type defaults to -1, so a missing type also refreshes the view
                        // with the activity's current viewState; only type 2 skips the refresh.
                        if (iType != 2)
                        {
                            activity.refreshState(activity.viewState);
                        }
                    }
                    else if (result == -2)
                    {
                        activity.handler.sendEmptyMessage(2);
                    }
                    else
                    {
                        activity.showErrorToast(true, result);
                    }
                }
            }

        }
    }
}
