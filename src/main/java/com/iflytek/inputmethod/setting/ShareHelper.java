package com.iflytek.inputmethod.setting;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.SimpleHttpGet;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.NetworkState;

import java.io.File;

/**
 * A class manage the share activities and content etc
 */
public class ShareHelper {
    
    /**
     * Tag shared by all share classes for debug logging.
     */
    public final static String TAG = ShareHelper.class.getSimpleName();
    
    /** image cache path */
    public final static String IMAGE_CACHE_DIR = ImeEnvironment.IME_DIR + "imagecache"
            + File.separator + "share" + File.separator;
    
    // get share content handler
    ShareHandler handler;
    /**
     * Rebuilt on every prepareShareImage call and used by ShareImageLoadTask on a worker thread.
     */
    SimpleHttpGet httpGetter;
    
    // download image progress dialog
    Dialog progressDialog;
    /**
     * volatile because worker threads read it while the main thread sets it. Once it is true, the
     * downloader stops copying and handler messages no longer run task callbacks.
     */
    volatile boolean canceled;
    Context context;
    /**
     * The task whose callbacks the handler runs; each new share replaces it.
     */
    ShareTask currentTask;
    
    private Toast toast;
    
    /**
     * Constructor
     * 
     * @param context
     *            Context
     */
    public ShareHelper(Context context) {
        this.context = context;
    }
    
