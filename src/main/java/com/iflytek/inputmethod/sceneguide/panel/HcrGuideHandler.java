/*
 * Handles HcrGuide's messages on the thread that built the guide. Message 1 carries a MotionEvent
 * from HcrPlaybackTask to move the drawn hand, and 2 closes the popup. Any other what (0 as
 * posted) calls showGuide with screen width and keyboard offset.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.sceneguide.view.HcrGuideView;

final class HcrGuideHandler extends Handler
{  
	final HcrGuide guide;
	
	HcrGuideHandler(HcrGuide guide) {
		
		this.guide = guide;
	}


	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
		{
			if(this.guide.guideView != null) {
				((HcrGuideView)this.guide.guideView).moveHand((MotionEvent)msg.obj);
			}

		}else if(msg.what == 2) this.guide.dismissPopup(); 
		else
		{
			this.guide.showGuide(guide.screenManager.getScreenWidth(), guide.viewController.getKeyboardOffset());
		}
	} 
}
