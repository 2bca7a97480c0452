/*
 * Binder handed to clients of PluginService that builds one PluginManager and one PluginInstaller2
 * from the same Context, with the installer wired to call back into that manager. Three getters
 * expose the single manager under different interfaces (listener registry, plugin manager,
 * installer), so they all share its state. getOperationHandler exposes the network downloader.
 * stop releases only the manager and leaves the installer as it is.
 */
package com.iflytek.inputmethod.plugin.service;

import android.content.Context;
import android.os.Binder;

import com.iflytek.inputmethod.plugin.interfaces.NetPluginDownloader;
import com.iflytek.inputmethod.plugin.interfaces.PluginListenerRegistry;

/**
 * 弹词插件适配控制器
 */
public final class PluginBinder extends Binder {
    
    final PluginService service;
    private PluginManager manager;
    private PluginInstaller2 operationHandler;

    /**
     * 构造方法，返回给调用函数插件执行对象
     * @param service
     */
    public PluginBinder(PluginService service, Context context) {
        this.service = service;
        manager = new PluginManager(context);
        // The manager must exist first: the installer keeps it as the target of the enablePlugin
        // call made when a package download finishes.
        operationHandler = new PluginInstaller2(context, manager);
    }
    
    /**
     * 获取插件控制适用接口
     * @return 插件控制器
     */
    public final PluginListenerRegistry getPluginManager() {
        return manager;
    }

    /**
     * Gets plugin callback.
     *
     * @return Return PluginManager.
     */
    public final com.iflytek.inputmethod.plugin.interfaces.PluginManager getPluginCallback() {
        return manager;
    }
    
    /**
     * Gets the installer of downloaded plugin files: the manager.
     */
    public final com.iflytek.inputmethod.plugin.interfaces.PluginInstaller getPluginInstaller() {
        return manager;
    }

    /**
     * 获取控制下载管路接口对象
     * @return 接口对象
     */
    public final NetPluginDownloader getOperationHandler() {
        return operationHandler;
    }
    
    /**
     * Stops running.
     */
    public final void stop() {
        manager.release();
    }
}
