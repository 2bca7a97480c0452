/*
 * Button handler for an update dialog that prefers a plugin-driven upgrade: it asks
 * AppUpdateManager for the upgrade plugin named by the update's third-party assistant and applies
 * the stored upgrade response through it.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

final class ThirdPartyUpgradeClickListener implements DialogInterface.OnClickListener {
    final AppUpdateManager owner;
    final UpdateInfo updateInfo;
    final UpgradeResponseMsg upgradeResponse;

    ThirdPartyUpgradeClickListener(AppUpdateManager appUpdateManager, UpdateInfo updateInfo, UpgradeResponseMsg upgradeResponseMsg) {
        this.owner = appUpdateManager;
        this.updateInfo = updateInfo;
        this.upgradeResponse = upgradeResponseMsg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        IUpgradePlugin upgradePlugin = this.owner.getUpgradePlugin(this.updateInfo.getThirdAssistant());
        // Without such a plugin it falls back to the same direct download that
        // UpdateDetailClickListener starts, using the update's detail text and download URL.
        if (upgradePlugin != null) {
            this.owner.applyPluginUpgrade(upgradePlugin, this.upgradeResponse);
        } else {
            this.owner.downloadProcessor.startDownload(3, this.owner.context.getString(ResourceIds.setting_update), this.updateInfo.getUpdateDetail(), this.updateInfo.getDownloadUrl(), false);
        }
    }
}
