package com.iflytek.download;

import android.os.Binder;

/**
 * What the app's download handler service returns from onBind: it installs finished downloads
 * and shows their notifications. DownloadService binds to it in the same process with the action
 * ACTION_BIND (the handler service declares it in the manifest).
 */
public abstract class AbsDownloadHandlerBinder extends Binder implements IDownloadNotification {

    public static final String ACTION_BIND = "com.iflytek.download.action.DOWNLOAD_HANDLER";

    /** Installs (or opens) the downloaded file of a finished task. */
    public abstract void install(DownloadInfo info);
}
