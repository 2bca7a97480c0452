/*
 * Receives the watched url and the downloaded file path when a listener-form watch finishes.
 */
package com.iflytek.inputmethod.download;

public abstract interface DownloadListener
{
  public abstract void onDownloadFinished(String paramString1, String paramString2);
}
