package com.iflytek.inputmethod.plugin.type.upgradeplugin;

/**
 * Receives the store's answer to IUpgradePlugin.checkUpgrade.
 */
public interface OnUpgradeListerner {
    public void onResponse(UpgradeResponseMsg msg);
}
