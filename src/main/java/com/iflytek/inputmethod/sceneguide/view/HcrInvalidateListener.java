/*
 * Passes HcrTraceDrawing redraw callbacks to HcrAnimationView. A whole-view request is posted to
 * redrawHandler, so the redraw runs on that handler's looper thread. A rectangle request
 * invalidates that area directly.
 */
package com.iflytek.inputmethod.sceneguide.view;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

/**
 * Invalidate listener.
 */
final class HcrInvalidateListener implements OnInvalidateListener {
	
	/** HCR view */
	HcrAnimationView view;
	
	/** Hcr invalidate listener. */
	HcrInvalidateListener (HcrAnimationView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onInvalidate() {
		view.redrawHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onInvalidate(Rect rect) {
		view.invalidate(rect);	
	}
}
