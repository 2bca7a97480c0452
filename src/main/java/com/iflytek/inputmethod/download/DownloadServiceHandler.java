package com.iflytek.inputmethod.download;

import android.os.Handler;
import android.os.Message;

import com.iflytek.download.DownloadInfo;

/**
 * 消息处理Handler
 */
final class DownloadServiceHandler extends Handler {
    
    final DownloadHandlerService service;
    
    DownloadServiceHandler(DownloadHandlerService service) {
        this.service = service;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Code 1 shows that the download in obj is installing. Code 2 shows its install result, with
        // arg2 as the code. Other codes are ignored.
        switch (msg.what) {
        case 1:
            DownloadHandlerService.notifyInstalling(service, (DownloadInfo) msg.obj);
            break;
        case 2:
            DownloadHandlerService.notifyInstallResult(service, (DownloadInfo) msg.obj, msg.arg2);
            break;
        default:
            break;
        }
    }
}
