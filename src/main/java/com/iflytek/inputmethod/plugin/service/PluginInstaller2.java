/*
 * Requests plugin lists from an OperationManager and downloads single plugin packages through a
 * DownloadProcessor, then routes each outcome back to its caller. List requests are keyed by the
 * id that getDownRes returns. The listener is stored in pendingTasks, and onResult looks it up,
 * delivers the list or a failure, then drops the entry. Package downloads are keyed by URL in
 * urlListeners. When a download finishes, the stored listener goes to the plugin manager's
 * enablePlugin. Install completion is announced by broadcasting an intent.
 */
package com.iflytek.inputmethod.plugin.service;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.entity.NetPluginRes;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.download.DownloadCallback2;
import com.iflytek.inputmethod.download.DownloadListener;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.interfaces.NetPluginDownloader;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 插件更新安装升级管理
 */
final class PluginInstaller2 implements OnOperationResultListener, DownloadListener, DownloadCallback2,
        NetPluginDownloader {

    private OperationManager operationManager; // 操作信息控制

    private Context context; // ImeContext

    private PluginListLoadListener defaultListener;

    private DownloadProcessor downloadProcessor; // 下载控制类

    private com.iflytek.inputmethod.plugin.interfaces.PluginManager pluginCallback; // 插件回调

    /**
     * Maps a request id (Long) to the PluginListLoadListener waiting on it; an entry leaves on
     * cancelDownload or once onResult has answered it.
     */
    private TreeMap pendingTasks;

    /**
     * Created lazily by the first downloadPlugin; maps a download URL to its
     * PluginOperationListener, and a second download of the same URL replaces the earlier
     * listener.
     */
    private TreeMap urlListeners; // URL回调

    /**
     * 构造函数
     * 
     * @param context
     * @param plugincallback
     */
    public PluginInstaller2(Context context, com.iflytek.inputmethod.plugin.interfaces.PluginManager plugincallback) {
        this.context = context;
        pluginCallback = plugincallback;
        // The installer registers itself as the OperationManager's result listener, so every
        // getDownRes answer arrives in onResult.
        ImeEnvironment env = ImeEnvironment.getInstance();
        // 获取操作实例
        operationManager = OperationManagerFactory.obtain(context, env, env.getAppConfig(), this, true);
        // 方便数据的管理控制
        this.pendingTasks = new TreeMap();
    }

    @Override
    public final synchronized long downloadPluginList(PluginListLoadListener listerner) {
        long id;
        // Set before getDownRes and cleared right after it, so onResult can fall back to it only
        // for a result delivered during that call, before the id is in pendingTasks.
        defaultListener = listerner;
        // 数据获取
        id = operationManager.getDownRes(12, String.valueOf(0), null, null, null, -1);
        defaultListener = null;
        if (listerner != null) {
            // A null listener is never stored, so a later result for this id finds no listener and
            // is ignored.
            pendingTasks.put(id, listerner);
        }
        return id;
    }

    @Override
    public final synchronized long downloadPlugins(List list, PluginListLoadListener listener) {
        // Stays -1 for a null or empty list, in which case no request is made and nothing is
        // stored.
        long id = -1;
        if (list != null && !list.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            Iterator iterator = list.iterator();
            // Appends a comma after each id, e.g. ["a","b"] gives "a,b,"; each element must be a
            // String or the cast throws.
            while (iterator.hasNext()) {
                buffer.append((String) iterator.next());
                buffer.append(",");
            }
            defaultListener = listener;
            id = operationManager.getDownRes(12, null, buffer.toString(), null, null,
                    -1);
            defaultListener = null;
            if (listener != null) {
                pendingTasks.put(id, listener);
            }
        }
        return id;
    }

    @Override
    public final void cancelAll() {
        if (downloadProcessor != null) {
            downloadProcessor.showPendingTip();
        }
    }

    @Override
    public final synchronized void cancelDownload(long id) {
        // Dropping the entry means a result that still arrives for this id finds no stored
        // listener.
        operationManager.cancel(id);
        pendingTasks.remove(Long.valueOf(id));
    }

    @Override
    public final void onInstallComplete(long id, int bootType, int finshed, String url,
            String absolutePath) {
        // Only a finshed value of 0 sends the broadcast; any other value sends nothing.
        if (finshed == 0) { // 完成
            // 通知开始启用插件
            Intent intent = new Intent("com.iflytek.inputmethod.action.enable_plugin_start");
            // 数据传递
            intent.putExtra("install_result", finshed);
            intent.putExtra("install_type", bootType);
            intent.putExtra("url", url);
            intent.putExtra("foreground", true);
            intent.putExtra("id", id);
            intent.putExtra("file_path", absolutePath);
            // This overload sends plugin_type 1; the overload that also takes a PluginInfo sends 2
            // and adds the info under plugin_info.
            intent.putExtra("plugin_type", 1);
            context.sendBroadcast(intent); // 安装广播
        }
    }

    @Override
    public final void onInstallComplete(long id, int bootType, int finshed, String url,
            String absolutePath, PluginInfo info) {
        if (finshed == 0) { // 完成
            Intent successIntent = new Intent("com.iflytek.inputmethod.action.enable_plugin_start");
            successIntent.putExtra("install_result", finshed);
            successIntent.putExtra("install_type", bootType);
            successIntent.putExtra("url", url);
            successIntent.putExtra("plugin_type", 2);
            successIntent.putExtra("foreground", true);
            successIntent.putExtra("id", id);
            successIntent.putExtra("file_path", absolutePath);
            successIntent.putExtra("plugin_info", info);
            context.sendBroadcast(successIntent);
        }
    }

    @Override
    public final void downloadPlugin(Context context, NetPluginSummary netPluginSummary, ActivityLauncher launcher, PluginOperationListener listener) {
        // 下载地址
        String url = netPluginSummary.getDownloadUrl();
        if (urlListeners == null) { // 没有监听器就构造
            urlListeners = new TreeMap();
        }
        // 服务器URL地址作为key值
        urlListeners.put(url, listener);
        // Each call replaces any earlier DownloadProcessor, so cancelAll reaches only the most
        // recent one.
        downloadProcessor = new DownloadProcessor(context, launcher);
        // 用自己给downloadProcessor去处理响应结果
        downloadProcessor.setInstallCompleteCallback(this);
        downloadProcessor.startDownload(14, netPluginSummary.getName(), netPluginSummary.getDesc(), url, false);
    }

    @Override
    public final void onDownloadFinished(String url, String downloadId2) {
        PluginOperationListener listener = null;
        if (urlListeners != null && !urlListeners.isEmpty()) {
            // remove both fetches and drops the entry, so a URL's listener is used at most once.
            listener = (PluginOperationListener) urlListeners.remove(url);
        }
        // Runs even when no listener was stored for the url, passing null as the listener.
        pluginCallback.enablePlugin(downloadId2, listener, false);
    }

    @Override
    public final synchronized void onResult(int resultType, OperationInfo info, long id, int result) { // 处理回掉, 根据ID号回掉
        // The long id is autoboxed to Long, matching the keys put by the two download methods.
        PluginListLoadListener listener = (PluginListLoadListener) pendingTasks.get(id);
        if (listener == null) {
            listener = defaultListener;
        }
        if (listener != null) {
            // A null info and an unsuccessful NetPluginRes both end in onRequestFailed; a non-null
            // info must be a NetPluginRes or the cast throws.
            if (info != null) {
                NetPluginRes res = (NetPluginRes) info;
                if (res.isSuccessful()) {
                    ArrayList arraylist = res.getNetPluginInfos();
                    listener.onPluginListLoaded(arraylist);
                } else {
                    listener.onRequestFailed();
                }
            } else {
                listener.onRequestFailed();
            }
            // Runs only after a listener was found, so each answered request is delivered once and
            // its entry cleared.
            pendingTasks.remove(Long.valueOf(id));
        }
    }
}
