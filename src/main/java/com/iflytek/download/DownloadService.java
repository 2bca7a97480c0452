package com.iflytek.download;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.http.transfer.FileDownloadTask;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the download tasks that DownloadManager sends it (as start intents, see COMMAND_*). All
 * task work happens on one worker thread (DownloadHandler); the transfers themselves run on
 * FileDownloadTask's threads and report back through messages 1-4. At most MAX_RUNNING
 * downloads run at once, the rest wait. Every change of a task is stored in the task table and
 * sent as a com.iflytek.download.* broadcast with the extras id, url, type, status, file_path,
 * total_length, current_length, error_code, range and visibility. Finished files are handed to
 * the app's download handler (AbsDownloadHandlerBinder) when it is bound.
 */
public class DownloadService extends Service implements HttpContext {

    static final String TAG = "DownloadService";

    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ID = "id";
    static final String EXTRA_URL = "url";
    static final String EXTRA_VISIBILITY = "visibility";
    static final String EXTRA_RECHECK = "recheck";
    static final int COMMAND_START = 1;
    static final int COMMAND_PAUSE = 2;
    static final int COMMAND_REMOVE = 3;
    static final int COMMAND_VISIBILITY = 4;
    static final int COMMAND_NETWORK = 5;

    static final String ACTION_WAITING = "com.iflytek.download.waiting";
    static final String ACTION_PENDING = "com.iflytek.download.pendding";
    static final String ACTION_STARTED = "com.iflytek.download.started";
    static final String ACTION_RUNNING = "com.iflytek.download.running";
    static final String ACTION_STOPPED = "com.iflytek.download.stopped";
    static final String ACTION_ERROR = "com.iflytek.download.error";
    static final String ACTION_FINISHED = "com.iflytek.download.finished";
    static final String ACTION_REMOVED = "com.iflytek.download.removed";
    static final String ACTION_ALL_STOPPED = "com.iflytek.download.allstopped";
    static final String ACTION_ALL_RESET = "com.iflytek.download.allreset";

    /** "Already downloading" (the task is queued or running). */
    static final int ERROR_DOWNLOADING = 801704;
    static final int ERROR_SDCARD = 801801;
    static final int ERROR_NETWORK = 900;

    private static final int MAX_RUNNING = 3;
    /** Least time between two progress broadcasts of a task. */
    private static final long PROGRESS_INTERVAL = 1000;

    final Object initLock = new Object();
    /** Set once the store and the worker thread are ready; messages wait for it. */
    volatile Boolean initResult;
    DownloadTaskDatabase downloadStore;

