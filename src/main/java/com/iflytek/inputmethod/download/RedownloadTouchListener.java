/*
 * Touch listener on a child row's titleView, which holds the redownload button. It forwards every
 * touch, with the DownloadInfo and position captured at bind time, to the adapter's listener and
 * returns that listener's result.
 */
package com.iflytek.inputmethod.download;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.download.DownloadInfo;

/**
 * List item的触摸监听器
 */
final class RedownloadTouchListener implements View.OnTouchListener {
    
    private final DownloadListAdapter adapter;
    
    private final DownloadInfo info;
    
    private final int position;
    
    RedownloadTouchListener(DownloadListAdapter adapter, DownloadInfo info,
            int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.adapter.listener.onItemTouch(view, motionEvent, info, position);
    }
}
