/*
 * Carries the arguments of one queued plugin operation (id or key, info, listener, update and
 * auto-enable flags) to PluginMessageTask, which reads only the fields its message code needs.
 */
package com.iflytek.inputmethod.plugin.service;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;

/**
 * 弹词插件事件消息包装
 */
final class PluginMessage {

    /**
     * 操作类
     */
    final PluginManager manager;

    /**
     * 插件ID
     */
    String pluginId;

    /**
     * 插件信息
     */
    PluginInfo pluginInfo;

    /**
     * 监听
     */
    PluginOperationListener listener;

    /**
     * 是否为更新
     */
    boolean isUpdate;

    /**
     * 是否自动启用
     */
    boolean autoEnable;

    /**
     * 插件key
     */
    String pluginKey;

    /**
     * 构造函数
     * 
     * @param manager
     */
    PluginMessage(PluginManager manager) {
        this.manager = manager;
    }
}