    /**
     * ready to share image, download and get bitmap from http server
     * 
     * @param task
     *            ShareTask
     */
    private void prepareShareImage(ShareTask task) {
        // currentTask and canceled are reset before the load task is queued, so its messages find
        // the new task and a cleared flag.
        this.currentTask = task;
        DebugLog.d(TAG, "set  mGetShareImageCanceled false!");
        canceled = false;
        // The progress dialog is shown only when getNetworkState returns nonzero; one dialog is
        // reused across shares.
        if (NetworkState.getNetworkState(context) != 0) {
            if (progressDialog == null) {
                progressDialog = DialogBuilder.createIndeterminateProgressDlg(context,
                        context.getString(ResourceIds.waiting_dialog_title),
                        context.getString(ResourceIds.waiting_dialog_content),
                        new ShareCancelListener(this));
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        
        // The handler must exist before the load task runs, because the task posts its timeout and
        // result messages to it. It binds to the calling thread's Looper.
        if (handler == null) {
            handler = new ShareHandler(this);
        }
        httpGetter = HttpRequestFactory.newSimpleGetInstance(new ShareHttpContext(this));
        
        // prepare task
        ShareImageLoadTask loadTask = new ShareImageLoadTask(this, task);
        
        // execute task
        WorkThreadManager.executeTaskInPool(loadTask);
    }
    
    /**
     * Shares to the given app, loading the image first.
     * 
     * @param packageName
     *            package of activity
     * @param name
     *            activity name of activity
     * @param mimeType
     *            mimeType of this content
     * @param subject
     *            subject of image or webpage
     * @param text
     *            text of image or webpage
     * @param extraText
     *            extra text of image or webpage
     * @param imageUrl
     *            image url
     */
    private void shareToApp(String packageName, String name, String mimeType,
            String subject, String text, String extraText, String imageUrl) {
        // If the target is not installed, a toast is shown and nothing is queued.
        if (!ShareUtils.hasShareTarget(context, packageName, name)) {
            toast = DisplayUtils.showToastTip(context, toast, ResourceIds.setting_recommend_app_uninstalled_error_toast);
            return;
        }
        
        // ready to download image and share
        ShareTask task = ShareUtils.isUrl(imageUrl) ? new ShareWithImageTask(this,
                packageName, name, mimeType, subject,
                text, extraText, imageUrl)
                : new ShareTextTask(this, packageName, name, mimeType,
                        subject, text, extraText, imageUrl);
        // A URL image is downloaded by ShareWithImageTask. Any other value is passed to
        // ShareTextTask as a local file path.
        prepareShareImage(task);
    }
    
    /**
     * release
     */
    public final synchronized void release() {
        // Setting canceled stops an in-flight copy and makes any late result a no-op. All four
        // message codes are removed and the handler is dropped, so the next share creates a fresh
        // one.
        DebugLog.d(TAG, "ShareHelper  release");
        
        // if share image request is canceled
        canceled = true;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        WorkThreadManager.release();      
        if (handler != null) {
            DebugLog.d(TAG, "do release mManagerHandler  is " + (handler != null));
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler = null;
        }
    }
    
    /**
     * public api for share image with context
     * 
     * @param context
     *            Context
     * @param packagename
     *            package name of app
     * @param type
     *            mimeType of content
     * @param className
     *            class name of app
     * @param subject
     *            subject of content
     * @param imageUrl
     *            url or path of view image
     */
    public final void shareImage(Context context, String packagename, String type,
            String className, String subject, String imageUrl) {
        // A value that is not a URL skips downloading and is shared at once as the last argument.
        if (ShareUtils.isUrl(imageUrl)) {
            ShareTask task = new ShareContextTask(this, context, packagename, className,
                    type, subject, imageUrl);
            prepareShareImage(task);
        } else {
            ShareUtils.shareWebpageToFriend(context, packagename, className, type, subject,
                    imageUrl);
        }
    }
    
    /**
     * public api for share image with text etc
     * 
     * @param context
     *            Context
     * @param packagename
     *            package name of app
     * @param type
     *            mimeType of content
     * @param className
     *            class name of app
     * @param subject
     *            subject of content
     * @param imageUrl
     *            url or path of view image
     * @param message
     *            Message
     */
    public final void shareImageWithText(Context context, String packagename, String type,
            String className, String subject, String imageUrl, String message) {
        // Without a URL the message is shared and imageUrl is not used.
        if (ShareUtils.isUrl(imageUrl)) {
            ShareTask task = new ShareContextImageTask(this, context, packagename,
                    className, type, subject, message, imageUrl);
            prepareShareImage(task);
        } else {
            ShareUtils.shareWebpageToFriend(context, packagename, className, type, subject,
                    message);
        }
    }
    
    /**
     * call this method to share to sina weibo.
     * 
     * @param url
     *            url of image
     * @param message
     *            message of share content
     */
    public final void shareToSinaWeibo(String url, String message) {
        String packageName = context.getString(ResourceIds.setting_sina_weibo_package);
        // activityName is null when no share target resolves for the package; it is passed on
        // unchanged.
        String activityName = ShareUtils.resolveShareTarget(context, packageName) != null
                ? ShareUtils.resolveShareTarget(context, packageName).getActivityName() : null;
        
        shareToApp(packageName, activityName, "image/*", null, message, null, url);
    }
    
    /**
     * call this method to share to the wechat timeline.
     * 
     * @param subject
     *            subject of share content
     * @param text
     *            text of share content
     * @param extraText
     *            extra text of share content
     * @param imageUrl
     *            image url if share with image
     */
    public final void shareToWeChat(String subject, String text, String extraText, String imageUrl) {
        String wechatPackage = context.getString(ResourceIds.setting_tencent_mm_package);
        // A fixed activity class is used here instead of a resolved one.
        String wechatClass = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        shareToApp(wechatPackage, wechatClass, "text/plain", subject, text, extraText,
                imageUrl);
    }
    
    /**
     * call this method to share to qq.
     * 
     * @param url
     *            url of image
     * @param message
     *            message of share content
     */
    public final void shareToQq(String url, String message) {
        String packageName = context.getString(ResourceIds.setting_qq_package);
        // activity is null when no share target resolves for the package.
        String activity = ShareUtils.resolveShareTarget(context, packageName) != null
                ? ShareUtils.resolveShareTarget(context, packageName).getActivityName() : null;
        
        shareToApp(packageName, activity, "text/plain", null, message, null, url);
    }
    
    /**
     * call this method to share to qzone.
     * 
     * @param url
     *            url of image
     * @param message
     *            message of share content
     */
    public final void shareToQzone(String url, String message) {
        String packageName = context.getString(ResourceIds.setting_qzone_package);
        String activity = ShareUtils.resolveShareTarget(context, packageName) != null
                ? ShareUtils.resolveShareTarget(context, packageName).getActivityName() : null;
        
        shareToApp(packageName, activity, "image/*", null, message, null, url);
    }
}
