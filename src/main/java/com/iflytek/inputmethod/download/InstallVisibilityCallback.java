/*
 * Skin install listener that records the installed file name on the download and then finishes the
 * install with the result's code. The visibility check does not change the arguments passed.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.view.skin.SkinResultListener;

/**
 * 主题安装回调
 */
final class InstallVisibilityCallback implements SkinResultListener {
    
    final DownloadHandlerService service;
    
    final DownloadInfo info;
    
    InstallVisibilityCallback(DownloadHandlerService service,
            DownloadInfo info) {
        this.service = service;
        this.info = info;
    }
    
    /**
     * idx is ignored; only the file name and result code of ret are used.
     */
    @Override
    public void onResult(int idx, InstallResult ret) {
        // The path is updated first; hidden and visible downloads finish alike (finishInstall
        // tells them apart).
        info.setFilePath(ret.fileName);
        if (!info.isVisibility()) {
            DownloadHandlerService.finishInstall(service, info, ret.resultCode);
        }
        else {
            DownloadHandlerService.finishInstall(service, info, ret.resultCode);
        }
    }
}
