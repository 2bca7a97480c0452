package com.iflytek.inputmethod.download;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.download.DownloadInfo;

public interface OnItemTouchListener
{
	/**
	 * Receives a touch on one download row together with the row's DownloadInfo and group position.
	 */
	boolean onItemTouch(View v, MotionEvent event, DownloadInfo info, int position);
}
