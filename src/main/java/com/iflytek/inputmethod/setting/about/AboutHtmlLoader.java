/*
 * Builds a WebView that shows a bundled about page, or a newer copy downloaded into the app's
 * files directory, and keeps that copy current. The constructor picks the page to load, sets the
 * activity title from stored about info and, for the user-improvement page only, asks the
 * operation manager for fresh info. onResult compares the server's time with the stored one, saves
 * new info and calls downloadHtml. The download callbacks (onStart, onFinish, onError) share
 * localPath and downloadPath to place or discard the file. cancel stops whichever request and
 * download are pending.
 */
package com.iflytek.inputmethod.setting.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;

import java.io.File;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

@SuppressLint({"SetJavaScriptEnabled"})
public final class AboutHtmlLoader implements OnOperationResultListener, HttpContext, OnHttpDownloadListener {
    // Stored about info read in the constructor; its time is what onResult compares the server's
    // time against.
    private AboutInfo aboutInfo;
    private View contentView;
    Context context;
    // Path reported by the last onStart or onFinish; onError deletes the file found there.
    private String downloadPath;
    private HttpDownload downloadRequest;
    // localPath is the files-directory copy of the page; whether that file exists decides which
    // URL the constructor loads.
    private String htmlName, localPath;
    // Bundled asset URL, also used by AboutWebViewClient as the fallback when a load fails.
    String htmlUrl;
    // Stays 0 unless the user-improvement request was sent; cancel only cancels ids greater than
    // 0.
    private long requestId;
    private OperationManager operationManager;
    private ImeEnvironment processInfo;
    // Kept so AboutWebViewClient can reuse one toast instead of stacking new ones.
    Toast toast;

