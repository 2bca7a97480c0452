/*
 * Connects the browser's ExternalDownloader hook to the input method's DownloadProcessor. The
 * processor is created on the first download or status-callback registration and reused after
 * that. A DownloadCallback is attached to it as tip controller on the first download. Origin, type
 * and the show-info flag are read at each startDownload call, so a change takes effect only for
 * downloads started after it.
 */
package com.iflytek.viafly.mmp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.mmp.core.webcore.ExternalDownloader;

/**
 * 调用下载能力的帮助类
 */
public class MmpDownload implements ExternalDownloader {
    private Context context;
    private ActivityLauncher processListener;
    private DownloadProcessor processor;
    private DownloadCallback taskHandler;
    private boolean showInfo;
    private DownloadProcessor.DownloadOrigin origin;
    /**
     * Download type code passed unchanged to DownloadProcessor.startDownload. It is 8 unless
     * setType changes it.
     */
    private int type;

    /**
     * @param context 上下文
     */
    public MmpDownload(Context context) {
        this.context = context;
        // The one-argument constructor supplies a DialogLauncher as the launcher handed to the
        // processor.
        processListener = new DialogLauncher();
        showInfo = true;
        origin = DownloadProcessor.DownloadOrigin.RECOMMEND_NORMAL;
        type = 8;
    }

    /**
     * @param context 上下文
     * @param processListener 过程监听器
     */
    public MmpDownload(Context context, ActivityLauncher processListener) {
        this.context = context;
        this.processListener = processListener;
        showInfo = true;
        origin = DownloadProcessor.DownloadOrigin.RECOMMEND_NORMAL;
        type = 8;
    }

    public void setDownloadOrigin(DownloadProcessor.DownloadOrigin origin) {
        this.origin = origin;
    }

    /**
     * Creates the processor if needed, so a callback can be registered before any download. A
     * later startDownload reuses that processor and keeps the callback.
     */
    public void setOnDownloadProcessListener(final StatusCallback processlistener,
                                             final int event) {
        if (null == processor) {
            processor = new DownloadProcessor(context, processListener);
        }
        processor.setStatusCallback(processlistener, event);
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void startDownload(String url, Bundle info) {
        startDownload(url, info, false);
    }


    /**
     * @param startDownload 直接开始下载
     */
    public void startDownload(String url, Bundle info, boolean startDownload) {
        try {
            if (null == processor) {
                processor = new DownloadProcessor(context, processListener);
            } else if (processor.isDialogShowing()){
                return;
            }

            String title = null;
            String desc = null;
            // Title and desc come from the bundle when present. A null bundle or missing key falls
            // back to the application download strings below.
            if (null != info) {
                title = info.getString("title");
                desc = info.getString("desc");
            }

            // 传递下载来源的标识
            processor.setOrigin(origin);
            if (null == taskHandler) {
                taskHandler = new DownloadCallback(context);
                processor.setTipController(taskHandler);
            }

            if (null == title) {
                title = context.getString(ResourceIds.downloadType_mmp_application);
            }

            if (null == desc) {
                desc = context.getString(ResourceIds.downloadType_mmp_application_desc);
            }

            processor.startDownload(type, title, desc, url, showInfo);
            // When startDownload is true, the DownloadCallback is also started right after the
            // processor's request.
            if (startDownload) {
                taskHandler.start();
            }
        } catch (Exception e) {
            // 捕获所有异常
            Log.e("MmpDownload", "startDownload error", e);
        }
    }
}
