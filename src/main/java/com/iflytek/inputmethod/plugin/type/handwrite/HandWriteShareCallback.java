/*
 * Fetches a share text for the handwriting plugin and hands it to an OnHandWritePluginListener.
 * loadImeData stores the listener and asks the binder's downloader for the summary of one fixed
 * plugin id, with this object as the list listener. onPluginListLoaded passes on the first
 * summary's share text, and every failure or empty result passes null instead. getBundle
 * separately exposes the text given at construction. release cancels the outstanding request and
 * drops the listener.
 */
package com.iflytek.inputmethod.plugin.type.handwrite;

import android.os.Bundle;

import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.NetPluginDownloader;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.service.PluginBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写插件分享回调
 */
public final class HandWriteShareCallback implements PluginBaseCallBack, PluginListLoadListener {

    private OnHandWritePluginListener listener;
    private PluginBinder pluginBinder;
    /**
     * Id returned by downloadPlugins and used by release to cancel; it stays at its default until
     * loadImeData runs.
     */
    private long requestId;
    private String shareText;

    /**
     * 构造方法
     * @param binder 插件控制类
     * @param text 分享带的文字
     */
    public HandWriteShareCallback(PluginBinder binder, String text) {
        pluginBinder = binder;
        shareText = text;
    }

    @Override
    public final void onPluginListLoaded(ArrayList list) {
        //初始化分享
        if(listener != null && list != null && !list.isEmpty() && list.get(0) != null) {
            NetPluginSummary summary = (NetPluginSummary)list.get(0);

            String text = summary.getShareText();
            if(text != null) {
                listener.onLoadShareText(text);
            }
            else {
                listener.onLoadShareText(null);
            }
        }
        else if(listener != null) {
            listener.onLoadShareText(null);
        }
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Without a share text the bundle is returned empty rather than holding a null value.
        if(this.shareText != null) {
            bundle.putString("key_share_text", this.shareText);
        }
        return bundle;
    }

    @Override
    public final void loadImeData(OnBasePluginListener listener) {
        if(listener != null) {
            // The cast requires an OnHandWritePluginListener; any other OnBasePluginListener
            // throws ClassCastException.
            this.listener = (OnHandWritePluginListener)listener;
            //请求分享文本
            NetPluginDownloader handler = pluginBinder.getOperationHandler();
            List ids = new ArrayList();
            ids.add("e381d800-00cd-11e3-b778-0800200c9a66");
            this.requestId = handler.downloadPlugins(ids, this);
        }
    }

    @Override
    public final void onRequestFailed() {
        if(listener != null) {
            listener.onLoadShareText(null);
        }
    }

    @Override
    public final void release() {
        if(pluginBinder != null) {
            NetPluginDownloader handler = pluginBinder.getOperationHandler();
            // With PluginInstaller2 as the handler, cancelling also removes this callback from its
            // pending map, so no later result reaches it.
            handler.cancelDownload(this.requestId);
        }
        listener = null;
    }
}
