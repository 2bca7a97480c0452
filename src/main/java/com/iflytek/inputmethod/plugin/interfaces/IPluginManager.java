/*
 * Contract for the component that installs, updates, enables, disables and removes plugins and
 * answers lookups. Long-running operations report through a PluginOperationListener, and the
 * plugin map arrives through a PluginMapListener.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.listener.PluginMapListener;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;

import java.util.ArrayList;
import java.util.Collection;

public interface IPluginManager {
    public void loadPlugin(final PluginOperationListener listener, String pluginId);
    public void addPlugin(final PluginInfo pluginInfo);
    public void installPlugin(final PluginInfo plugin, final PluginOperationListener listener);
    public void uninstallPlugin(final PluginInfo plugin, final PluginOperationListener listener);
    public void updatePlugin(final PluginInfo plugin, final PluginOperationListener listener);
    public void enablePlugin(final String id, final PluginOperationListener listener, boolean uiComponent);
    public void disablePlugin(String pluginId);
    public void removePlugin(String pluginId);
    public boolean hasPlugin(String pluginId);
    /**
     * Looks up by numeric plugin type, unlike the string-id lookups around it.
     */
    public IPlugin getPlugin(int type);
    public PluginInfo findPluginInfo(String pluginId);
    public PluginInfo findPluginInfoById(String id);
    public void requestPluginMap(PluginMapListener listener);
    /**
     * Raw ArrayList and Collection types; this interface does not fix the element types.
     */
    public ArrayList getEnabledPlugins();
    public Collection getPlugins();
}
