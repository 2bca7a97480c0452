/*
 * Runs the download service's work on a worker thread's Looper. Callers post Messages through
 * enqueue, which counts each accepted message. dispatchMessage runs handleMessage, counts the
 * message down and then tells the service through onMessageHandled. handleMessage waits up to one
 * second on the service's initLock for initResult, then routes each what code to one
 * DownloadService method. quit takes the same lock as enqueue, marks the handler as quitting,
 * drops queued messages, zeroes the count and stops the looper, after which enqueue refuses new
 * messages.
 */
package com.iflytek.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.util.log.Logging;

import java.lang.ref.WeakReference;

/**
 * 下载服务使用Handler
 */
final class DownloadHandler extends Handler
{
    /**
     * 弱引用，避免内存泄露
     */
    WeakReference<DownloadService> serviceRef;
    /**
     * 消息队列中消息个数
     */
    private int pendingCount = 0;
    /**
     * 线程是否退出
     */
    private volatile boolean quitting = false;
    
    /**
     * 构造方法
     * @param service 下载服务实例
     * @param workerLooper 工作线程的Looper
     */
    public DownloadHandler(DownloadService service, Looper workerLooper)
    {
        super(workerLooper);
        // Held through a WeakReference so queued messages do not keep the service reachable;
        // handleMessage and dispatchMessage skip their service calls once get() returns null.
        serviceRef = new WeakReference<DownloadService>(service);
    }
    
    /**
     * 消息队列中是否接有消息
     * @return true 消息队列中有消息 false 消息队列中没有消息
     */
    public final boolean hasPendingMessages()
    {
        // True while at least one message accepted by enqueue has not yet finished
        // dispatchMessage; the count is read under the handler's monitor, so it matches what
        // enqueue and quit last wrote.
        return getPendingCount() > 0;
    }
    
    /**
     * 线程退出
     */
    public final void quit()
    {
        // quitting is set first under the same lock as enqueue, so no message can be posted
        // between dropping the queue and stopping the looper, and the count can go to zero.
        synchronized (this)
        {
            quitting = true;
            // Passing null removes every pending callback and message on this handler, so nothing
            // queued before quit runs afterwards.
            super.removeCallbacksAndMessages(null);
            resetPendingCount();
            final Looper looper = getLooper();
            
            if (looper != null)
            {
                // getLooper is checked for null before stopping it; once the looper quits, no
                // further messages are dispatched on this handler.
                looper.quit();
            }
        }
    }
    
    /**
     * 下载消息入队
     * @param message
     * @return true 成功 false 失败
     */
    public final boolean enqueue(Message message)
    {
        boolean res = false;
        // The quitting check and sendMessage share the monitor with quit, so a message is either
        // queued and counted before quit clears the queue, or refused after it.
        synchronized (this)
        {
            if (quitting)
            {
                res = false;
            }
            else
            {
                res = super.sendMessage(message);
                if (res)
                {
                    // Counted only when sendMessage reports success; a failed send leaves the
                    // count unchanged and enqueue returns false.
                    adjustPendingCount(true);
                }
            }
        }
        return res;
    }
    
    /**
     * 获取消息队列中的消息数目
     * @return 消息数目
     */
    private synchronized int getPendingCount()
    {
        return pendingCount;
    }
    
    /**
     * 添加、移除消息
     * @param adding true 添加 false 移除
     */
    private synchronized void adjustPendingCount(boolean adding)
    {
        if (adding)
        {
            pendingCount ++;
        }
        else if (!quitting)
        {
            // After quit() the count was reset, so a message still running then is not counted down.
            pendingCount --;
        }
    
        if (Logging.isDebugLogging())
        {
            Logging.d(DownloadService.TAG, "add or remove : " + adding + ", current count : " + pendingCount);
        }
    }
    
    /**
     * 重置消息数目
     */
    private synchronized void resetPendingCount()
    {
        pendingCount = 0;
    }
    
    /**
     * 分发待处理消息
     */
    @Override
    public final void dispatchMessage(Message m)
    {
        // The count is lowered only after handleMessage returns, so hasPendingMessages stays true
        // while the current message is still running; this also happens for messages that
        // handleMessage drops early.
        super.dispatchMessage(m);
        adjustPendingCount(false);
        DownloadService service = serviceRef.get();
        if (service != null)
        {
            service.onMessageHandled();
        }
    }
   
