/*
 * Receives the id, install type, result, url and file path when an install-form watch completes.
 */
package com.iflytek.inputmethod.download;

public abstract interface InstallCompleteCallback
{
  public abstract void onInstallComplete(long paramLong, int paramInt1, int paramInt2, String paramString1, String paramString2);
}
