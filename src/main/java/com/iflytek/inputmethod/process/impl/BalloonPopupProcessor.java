/*
 * Shows an enlarged balloon for the key under a gesture inside a shared popup window. show must
 * run before onGesture: it keeps the BalloonStyle, resolves its bounds against the screen size
 * (scaled in single-hand mode) and creates the reusable AmplifyBallonView. onGesture then fills
 * that view with the key's icon or text, measures it, places it through
 * BalloonPopupManager.computePosition into the inherited location and shows or updates the popup.
 * onTouch consumes nothing, and formatTime only schedules a dismissal.
 */
package com.iflytek.inputmethod.process.impl;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.BalloonStyle;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.IconData;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.display.AmplifyBallonView;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.TimerPopupWindow;

public final class BalloonPopupProcessor extends BasePopupHandler {
	/**
	 * Set on each show call and read by onGesture, so onGesture fails with a null reference if
	 * show has not run.
	 */
	private BalloonStyle balloonData2;
	/**
	 * Created lazily on the first show and reused for every later balloon.
	 */
	private AmplifyBallonView amplifyView;

	public BalloonPopupProcessor(TimerPopupWindow popupWindow, ImeWindowHost inputHandler) {
		super(popupWindow, inputHandler);
	}

	/**
	 * Dismisses the popup after the given delay.
	 * 
	 * @param time
	 *            the delay.
	 * @return always null.
	 */
	@Override
	public String formatTime(long time) {
		popupWindow.delayedDismiss(time);
		return null;
	}

	@Override
	public void show(BalloonData data, ThemeResources themeResources, boolean updateSeg) {
		super.show(data, themeResources, updateSeg);
		balloonData2 = (BalloonStyle) data;

		ElementBounds area = balloonData2.getBounds();
		ImeEnvironment environment = ImeEnvironment.getInstance();
		int screenWidth = environment.getScreenWidth();
		int screenHeight = environment.getScreenHeight();
		// In single-hand mode the layout is shrunk, so the bounds are resolved against a scaled
		// screen; e.g. 1080x1920 with ratio 0.8 gives 864x1536. A ratio of zero or less keeps the
		// full size.
		if (ImeEnvironment.getInstance().isSingleHandEnabled()) {
			float ratio = ImeEnvironment.getInstance().getInputLayoutRatio();
			if (ratio > 0) {
				screenWidth = (int) (screenWidth * ratio);
				screenHeight = (int) (screenHeight * ratio);
			}
		}

		area.resolveHeight(screenHeight);
		area.resolveWidth(screenWidth);
		area.applyPadding(screenWidth, screenHeight);

		if (amplifyView == null) {
			amplifyView = new AmplifyBallonView(context);
		}
		amplifyView.setData(balloonData2);
	}

	/**
	 * Handle the given gesture.
	 * 
	 * @param gestureEvent
	 *            The gesture to process.
	 * @return Whether the gesture will be consumed by the function.
	 */
	@Override
	public boolean onTouch(MotionEvent gestureEvent) {
		// Returning false leaves every touch event to other handlers.
		return false;
	}

	/**
	 * Shows the balloon for the key hit by the gesture.
	 * 
	 * @param container
	 *            The KeyDisplay hit when the gesture begin.
	 * @param gestureEvent
	 *            The gesture to process.
	 * @return Whether the balloon was shown.
	 */
	@Override
	public boolean onGesture(KeyDisplay container, MotionEvent gestureEvent, int x, boolean onKey) {

		KeyStyleData keyStyle = container.getActiveKey();

		IconData subStyle = keyStyle.getSubStyle();
		// The balloon is skipped only when both the global setting and the key's sub-style are
		// disabled; either one enabled is enough to show it.
		if (!Settings2.isBalloonEnabled() && !subStyle.isEnabled()) {
			return false;
		}
		// Clears the previous key's content so only the source chosen below is shown.
		balloonData2.applyDrawable(null);
		balloonData2.applyText(null);

		// Content is taken from the first source present, in order: first drawable, first image
		// name as text, style-data text, popup text for popup keys, then the key's own text.
		Drawable drawables[] = subStyle.getDrawables();
		if ((drawables != null) && (drawables.length > 0)) {
			balloonData2.applyDrawable(drawables[0]);
		} else {
			String names[] = subStyle.getImageNames();
			if ((names != null) && (names.length > 0)) {
				balloonData2.applyText(names[0]);
			} else {

				StyleData keyStyleData = keyStyle.getStyleData();
				if ((keyStyleData != null) && (keyStyleData.getText() != null)) {
					balloonData2.applyText(keyStyleData.getText());
				} else {
					if (container.isPopupKey()) {
						balloonData2.applyText(container.getPopupText());
					} else {
						balloonData2.applyText(keyStyle.getText());
					}
				}
			}
		}

		// The window may hold another content view; it is dismissed before the swap when showing,
		// and the swap is skipped when the balloon view is already set.
		if (popupWindow.getContentView() != amplifyView) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow.setContentView(amplifyView);
		}

		ElementBounds area = balloonData2.getBounds();
		ElementBounds dixedSize = container.getAreaData();
		int areaWidth = (int) area.getWidthBase();
		int areaHeight = (int) area.getHeightBase();
		int keyWidth = (int) dixedSize.getWidth();
		int keyHeight = (int) dixedSize.getHeight();
		// The balloon is never smaller than the key; e.g. base 60x80 with key 90x70 gives 90x80.
		areaWidth = Math.max(areaWidth, keyWidth);
		areaHeight = Math.max(areaHeight, keyHeight);
		// UNSPECIFIED lets the view choose its own size, so the measured size read below, not
		// these hints, sets the window size.
		int measureWidth = View.MeasureSpec.makeMeasureSpec(areaWidth, View.MeasureSpec.UNSPECIFIED);
		int measureHeight = View.MeasureSpec.makeMeasureSpec(areaHeight, View.MeasureSpec.UNSPECIFIED);
		// Forces a fresh measure, since the content changed while the view may already have been
		// laid out.
		amplifyView.forceLayout();
		amplifyView.measure(measureWidth, measureHeight);
		areaWidth = amplifyView.getMeasuredWidth();
		areaHeight = amplifyView.getMeasuredHeight();
		popupWindow.setWidth(areaWidth);
		popupWindow.setHeight(areaHeight);
		// here we should pay the boundary of popup window.
		BalloonPopupManager.computePosition(popupWindow, dixedSize, this.balloonData2, x, this.location);
		// A balloon that is already visible is moved and resized in place; otherwise the soft
		// keyboard is hidden before the first show.
		if (this.popupWindow.isShowing()) {
			this.popupWindow.delayedUpdate(0, this.location, areaWidth, areaHeight);
		} else {
			this.inputHandler.hideSoftKeyboard();
			this.popupWindow.delayedShow(0, this.location, areaWidth, areaHeight);
		}
		return true;
	}
}
