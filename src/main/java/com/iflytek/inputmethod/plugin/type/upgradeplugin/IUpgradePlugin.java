package com.iflytek.inputmethod.plugin.type.upgradeplugin;

import android.content.Context;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/**
 * A plugin that upgrades the app through a third-party app store.
 */
public interface IUpgradePlugin extends IPlugin {
    /**
     * Asks the store for the newest version; the answer comes through the listener.
     */
    public void checkUpgrade(OnUpgradeListerner listener);
    /**
     * 0 when the store app is installed and can take the upgrade.
     */
    public int getApkInstallState(Context context);
    public void startUpgrade();
}
