/*
 * Routes the upgrade plugin's answer on the interactive path started by upgradeWithPlugin. Each
 * branch first closes the progress dialog. INCREMENTAL opens the save-flow dialog and NORMAL opens
 * the normal three-button dialog; both do nothing once cancelled is true. Any other type falls
 * back to the full download with true as the last argument.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.OnUpgradeListerner;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

final class UpgradeResponseListener implements OnUpgradeListerner
{
  private final AppUpdateManager owner;
  private final UpdateInfo updateInfo;

  UpgradeResponseListener(AppUpdateManager manager, UpdateInfo info)
  {
    this.owner = manager;
    this.updateInfo = info;
  }

  @Override
  public final void onResponse(UpgradeResponseMsg msg)
  {
    int upgradeType = msg.getUpgradeType();
    if (upgradeType == UpgradeResponseMsg.INCREMENTAL)
    {
      owner.dismissUpdateDialog();
      owner.showIncrementalUpgradeDialog(msg, updateInfo);
    }
    else if (upgradeType == UpgradeResponseMsg.NORMAL)
    {
      owner.dismissUpdateDialog();
      owner.showNormalUpgradeDialog(msg, this.updateInfo);
    }
    else
    {
      owner.dismissUpdateDialog();
      owner.downloadProcessor.startDownload(3, owner.context.getString(R.string.setting_update), updateInfo.getUpdateDetail(),
          updateInfo.getDownloadUrl(), true);
    }


  }
}
