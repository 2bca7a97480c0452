/*
 * HcrGuide posts message 3 here 2 s after showing; any message makes the guide view dismissable
 * again, and it does nothing while no view exists.
 */
package com.iflytek.inputmethod.sceneguide.panel;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.sceneguide.view.HcrGuideView;

final class HcrDismissHandler extends Handler
{  
	final HcrGuide guide;
	
	HcrDismissHandler(HcrGuide guide) {
		
		this.guide = guide;
	}


	@Override
	public final void handleMessage(Message msg) {
		if(this.guide.guideView!=null){
			((HcrGuideView)this.guide.guideView).setDismissable(true);
		}
	}
}
