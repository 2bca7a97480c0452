/*
 * Skin listener that defers finishing. On any result it posts a SkinPostTask through SkinManager,
 * and that task finishes the install with the InstallResult given to the constructor. The result
 * and index passed to onResult are never used.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinResultListener;

/**
 * 主题安装回调
 */

final class SkinPostCallback implements SkinResultListener {
    
    final DownloadHandlerService service;
    
    final DownloadInfo info;
    
    final InstallResult installResult;
    
    SkinPostCallback(DownloadHandlerService service, DownloadInfo info,
            InstallResult installResult) {
        this.service = service;
        this.info = info;
        this.installResult = installResult;
    }
    
    @Override
    public void onResult(int idx, InstallResult ret) {
        SkinManager.getInstance().post(new SkinPostTask(this));
    }
}
