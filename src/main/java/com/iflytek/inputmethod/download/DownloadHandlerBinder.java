/*
 * Binder that installs finished downloads and passes notification calls on to the service's
 * installNotifier. install skips null and foreground downloads. For the others it shows or cancels
 * the install notification, broadcasts the start and runs DownloadHandlerService.installDownload.
 * It then finishes with the returned status unless the result is deferred.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.download.AbsDownloadHandlerBinder;
import com.iflytek.download.DownloadInfo;
import com.iflytek.util.DebugLog;

import java.util.Collection;

/**
 * Binder
 */
public final class DownloadHandlerBinder extends AbsDownloadHandlerBinder {
    
    private final DownloadHandlerService service;
    
    public DownloadHandlerBinder(DownloadHandlerService service) {
        this.service = service;
    }
    
    @Override
    public void install(DownloadInfo info) {
        if (info != null && !info.isForeground()) {
            if (info.isVisibility()) {
                // Queues message 1 with the type as arg1, and DownloadServiceHandler turns it into
                // notifyInstalling. The notification therefore appears when the handler processes
                // the message, not inline.
                service.handler.sendMessage(service.handler.obtainMessage(1,
                                info.getType(), 0, info));
            } else {
                service.installNotifier.cancelNotification(info.getId());
            }
            
            this.service.broadcastInstallStart(info);
            int status = DownloadHandlerService.installDownload(service, info);
            if (DebugLog.isDebugLogging()) {
                DebugLog.i("DownloadHandlerService", "installResult : " + status + " , type : " + info.getType());
            }
            // -2：安装结果稍后回调
            if (status != -2) {
                // Any status other than -2 is final, so the install is finished here with it.
                DownloadHandlerService.finishInstall(this.service, info, status);
            }
        }
    }
    
    @Override
    public void updateNotification(DownloadInfo info) {
        this.service.installNotifier.updateNotification(info);
    }
    
    @Override
    public void updateNotification(Collection infos) {
        this.service.installNotifier.updateNotification(infos);
    }
    
    @Override
    public void cancelNotification(long downloadId) {
        this.service.installNotifier.cancelNotification(downloadId);
    }
    
    @Override
    public void cancelAllNotification() {
        this.service.installNotifier.cancelAllNotification();
    }
}
