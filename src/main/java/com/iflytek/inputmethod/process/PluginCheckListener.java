/*
 * Receives the result of installing the upgrade plugin on the silent path started by
 * updateWithPlugin. Result type 17 continues with checkPluginUpgrade; any other result falls back
 * to the update menu item. onPluginOperationResult does nothing here.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;

final class PluginCheckListener implements PluginOperationListener
{
  private final AppUpdateManager owner;
  private final UpdateInfo updateInfo;

  PluginCheckListener(AppUpdateManager manager, UpdateInfo info)
  {
    this.owner = manager;
    this.updateInfo = info;

  }

  @Override
  public final void onPluginOperationResult(int operationType, PluginInfo info, int resultCode)
  {
  }

  @Override
  public final void onPluginDownloadResult(int resultType, String pluginId, String pluginName, int status)
  {
    if (17 == resultType)
    {
      owner.checkPluginUpgrade(updateInfo);
    }
    else
    {
      owner.showUpdateMenuItem(updateInfo);
    }
  }
}
