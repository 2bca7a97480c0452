package com.iflytek.cache.entity;

/**
 * An installed plugin: id, file path, version, the app version it needs, its type and whether it is enabled and shown in the launcher.
 */
public class PluginData extends CacheData {
    private String pluginId;
    private String path;
    private float version;
    private int minAppVersion;
    private int pluginType;
    private int enableState;
    private int supportLauncher;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    public int getEnableState() {
        return enableState;
    }

    public void setEnableState(int enableState) {
        this.enableState = enableState;
    }

    public int getSupportLauncher() {
        return supportLauncher;
    }

    public void setSupportLauncher(int supportLauncher) {
        this.supportLauncher = supportLauncher;
    }

    /** Enable state 1 means enabled. */
    public boolean isEnable() {
        return enableState == 1;
    }
}
