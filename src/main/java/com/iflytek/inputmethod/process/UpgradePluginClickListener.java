/*
 * Save-flow button of the incremental upgrade dialog. It looks the upgrade plugin up again at
 * click time instead of holding a reference. When the plugin is found, applyPluginUpgrade chooses
 * between downloading the app named in the response and starting the plugin's own upgrade. When it
 * is null, the full package downloads with false as the last argument, as in
 * ImmediateDownloadListener.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

final class UpgradePluginClickListener implements DialogInterface.OnClickListener
{
  private final AppUpdateManager owner;
  private final UpgradeResponseMsg upgradeMsg;
  private final UpdateInfo updateInfo;

  UpgradePluginClickListener(AppUpdateManager managemer, UpdateInfo info, UpgradeResponseMsg msg)
  {
    this.owner = managemer;
    this.updateInfo = info;
    this.upgradeMsg = msg;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    IUpgradePlugin plugin = owner.getUpgradePlugin(updateInfo.getThirdAssistant());
    if (plugin != null)
    {
      owner.applyPluginUpgrade(plugin, upgradeMsg);
    }
    else
    {
      owner.downloadProcessor.startDownload(3, owner.context.getString(R.string.setting_update), updateInfo.getUpdateDetail(),
          updateInfo.getDownloadUrl(), false);
    }
  }
}
