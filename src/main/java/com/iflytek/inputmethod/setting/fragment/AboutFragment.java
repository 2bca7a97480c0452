/*
 * Shows an "about" dialog in a WebView. It picks a page by language and prefers a copy saved
 * earlier in the app's files directory over the bundled asset, then asks the operation manager for
 * newer about info. If the server returns info whose time differs from the saved time, it saves
 * that info and downloads the linked HTML to the save path. The download callbacks record the
 * temporary path, then rename it onto the save path on finish or delete it on error. onCreateView
 * sets mEnvironment, mAboutInforLocal and mAboutSavePath, and onResult and the download callbacks
 * depend on them.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.inputmethod.pad.R;

import java.io.File;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.AppContextHolder;
import unnamed.AppConfig2;
import unnamed.KeyboardSettings;
import unnamed.Logger;

public class AboutFragment extends DialogFragment implements
OnOperationResultListener, HttpContext, OnHttpDownloadListener {
    static final String TAG = "AboutFragment";
    private static final String ABOUT_ZH_NAME = "about_zh.html";
    private static final String ABOUT_EN_NAME = "about_en.html";
    
    /**
     * Absolute path in the files directory of the English or Chinese page, chosen in onCreateView.
     * Display reads it and downloads replace it.
     */
    private String mAboutSavePath;
    /**
     * Path reported by onStart for the running download. onFinish renames it onto mAboutSavePath
     * and onError deletes it.
     */
    private String mAboutDownloadPath; 
    private AboutInfo mAboutInforLocal;
    private AppConfig2 mEnvironment;
    private OperationManager mOperationManager;
    /**
     * Id returned by getAboutInfo. onDestroy cancels the request only when this is above zero.
     */
    private long mRequestId;
    private HttpDownload mHttpDownload;
    
    /**
     * Passes this fragment as both result listener and HTTP context, then requests about info
     * newer than the saved time. With no saved info or time it sends the epoch string, so any
     * server time counts as new. The answer arrives in onResult.
     */
    private void SpreadAboutLoad() {
        mOperationManager = OperationManagerFactory.newInstance(this, this,
                mEnvironment.getAppKey(),
                AppContextHolder.getAppContext());
        String over_time = (mAboutInforLocal == null || mAboutInforLocal.getTime() == null) ? "1970-01-01 00:00:00"
                : mAboutInforLocal.getTime();
        String lang = Locale.getDefault().getLanguage();
        mRequestId = mOperationManager.getAboutInfo(
                over_time, lang);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContext() {
        // The operation and HTTP layers get the hosting activity as their Context through this.
        return getActivity();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(
                R.layout.about_view, container, false);
        // Below API 14 the root's padding is set here in code.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            view.findViewById(R.id.ll_root).setPadding(30, 6, 30, 18); 
        }
        WebView wv = (WebView) view.findViewById(R.id.webview);
        // JavaScript is on, but on API 16 and above pages loaded from file URLs may not read other
        // files or cross-origin content.
        wv.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wv.getSettings().setAllowFileAccessFromFileURLs(false);
            wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        mEnvironment = AppConfig2.getInstance();
        String lang = Locale.getDefault().getLanguage();
        // Saved about info for this language, device and version. It may be null, which the
        // branches below handle.
        mAboutInforLocal = KeyboardSettings.createAboutInfo(lang,
                mEnvironment.getDeviceId(getActivity()),
                mEnvironment.getVersionName());
        String url;
        // Only English gets the English page. Any other language, for example "fr", gets the
        // Chinese page.
        if(lang.equalsIgnoreCase(Locale.ENGLISH.getLanguage())){
            url = "file:///android_asset/about/" + ABOUT_EN_NAME;
            mAboutSavePath = getActivity().getFilesDir().getAbsolutePath() + File.separator + ABOUT_EN_NAME;
        }else{
            url = "file:///android_asset/about/" + ABOUT_ZH_NAME;
            mAboutSavePath = getActivity().getFilesDir().getAbsolutePath() + File.separator + ABOUT_ZH_NAME;
        }
        View customView = null;
        // With no saved title, the asset page loads both in wv and in a new WebView inside a fresh
        // container. That container is returned in place of the inflated layout.
        if (mAboutInforLocal == null || mAboutInforLocal.getTitle() == null) {
                    getDialog().setTitle(R.string.setting_version_info);
                    wv.loadUrl(url);
                    Logger.d(TAG, "2　" + url);
                    // no saved about info: show the bundled asset page in a separate container
                    LinearLayout llview = new LinearLayout(getActivity());
                    if (android.os.Build.VERSION.SDK_INT < 14) {
                        llview.setPadding(30, 6, 30, 18); 
                    }
                    WebView cwv = new WebView(getActivity());
                    cwv.loadUrl(url);
                    llview.addView(cwv);
                    customView = llview;
        }else{
            getDialog().setTitle(mAboutInforLocal.getTitle());
            // A downloaded copy wins over the asset when it exists.
            if(new File(mAboutSavePath).exists()){
                wv.loadUrl("file://" + mAboutSavePath);
            }else{
                wv.loadUrl(url);    
            }
            
        }

        // Runs after mAboutInforLocal is set, because its time becomes the request's threshold.
        SpreadAboutLoad();
        return customView == null ? view : customView;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Cancels the pending request and any download so their callbacks stop for a destroyed
        // fragment.
        if (mOperationManager != null && mRequestId > 0) {
            mOperationManager.cancel(mRequestId);
        }
        if(mHttpDownload != null){
            mHttpDownload.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(int errorCode, OperationInfo result, long requestId,
            int appStatus) {
        if (errorCode == 0 && result != null) {
            AboutInfo newinfo = (AboutInfo) result;
            if (newinfo != null && newinfo.isSuccessful()) {
                String time_before_save = (mAboutInforLocal == null) ? null : mAboutInforLocal.getTime();
                //只在服务器返回新的info时覆盖保存
                if (newinfo.getTime() != null && !newinfo.getTime().equalsIgnoreCase(time_before_save)) {
                    KeyboardSettings.saveAboutInfo(newinfo, time_before_save, mEnvironment.getDeviceId(getContext()), mEnvironment.getVersionName());
                    //save new about html
                    downloadAboutHtml(newinfo.getLinkUrl(), mAboutSavePath);
                } else {
                    // Info is unchanged but the page file is gone, for example after a failed
                    // download deleted it, so it is fetched again.
                    if (!(new File(mAboutSavePath)).exists()) {
                        downloadAboutHtml(newinfo.getLinkUrl(), mAboutSavePath);
                    }
                }

            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart(long arg0, String arg1, String downloadpath, String arg3, HttpDownload arg4) {
        mAboutDownloadPath = downloadpath;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(int errorType, HttpDownload download) {
        Logger.info(TAG, "download about html error : " + errorType);
        //下载失败删掉本次下载的目录
        if(mAboutDownloadPath != null){
            File df = new File(mAboutDownloadPath);
            if(df.exists()){
                df.delete();
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinish(HttpDownload arg0) {
        if(mAboutDownloadPath != null){
            File df = new File(mAboutDownloadPath);
            if(df.exists()){
                Logger.info(TAG, "download about html finish : " + mAboutDownloadPath);
                // The rename result is not checked. If the rename fails, the file stays at the
                // download path and the asset keeps showing.
                df.renameTo(new File(mAboutSavePath));
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgress(long arg0, int arg1, HttpDownload arg2) {
        
    }
    /**
     * 
     * 下载最新html,每次下载前删掉原先的文件
     * @param url
     * @param savePath
     */
    private void downloadAboutHtml(String url, String savePath){
        // A null or empty link skips the download and keeps any existing file.
        if (url != null && url.length() > 0) {
            File sf = new File(savePath);
            // The old page is deleted before downloading, so a failed download leaves no file and
            // the dialog shows the asset until a later result fetches the page again.
            if (sf.exists()) {
                sf.delete();
            }
            Logger.info(TAG, "download about html url : " + url);
            // The fragment is also the HttpContext, which supplies the host and credentials below.
            mHttpDownload = HttpRequestFactory.newDownloadRequestInstance(
                            0,
                            3, 
                            3000, 
                            this);

            mHttpDownload.setOnHttpDownloadListener(this);
            mHttpDownload.start(url, savePath, null);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public HttpHost getHttpHost() {
        // Host for HTTP requests, taken from the app config singleton on every call.
        return AppConfig2.getInstance().getHttpHost();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        // Credentials for HTTP requests, read fresh from the same singleton.
        return AppConfig2.getInstance().getUserPasswordCred();
    }
}