    private DownloadHandler handler;
    private HandlerThread workerThread;
    private final Map<Long, FileDownloadTask> running = new HashMap<Long, FileDownloadTask>();
    private final Map<Long, Long> lastProgressTime = new HashMap<Long, Long>();
    /**
     * Running tasks that the sweep of waiting tasks started (messages 19/20) before their own start
     * command was handled: a newly added task is stored as waiting before that command arrives.
     * That command then finds the task running as asked, which is no repeated request.
     */
    private final Set<Long> sweptIds = new HashSet<Long>();
    /** Transfers whose result (message 2) is queued, per task, in the order of those messages. */
    private final Map<Long, ArrayList<FileDownloadTask>> reportedTasks =
            new HashMap<Long, ArrayList<FileDownloadTask>>();
    private AbsDownloadHandlerBinder downloadHandler;
    private boolean handlerBound;
    private final ServiceConnection handlerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof AbsDownloadHandlerBinder) {
                downloadHandler = (AbsDownloadHandlerBinder) service;
                handler.enqueue(handler.obtainMessage(21));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadHandler = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        downloadStore = new DownloadTaskDatabase(this);
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        handler = new DownloadHandler(this, workerThread.getLooper());
        Intent bind = new Intent(AbsDownloadHandlerBinder.ACTION_BIND);
        bind.setPackage(getPackageName());
        try {
            handlerBound = bindService(bind, handlerConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            handlerBound = false;
        }
        synchronized (initLock) {
            initResult = Boolean.TRUE;
            initLock.notifyAll();
        }
        // tasks cut off when the service last ended are taken up again
        handler.enqueue(handler.obtainMessage(19));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            long id = intent.getLongExtra(EXTRA_ID, -1);
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case COMMAND_START:
                    handler.enqueue(handler.obtainMessage(17, Long.valueOf(id)));
                    break;
                case COMMAND_PAUSE:
                    handler.enqueue(handler.obtainMessage(16, Long.valueOf(id)));
                    break;
                case COMMAND_REMOVE: {
                    DownloadInfo args = new DownloadInfo();
                    args.mId = id;
                    args.mUrl = intent.getStringExtra(EXTRA_URL);
                    handler.enqueue(handler.obtainMessage(14, args));
                    break;
                }
                case COMMAND_VISIBILITY: {
                    DownloadInfo args = new DownloadInfo();
                    args.mId = id;
                    args.mUrl = intent.getStringExtra(EXTRA_URL);
                    args.mVisibility = intent.getBooleanExtra(EXTRA_VISIBILITY, true);
                    handler.enqueue(handler.obtainMessage(13, args));
                    break;
                }
                case COMMAND_NETWORK:
                    handler.enqueue(handler.obtainMessage(12,
                            Boolean.valueOf(intent.getBooleanExtra(EXTRA_RECHECK, true))));
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        synchronized (running) {
            for (FileDownloadTask task : running.values()) {
                task.cancel();
            }
        }
        // what was running goes on when the service next starts (restartUpdateRequest)
        handler.quit();
        if (handlerBound) {
            unbindService(handlerConnection);
            handlerBound = false;
        }
        downloadStore.close();
        super.onDestroy();
    }

    // ---- HttpContext: the proxy of the current connection comes from the app's environment ----

    @Override
    public Context getContext() {
        return this;
    }

    private static BaseEnvironment environment() {
        DownloadManager m = DownloadManager.getInstance();
        return m != null ? m.environment : null;
    }

    @Override
    public HttpHost getHttpHost() {
        BaseEnvironment env = environment();
        return env != null ? env.getHttpHost() : null;
    }

    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        BaseEnvironment env = environment();
        return env != null ? env.getUserPasswordCred() : null;
    }

    // ---- broadcasts ----

    private void broadcast(String action, DownloadInfo info) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (info != null) {
            intent.putExtra("id", info.mId);
            intent.putExtra("url", info.mUrl);
            intent.putExtra("type", info.mType);
            intent.putExtra("status", info.mStatus);
            intent.putExtra("file_path", info.mFilePath);
            intent.putExtra("total_length", info.mTotalBytes);
            intent.putExtra("current_length", info.mCurrentBytes);
            intent.putExtra("error_code", info.mErrorCode);
            intent.putExtra("range", info.mRange);
            intent.putExtra("visibility", info.mVisibility);
        }
        sendBroadcast(intent);
    }

    private void notifyUser(DownloadInfo info) {
        AbsDownloadHandlerBinder h = downloadHandler;
        if (h == null || info == null) {
            return;
        }
        if (info.mVisibility) {
            h.updateNotification(info);
        } else {
            h.cancelNotification(info.mId);
        }
    }

    private void setStatus(DownloadInfo info, int status, String action) {
        info.mStatus = status;
        downloadStore.update(info);
        broadcast(action, info);
        notifyUser(info);
    }

    private void fail(DownloadInfo info, int errorCode) {
        info.mErrorCode = errorCode;
        setStatus(info, DownloadStatus.ERROR, ACTION_ERROR);
    }

    private int runningCount() {
        synchronized (running) {
            return running.size();
        }
    }

    private boolean isRunning(long id) {
        synchronized (running) {
            return running.containsKey(id);
        }
    }

    // ---- messages of DownloadHandler (worker thread) ----

    /** Message 17: start or resume the task, or queue it when enough are running. */
    final void startInternal(Long id) {
        DownloadInfo info = downloadStore.queryById(id);
        // a finished task starts again only through restart, which first sets it waiting (so the
        // start command of a task the service took up and finished meanwhile does nothing)
        if (info == null || info.mStatus == DownloadStatus.FINISHED) {
            return;
        }
        if (isRunning(id)) {
            if (sweptIds.remove(id)) {
                return;
            }
            DownloadInfo copy = new DownloadInfo(info);
            copy.mErrorCode = ERROR_DOWNLOADING;
            broadcast(ACTION_ERROR, copy);
            return;
        }
        if (!SDCardHelper.checkSDCardStatus()) {
            fail(info, ERROR_SDCARD);
            return;
        }
        if (!new ConnectionManager(this).isNetworkConnected()) {
            fail(info, ERROR_NETWORK);
            return;
        }
        info.mErrorCode = 0;
        if (runningCount() >= MAX_RUNNING) {
            setStatus(info, DownloadStatus.WAITING, ACTION_WAITING);
            return;
        }
        String currentPath = null;
        if (info.mRange && info.mFilePath != null && info.mCurrentBytes > 0
                && info.mStatus != DownloadStatus.FINISHED && new File(info.mFilePath).isFile()) {
            currentPath = info.mFilePath;
        } else {
            if (info.mFilePath != null && info.mStatus != DownloadStatus.FINISHED) {
                new File(info.mFilePath).delete();
            }
            info.mFilePath = null;
            info.mCurrentBytes = 0;
        }
        FileDownloadTask task = new FileDownloadTask(info.mId, info.mType, this);
        TaskListener listener = new TaskListener(info.mId);
        listener.task = task;
        task.setOnHttpDownloadListener(listener);
        synchronized (running) {
            running.put(info.mId, task);
        }
        setStatus(info, DownloadStatus.PENDING, ACTION_PENDING);
        task.start(info.mUrl, currentPath, info.mSpecifiedPath, info.mKeepSpecifiedPath, null);
    }

    /** Message 1: the server answered; the file, its size and type are known. */
    final void ensureFileDownloadInfoTableUpdated(long totalBytes, String mimeType, String filePath,
            String etag, long id) {
        DownloadInfo info = downloadStore.queryById(id);
        if (info == null || !isRunning(id)) {
            return;
        }
        info.mTotalBytes = totalBytes;
        info.mMimeType = mimeType;
        info.mFilePath = filePath;
        info.mETag = etag;
        info.mRange = info.mRange || etag != null;
        setStatus(info, DownloadStatus.RUNNING, ACTION_STARTED);
    }

    /** Message 3: the finished file got its final name. */
    final void updateFilePath(String filePath, long id) {
        DownloadInfo info = downloadStore.queryById(id);
        if (info != null) {
            info.mFilePath = filePath;
            downloadStore.update(info);
        }
    }

    /** Message 4: bytes arrived. */
    final void notifyProgress(long currentBytes, long id) {
        DownloadInfo info = downloadStore.queryById(id);
        if (info == null || !isRunning(id)) {
            return;
        }
        info.mCurrentBytes = currentBytes;
        downloadStore.update(info);
        handler.enqueue(handler.obtainMessage(15, Long.valueOf(id)));
    }

    /** Message 15: tells the progress, at most once a PROGRESS_INTERVAL per task. */
    final void calculateSpeedAndRatio(Long id) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = lastProgressTime.get(id);
        if (last != null && now - last < PROGRESS_INTERVAL) {
            return;
        }
        DownloadInfo info = downloadStore.queryById(id);
        if (info == null || !isRunning(id)) {
            return;
        }
        lastProgressTime.put(id, now);
        broadcast(ACTION_RUNNING, info);
        notifyUser(info);
    }

    /** Message 2: the transfer ended, with 0 and the file, or an error code. */
    final void handleDownloadResult(int resultCode, String resultDetail, long id) {
        synchronized (running) {
            ArrayList<FileDownloadTask> tasks = reportedTasks.get(id);
            FileDownloadTask task = tasks != null && !tasks.isEmpty() ? tasks.remove(0) : null;
            if (tasks != null && tasks.isEmpty()) {
                reportedTasks.remove(id);
            }
            if (task != null && running.get(id) != task) {
                // the transfer was paused or removed before its result came
                return;
            }
            running.remove(id);
        }
        lastProgressTime.remove(id);
        sweptIds.remove(id);
        DownloadInfo info = downloadStore.queryById(id);
        if (info != null) {
            if (resultCode == 0) {
                if (resultDetail != null) {
                    info.mFilePath = resultDetail;
                    File file = new File(resultDetail);
                    if (file.isFile()) {
                        info.mCurrentBytes = file.length();
                        if (info.mTotalBytes <= 0) {
                            info.mTotalBytes = info.mCurrentBytes;
                        }
                    }
                }
                info.mErrorCode = 0;
                setStatus(info, DownloadStatus.FINISHED, ACTION_FINISHED);
                handler.enqueue(handler.obtainMessage(11, info));
            } else {
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "download " + id + " failed: " + resultCode + " " + resultDetail);
                }
                if (info.mFilePath != null) {
                    info.mCurrentBytes = new File(info.mFilePath).length();
                }
                fail(info, resultCode);
            }
        }
        handler.enqueue(handler.obtainMessage(20));
    }

    /** Message 11: the finished file goes to the app's handler to be installed. */
    final void analyseDownloadResult(DownloadInfo info) {
        AbsDownloadHandlerBinder h = downloadHandler;
        if (info != null && h != null) {
            h.install(info);
        }
    }

    /**
     * Message 12: with true (the network is back) the stopped and failed tasks that can resume
     * start again; with false (it is gone) the running ones stop.
     */
    final void recheckNetwork(Boolean reCheck) {
        if (reCheck != null && reCheck.booleanValue()) {
            if (!new ConnectionManager(this).isNetworkConnected()) {
                return;
            }
            for (DownloadInfo info : downloadStore.queryAll()) {
                if ((info.mStatus == DownloadStatus.ERROR || info.mStatus == DownloadStatus.STOPPED)
                        && info.mRange) {
                    info.mStatus = DownloadStatus.WAITING;
                    downloadStore.update(info);
                }
            }
            handler.enqueue(handler.obtainMessage(20));
        } else {
            ArrayList<Long> ids;
            synchronized (running) {
                ids = new ArrayList<Long>(running.keySet());
            }
            for (Long id : ids) {
                stopTask(id);
            }
            broadcast(ACTION_ALL_STOPPED, null);
        }
    }

    /** Message 13: shows or hides the task (id < 0: every task) in the notifications. */
    final void handleQueryRequest(long id, boolean visibility) {
        ArrayList<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        if (id < 0) {
            infos.addAll(downloadStore.queryAll());
        } else {
            DownloadInfo info = downloadStore.queryById(id);
            if (info != null) {
                infos.add(info);
            }
        }
        for (DownloadInfo info : infos) {
            info.mVisibility = visibility;
            downloadStore.update(info);
        }
        AbsDownloadHandlerBinder h = downloadHandler;
        if (h != null) {
            if (id < 0 && !visibility) {
                h.cancelAllNotification();
            } else {
                for (DownloadInfo info : infos) {
                    notifyUser(info);
                }
            }
        }
    }

    private boolean stopTask(long id) {
        FileDownloadTask task;
        synchronized (running) {
            task = running.remove(id);
        }
        if (task != null) {
            task.cancel();
        }
        lastProgressTime.remove(id);
        sweptIds.remove(id);
        DownloadInfo info = downloadStore.queryById(id);
        if (info == null) {
            return false;
        }
        if (info.mStatus == DownloadStatus.FINISHED) {
            return true;
        }
        if (info.mFilePath != null) {
            info.mCurrentBytes = new File(info.mFilePath).length();
        }
        setStatus(info, DownloadStatus.STOPPED, ACTION_STOPPED);
        return true;
    }

    /** Message 14: stops the task and removes it with its unfinished file. */
    final void handleCancelRequest(long id) {
        FileDownloadTask task;
        synchronized (running) {
            task = running.remove(id);
        }
        if (task != null) {
            task.cancel();
        }
        lastProgressTime.remove(id);
        sweptIds.remove(id);
        DownloadInfo info = downloadStore.queryById(id);
        if (info == null) {
            return;
        }
        if (info.mStatus != DownloadStatus.FINISHED && info.mFilePath != null) {
            new File(info.mFilePath).delete();
        }
        downloadStore.delete(id);
        broadcast(ACTION_REMOVED, info);
        AbsDownloadHandlerBinder h = downloadHandler;
        if (h != null) {
            h.cancelNotification(id);
        }
        handler.enqueue(handler.obtainMessage(20));
    }

    /** Message 16: pauses the task. */
    final void handlePauseRequest(Long id) {
        if (stopTask(id)) {
            handler.enqueue(handler.obtainMessage(20));
        }
    }

    /** Message 18: sends the state of every task again (e.g. after the store changed outside). */
    final void updateValue() {
        for (DownloadInfo info : downloadStore.queryAll()) {
            if (!DownloadStatus.isStatusStopped(info.mStatus) && !isRunning(info.mId)) {
                info.mStatus = DownloadStatus.WAITING;
                downloadStore.update(info);
            }
        }
        broadcast(ACTION_ALL_RESET, null);
    }

    /** Message 19 (at start): tasks that were queued or running when the service ended wait again. */
    final void restartUpdateRequest() {
        boolean any = false;
        for (DownloadInfo info : downloadStore.queryAll()) {
            if (!DownloadStatus.isStatusStopped(info.mStatus) && !isRunning(info.mId)) {
                any = true;
            }
        }
        if (any) {
            updateValue();
            handler.enqueue(handler.obtainMessage(20));
        }
    }

    /** Message 20: starts waiting tasks, oldest first, while fewer than MAX_RUNNING run. */
    final void httpGetUpdateDownload() {
        for (DownloadInfo info : downloadStore.queryAll()) {
            if (runningCount() >= MAX_RUNNING) {
                break;
            }
            if (info.mStatus == DownloadStatus.WAITING && !isRunning(info.mId)) {
                startInternal(info.mId);
                if (isRunning(info.mId)) {
                    sweptIds.add(info.mId);
                }
            }
        }
    }

    /** Message 21: the notifications show every visible task. */
    final void updateDownloadState() {
        AbsDownloadHandlerBinder h = downloadHandler;
        if (h == null) {
            return;
        }
        ArrayList<DownloadInfo> visible = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : downloadStore.queryAll()) {
            if (info.mVisibility) {
                visible.add(info);
            }
        }
        h.updateNotification(visible);
    }

    /** After each message: with nothing queued, running or waiting, the service ends. */
    final void onMessageHandled() {
        if (handler.hasPendingMessages() || runningCount() > 0) {
            return;
        }
        for (DownloadInfo info : downloadStore.queryAll()) {
            if (info.mStatus == DownloadStatus.WAITING || info.mStatus == DownloadStatus.PENDING) {
                return;
            }
        }
        stopSelf();
    }

    /** Turns one transfer's callbacks (on its own thread) into messages for the worker thread. */
    private final class TaskListener implements OnHttpDownloadListener {
        private final long id;
        FileDownloadTask task;

        TaskListener(long id) {
            this.id = id;
        }

        private void report(int resultCode, String resultDetail) {
            synchronized (running) {
                ArrayList<FileDownloadTask> tasks = reportedTasks.get(id);
                if (tasks == null) {
                    tasks = new ArrayList<FileDownloadTask>();
                    reportedTasks.put(id, tasks);
                }
                tasks.add(task);
                handler.enqueue(handler.obtainMessage(2, new DownloadCallbackArgs(resultCode, resultDetail, id)));
            }
        }

        @Override
        public void onStart(long length, String mimeType, String filePath, String etag, HttpDownload download) {
            DownloadInfo info = new DownloadInfo();
            info.mId = id;
            info.mTotalBytes = length;
            info.mMimeType = mimeType;
            info.mFilePath = filePath;
            info.mETag = etag;
            handler.enqueue(handler.obtainMessage(1, info));
        }

        @Override
        public void onProgress(long currentBytes, int percent, HttpDownload download) {
            DownloadInfo info = new DownloadInfo();
            info.mId = id;
            info.mCurrentBytes = currentBytes;
            handler.enqueue(handler.obtainMessage(4, info));
        }

        @Override
        public void onFinish(String filePath, HttpDownload download) {
            DownloadInfo info = new DownloadInfo();
            info.mId = id;
            info.mFilePath = filePath;
            handler.enqueue(handler.obtainMessage(3, info));
            report(0, filePath);
        }

        @Override
        public void onError(int errorCode, String message, HttpDownload download) {
            report(errorCode, message);
        }
    }

    /** Sends a command to the service. */
    static void send(Context context, Intent command) {
        command.setClass(context, DownloadService.class);
        context.startService(command);
    }

}
