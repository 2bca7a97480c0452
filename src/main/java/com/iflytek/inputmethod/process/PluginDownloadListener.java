/*
 * Interactive counterpart of PluginCheckListener, called after downloadViaPlugin asks the plugin
 * manager to install the plugin. Result type 17 proceeds to upgradeWithPlugin, which still honours
 * the cancelled flag. Any other result closes the progress dialog and starts the full download
 * with true as the last argument. onPluginOperationResult is ignored.
 */
package com.iflytek.inputmethod.process;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;

final class PluginDownloadListener implements PluginOperationListener
{
  private final AppUpdateManager owner;
  private final UpdateInfo updateInfo;

  PluginDownloadListener(AppUpdateManager manager, UpdateInfo info)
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
      owner.upgradeWithPlugin(this.updateInfo);
    }
    else
    {
      if (owner.updateDialog != null && owner.updateDialog.isShowing())
      {
        owner.updateDialog.dismiss();
      }
      owner.downloadProcessor.startDownload(3, owner.context.getString(R.string.setting_update),
          this.updateInfo.getUpdateDetail(), this.updateInfo.getDownloadUrl(), true);
    }
  }
}