    public AboutHtmlLoader(Context context, String name) {
        this.context = context;
        this.htmlName = name;
        this.localPath = this.context.getFilesDir().getAbsolutePath() + File.separator + name;
        this.contentView = LayoutInflater.from(context).inflate(LayoutRes.web_view, null);
        WebView webView = (WebView) this.contentView.findViewById(IdRes.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // These two setters exist only from API 16; they stop script in a file-scheme page from
        // reaching other file URLs or other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebViewClient(new AboutWebViewClient(this));
        this.processInfo = ImeEnvironment.getInstance();
        String curLanguage = Locale.getDefault().getLanguage();
        int titleStr = 0;
        // The user-improvement page only reads stored info, while any other name refreshes it for
        // the current language.
        if (this.htmlName.equals("UserImprovement.html")) {
            titleStr = ResourceIds.setting_user_experience_title;
            this.aboutInfo = Settings2.getAboutInfo(this.processInfo.getDeviceTag(), this.processInfo.getVersionName());
            webView.setBackgroundResource(ColorResIds.wizard_back_color);
            webView.setVerticalScrollBarEnabled(true);
        } else {
            titleStr = ResourceIds.setting_version_info;
            this.aboutInfo = Settings2.updateAboutInfo(curLanguage, this.processInfo.getDeviceTag(), this.processInfo.getVersionName());
            if (AppPlatform.isPhone()) {
                webView.setBackgroundResource(ColorResIds.wizard_back_color);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
            } else {
                webView.setBackgroundColor(-16777216);
            }
        }
        this.localPath = this.context.getFilesDir().getAbsolutePath() + File.separator + this.htmlName;
        this.htmlUrl = "file:///android_asset/about/" + this.htmlName;
        File hasDownload = new File(this.localPath);
        // A downloaded copy wins over the asset; with no copy, such as on first run or after a
        // failed download, the bundled page is shown.
        if (hasDownload.exists()) {
            webView.loadUrl("file://" + this.localPath);
        } else {
            webView.loadUrl(this.htmlUrl);
        }
        // Falls back to the resource title when there is no info, its title is empty, or it is the
        // literal text "null", compared without case.
        if (this.aboutInfo == null || TextUtils.isEmpty(this.aboutInfo.getTitle()) || "null".equalsIgnoreCase(this.aboutInfo.getTitle())) {
            ((Activity) this.context).setTitle(titleStr);
        } else {
            ((Activity) this.context).setTitle(this.aboutInfo.getTitle());
        }
        // Gives the request a time string even when nothing is stored.
        String aboutTime = "1970-01-01 00:00:00";
        if (!(this.aboutInfo == null || this.aboutInfo.getTime() == null)) {
            aboutTime = this.aboutInfo.getTime();
        }
        // obtain registers this object, so the manager's answer arrives in onResult.
        this.operationManager = BlcController.newInstance(this.context, this.processInfo, this.processInfo.getAppConfig()).obtain(this, false);
        // Only this page sends a request here; for any other page requestId stays 0.
        if (this.htmlName.equals("UserImprovement.html")) {
            this.requestId = this.operationManager.getUserExperInfo(aboutTime, Locale.CHINESE.getLanguage());
        }
    }

    // Deletes any old file at path, then starts an asynchronous download to it; a null or empty
    // URL does nothing, so the old file stays.
    private void downloadHtml(String downloadUrl, String path) {
        if (downloadUrl != null && downloadUrl.length() > 0) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.i("AboutActivity", "download about html url : " + downloadUrl);
            }
            // This object also serves as the HttpContext, supplying the host and credentials
            // below.
            this.downloadRequest = HttpRequestFactory.newDownloadRequestInstance(0, this);
            this.downloadRequest.setOnHttpDownloadListener(this);
            this.downloadRequest.start(downloadUrl, null, path, false, null);
        }
    }

    public final View getView() {
        return this.contentView;
    }

    // May be called when nothing is pending; each guard skips a request that was never started.
    public final void cancel() {
        if (!(this.operationManager == null || this.requestId <= 0)) {
            this.operationManager.cancel(this.requestId);
        }
        if (this.downloadRequest != null) {
            this.downloadRequest.cancel();
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final HttpHost getHttpHost() {
        return ImeEnvironment.getInstance().getHttpHost();
    }

    public final UsernamePasswordCredentials getUserPasswordCred() {
        return ImeEnvironment.getInstance().getUserPasswordCred();
    }

    // Removes the partial file at the path recorded by onStart, so the constructor's exists check
    // does not pick up an incomplete page.
    public final void onError(int errorCode, String downloadUrl, HttpDownload httpDownload) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.i("AboutActivity", "download about html error : " + errorCode);
        }
        if (this.downloadPath != null) {
            File file = new File(this.downloadPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    // Only moves the file into localPath; the WebView is not reloaded, so the new page shows the
    // next time a loader is built.
    public final void onFinish(String downloadPath, HttpDownload httpDownload) {
        this.downloadPath = downloadPath;
        if (this.downloadPath != null) {
            File file = new File(this.downloadPath);
            if (file.exists()) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.i("AboutActivity", "download about html finish : " + this.downloadPath);
                }
                file.renameTo(new File(this.localPath));
            }
        }
    }

    public final void onProgress(long currentSize, int percent, HttpDownload httpDownload) {
    }

    // Reacts only to a successful, non-null result. On phones "&bg=white" is appended to the link.
    // Two cases follow. If the server time is null or equals the stored one (ignoring case), the
    // info is unchanged, so the page is downloaded only when no local copy exists. For example,
    // stored "T1" and server "T1" with the file present does nothing. Otherwise the new info is
    // saved with the old time and the page is always downloaded again.
    public final void onResult(int errorCode, OperationInfo operationInfo, long param, int status) {
        if (errorCode == 0 && operationInfo != null) {
            AboutInfo info = (AboutInfo) operationInfo;
            if (info != null && info.isSuccessful()) {
                String time = this.aboutInfo == null ? null : this.aboutInfo.getTime();
                if (AppPlatform.isPhone()) {
                    info.setLinkUrl(info.getLinkUrl() + "&bg=white");
                }
                if (info.getTime() == null || info.getTime().equalsIgnoreCase(time)) {
                    if (!new File(this.localPath).exists()) {
                        downloadHtml(info.getLinkUrl(), this.localPath);
                        return;
                    }
                    return;
                }
                // The two page kinds save through different Settings2 methods, matching the read
                // calls in the constructor.
                if (this.htmlName.equals("UserImprovement.html")) {
                    Settings2.updateAboutInfo(info, time, this.processInfo.getDeviceTag(), this.processInfo.getVersionName());
                } else {
                    Settings2.setAboutInfo(info, time, this.processInfo.getDeviceTag(), this.processInfo.getVersionName());
                }
                downloadHtml(info.getLinkUrl(), this.localPath);
            }
        }
    }

    // When the target is localPath, the current page is deleted first. The path is recorded so
    // onError can clean it up.
    public final void onStart(long totalSize, String downloadUrl, String path, String fileName, HttpDownload httpDownload) {
        if (this.localPath.equalsIgnoreCase(path)) {
            new File(this.localPath).delete();
        }
        this.downloadPath = path;
    }
}
