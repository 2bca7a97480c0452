/*
 * Handles taps on a row's download button. It finds the row's summary by image key. If a
 * downloaded file already exists and the status is nonzero, it installs that file on a worker
 * thread behind a progress dialog. Otherwise it deletes any stale file and either starts a
 * download or shows a toast when the SD/network check or the download manager refuses. Along the
 * way it writes the adapter's shared fields (progressDialog, task, toast, downloadProcessor,
 * downloadListener). When a download starts, it disables the button and moves the summary's status
 * to 6 or 5.
 */
package com.iflytek.inputmethod.setting.expression;

import android.view.View;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.List;

final class DownloadClickListener implements View.OnClickListener {
    final ExpressionListAdapter adapter;
    final ViewHolder holder;
    /**
     * Position captured when the row view was created; it is handed to the download processor
     * together with the status callback.
     */
    final int position;

    DownloadClickListener(ExpressionListAdapter adapter, ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.summaries != null) {
            BaseExpressionSummary summary = null;
            for (BaseExpressionSummary es : (List<BaseExpressionSummary>) adapter.summaries) {
                // The first summary whose file name matches is used.
                if (es != null && es.getFileName() != null && es.getFileName().equals(holder.imageKey)) {
                    summary = es;
                    break;
                }
            }
            if (summary != null) {
                String url = summary.getDownloadUrl();
                // Always queried, but its result only matters on the branch that does not reuse an
                // existing file.
                int checkSdAndNet = DownloadManager.getInstance().checkSdAndNet(adapter.context);
                String displayName = summary.getName();

                boolean start = false;
                //判断该文件已经下载
                File dest = new File(ExpressionPaths.downloadDir + File.separator + summary.getFileName());
                // An existing file with a nonzero status is installed, not downloaded again. The
                // adapter's task is replaced by a new StatusCheckTask for this summary and run in
                // the pool. ResultHandler later reports the outcome and dismisses the dialog.
                if (dest.exists() && summary.getStatus() != 0) {
                    adapter.progressDialog = DialogBuilder.createIndeterminateProgressDlg(adapter.context, displayName, adapter.context.getString(2131362569),
                            null);
                    adapter.task = new StatusCheckTask(adapter);
                    ((StatusCheckTask) adapter.task).setSummary(summary);
                    WorkThreadManager.executeTaskInPool(adapter.task);
                    if (adapter.progressDialog != null)
                        adapter.progressDialog.show();
                    start = false;
                } else {
                    // With status 0, an existing file is removed first, so the download starts
                    // with no local copy present.
                    if (dest.exists() && summary.getStatus() == 0)
                        FileUtils.deleteFile(new File(ExpressionPaths.downloadDir + File.separator + summary.getFileName()));
                    // checkSdAndNet返回的错误码只给出提示，不开始下载
                    switch (checkSdAndNet) {
                        // Codes 900 and 801801 each show their own toast; any other code falls
                        // through to the download attempt.
                        case 900:
                            String tip = adapter.context.getString(2131362193);
                            adapter.toast = DisplayUtils.showToastTip(adapter.context, adapter.toast, tip);
                            start = false;
                            break;
                        case 801801:
                            tip = adapter.context.getString(2131362142);
                            adapter.toast = DisplayUtils.showToastTip(adapter.context, adapter.toast, tip);
                            start = false;
                            break;
                        default:
                            if (url != null) {
                                // The processor and its launcher are created once, on the first
                                // download click, and reused for every later click on any row of
                                // this adapter.
                                if (adapter.downloadProcessor == null) {
                                    if(adapter.downloadListener == null) {
                                        adapter.downloadListener = new DialogLauncher();
                                    }
                                    adapter.downloadProcessor = new DownloadProcessor(adapter.context, adapter.downloadListener);
                                }

                                DownloadInfo info = DownloadManager.getInstance().query(url);
                                // If the download manager already has an entry for this URL with
                                // status 2, only a toast is shown and no second download starts.
                                if (info != null && info.getStatus() == 2) {
                                    tip = adapter.context.getString(2131363070);
                                    adapter.toast = DisplayUtils.showToastTip(adapter.context, adapter.toast, tip);
                                    start = false;
                                } else {
                                    String description = summary.getAuthor();
                                    // The adapter's context is cast to StatusCallback, so the
                                    // adapter must be built with a context that implements it, or
                                    // this throws ClassCastException.
                                    adapter.downloadProcessor.setStatusCallback((StatusCallback) adapter.context, position);
                                    adapter.downloadProcessor.setOrigin(null);
                                    // A null display name falls back to a string resource for the
                                    // title.
                                    adapter.downloadProcessor.startDownload(15,
                                            displayName == null ? adapter.context.getString(2131362207) : displayName, description, url, false);
                                    start = true;
                                }
                            } else {
                                start = false;
                            }
                            break;
                    }
                }
                // Status 0 becomes 6 and any other status becomes 5; getView draws both with the
                // button disabled.
                if (start) {
                    holder.downloadButton.setEnabled(false);
                    if (summary.getStatus() == 0) {
                        summary.setStatus(6);
                    } else {
                        summary.setStatus(5);
                    }
                }
            }
        }
    }
}
