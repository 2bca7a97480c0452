/*
 * Resumes the update flow once the assistant package queued with type 14 finishes installing, then
 * unregisters itself. A missing plugin_id starts the full download straight away. A successful
 * install with an id and a ready SD card re-enters the plugin path that matches how the update
 * began. A failed install adds the update menu item.
 */
package com.iflytek.inputmethod.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.R;
import com.iflytek.util.system.SDCardHelper;

final class InstallCompleteReceiver extends BroadcastReceiver
{
  final private AppUpdateManager owner;

  InstallCompleteReceiver(AppUpdateManager manager)
  {
    this.owner = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (AppUpdateManager.ACTION_INSTALL_COMPLETE.equals(action))
    {
      int type = intent.getIntExtra("install_type", 0);
      // Type 14 matches the download queued by handleUpdateInfo and handleNewUpdate. Other install
      // types are ignored and leave the receiver registered.
      if (type == 14)
      {
        int installResult = intent.getIntExtra("install_result", 0);
        String pluginId = null;
        if (intent.hasExtra("plugin_id"))
        {
          pluginId = intent.getStringExtra("plugin_id");
        }

        if (pluginId == null)
        {
          if (owner.updateDialog != null && owner.updateDialog.isShowing())
          {
            owner.updateDialog.dismiss();
          }
          owner.downloadProcessor.startDownload(3, owner.context.getString(R.string.setting_update),
              owner.updateInfo.getUpdateDetail(), owner.updateInfo.getDownloadUrl(), true);
        }

        // With a null plugin id the full download has already started, but a non-zero result still
        // adds the menu item as well.
        if (installResult == 0)
        {
          if (pluginId != null && SDCardHelper.checkSDCardStatus())
          {
              // fromAssistant separates the interactive startManualUpdate path from the silent
              // handleNewUpdate path.
              if (!owner.fromAssistant)
            {
                owner.downloadViaPlugin(owner.updateInfo);
            }
            else
            {
                owner.updateWithPlugin(owner.updateInfo);
            }
          }
        }
        else
        {
            owner.showUpdateMenuItem(owner.updateInfo);
        }
        // Unregistering makes the receiver one-shot, and nulling the field means this manager
        // receives no later install broadcasts.
        if (owner.receiverRegistered)
        {
            owner.context.unregisterReceiver(owner.installReceiver);
            owner.installReceiver = null;
            owner.receiverRegistered = false;
        }
      }
    }
  }
}
