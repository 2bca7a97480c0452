/*
 * Paged keyboard area for the handwriting layout that turns pages by horizontal flings. Touches go
 * first to a gesture detector whose listener reports back to this display, and anything it does
 * not consume falls through to the normal paged-area dispatch. A left or right direction releases
 * the current touch state and then sends one of two page key codes through settings.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.impl.GestureListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

/**
 * 9-hcr-onetouch
 *
 */
public final class FlipHcrDisplay extends PagedAreaDisplay {

	public FlipHcrDisplay(Context context, ControlPanel controller, FocusController focusController) {
		super(context, controller, focusController);
		// The detector keeps this listener, so the listener is built first; handleTouch feeds
		// every event to the detector.
		gestureListener = new GestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * 左右滑动时翻页
	 */
	@Override
	public final boolean onDirection(OnKeyActionListener.Direction direction) {
		// Only RIGHT and LEFT are consumed; any other direction returns false so the caller can
		// handle it.
		boolean consumed = true;
		switch (direction) {
		case RIGHT:
			release();
			settings.sendKeyCode(-1012, 11);
			break;
		case LEFT:
			release();
			settings.sendKeyCode(-1013, 11);
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}

	@Override
	public final void notifyDataChanged() {}

	@Override
	protected final void createAreaView() {
		areaView = new FlipAreaView(context);
	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		// A null detector, or an event the detector does not claim, goes to the inherited paged
		// dispatch.
		if (null != gestureDetector && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouch(event);
	}
}
