/*
 * Runs plugin callbacks on the Looper of the thread that constructs it, turning queued messages
 * from PluginManager into listener calls. msg.what picks the operation. For what values 1 to 5,
 * arg1 picks a stage (0, 2 or any other value) that is translated into a fixed operate code, and
 * arg2 is passed through as the result. What 6 reloads the plugins, 7 notifies state listeners and
 * 8 delivers the plugin map; any other what value is ignored.
 */
package com.iflytek.inputmethod.plugin.service;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

import java.lang.ref.WeakReference;

// Handler, used to complete callbacks
final class PluginHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep the manager alive. Once the manager is
     * collected, handleMessage drops every message.
     */
    private WeakReference serviceRef;

    PluginHandler(PluginManager manager) {
        serviceRef = new WeakReference(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        PluginManager manager = (PluginManager) serviceRef.get();
        if (manager != null) {
            switch (msg.what) {
                case 1:
                    PluginMessage messageObj = (PluginMessage) msg.obj;
                    // arg1 0 gives a download result with operate 1. arg1 2 gives an operation
                    // result with operate 3 carrying pluginInfo. Any other value gives a download
                    // result with operate 2.
                    if (msg.arg1 == 0) {
                        messageObj.listener.onPluginDownloadResult(1,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    } else if (msg.arg1 == 2) {
                        messageObj.listener.onPluginOperationResult(3, messageObj.pluginInfo, msg.arg2);
                    } else {
                        messageObj.listener.onPluginDownloadResult(2,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    }
                    break;

                case 2:
                    messageObj = (PluginMessage) msg.obj;
                    // Here every stage reports a download result: 49 for arg1 0, 3 for arg1 2 and
                    // 50 otherwise.
                    if (msg.arg1 == 0) {
                        messageObj.listener.onPluginDownloadResult(49,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    } else if (msg.arg1 == 2) {
                        messageObj.listener.onPluginDownloadResult(3,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    } else {
                        messageObj.listener.onPluginDownloadResult(50,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    }
                    break;

                // Types 3 and 4 share one mapping: download 17 for arg1 0, operation result 19 for
                // arg1 2, and download 18 otherwise.
                case 3:
                case 4:
                    messageObj = (PluginMessage) msg.obj;
                    if (msg.arg1 == 0) {
                        messageObj.listener.onPluginDownloadResult(17,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    } else if (msg.arg1 == 2) {
                        messageObj.listener.onPluginOperationResult(19, messageObj.pluginInfo, msg.arg2);
                    } else {
                        messageObj.listener.onPluginDownloadResult(18,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    }
                    break;

                case 5:
                    messageObj = (PluginMessage) msg.obj;
                    // Only two stages here: arg1 0 gives 33, and any other value, including 2,
                    // gives 34.
                    if (msg.arg1 == 0) {
                        messageObj.listener.onPluginDownloadResult(33,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    } else {
                        messageObj.listener.onPluginDownloadResult(34,
                                messageObj.pluginKey, messageObj.pluginId, msg.arg2);
                    }
                    break;

                case 6:
                    manager.reloadPlugins();
                    break;

                case 7:
                    // arg1 carries the state-change kind that notifyPluginListeners receives.
                    PluginManager.notifyPluginListeners(manager, (IPlugin) msg.obj, msg.arg1);
                    break;

                case 8:
                    PendingCallbacks pendingCallbacks = (PendingCallbacks) msg.obj;
                    // The map and its listener travel together in one PendingCallbacks object.
                    pendingCallbacks.listener.onPluginMapLoaded(pendingCallbacks.pendingListeners);
            }
        }
    }
}
