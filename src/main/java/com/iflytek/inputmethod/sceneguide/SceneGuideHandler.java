/*
 * Any message, whatever its what value, calls the guide's showGuide with screen width and keyboard
 * offset, on the thread that built the guide.
 */
package com.iflytek.inputmethod.sceneguide;

import android.os.Handler;
import android.os.Message;

final class SceneGuideHandler extends Handler
{  
	final AbstractSceneGuide guide;
	
	SceneGuideHandler(AbstractSceneGuide guide) {
		
		this.guide = guide;
	}


	@Override
	public final void handleMessage(Message msg) {
		
		guide.showGuide(guide.screenManager.getScreenWidth(), guide.viewController.getKeyboardOffset());
	} 
}
