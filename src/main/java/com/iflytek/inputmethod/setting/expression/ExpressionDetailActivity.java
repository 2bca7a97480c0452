/*
 * Shows one expression pack, read from the "Expression_Summary" extra, and lets the user download,
 * install or share it. onCreate fills the views through refreshContent and registers
 * downloadReceiver for the download and install actions. A download-button click either installs a
 * file that already exists on a background WorkTask or starts a download through
 * DownloadProcessor, then marks the summary busy. The install outcome is sent as an
 * install_complete broadcast, which this activity's own filter also receives. onDestroy
 * unregisters the receiver and recycles the image gallery.
 */
package com.iflytek.inputmethod.setting.expression;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.ShareHelper;
import com.iflytek.inputmethod.setting.widget.carousel.CarouselPanel;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.FileUtils;

import java.io.File;

public class ExpressionDetailActivity extends Activity implements DialogInterface.OnCancelListener,
        View.OnClickListener, StatusCallback, ActivityLauncher {
    /**
     * A sentinel for tips meaning "install task started". onClick compares against it with equals,
     * so no toast is shown in that case.
     */
    private static final String INSTALLED = "installed";
    private Dialog progressDialog;
    private TextView titleView;
    private TextView descriptionView;
    private TextView downloadCountView;
    private TextView dateView;
    private TextView authorView;
    private Button downloadButton;
    private Button shareButton;
    private LinearLayout container;
    private CarouselPanel imageGallery;

    private AsyncImageLoader imageLoader;
    private String shareMessage;
    private String shareContent;
    private String shareTitle;
    private String shareLink;
    private ShareHelper shareManager;

    private GalleryData galleryListener;

    private DownloadProcessor downloadProcessor;
    private ActivityLauncher processCallback;
    private int itemId;
    /**
     * Reused across clicks, so DisplayUtils.showToastTip can update or replace the current tip.
     */
    Toast toast;

    /**
     * Null until onCreate reads it from the intent. refreshContent and onClick read it.
     */
    BaseExpressionSummary summary;

    /**
     * The handler is tied to this activity. onStop clears its pending messages with what 0.
     */
    Handler handler = new ExpressionDetailHandler(this);

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts during
     * that span.
     */
    private BroadcastReceiver downloadReceiver = new ExpressionDetailReceiver(this);

    /** 安装任务 */
    private WorkTask installTask = new ExpressionDetailLoadTask(this, (byte) 0);

    /** Deletes the downloaded file, if any, and broadcasts result 255. */
    static void onInstallFailed(ExpressionDetailActivity activity, String fileName) {
        // Uses the same downloadDir + separator + fileName path that onClick checks.
        if (new File(ExpressionPaths.downloadDir + File.separator + fileName).exists()) {
            FileUtils.deleteFile(new File(ExpressionPaths.downloadDir + File.separator + fileName));
        }
        activity.sendInstallBroadcast(255);
    }

    /**
     * Each broadcast carries the result, type 15 (the same type onClick passes to startDownload)
     * and the pack's download URL, so listeners can match the install to its download.
     */
    final void sendInstallBroadcast(int result) {
        Intent localIntent = new Intent();
        localIntent.setAction("com.iflytek.inputmethod.action.install_complete");
        localIntent.putExtra("install_result", result);
        localIntent.putExtra("install_type", 15);
        localIntent.putExtra("url", summary.getDownloadUrl());
        sendBroadcast(localIntent);
    }

    /** Broadcasts result 0. */
    static void onInstallSucceeded(ExpressionDetailActivity activity) {
        activity.sendInstallBroadcast(0);
    }

    public final void dismissProgressDialog() {
        // The dialog exists only after the install path of onClick has run, so it may still be
        // null here.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onStatus(int status) {
    }

    /**
     * Shows the dialog directly, ignoring the context argument.
     */
    @Override
    public void showDialog(Context context, Dialog dialog) {
        dialog.show();
    }

    @Override
    public void startActivity(Context context, Intent intent) {
    }

    @Override
    public void launchActivity(Context context, Class cls) {
    }

    /**
     * Does nothing until summary is set. It can be called again to redraw the views after the
     * status changes.
     */
    protected final void refreshContent() {
        if (summary != null) {
            titleView.setText(summary.getName());
            String detailText = summary.getDescription();
            String linkUrl = summary.getLinkUrl();
            if (detailText != null) {
                descriptionView.setVisibility(View.VISIBLE);
                // The whole description becomes one link span. LinkMovementMethod is needed for
                // taps on that span to open it.
                if (linkUrl != null) {
                    SpannableString spannableStr = new SpannableString(detailText);
                    URLSpan urlSpan = new URLSpan(linkUrl);
                    spannableStr.setSpan(urlSpan, 0, detailText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descriptionView.setText(spannableStr);
                    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    descriptionView.setText(detailText);
                }
            } else {
                // INVISIBLE, not GONE, so the empty description still takes its place in the
                // layout.
                descriptionView.setVisibility(View.INVISIBLE);
            }
            String downloadCountText = null;
            long downloadCount = summary.getDownloadCount();
            // Below 1000 the zero text is used, and 1000 to 9999 print as digits (for example
            // "4321"). Below 1,000,000 the count is divided by 1000 and shown with one decimal:
            // 25400 → 25 → "2.5", and 30000 → "3" with no ".0".
            if (downloadCount >= 1000L) {
                if (downloadCount < 10000L) {
                    downloadCountText = String.valueOf(downloadCount);
                } else {
                    downloadCount /= 1000L;
                    if (downloadCount < 1000L) {
                        double downloadCountNum = (double) downloadCount / 10.0D;
                        if (downloadCount % 10L == 0L) {
                            downloadCountText = String.valueOf((int) downloadCountNum)
                                    + getString(R.string.download_count_unit);
                        } else {
                            downloadCountText = String.valueOf(downloadCountNum)
                                    + getString(R.string.download_count_unit);
                        }
                    } else {
                        // From 1,000,000 up, the count becomes the count divided by 10000:
                        // 1,234,567 → 123 plus the unit. From 100,000,000 up, the fixed
                        // download_count_10_million text is used.
                        downloadCount = downloadCount / 10L;
                        if (downloadCount < 10000L) {
                            downloadCountText = String.valueOf(downloadCount)
                                    + getString(R.string.download_count_unit);
                        } else {
                            downloadCountText = getString(R.string.download_count_10_million);
                        }
                    }
                }

            } else {
                downloadCountText = getString(R.string.donwload_count_zero);
            }
            downloadCountView.setText(downloadCountText);
            dateView.setText(summary.getDate());
            authorView.setText(summary.getAuthor());
            switch (summary.getStatus()) {
                case 0:
                    downloadButton.setText(R.string.btn_download);
                    downloadButton.setEnabled(true);
                    break;
                case 1:
                    downloadButton.setText(R.string.btn_installed);
                    downloadButton.setEnabled(false);
                    break;
                case 2:
                    downloadButton.setText(R.string.btn_use);
                    downloadButton.setEnabled(true);
                    break;
                case 5:
                case 8:
                    downloadButton.setText(R.string.btn_use);
                    downloadButton.setEnabled(false);
                    break;
                case 6:
                case 7:
                    downloadButton.setText(R.string.btn_download);
                    downloadButton.setEnabled(false);
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        String tips = null;
        // An existing file with a non-zero status is installed in the background. Otherwise a
        // stale file with status 0 is deleted, and checkSdAndNet decides between a toast and a
        // download.
        if(view == downloadButton) {
            BaseExpressionSummary tempSummary=summary;
            String name = tempSummary.getName();
            DownloadManager localDownLoadManager = DownloadManager.getInstance();
            String url = tempSummary.getDownloadUrl();
            int checkResult = localDownLoadManager.checkSdAndNet(this);
            String fullPath = ExpressionPaths.downloadDir + File.separator + tempSummary.getFileName();
            String author = tempSummary.getAuthor();
            if (new File(fullPath).exists() && tempSummary.getStatus() != 0) {
                progressDialog = DialogBuilder.createIndeterminateProgressDlg(this, name, getString(R.string.system_dialog_loading), null);
                // A fresh task carrying the current summary is created before each run, and the
                // progress dialog is shown after the task is queued.
                installTask = new ExpressionDetailLoadTask(this, (byte) 0);
                ((ExpressionDetailLoadTask) installTask).setSummary(tempSummary);
                WorkThreadManager.executeTaskInPool(installTask);
                if(progressDialog != null)
                    progressDialog.show();
                tips = INSTALLED;
            } else {
                if(new File(fullPath).exists() && tempSummary.getStatus() == 0)
                    FileUtils.deleteFile(new File(ExpressionPaths.downloadDir + File.separator + tempSummary.getFileName()));
                // Code 900 selects the no-free-space toast and 801801 the no-network toast. Any
                // other code tries to download.
                switch (checkResult) {
                    case 900:
                        tips = getString(R.string.donwload_toast_no_free_space);
                        break;

                    case 801801:
                        tips = getString(R.string.donwload_toast_no_network);
                        break;

                    default:
                        if(url != null) {
                            // The processor is created on the first download and reused on later
                            // clicks.
                            if (downloadProcessor == null) {
                                if (processCallback == null)
                                    processCallback = new DialogLauncher();
                                downloadProcessor = new DownloadProcessor(this, new DialogLauncher());
                            }
                            DownloadInfo info = DownloadManager.getInstance().query(url);
                            // A known download whose status is 2 gets the fail-and-waiting tip
                            // instead of a new start.
                            if (info != null && info.getStatus() == 2) {
                                tips = getString(R.string.donwload_toast_fail_and_waiting);
                            } else {
                                downloadProcessor.setStatusCallback(this, itemId);
                                downloadProcessor.setOrigin(null);
                                downloadProcessor.startDownload(15, name == null ? getString(R.string.default_expression_name) : name, author, url, false);
                            }
                        }
                        break;
                }
            }
            // tips is null only when the default branch ran. In that case the status moves from 0
            // to 6 or otherwise to 5, and the button is disabled until the status is refreshed.
            if (tips == null) {
                if (summary.getStatus() == 0)
                    summary.setStatus(6);
                else
                    summary.setStatus(5);
                downloadButton.setEnabled(false);
            } else if (!tips.equals(INSTALLED))
                toast = DisplayUtils.showToastTip(this, toast, tips);
        } else if (view == shareButton) {
            shareMessage = summary.getShareText();
            shareContent = shareMessage;
            // Without shareText, a default message and content are built from the name. The
            // content swaps the link phrasing for the more_text string.
            if (shareMessage == null) {
                shareMessage = "我正在用#示例键盘#的表情功能," + summary.getName() + "表情效果很赞!推荐你也试试,点这里查看:";
                shareContent = "我正在用#示例键盘#的表情功能," + summary.getName() + getString(R.string.more_text);
            }
            shareTitle = summary.getName();
            shareLink = "http://ime.example";
            
            String linkView = summary.getWebUrl();
            String stockName = summary.getName();
            float version = summary.getVersion();
            String fileName = summary.getFileName();
            String[] url = summary.getImageUrls();
            String iconName = summary.getIconKey();
            String cacheName;
            // Both branches build the same cache name: fileName (or the name, when fileName is
            // null) + version + "0". For example, "cat" with version 1.5 gives "cat1.50". When
            // iconKey is null, the first image URL is used as the icon id instead.
            if (iconName != null) {
                cacheName = fileName == null ? stockName + version + "0" : fileName + version + "0";
            } else {
                cacheName = fileName == null ? stockName + version + "0" : fileName + version + "0";
                iconName = url[0];
            }
            String iconKey = AsyncImageLoader.getKeyFromUrlAndId(cacheName, iconName);
            // The icon file is looked up in the image cache directory under the key that
            // AsyncImageLoader derives, so the share uses the already-cached image.
            String iconPath = ImeEnvironment.IMAGE_CACHE_DIR + iconKey;
            shareManager.shareImageWithText(this, shareTitle, shareMessage + shareLink, shareContent, shareLink, linkView, iconPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareManager = new ShareHelper(this);
        setContentView(R.layout.expression_detail);
        // summary is null on a fresh instance, so the intent is read here and the gallery adapter
        // is created only on this path.
        if(summary == null) {
            Intent intent = getIntent();
            this.summary = (BaseExpressionSummary) intent.getSerializableExtra("Expression_Summary");
            itemId = intent.getIntExtra("Expression_ItemId",0);
            this.galleryListener = new ExpressionDetailGalleryAdapter(this);
        }

        titleView = (TextView) findViewById(R.id.expression_title);
        descriptionView = (TextView) findViewById(R.id.expression_detail_text);
        downloadCountView = (TextView) findViewById(R.id.expression_download);
        dateView = (TextView) findViewById(R.id.expression_version_date);
        authorView = (TextView) findViewById(R.id.expression_author);
        downloadButton = (Button) findViewById(R.id.expression_download_button);
        downloadButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.expression_share_button);
        shareButton.setOnClickListener(this);

        container = (LinearLayout) findViewById(R.id.expression_detail_gallery);
        // The carousel's root view is added to the gallery container at full width with wrapping
        // height.
        imageGallery = new CarouselPanel(this, galleryListener, null);
        View cp = imageGallery.getRootView();
        LinearLayout.LayoutParams cplp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cp.setLayoutParams(cplp);
        container.addView(cp);
        // Runs before the receiver is registered, so the first draw uses the status from the
        // intent.
        refreshContent();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.error");
        filter.addAction("com.iflytek.download.stopped");
        filter.addAction("com.iflytek.download.removed");
        filter.addAction("com.iflytek.download.allremoved");
        filter.addAction("com.iflytek.download.allstopped");
        filter.addAction("com.iflytek.inputmethod.action.install_complete");
        registerReceiver(downloadReceiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate.
        unregisterReceiver(downloadReceiver);
        if(imageGallery != null)
            imageGallery.recycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        if (shareManager != null) {
            // Runs on every pause, so the share helper is released whenever the screen loses
            // focus.
            shareManager.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the processor show any tip it held back while the screen was visible. Then the
        // handler's pending messages with what 0 are dropped.
        if(downloadProcessor != null)
            downloadProcessor.showPendingTip();
        handler.removeMessages(0);
    }

}
