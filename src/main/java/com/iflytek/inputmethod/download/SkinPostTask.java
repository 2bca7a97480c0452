/*
 * Finishes the owner's download when the posted skin action completes, using the result code the
 * owner captured at construction.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.inputmethod.newui.view.skin.SkinActionCallback;

/**
 * 主题安装回调
 */
final class SkinPostTask implements SkinActionCallback {
    
    final SkinPostCallback owner;
    
    SkinPostTask(SkinPostCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void onComplete() {
        DownloadHandlerService.finishInstall(owner.service, owner.info, owner.installResult.resultCode);
    }
}
