/*
 * Runs queued plugin operations on a work thread. execute reads the task's Message and dispatches
 * on msg.what to the matching PluginManager call, taking its arguments from msg.obj. The manager
 * is held weakly, so once it has been collected the task does nothing. Code 8 carries a
 * PluginMapListener and code 6 uses no object; the other handled codes carry a PluginMessage.
 */
package com.iflytek.inputmethod.plugin.service;

import android.os.Message;

import com.iflytek.inputmethod.plugin.listener.PluginMapListener;
import com.iflytek.thread.WorkTask;

import java.lang.ref.WeakReference;

/**
 * 弹词插件控制类事件处理
 */
final class PluginMessageTask extends WorkTask {

    /**
     * A weak reference lets the manager be collected even while tasks for it are still queued.
     */
    private WeakReference managerRef; // 用弱引用找到操作类

    /**
     * 构造方法类事件构造
     * 
     * @param taskHandle
     */
    public PluginMessageTask(int taskHandle, PluginManager manager) {
        super(taskHandle);
        managerRef = new WeakReference(manager);
    }

    @Override
    public final void execute() {
        // 根据弱引用找到操作类，进行调度控制
        PluginManager manager = (PluginManager) managerRef.get();
        if (manager == null)
            return;
        // 获取制定handle下的参数信息
        Message msg = getMessage();
        switch (msg.what) {
            case 8:
                // msg.obj must be a PluginMapListener here; any other type throws
                // ClassCastException.
                PluginManager.loadPluginMap(manager, (PluginMapListener) msg.obj);
                break;
            case 4:
                PluginMessage emsg = (PluginMessage) msg.obj;
                PluginManager.enablePluginFromPath(manager, emsg.pluginId, emsg.listener, emsg.isUpdate);
                break;
            case 2:
                PluginMessage dmsg = (PluginMessage) msg.obj;
                manager.disablePlugin(dmsg.pluginInfo, dmsg.listener);
                break;
            // Installs from a package path. Code 5 uninstalls a PluginInfo.
            case 1:
                PluginMessage imsg = (PluginMessage) msg.obj;
                PluginManager.performInstall(manager, imsg.pluginId, imsg.listener, imsg.isUpdate, imsg.autoEnable);
                break;
            case 3:
                PluginMessage umsg = (PluginMessage) msg.obj;
                PluginManager.performUpdate(manager, umsg.pluginInfo, umsg.listener);
                break;
            case 5:
                PluginMessage amsg = (PluginMessage) msg.obj;
                PluginManager.removePluginInternal(manager, amsg.pluginInfo, amsg.listener);
                break;
            case 9:
                // 移除插件后同时清除其数据
                PluginMessage removeMsg = (PluginMessage) msg.obj;
                manager.deletePlugin(removeMsg.pluginKey);
                // The plugin is deleted before its data is removed; code 10 removes only the data.
                manager.removePluginData(removeMsg.pluginKey);
                break;
            case 10:
                manager.removePluginData(((PluginMessage) msg.obj).pluginKey);
                break;
            case 6:
                PluginManager.loadInstalledPlugins(manager);
                break;
            // Any code outside the handled set is ignored.
            default:
                break;
        }
    }
}
