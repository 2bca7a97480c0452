/*
 * Reacts to the upgrade plugin's answer for an update check: the response is stored on
 * AppUpdateManager, then incremental and normal upgrades get an UPDATE entry placed in the shared
 * menu, while any other type falls back to the owner's showUpdateMenuItem for the original
 * UpdateInfo.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.OnUpgradeListerner;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

final class UpgradeResponseListener2 implements OnUpgradeListerner {
    final AppUpdateManager owner;
    final UpdateInfo updateInfo;

    UpgradeResponseListener2(AppUpdateManager appUpdateManager, UpdateInfo updateInfo) {
        this.owner = appUpdateManager;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onResponse(UpgradeResponseMsg upgradeResponseMsg) {
        int upgradeType = upgradeResponseMsg.getUpgradeType();
        // Stored before branching, so the response is recorded for every upgrade type.
        this.owner.upgradeMsg = upgradeResponseMsg;
        if (upgradeType == UpgradeResponseMsg.INCREMENTAL || upgradeType == UpgradeResponseMsg.NORMAL) {
            // The entry's ids are fixed, so repeated responses hand the same item to
            // addOrReplaceItem.
            ListMenuData.SubItem subItem = new ListMenuData.SubItem();
            subItem.setItemId(-14);
            subItem.setDataType(ListMenuData.ListMenuDataType.UPDATE);
            subItem.setShowId(2003);
            MenuManager.getInstance().addOrReplaceItem(subItem);
            return;
        }
        this.owner.showUpdateMenuItem(this.updateInfo);
    }
}
