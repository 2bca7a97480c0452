/*
 * Starts, retries and resumes downloads, and reports them. startDownload stores the type, display
 * name, description and URL, logs a start event when needsDownload allows it, and then either
 * shows a confirm dialog or goes straight to checkAndDownload. checkAndDownload checks storage and
 * network and looks up any existing task for the URL. It then re-attaches the progress tip,
 * restarts, offers to install, resumes, or adds a new task through startDownloadTask.
 * dispatchDownload hands the task to a DownloadCallback that watches it. Every later step reads
 * the url, downloadType and appName fields, so startDownload or retryDownload must run first.
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.adapter.AdapterConstants;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.StrokeDataManager;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.TreeMap;

public final class DownloadProcessor {
    /** Where a download was started from; logged with app downloads. */
    public enum DownloadOrigin {
        AD, MESSAGE, RECOMMEND_BANNER, RECOMMEND_NORMAL, RECOMMEND_HOT_WORD
    }

    /**
     * Holds the last dialog shown through activityLauncher, whether a decision, alert or install
     * prompt; isDialogShowing reports on it.
     */
    private Dialog progressDialog;
    /**
     * Set by startDownload and retryDownload. needsDownload queries the manager with it, so it
     * must be set before that check runs.
     */
    String url;
    Context context = null;
    private String appName = null;
    private String description = null;
    /**
     * Created on first use in dispatchDownload with this context, unless setTipController supplied
     * one. showPendingTip only hides it if it already exists.
     */
    private DownloadCallback tipController = null;
    private InstallCompleteCallback installCompleteCallback = null;
    /**
     * Handed to watchDownload for the types that do not take installCompleteCallback.
     * setInstallCompleteCallback resets it to null.
     */
    private DownloadListener downloadListener = null;
    private StatusCallback statusCallback = null;
    /**
     * Passed unchanged to statusCallback.onStatus each time checkAndDownload gets past the storage
     * and network check.
     */
    private int statusArg = 0;
    private Toast toast = null;
    private String pendingTip = null;
    private DownloadOrigin origin = null;
    ActivityLauncher activityLauncher = null;
    /**
     * Defaults to 3 and is overwritten by startDownload, or by retryDownload, which forces 6. It
     * selects the watcher, the storage path, and whether failures and start events are logged.
     */
    int downloadType = 3;
    ResultCallback resultCallback = null;
    DownloadStateListener stateListener;
    DialogCallback dialogCallback = null;

    /**
     * Counts one event under a fixed key. Type 1001 uses 1048 for success and 1049 for failure,
     * type 8 uses 1050 and 1051, and any other type records nothing.
     */
    protected static void collectDownloadLog(int downloadType, boolean result) {
        if (downloadType != 1001) {
            switch (downloadType) {
                case 8:
                    if (result) {
                        IFlyLogger.collect(3, "1050", 1L);
                        return;
                    } else {
                        IFlyLogger.collect(3, "1051", 1L);
                        return;
                    }
                default:
                    return;
            }
        } else {
            if (result) {
                IFlyLogger.collect(3, "1048", 1L);
            } else {
                IFlyLogger.collect(3, "1049", 1L);
            }
        }
    }

    /**
     * Only type 8 downloads are logged. The append text carries just the code, for example
     * errorcode:801801 when the storage check fails.
     */
    private void logDownloadFail(int errorCode) {
        if (this.downloadType == 8) {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("key_oplog_action", "DownloadApp_Fail");
            map.put("key_oplog_append", "errorcode:" + errorCode);
            IFlyLogger.collect(8, map);
        }
    }

    public final void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    /** The download's outcome goes to callback when it has been installed. */
    public final void setResultCallback(DownloadResultCallback callback) {
        // Delegating to setInstallCompleteCallback also clears downloadListener, so a listener set
        // earlier is dropped.
        setInstallCompleteCallback(callback);
    }

    /**
     * Codes 1 through 699 all map to the general HTTP message. Zero, negatives and codes of 700 or
     * more go through the table, and anything unlisted falls back to the unknown-error string. For
     * example, 404 gives the general message, 900 the network exception text and -5 the unknown
     * text.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        int strId;
        if (errorCode <= 0 || errorCode >= 700) {
            switch (errorCode) {
                case 0:
                    strId = ResourceIds.http_error_ok;
                    break;
                case 900:
                    strId = ResourceIds.http_error_network_exception;
                    break;
                case 801701:
                    strId = ResourceIds.http_error_bad_request;
                    break;
                case 801702:
                    strId = ResourceIds.http_error_network_exception_retry;
                    break;
                case 801703:
                    strId = ResourceIds.http_error_data;
                    break;
                case 801801:
                    strId = ResourceIds.error_sdcard_invalid;
                    break;
                case 801802:
                    strId = ResourceIds.http_error_space_not_enough;
                    break;
                case 801803:
                    strId = ResourceIds.error_sdcard_read_only;
                    break;
                case 801811:
                    strId = ResourceIds.http_error_file_name_invalid;
                    break;
                case 801812:
                    strId = ResourceIds.http_error_file_not_found;
                    break;
                case 801813:
                    strId = ResourceIds.http_error_file_is_empty;
                    break;
                case 801814:
                    strId = ResourceIds.http_error_file_read_exception;
                    break;
                case 801815:
                    strId = ResourceIds.http_error_file_write_exception;
                    break;
                case 801816:
                    strId = ResourceIds.http_error_file_create_failed;
                    break;
                default:
                    strId = ResourceIds.http_error_unknown;
                    break;
            }
        } else {
            strId = ResourceIds.http_error_general;
        }
        return context.getString(strId);
    }

    /** Opens a finished download: installs app packages, otherwise shows the download manager. */
    static void handleFinishedDownload(DownloadProcessor processor, int type, DownloadInfo info) {
        // Types 3 and 8 hand the file path straight to InstallManager.installApk. Every other type
        // opens the download list, choosing PadDownloadActivity when AppPlatform.isPad() is true.
        switch (type) {
            case 3:
            case 8:
                InstallManager.installApk(processor.context, info.getFilePath());
                break;
            default:
                processor.activityLauncher.launchActivity(processor.context,
                        AppPlatform.isPad() ? PadDownloadActivity.class : DownloadActivity.class);
                break;
        }
    }

    /**
     * Always returns true, and every type reaches watchDownload. Type 2 passes false as the fourth
     * argument, while type 5 and the default group pass true; all of these also pass
     * downloadListener. Types 6, 7, 9 and 13 to 15 use the overload that takes
     * installCompleteCallback instead.
     */
    private boolean dispatchDownload(int type, String downloadUrl) {
        if (this.tipController == null) {
            this.tipController = new DownloadCallback(this.context);
        }
        switch (type) {
            case 2:
                this.tipController.watchDownload(type, downloadUrl, this.appName, false, this.downloadListener, this.activityLauncher);
                return true;
            case 3:
            case 4:
            case 8:
            case 10:
            case 11:
            case 12:
            default:
                this.tipController.watchDownload(type, downloadUrl, this.appName, true, this.downloadListener, this.activityLauncher);
                return true;
            case 5:
                this.tipController.watchDownload(type, downloadUrl, this.appName, true, this.downloadListener, this.activityLauncher);
                return true;
            case 6:
            case 7:
            case 9:
            case 13:
            case 14:
            case 15:
                this.tipController.watchDownload(type, downloadUrl, this.appName, this.installCompleteCallback, this.activityLauncher);
                return true;
        }
    }

    /** Tells whether a start event should be logged: only for type 8 from a non-ad origin without a usable task. */
    final boolean needsDownload() {
        // With no origin set, the tag is null and no start event is logged.
        String originTag = getOriginTag();
        if (originTag == null || this.downloadType != 8 || originTag.equals(DownloadSource.SOURCE_AD)) {
            return false;
        }
        DownloadInfo downloadInfo = DownloadManager.getInstance().query(this.url);
        if (downloadInfo == null) {
            return true;
        }
        int status = downloadInfo.getStatus();
        // An existing task in status 0, 1 or 2 is not counted as a new download.
        if (status == 0 || status == 1 || status == 2) {
            return false;
        }
        // Status 3 counts as already downloaded only if the file exists and its length equals the
        // recorded total. A missing or short file, or any other status, returns true. For example,
        // a 10,000-byte total with a 6,000-byte file on disk returns true.
        if (status == 3 && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
            File downloadFile = new File(downloadInfo.getFilePath());
            if (downloadFile.exists() && downloadFile.length() == downloadInfo.getTotleBytes()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the origin enum to its DownloadSource tag. It returns null when no origin is set, and
     * needsDownload then skips logging.
     */
    private String getOriginTag() {
        String tag = null;
        if (this.origin != null) {
            switch (this.origin) {
                case AD:
                    tag = DownloadSource.SOURCE_AD;
                    break;
                case MESSAGE:
                    tag = DownloadSource.SOURCE_MESSAGE;
                    break;
                case RECOMMEND_BANNER:
                    tag = DownloadSource.SOURCE_RECOMMEND_BANNER;
                    break;
                case RECOMMEND_NORMAL:
                    tag = DownloadSource.SOURCE_RECOMMEND_NORMAL;
                    break;
                case RECOMMEND_HOT_WORD:
                    tag = DownloadSource.SOURCE_RECOMMEND_HOT_WORD;
                    break;
                default:
                    break;
            }
        }
        return tag;
    }

    public final void startDownload(int type, String name, String desc, String downloadUrl, boolean showDecision) {
        this.downloadType = type;
        // A null name or description falls back to the app name and default download description
        // resources before anything is stored.
        if (name == null) {
            name = this.context.getString(ResourceIds.app_name);
        }
        this.appName = name;
        if (desc == null) {
            desc = this.context.getString(ResourceIds.download_desc);
        }
        this.description = desc;
        this.url = downloadUrl;
        // The start event is logged before the confirm dialog appears, so it is recorded even if
        // the user then cancels.
        if (needsDownload()) {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("key_oplog_action", "DownloadApp_Start");
            map.put("key_oplog_append", "url:" + LogUtils.patternFilter(downloadUrl) + DownloadSource.SEPARATOR + "context:" + getOriginTag());
            IFlyLogger.collect(8, map);
        }
        if (showDecision) {
            String confirm = this.context.getString(ResourceIds.button_text_confirm_download);
            String cancel = this.context.getString(ResourceIds.button_text_cancel);
            // Type 3 relabels the buttons as update now and update later.
            if (type == 3) {
                confirm = this.context.getString(ResourceIds.update_now);
                cancel = this.context.getString(ResourceIds.update_later);
            }
            // The confirm, cancel and dismiss listeners each receive this processor and the type.
            // The method returns here, leaving any further step to them.
            this.progressDialog = (AlertDialog) DialogBuilder.createDecisionDialog(this.context, this.appName, this.description, new ConfirmClickListener(this, type), confirm, new CancelClickListener(this, type), cancel, new CancelDismissListener(this, type));
            this.activityLauncher.showDialog(this.context, this.progressDialog);
            return;
        }
        // Without a decision dialog, the check runs with autoDownload false, so error alerts and
        // the progress tip are still shown.
        checkAndDownload(downloadUrl, false);
    }

    /**
     * The launcher shows every dialog and opens the download list, so any path that shows UI needs
     * it to be non-null.
     */
    public DownloadProcessor(Context context, ActivityLauncher launcher) {
        this.context = context;
        this.activityLauncher = launcher;
    }

    public final void setOrigin(DownloadOrigin source) {
        this.origin = source;
    }

    public final void setStatusCallback(StatusCallback callback, int arg) {
        this.statusCallback = callback;
        this.statusArg = arg;
    }

    public final void setTipController(DownloadCallback callback) {
        this.tipController = callback;
    }

    public final void setInstallCompleteCallback(InstallCompleteCallback callback) {
        this.downloadListener = null;
        this.installCompleteCallback = callback;
    }

    /**
     * Forces type 6 and runs silently. autoDownload true suppresses every dialog and skips
     * dispatchDownload, and appName keeps whatever the last startDownload stored.
     */
    public final void retryDownload(String downloadUrl) {
        this.url = downloadUrl;
        this.downloadType = 6;
        checkAndDownload(downloadUrl, true);
    }

    public final void checkAndDownload(String downloadUrl, boolean autoDownload) {
        DownloadManager manager = DownloadManager.getInstance();
        // Only codes 900 and 801801 stop the flow; any other return from checkSdAndNet is treated
        // as ready to download.
        int retCode = manager.checkSdAndNet(this.context);
        String message = null;
        switch (retCode) {
            case 900:
                message = this.context.getString(ResourceIds.speech_tip_msg_connection_error);
                break;
            case 801801:
                message = this.context.getString(ResourceIds.error_sdcard_invalid);
                break;
        }
        if (message != null) {
            // In auto mode no dialog is shown. logDownloadFail records the code only when
            // downloadType is 8, so a retryDownload, which forces type 6, leaves no trace at all.
            if (!autoDownload) {
                this.progressDialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.appName, message);
                this.activityLauncher.showDialog(this.context, this.progressDialog);
            }
            logDownloadFail(retCode);
        } else {
            DownloadInfo info = manager.query(downloadUrl);
            if (info != null) {
                // An existing task in status 0, 1 or 2 is left running. Only the tip watcher is
                // attached again, and only when not in auto mode.
                switch (info.getStatus()) {
                    case 0:
                    case 1:
                    case 2:
                        if (!autoDownload) {
                            dispatchDownload(this.downloadType, downloadUrl);
                            break;
                        }
                        break;
                    case 3:
                        // An empty file path in status 3 falls through and does nothing.
                        if (!TextUtils.isEmpty(info.getFilePath())) {
                            File downloadFile = new File(info.getFilePath());
                            // A missing or size-mismatched file restarts the same task id, even in
                            // auto mode. A complete file prompts for install only when not in auto
                            // mode.
                            if (!downloadFile.exists() || downloadFile.length() != info.getTotleBytes()) {
                                if (!autoDownload) {
                                    dispatchDownload(this.downloadType, downloadUrl);
                                }
                                long id = info.getId();
                                DownloadManager.getInstance().restart(id);
                                break;
                            } else if (!autoDownload) {
                                this.progressDialog = (AlertDialog) DialogBuilder.createDecisionDialog(this.context, this.appName, this.context.getString(ResourceIds.setting_application_download_finish_and_install), new InstallConfirmListener(this, info));
                                this.activityLauncher.showDialog(this.context, this.progressDialog);
                                break;
                            }
                        }
                        break;
                    // Any other status reuses the task id with resume true, which lets
                    // startDownloadTask resume it for the types that support resuming.
                    default:
                        long taskId = info.getId();
                        startDownloadTask(this.downloadType, downloadUrl, taskId, true, autoDownload);
                        break;
                }
            } else {
                // No task exists yet, so -1 with resume false makes startDownloadTask add a new
                // one.
                startDownloadTask(this.downloadType, downloadUrl, -1L, false, autoDownload);
            }
            // Called on every branch that passed the storage and network check, whatever was done
            // with the task.
            if (this.statusCallback != null) {
                this.statusCallback.onStatus(this.statusArg);
            }
        }
    }

    /**
     * Types 2, 5, 6, 11 and 12 always add a new task and ignore resume. Types 7, 9, 13, 14, 15 and
     * the default resume downloadId when resume is true. New tasks go under download/temp on
     * external storage, with two exceptions: type 5 targets the stroke map zip path, and types 11
     * and 12 use the adapter directory under the IME directory.
     */
    private void startDownloadTask(int type, String downloadUrl, long downloadId, boolean resume, boolean autoDownload) {
        if (!autoDownload) {
            dispatchDownload(type, downloadUrl);
        }
        switch (type) {
            case 2:
            case 6:
                DownloadManager.getInstance().add(downloadUrl, SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, type, false);
                return;
            case 5:
                DownloadManager.getInstance().add(null, downloadUrl, StrokeDataManager.getStrokeMapZipPath(), false, false, type, false, false, true);
                return;
            case 7:
            case 9:
            case 13:
                if (resume) {
                    DownloadManager.getInstance().resume(downloadId);
                    return;
                } else {
                    DownloadManager.getInstance().add(downloadUrl, SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, type, true);
                    return;
                }
            case 11:
            case 12: {
                DownloadManager manager = DownloadManager.getInstance();
                String dirPath = ImeEnvironment.IME_DIR + AdapterConstants.dirName;
                File dir = new File(dirPath);
                // The adapter directory is created before add so the manager has a target; the
                // result of mkdirs is not checked.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                manager.add(downloadUrl, dirPath, false, false, type, false);
                return;
            }
            case 14:
                if (resume) {
                    DownloadManager.getInstance().resume(downloadId);
                    return;
                }
                // into the folder under the server's file name: the plugin installer keeps its extension
                DownloadManager.getInstance().add(this.appName, downloadUrl, SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, type, true, false, false);
                return;
            case 15:
                if (resume) {
                    DownloadManager.getInstance().resume(downloadId);
                    return;
                } else {
                    DownloadManager.getInstance().add(downloadUrl, SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, type, true);
                    return;
                }
            default:
                if (resume) {
                    DownloadManager.getInstance().resume(downloadId);
                    return;
                } else {
                    DownloadManager.getInstance().add(this.appName, downloadUrl, SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, type, true, false, false);
                    return;
                }
        }
    }

    public final boolean isDialogShowing() {
        if (this.progressDialog != null) {
            return this.progressDialog.isShowing();
        }
        return false;
    }

    /**
     * Hides the tip controller's download view first, then shows pendingTip by reusing the stored
     * toast. The toast is kept, so the next call replaces it.
     */
    public final void showPendingTip() {
        if (this.tipController != null) {
            this.tipController.hideDownload();
        }
        if (this.pendingTip != null) {
            this.toast = DisplayUtils.showToastTip(this.context, this.toast, this.pendingTip);
        }
    }

    /**
     * A null text stops showPendingTip from showing any toast.
     */
    public final void setPendingTip(String text) {
        this.pendingTip = text;
    }
}
