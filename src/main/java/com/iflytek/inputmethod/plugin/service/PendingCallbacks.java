/*
 * Holds a plugin-map listener and a pending-listener map next to the owning PluginManager, which
 * is fixed at construction; both other fields start null.
 */
package com.iflytek.inputmethod.plugin.service;

import com.iflytek.inputmethod.plugin.listener.PluginMapListener;

import java.util.TreeMap;

/**
 * 插件映射请求的回调信息
 */
final class PendingCallbacks {

    PluginMapListener listener; // 存储监听器

    final PluginManager manager;

    TreeMap pendingListeners; // 映射

    /***
     * 构造函数
     * 
     * @param manager
     */
    PendingCallbacks(PluginManager manager) {
        this.manager = manager;
    }
}
