/*
 * Install callback that also receives the plugin info; UploadRecord casts to it when
 * install_complete carries plugin type 2.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

public abstract interface DownloadCallback2 extends InstallCompleteCallback
{
  public abstract void onInstallComplete(long paramLong, int paramInt1, int paramInt2, String paramString1, String paramString2, PluginInfo paramPluginInfo);
}
