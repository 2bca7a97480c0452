/*
 * Keeps two per-instance indexes of plugins: PluginInfo by summary id in a TreeMap, and IPlugin
 * instances by type in a SparseArray. A static type-indexed SparseArray is shared by every
 * instance. Every method is synchronized on the instance. clear empties only the per-instance maps
 * and leaves the shared one intact.
 */
package com.iflytek.inputmethod.plugin.service;

import android.util.SparseArray;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

import java.util.Collection;
import java.util.TreeMap;

/**
 * 弹词插件控制类
 */
final class PluginRegistry {

    private TreeMap pluginsById;
    private SparseArray pluginsByType;
    /**
     * Static, so its entries outlive any single registry and survive clear.
     */
    private static SparseArray sharedPlugins = new SparseArray(); // 静态的变量独享用来存储类型和数据

    /**
     * 插件注册函数
     */
    public PluginRegistry() { // 初始化
        pluginsById = new TreeMap();
        pluginsByType = new SparseArray();
    }

    /**
     * 根据ID获取弹词插件数据信息
     * @param id ID
     * @return 弹词信息
     */
    public final synchronized PluginInfo getPluginInfo(String id) {
        return (PluginInfo) pluginsById.get(id); // 返回ID对应的插件信息
    }

    /**
     * 获取所有数据信息
     * @return 所有插件信息
     */
    public final synchronized Collection getAllPluginInfos() {
        // Returns the TreeMap's values view, ordered by id, which reflects later adds and removes.
        return pluginsById.values();
    }

    /**
     * 去除单个的而插件信息
     * @param type
     */
    public final synchronized void removePlugin(int type) {
        // Removes by type from the per-instance map only; removeSharedPlugin handles the static
        // map.
        pluginsByType.remove(type);
    }

    /**
     * 添加弹词信息
     * @param info 弹词信息
     */
    public final synchronized void addPluginInfo(PluginInfo info) {
        if (info != null) {
            // 取出摘要信息
            PluginSummary summary = info.getPluginSummary();
            // 摘要信息不为空且ID信息有效，添加到集合中
            if (summary != null && summary.getId() != null) {
                // An info whose id is already present replaces the earlier entry.
                pluginsById.put(summary.getId(), info);
            }
        }
    }

    /**
     * 添加弹词插件
     * @param plugin
     */
    public final synchronized void addPlugin(IPlugin plugin) {
        if (plugin != null) {
            // One plugin per type: a second plugin of the same type replaces the first.
            pluginsByType.put(plugin.getType(), plugin);
        }
    }

    /**
     * 根据弹词插件类型取得弹词插件
     * @param type 弹词插件类型
     * @return 弹词插件
     */
    public final synchronized IPlugin getPlugin(int type) {
        return (IPlugin) pluginsByType.get(type);
    }

    /**
     * 清空所有弹词信息
     */
    public final synchronized void clear() {
        pluginsById.clear();
        pluginsByType.clear();
    }

    /**
     * 添加弹词插件
     * @param plugin 弹词插件
     */
    public final synchronized void addSharedPlugin(IPlugin plugin) { // 加入到静态集合进行控制
        if (plugin != null) {
            sharedPlugins.put(plugin.getType(), plugin);
        }
    }

    /**
     * 插件状态，是否可用
     * @param id ID
     * @return true表示可用，false表示不可用
     */
    public final synchronized boolean isPluginAvailable(String id) {
        // 判断集合信息不为空
        if (pluginsById != null && pluginsById.size() != 0) {
            // 根据ID提取弹词插件信息
            PluginInfo info = (PluginInfo) pluginsById.get(id);
            // 如果弹词信息不为空且摘要信息不为空，返回摘要是否非伪造
            return (info != null && info.getPluginSummary() != null && !info.getPluginSummary()
                    .isFakeAssert());
        } else {
            return false;
        }
    }

    /**
     * 根据弹词插件类型去除静态集合中的弹词插件
     * @param id 弹词插件类型
     */
    public final synchronized void removeSharedPlugin(int id) {
        // Unlike removePlugin, this affects every registry instance, because the map is static.
        sharedPlugins.remove(id);
    }

    /**
     * 根据弹词ID去除弹词信息
     * @param id ID值
     */
    public final synchronized void removePluginInfo(String id) {
        pluginsById.remove(id);
    }

    /**
     * 根据弹词插件的类型提取弹词插件
     * @param type 弹词插件类型
     * @return 弹词插件
     */
    public final synchronized IPlugin getSharedPlugin(int type) {
        return (IPlugin) sharedPlugins.get(type);
    }
}
