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
        // Code 1 installs the download in obj. Code 2 reports a failed plugin update with arg2 as
        // its code. Other codes are ignored.
        switch (msg.what) {
        case 1:
            service.install((DownloadInfo) msg.obj);
            break;
        case 2:
            service.processPluginUpdateFailed((DownloadInfo) msg.obj, msg.arg2);
            break;
        default:
            break;
        }
    }
}
