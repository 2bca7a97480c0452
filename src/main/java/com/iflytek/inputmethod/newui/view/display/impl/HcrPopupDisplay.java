/*
 * Floating handwriting area that shows an HcrForceView in a PopupWindow laid over the input view.
 * The layout reports a support mode and a recognition rect through onHcrSupport, which hides and
 * re-shows the window when either changes. Showing is posted to HcrPopupHandler; showHcrWindow
 * re-posts itself every 200 ms while the anchor view has no live window, and the handler stops
 * after five attempts. Recognizer results and errors are also posted, so candidates reach the
 * controller on the handler's thread, and setLocked or cancelGesture can drop results that are
 * still queued. Once onRelease sets forceMode, later support changes show the window directly and
 * the handwriting setting is read as level 1.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.HcrForceView;
import com.iflytek.inputmethod.newui.view.display.api.AuxDisplay;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.inputmethod.newui.view.display.api.TouchCallback;
import com.iflytek.inputmethod.newui.view.display.api.TouchTarget;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.ArrayList;

/**
 * 手写悬浮域
 */
public class HcrPopupDisplay implements PopupWindow.OnDismissListener, HcrInputListener, AuxDisplay,
		GestureHandler {

	/**
	 * Also used by HcrPopupHandler for its log messages.
	 */
	static final String TAG = HcrPopupDisplay.class.getSimpleName();

	/**
	 * Set by onViewAttached; it supplies the window token and the position used to place the
	 * popup, and no show happens while it is null.
	 */
	private View anchorView;

	ControlPanel controller;

	private ImeEnvironment screenInfo;

	/**
	 * Two-element buffer reused for the anchor's window and screen coordinates.
	 */
	private int[] location;

	HcrForceView forceView;

	private ImageView backgroundView;

	/**
	 * True after onHide dismisses the window and false again once it is shown; isScrolling reports
	 * it.
	 */
	private boolean dismissed;

	/**
	 * Guards forceView.release in onDismiss so that a show is released once, whether the window is
	 * closed by onHide or in another way.
	 */
	private boolean shown;

	/**
	 * Set only by onRelease and never cleared in this class.
	 */
	private boolean forceMode;

	private LayoutData.HcrSupport supportMode;

	private Rect hcrRect;

	/**
	 * Last height given to the background view, so its layout params change only when the height
	 * differs; it starts at 0.
	 */
	private int currentHeight;

	private TouchTarget listener;

	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * While true, onResult drops incoming results.
	 */
	private boolean resultBlocked;

	private HcrInput hcrInput;

	PopupWindow popupWindow;

	/**
	 * Number of posted show attempts since the last success or give-up; HcrPopupHandler increments
	 * it and resets it after the fifth attempt.
	 */
	int retryCount = 0;

	/**手写窗口底部y方向偏移量*/
	int bottomOffset;

	private Context context;
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds this display.
	 */
	private Handler handler = new HcrPopupHandler(this);

	/**
	 * The window is created only when the controller already has an HcrInput; otherwise onShow or
	 * onRelease creates it later.
	 */
	public HcrPopupDisplay(Context context, ControlPanel controller) {
		this.context = context;
		screenInfo = ImeEnvironment.getInstance();
		this.controller = controller;
		hcrInput = controller.getHcrInput();
		if (null != hcrInput) {
			createWindow();
		}
	}
	
	/**华为手机特殊处理*/
	private int adjustForHuawei(int virtualKeyHeight) {
		// Adds one pixel when not in fullscreen mode, when the height is no more than the display
		// height and when the device check passes, so 600 becomes 601; otherwise the height is
		// returned unchanged.
		boolean fullscreen = (context instanceof InputMethodService) ? ((InputMethodService) context).isFullscreenMode() : false;
		if (!fullscreen && virtualKeyHeight <= controller.getDisplayHeight() && TelephoneMessageUtils.isHuawei4_1_2()) {
			return virtualKeyHeight + 1;
		}
		return virtualKeyHeight;
	}

	/**
	 * Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. Below SDK level 4 the popup holds
	 * the force view alone; otherwise a translucent background ImageView sits under it in a
	 * RelativeLayout, and setGestureState resizes that background. Clipping is turned off so the
	 * window may extend past the screen edges, and dismissal is routed to onDismiss.
	 */
	private void createWindow() {
		location = new int[2];
		forceView = new HcrForceView(context, controller, this);
		if (screenInfo.getSdkVersion() < 4) {
			popupWindow = new PopupWindow(forceView, -1, -2);
		} else {
			backgroundView = new ImageView(context);
			backgroundView.setBackgroundColor(0x44888888);
			RelativeLayout windowView = new RelativeLayout(context);
			windowView.addView(backgroundView);
			windowView.addView(forceView);
			popupWindow = new PopupWindow(windowView, -1, -2);
		}
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(this);
	}

	final void showHcrWindow() {
		// Nothing happens until an anchor, a rect, and either a recognizer or forceMode are all
		// present.
		if (null != anchorView && null != hcrRect && (hcrInput != null || forceMode)) {
			//锚点窗口不可用时延迟重试
			if (anchorView.getWindowToken() == null
					|| !anchorView.getWindowToken().isBinderAlive() || !anchorView.isShown()) {
				// Retries while the anchor has no live window token or is not visible;
				// HcrPopupHandler counts these attempts and gives up after five.
				handler.sendEmptyMessageDelayed(HcrPopupHandler.MSG_HCR_SHOW, 200);
				DebugLog.d(TAG, "showHcrWindow delay");
				return;
			}
			// If the input view is hidden, showing is abandoned and the retry count is reset
			// rather than retried.
			if (!controller.isInputViewShown()) {
				retryCount = 0;
				return;
			}
			//设置识别方式
			if (null != hcrInput) {
				// Portrait mode uses the write-speed setting as the recognition manner, while
				// landscape always uses the fixed value.
				if (!screenInfo.isScreenLandscape()) {
					int level = Settings2.getWriteSpeedLevel();
					hcrInput.setHcrRecogManner(level);
				} else {
					hcrInput.setHcrRecogManner(8193);
				}
			}
			boolean fullscreen = false;
			// State from an earlier show is cleared before the new size and rect are applied.
			forceView.resetState();
			// Force-half sizes the view to the input height. No background strip is kept, so
			// bottomOffset is 0.
			if (supportMode == LayoutData.HcrSupport.SUPPORT_FORCE_HALF) {
				//全屏半屏都用forceView处理
				forceView.setForceMode(true);
				forceView.setViewSize(screenInfo.getScreenWidth(), adjustForHuawei(controller.getInputHeight()));
				forceView.setScreenSize(screenInfo.getScreenWidth(), controller.getInputHeight());
				forceView.setHcrRect(hcrRect.left, hcrRect.top, hcrRect.right, hcrRect.bottom);
				bottomOffset = 0;
				setGestureState(bottomOffset);
			} else if (supportMode == LayoutData.HcrSupport.SUPPORT_FORCE_FULL) {
				forceView.setForceMode(true);
				forceView.setViewSize(screenInfo.getScreenWidth(),
						adjustForHuawei(screenInfo.getScreenHeight()));
				forceView.setScreenSize(screenInfo.getScreenWidth(), screenInfo.getScreenHeight());
				forceView.setHcrRect(hcrRect.left, hcrRect.top, hcrRect.right, hcrRect.bottom);
				fullscreen = true;
				bottomOffset = screenInfo.getScreenHeight() - hcrRect.bottom;
				setGestureState(bottomOffset);
			} else {
				//按设置决定高度
				forceView.setForceMode(false);
				bottomOffset = 0;
				setGestureState(bottomOffset);
				// Level 1 gives the normal input height, level 2 an enlarged area 1.3 times the
				// input height (500 becomes 650), and level 3 the full screen. Any other level
				// applies no size here.
				int handwriteLevel = forceMode ? 1
						: Settings2.getHandwriteSettingKeyMapToInt();
				//正常高度
				if (handwriteLevel == 1) {
					DebugLog.d(TAG, "isHcrNormalHeight");
					forceView.setViewSize(screenInfo.getScreenWidth(), adjustForHuawei(controller.getInputHeight()));
					forceView.setScreenSize(screenInfo.getScreenWidth(), controller.getInputHeight());
					forceView.setHcrRect(hcrRect.left, hcrRect.top, hcrRect.right, hcrRect.bottom);
					//扩充高度
				} else if (handwriteLevel == 2) {
					DebugLog.d(TAG, "isHcrExpandHeight");
					forceView.setViewSize(screenInfo.getScreenWidth(), adjustForHuawei(controller.getInputHeight()));
					forceView.enableEnlarge(screenInfo.getScreenWidth(), (int) (controller.getInputHeight() * 1.3f));
					forceView.setScreenSize(screenInfo.getScreenWidth(), (int) (controller.getInputHeight() * 1.3f));
					forceView.setHcrRect(hcrRect.left, hcrRect.top, hcrRect.right, hcrRect.bottom);
					//全屏高度
				} else if (handwriteLevel == 3) {
					DebugLog.d(TAG, "isHcrFullHeight");
					forceView.setViewSize(screenInfo.getScreenWidth(),
							adjustForHuawei(screenInfo.getScreenHeight()));
					forceView
							.setScreenSize(screenInfo.getScreenWidth(), screenInfo.getScreenHeight());
					// In full height the rect is shifted down by the space above the input view: a
					// screen of 1920, an input height of 500 and rect.bottom 480 give a bottom of
					// 1900.
					forceView.setHcrRect(hcrRect.left, hcrRect.top, hcrRect.right,
							ImeEnvironment.getInstance().getScreenHeight() - controller.getInputHeight() + hcrRect.bottom);
					fullscreen = true;
				}
			}
			dismissed = false;
			shown = true;
			// Legacy SDKs pin the window to the anchor's bottom-left. Later ones place it at the
			// anchor's y within its window, and in fullscreen they subtract the anchor's on-screen
			// y to turn window coordinates into the offset the popup expects.
			if (screenInfo.isLegacySdk()) {
				popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			} else {
				anchorView.getLocationInWindow(location);
				int y = location[1];
				if (fullscreen) {
					//全屏时减去锚点在屏幕上的纵坐标
					anchorView.getLocationOnScreen(location);
					y -= location[1];
				}
				popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, y);
			}
			// A successful show ends the retry sequence and cancels any show still pending.
			retryCount = 0;
			handler.removeMessages(HcrPopupHandler.MSG_HCR_SHOW);
		}
	}

	@Override
	public final void onShow() {
		// The handwriting setting level, where 0 leaves the setting-driven modes hidden. In
		// forceMode it is taken as 1, so those modes always show.
		int t = forceMode ? 1
				: Settings2.getHandwriteSettingKeyMapToInt();
		if (((supportMode == LayoutData.HcrSupport.SUPPORT_SETTING || supportMode == LayoutData.HcrSupport.SUPPORT_SETTING_DIRECTION) && t != 0)
				|| supportMode == LayoutData.HcrSupport.SUPPORT_FORCE_HALF
				|| supportMode == LayoutData.HcrSupport.SUPPORT_FORCE_FULL) {
			boolean flag = false;
			// The recognizer may have been unavailable when the constructor ran, so it is fetched
			// again here and the window is built on first success.
			if (null != hcrInput) {
				flag = true;
			} else {
				hcrInput = controller.getHcrInput();
				if (null != hcrInput) {
					flag = true;
					createWindow();
				}
			}
			if (flag) {
				// This display registers as the recognizer's listener on each show, then posts the
				// show instead of calling it directly, so the retry limit applies.
				hcrInput.setHcrWorkListener(this);
				handler.sendEmptyMessage(HcrPopupHandler.MSG_HCR_SHOW);
				return;
			}

		}
		// Any unsupported mode, disabled setting or missing recognizer ends in hiding.
		onHide();
	}

	@Override
	public void onError(int errorCode) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.e(TAG, "Hcr errorCode: " + errorCode);
		}
		// An error only posts a release, which finishes the current stroke session in the force
		// view.
		handler.sendEmptyMessage(HcrPopupHandler.MSG_HCR_RELEASE);
	}

	@Override
	public final void setGestureState(int ratio) {
		if (null != backgroundView) {
			if (currentHeight != ratio) {
				currentHeight = ratio;
				if (null == layoutParams) {
					layoutParams = new RelativeLayout.LayoutParams(-1, ratio);
				}
				layoutParams.height = ratio;
				backgroundView.setLayoutParams(layoutParams);
			}
		}
	}

	public void onFade(int[] fade) {
		// empty
	}

	@Override
	public void onDismiss() {
		DebugLog.d(TAG, "onDismiss");
		if (shown) {
			shown = false;
			forceView.release();
		}
	}

	@Override
	public void onHcrBegin() {
		// hcr开启后
		if (null != forceView) {
			forceView.onHcrBegin();
		}

	}

	@Override
	public void onResult(ArrayList list, boolean last) {
		// Results are dropped while locked or when the list is null. Others are posted with arg1 1
		// for the final result, 0 otherwise.
		if (!resultBlocked && null != list) {
			Message message = handler.obtainMessage();
			message.what = HcrPopupHandler.MSG_HCR_RESULT;
			message.arg1 = last ? 1 : 0;
			message.obj = list;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void onTouchDown(MotionEvent event) {
		if (null != forceView) {
			forceView.onTouchDown(event);
		}
	}

	@Override
	public final void onViewAttached(View view) {
		anchorView = view;
	}

	@Override
	public final void onHcrSupport(LayoutData.HcrSupport support, Rect rect) {
		if (null == hcrRect) {
			hcrRect = new Rect();
		}
		// In forceMode the window is shown directly. Otherwise a change of mode or rect first
		// hides the old window, and onShow then re-checks the settings.
		if (forceMode) {
			supportMode = support;
			hcrRect.set(rect);
			showHcrWindow();
		} else {
			if (support != supportMode || !rect.equals(hcrRect)) {
				onHide();
			}
			supportMode = support;
			hcrRect.set(rect);
			onShow();
		}
	}

	@Override
	public final void cancelGesture() {
		setGestureState(0);
		handler.removeMessages(HcrPopupHandler.MSG_HCR_RESULT);
		if (null != listener) {
			listener.release();
		}
	}

	@Override
	public final void onGesture(MotionEvent event) {
		if (null != listener) {
			listener.handleTouch(event);
		}
	}

	@Override
	public final void onHide() {
		handler.removeMessages(HcrPopupHandler.MSG_HCR_SHOW);
		handler.removeMessages(HcrPopupHandler.MSG_HCR_RESULT);
		if (null != popupWindow && popupWindow.isShowing()) {
			DebugLog.d(TAG, "dismissHcrWindow ok");
			dismissed = true;
			shown = false;
			popupWindow.dismiss();
			forceView.release();
		}
	}

	@Override
	public final void onCancel() {
		onHide();
		if (null != forceView) {
			forceView.destroy();
		}
	}

	@Override
	public final void onRelease() {
		forceMode = true;
		if (null == forceView) {
			createWindow();
		}
		forceView.refresh();
		if (popupWindow != null && !popupWindow.isShowing()) {
			showHcrWindow();
		}
	}

	@Override
	public final void onReset() {
		if (null != forceView) {
			forceView.resetStrokes();
			forceView.redraw();
		}
	}

	@Override
	public final void onTouchMove(MotionEvent event) {
		if (null != forceView) {
			forceView.onTouchMove(event);
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// In forceMode the window stays as it is and is only refreshed; otherwise enabling shows
		// it and disabling hides it.
		if (forceMode) {
			if (null != forceView) {
				forceView.refresh();
			}
		} else if (enabled) {
			onShow();
		} else {
			onHide();
		}
	}

	@Override
	public final void setLocked(boolean locked) {
		// Locking tells the controller and discards queued results. Results that arrive later are
		// dropped in onResult until the display is unlocked.
		if (locked) {
			controller.onHcrLocked();
			handler.removeMessages(HcrPopupHandler.MSG_HCR_RESULT);
		}
		resultBlocked = locked;
	}

	@Override
	public final boolean isScrolling() {
		return dismissed;
	}

	@Override
	public final boolean isFlinging() {
		return supportMode == LayoutData.HcrSupport.SUPPORT_SETTING_DIRECTION;
	}

	@Override
	public final boolean canScrollLeft() {
		// True only when the handwriting setting is level 3.
		return Settings2.getHandwriteSettingKeyMapToInt() == 3;
	}

	@Override
	public final boolean canScrollRight() {
		// True only in force-full mode.
		return supportMode == LayoutData.HcrSupport.SUPPORT_FORCE_FULL;
	}

	@Override
	public final void setTouchTarget(TouchTarget listener) {
		this.listener = listener;
	}
}
