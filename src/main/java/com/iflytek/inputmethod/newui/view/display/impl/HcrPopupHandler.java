/*
 * Main-thread message handler for HcrPopupDisplay, reading and writing its package-visible fields
 * directly. It retries showing the popup with a limit, hands recognition results to the
 * controller, and finishes the force view's session on release.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DebugLog;

import java.util.ArrayList;

/**
 * 手写悬浮域的handler
 */
final class HcrPopupHandler extends Handler {
	/**
	 * Posted by onShow and by showHcrWindow's delayed retry.
	 */
	public static final int MSG_HCR_SHOW = 1;

	public static final int MSG_HCR_RESULT = 2;

	public static final int MSG_HCR_RELEASE = 3;

	final HcrPopupDisplay owner;

	HcrPopupHandler(HcrPopupDisplay hcrPopupDisplay) {
		owner = hcrPopupDisplay;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case MSG_HCR_SHOW:
			// Counts only while the window exists but is not showing. The sixth consecutive
			// attempt resets the counter and stops, so one sequence makes at most five show calls.
			if (owner.popupWindow != null && !owner.popupWindow.isShowing()) {
				owner.retryCount++;
				if (owner.retryCount > 5) {
					if (DebugLog.isDebugLogging()) {
						DebugLog.e(HcrPopupDisplay.TAG, "reShow time out not repeat");
					}

					owner.retryCount = 0;
					break;
				}
				//需要开启
				owner.showHcrWindow();
			}
			break;
		case MSG_HCR_RESULT:
			// Restores the background height first, since cancelGesture may have set it to 0.
			owner.setGestureState(owner.bottomOffset);
			//显示候选结果
			boolean recgEnd = (msg.arg1 == 1);
			ArrayList result = (ArrayList) msg.obj;
			owner.controller.setCandidates(result, recgEnd);
			// Only the final result of a recognition finishes the force view's session.
			if (null != owner.forceView && recgEnd) {
				owner.forceView.onHcrFinish();
			}
			break;
		case MSG_HCR_RELEASE:
			if (null != owner.forceView) {
				owner.forceView.onHcrFinish();
			}
			break;
		default:
			break;
		}
	}
}
