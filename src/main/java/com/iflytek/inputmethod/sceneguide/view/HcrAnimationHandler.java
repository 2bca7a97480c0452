package com.iflytek.inputmethod.sceneguide.view;

import android.os.Handler;
import android.os.Message;

/**
 * Animation handler.
 */
final class HcrAnimationHandler extends Handler {

	/** View to redraw */
	final HcrAnimationView view;
	
	/**
	 * Creates the handler.
	 * 
	 * @param animation
	 * 		Animation view.
	 */
	HcrAnimationHandler(HcrAnimationView animation) {
		super();
		this.view = animation;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Redraws are posted through this handler, so invalidate runs on the looper of the thread
		// that created the view.
		view.invalidateView();
	}
}
