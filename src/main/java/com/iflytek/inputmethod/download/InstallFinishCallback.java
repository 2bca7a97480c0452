/*
 * Skin install listener that copies the installed file name from the InstallResult onto the
 * download, then calls DownloadHandlerService.finishInstall with the result code. The index
 * argument is ignored.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.view.skin.SkinResultListener;

/**
 * 主题安装回调
 */
final class InstallFinishCallback implements SkinResultListener {
    
    final DownloadHandlerService service;
    
    final DownloadInfo info;
    
    InstallFinishCallback(DownloadHandlerService service, DownloadInfo info) {
        this.service = service;
        this.info = info;
    }
    
    @Override
    public void onResult(int idx, InstallResult ret) {
        info.setFilePath(ret.fileName);
        DownloadHandlerService.finishInstall(service, info, ret.resultCode);
    }
}
