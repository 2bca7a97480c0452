/*
 * Immediate-update button of the incremental upgrade dialog. It bypasses the plugin and starts the
 * full-package type-3 download of the stored update, with false as the last argument, whereas the
 * fallback downloads in AppUpdateManager pass true.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.inputmethod.R;

final class ImmediateDownloadListener implements DialogInterface.OnClickListener
{
  private final AppUpdateManager owner;
  private final UpdateInfo updateInfo;

  ImmediateDownloadListener(AppUpdateManager manager, UpdateInfo info)
  {
    this.owner = manager;
    this.updateInfo = info;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    owner.downloadProcessor.startDownload(3, owner.context.
        getString(R.string.setting_update), updateInfo.getUpdateDetail(), updateInfo.getDownloadUrl(), false);
  }
}