    /**
     * 消息处理
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // If the service is gone the message is dropped; dispatchMessage still counts it down.
        DownloadService service = serviceRef.get();
        if (service == null)
        {
            return;
        }
        
        // 等待服务初始化完成，最多等待1秒
        synchronized(service.initLock)
        {
            // initResult is tested again after the wait, because wait can end by timeout,
            // interrupt or notify; if it is still null after at most 1000 ms the message is
            // dropped, not re-queued.
            if (service.initResult == null)
            {
                try
                {
                    service.initLock.wait(1000);
                }
                catch (InterruptedException ie)
                {
                }
            }
            
            if (service.initResult == null)
            {
                return;
            }
        }
        
        switch (msg.what)
        {
            case 1 :
            {
                // A null obj skips the update; otherwise the DownloadInfo fields are passed to the
                // service as they are.
                final DownloadInfo infoTargetFilenameDetermined = (DownloadInfo) msg.obj;
                if (infoTargetFilenameDetermined != null)
                {
                    // 获取文件类型，完整的文件路径，ETag等信息
                    service.ensureFileDownloadInfoTableUpdated(infoTargetFilenameDetermined.mTotalBytes,
                            infoTargetFilenameDetermined.mMimeType, infoTargetFilenameDetermined.mFilePath,
                            infoTargetFilenameDetermined.mETag, infoTargetFilenameDetermined.mId);
                }
            }
            break;
            
            case 2 :
            {
                // 下载完成，下载失败回调
                final DownloadCallbackArgs downloadResultArgs = (DownloadCallbackArgs) msg.obj;
                // Requires obj to be a non-null DownloadCallbackArgs; unlike cases 1, 3 and 4,
                // there is no null check here.
                service.handleDownloadResult(downloadResultArgs.resultCode, downloadResultArgs.resultDetail,
                        downloadResultArgs.downloadId);
            }
            break;
            
            case 3 :
            {
                final DownloadInfo infoFilePathChanged = (DownloadInfo) msg.obj;
                if (infoFilePathChanged != null)
                {
                    service.updateFilePath(infoFilePathChanged.mFilePath, infoFilePathChanged.mId);
                }
            }
            break;
            
            case 4 :
            {
                // 下载进度回调
                final DownloadInfo infoProgressChanged = (DownloadInfo) msg.obj;
                if (infoProgressChanged != null)
                {
                    service.notifyProgress(infoProgressChanged.mCurrentBytes, infoProgressChanged.mId);
                }
            }
            break;
            
            case 11 :
            {
                final DownloadInfo info = (DownloadInfo) msg.obj;
                service.analyseDownloadResult(info);
            }
            break;
            
            case 12 :
            {
                final Boolean reCheck = (Boolean) msg.obj;
                service.recheckNetwork(reCheck);
            }
            break;
            
            case 13 :
            {
                // 查询请求
                final DownloadInfo queryArgs = (DownloadInfo) msg.obj;
                long id = queryArgs.getId();
                // A negative id means the caller knows only the URL, so the store is searched by
                // URL; if nothing matches, the negative id is passed on unchanged. Example: id -1
                // with a URL that the store knows becomes that record's id.
                if (id < 0 && queryArgs.getUrl() != null)
                {
                    final DownloadInfo infoArg = service.downloadStore.queryByUrl(queryArgs.getUrl());
                    if (infoArg != null)
                    {
                        id = infoArg.getId();
                    }
                }
                
                service.handleQueryRequest(id, queryArgs.mVisibility);
            }
            break;
            
            case 14 :
            {
                // 取消下载请求
                final DownloadInfo cancelArgs = (DownloadInfo) msg.obj;
                long id = cancelArgs.getId();
                // Same URL fallback as the query case: an unmatched URL leaves the negative id for
                // handleCancelRequest.
                if (id < 0 && cancelArgs.getUrl() != null)
                {
                    final DownloadInfo infoArg = service.downloadStore.queryByUrl(cancelArgs.getUrl());
                    if (infoArg != null)
                    {
                        id = infoArg.getId();
                    }
                }
                service.handleCancelRequest(id);
            }
            break;
            
            case 15 :
            {
                // Cases 15 to 17 expect obj to be a Long and pass it straight to the service.
                service.calculateSpeedAndRatio((Long) msg.obj);
            }
            break;
            
            case 16 :
            {
                final Long id = (Long) msg.obj;
                service.handlePauseRequest(id);
            }
            break;
            
            case 17 :
            {
                service.startInternal((Long) msg.obj);
            }
            break;
            
            case 18 :
                // Cases 18 to 21 carry no payload; only what selects the service method.
                service.updateValue();
            break;

            case 19:
                service.restartUpdateRequest();
                break;
            case 20:
                service.httpGetUpdateDownload();
                break;
            case 21:
                service.updateDownloadState();
                break;
            // Unknown what codes are ignored, but dispatchMessage still counts them down and calls
            // onMessageHandled.
            default:
                
                break;
        }
        
    }
}
