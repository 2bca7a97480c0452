/*
 * Shows a short text hint in a popup near the bottom of the anchor's window and hides it later
 * through HintDismissHandler. The window is built on the first showHintPopup call and reused
 * afterwards. scheduleDismiss queues a dismissal 1500 ms out, and setDismissBlocked lets the
 * caller hold the popup open, because the handler checks the flag only when the message fires.
 */
package com.iflytek.inputmethod.setting.basic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.util.TypePopupWindow;

public final class PreferenceHintPopup
{
	private TypePopupWindow popupWindow;
	private Activity activity;
	/**
	 * Read by HintDismissHandler when a delayed dismiss message is delivered, not when it is
	 * scheduled.
	 */
	boolean dismissBlocked = false;
	private View anchorView;
	private Handler dismissHandler = new HintDismissHandler(this);

	public PreferenceHintPopup(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	public final void scheduleDismiss() {
		// Each call replaces any pending message with a new one 1500 ms out.
		dismissHandler.removeMessages(0);
		dismissHandler.sendEmptyMessageDelayed(0, 1500);
	}

	public final void showHintPopup(int messageId) {
		View contentView;
		if (popupWindow == null) {
			TextView hint = new TextView(activity);
			hint.setBackgroundResource(2130837586);
			hint.setGravity(Gravity.CENTER);
			hint.setTextColor(Color.BLACK);
			hint.setTextSize(15.0f);
			hint.setPadding(10, 5, 10, 5);
			hint.setText(messageId);
			contentView = hint;

			popupWindow = new TypePopupWindow(activity);
			popupWindow.setWindowType(TypePopupWindow.MenuWindowType.REF_MENU);
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popupWindow.setBackgroundDrawable(null);
			// The popup is not focusable and needs no input method, so key input stays with the
			// activity window beneath.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(contentView);
			popupWindow.setClippingEnabled(false);
			popupWindow.setAnimationStyle(2131427332);
		}
		// Calling again while the hint is visible neither moves nor re-shows it.
		if (!popupWindow.isShowing()) {
			// gap是弹窗距窗口底部的偏移量
			int gap = (int) activity.getResources().getDimension(2131296269);
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, gap);
		}
	}

	public final void setDismissBlocked(boolean dismissBlocked) {
		this.dismissBlocked = dismissBlocked;
	}

	public final void dismiss() {
		// Does nothing if the popup was never built or is already hidden.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
