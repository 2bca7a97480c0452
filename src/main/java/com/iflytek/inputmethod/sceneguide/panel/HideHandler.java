/*
 * Lets the switch-panel guide view be dismissed: SwitchPanelGuide posts this message 2000 ms after
 * showing, so outside taps cannot close the guide sooner.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.sceneguide.view.SwitchPanelGuideView;

/**
 * dismiss message handler
 * */
final class HideHandler extends Handler {

	/** Switch panel guide */
	final SwitchPanelGuide guide;
	
	HideHandler(SwitchPanelGuide guide) {
		super();
		this.guide = guide;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(guide.guideView != null) ((SwitchPanelGuideView)guide.guideView).setDismissable(true);
	}
}
