package com.iflytek.download;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's entry to downloads: adds tasks to the task table and tells DownloadService to run,
 * pause, remove or show them; reads the tasks straight from the table. Created once by the
 * application (newInstance), then reached through getInstance().
 */
public final class DownloadManager {

    private static DownloadManager instance;

    private final Context context;
    final BaseEnvironment environment;
    private final DownloadTaskDatabase database;

    private DownloadManager(Context context, BaseEnvironment environment, AppConfig appConfig, String packageName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.environment = environment;
        this.database = new DownloadTaskDatabase(this.context);
    }

    /**
     * The environment gives the proxy of the current connection (may be null: direct). The app's
     * config and package name are taken for the app's call but not needed here: the tasks and
     * broadcasts stay in the context's own package.
     */
    public static synchronized DownloadManager newInstance(Context context, BaseEnvironment environment,
            AppConfig appConfig, String packageName) {
        if (instance == null) {
            instance = new DownloadManager(context, environment, appConfig, packageName);
        }
        return instance;
    }

    public static synchronized DownloadManager getInstance() {
        return instance;
    }

    public DownloadTaskDatabase getDownloadTaskDatabase() {
        return database;
    }

    /** 801801 without a usable SD card, 900 without a network, else 0. */
    public int checkSdAndNet(Context context) {
        if (!SDCardHelper.checkSDCardStatus()) {
            return 801801;
        }
        if (!new ConnectionManager(context).isNetworkConnected()) {
            return 900;
        }
        return 0;
    }

    private Intent command(int command) {
        Intent intent = new Intent();
        intent.putExtra(DownloadService.EXTRA_COMMAND, command);
        return intent;
    }

    private void send(Intent intent) {
        DownloadService.send(context, intent);
    }

    public long add(String url, String savePath, boolean overwrite, boolean foreground, int type,
            boolean visibility) {
        return add(null, url, savePath, overwrite, foreground, type, visibility, false, false);
    }

    public long add(String url, String savePath, boolean overwrite, boolean foreground, int type,
            boolean visibility, boolean keepSpecifiedPath) {
        return add(null, url, savePath, overwrite, foreground, type, visibility, false, keepSpecifiedPath);
    }

    /**
     * Adds a download of url into savePath (a folder, or with keepSpecifiedPath the file itself).
     * An earlier task of the same URL is taken up again (a running one answers "already
     * downloading", a finished one downloads again) unless overwrite asks to replace it.
     * foreground: the caller handles the finished file itself; visibility: it shows in the
     * notifications; range: the server is known to resume, even without an ETag.
     *
     * @return the task id, or -1 when it can't be stored
     */
    public long add(String title, String url, String savePath, boolean overwrite, boolean foreground, int type,
            boolean visibility, boolean range, boolean keepSpecifiedPath) {
        if (url == null || savePath == null) {
            return -1;
        }
        DownloadInfo existing = database.queryByUrl(url);
        if (existing != null) {
            if (overwrite) {
                remove(existing.getId());
            } else {
                if (existing.mStatus == DownloadStatus.FINISHED) {
                    restart(existing.getId());
                } else {
                    resume(existing.getId());
                }
                return existing.getId();
            }
        }
        if (!keepSpecifiedPath) {
            new File(savePath).mkdirs();
        } else if (new File(savePath).getParentFile() != null) {
            new File(savePath).getParentFile().mkdirs();
        }
        DownloadInfo info = new DownloadInfo();
        info.mUrl = url;
        info.mTitle = title;
        info.mSpecifiedPath = keepSpecifiedPath || savePath.endsWith(File.separator) ? savePath
                : savePath + File.separator;
        info.mKeepSpecifiedPath = keepSpecifiedPath;
        info.mType = type;
        info.mVisibility = visibility;
        info.mForeground = foreground;
        info.mRange = range;
        info.mStatus = DownloadStatus.WAITING;
        info.mCreateTime = System.currentTimeMillis();
        long id = database.insert(info);
        if (id >= 0) {
            resume(id);
        }
        return id;
    }

    /** The newest task of the URL, or null. */
    public DownloadInfo query(String url) {
        return database.queryByUrl(url);
    }

    /** The tasks of that type, oldest first. */
    public ArrayList<DownloadInfo> query(int type) {
        ArrayList<DownloadInfo> result = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : database.queryAll()) {
            if (info.mType == type) {
                result.add(info);
            }
        }
        return result;
    }

    public ArrayList<DownloadInfo> queryAll() {
        return database.queryAll();
    }

    /** Starts the task again from where it stopped (or from the start when it can't resume). */
    public void resume(long id) {
        send(command(DownloadService.COMMAND_START).putExtra(DownloadService.EXTRA_ID, id));
    }

    /** Starts the task again from the start. */
    public void restart(long id) {
        DownloadInfo info = database.queryById(id);
        if (info == null) {
            return;
        }
        if (info.mFilePath != null && info.mStatus != DownloadStatus.FINISHED) {
            new File(info.mFilePath).delete();
        }
        info.mFilePath = null;
        info.mCurrentBytes = 0;
        info.mErrorCode = 0;
        info.mStatus = DownloadStatus.WAITING;
        database.update(info);
        resume(id);
    }

    public void pause(long id) {
        send(command(DownloadService.COMMAND_PAUSE).putExtra(DownloadService.EXTRA_ID, id));
    }

    /** Takes up every stopped or failed task that can resume, if the network is there. */
    public void resumeAll() {
        send(command(DownloadService.COMMAND_NETWORK).putExtra(DownloadService.EXTRA_RECHECK, true));
    }

    public void remove(long id) {
        send(command(DownloadService.COMMAND_REMOVE).putExtra(DownloadService.EXTRA_ID, id));
    }

    public void remove(String url) {
        send(command(DownloadService.COMMAND_REMOVE).putExtra(DownloadService.EXTRA_URL, url));
    }

    /** Shows or hides the task (given by id, or by url when id < 0) in the notifications. */
    public void changeVisibility(long id, String url, boolean visibility) {
        send(command(DownloadService.COMMAND_VISIBILITY).putExtra(DownloadService.EXTRA_ID, id)
                .putExtra(DownloadService.EXTRA_URL, url).putExtra(DownloadService.EXTRA_VISIBILITY, visibility));
    }

    public void changeAllVisibility(boolean visibility) {
        changeVisibility(-1, null, visibility);
    }
}
