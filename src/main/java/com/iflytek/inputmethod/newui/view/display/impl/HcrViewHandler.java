/*
 * Handles the messages HcrViewDisplay posts. It passes recognition results to the controller, and
 * it finishes the HcrView's session on the final result or after an error.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 内嵌手写消息处理
 */
final class HcrViewHandler extends Handler {
	
	/**
	 * These codes are not those of HcrPopupHandler, where 1 means show and 2 means result.
	 */
	public static final int MSG_HCR_RESULT = 1;
	
	public static final int MSG_HCR_SHOW = 2;
	
	final HcrViewDisplay owner;

	HcrViewHandler(HcrViewDisplay hcrViewDisplay) {
		owner = hcrViewDisplay;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case MSG_HCR_RESULT:
			//显示候选结果
			boolean recgEnd = (msg.arg1 == 1) ? true : false;
			ArrayList result = (ArrayList) msg.obj;
			owner.controller.setCandidates(result, recgEnd);
			// Only a final result finishes the view's session; earlier results just refresh the
			// candidates.
			if (null != owner.hcrView && recgEnd) {
				owner.hcrView.onHcrFinish();
			}
			break;
		case MSG_HCR_SHOW:
			if(null != owner.hcrView){
				owner.hcrView.onHcrFinish();
			}
			break;
		default:
			break;
		}
	}
}
