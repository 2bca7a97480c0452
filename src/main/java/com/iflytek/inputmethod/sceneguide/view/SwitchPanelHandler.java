/*
 * Runs the switch-panel guide's hand animation: each message swaps handImage between its two
 * drawables, flips handUp, invalidates the container and reposts after 400 ms, giving an 800 ms
 * press cycle.
 */
package com.iflytek.inputmethod.sceneguide.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.DrawableResourceIds;

/**
 * Switch panel guide handler.
 */
final class SwitchPanelHandler extends Handler {
	
	/** View to show guide */
	final SwitchPanelGuideView view;

	/** Handler for guide of switch panel */
	SwitchPanelHandler(SwitchPanelGuideView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (view.animating) {
			if (view.handUp) {
				view.handImage.setBackgroundResource(DrawableResourceIds.hand_ifly);
				view.container.invalidate();
				view.handUp = false;
			} else {
				view.handImage.setBackgroundResource(DrawableResourceIds.hand_press);
				view.container.invalidate();
				view.handUp = true;
			}

			// The loop ends once stopHandAnimation clears animating and removes the queued
			// message.
			if (view.animating) {
				view.handler.sendEmptyMessageDelayed(0, 400);
			}
		}
	}
}
