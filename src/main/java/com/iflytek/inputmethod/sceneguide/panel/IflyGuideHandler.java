/*
 * IflyGuide posts here 2000 ms after showing; any message makes the guide view dismissable again,
 * and it is ignored while no view exists.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.sceneguide.view.IflyGuideView;

final class IflyGuideHandler extends Handler {

	final IflyGuide guide;

	IflyGuideHandler(IflyGuide iflyGuide) { 
	
		guide = iflyGuide;
	} 


	@Override
	public final void handleMessage(Message localMessage) {

		if(guide.guideView != null) {
			((IflyGuideView) guide.guideView).setDismissable(true);
		}
	}
}
