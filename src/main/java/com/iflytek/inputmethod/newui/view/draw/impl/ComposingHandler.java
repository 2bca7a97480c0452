/*
 * Carries out ComposingEditDrawer's queued actions on the looper of the thread that created it.
 * Code 0 sets cursorVisible from arg2 and invalidates dirtyRect, and while arg1 is 1 it re-posts
 * itself every 600 ms with the flag flipped. Codes 1 and 2 pass the text bitmap to the renderer at
 * (arg1, arg2) and attach it; code 3 detaches it.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.os.Handler;
import android.os.Message;

final class ComposingHandler extends Handler {
	
	/**
	 * Reads and writes the drawer's package-private fields directly.
	 */
	final ComposingEditDrawer owner;
	
	ComposingHandler(ComposingEditDrawer drawer) {
		super();
		this.owner = drawer;
	}
	
	@Override
	public final void handleMessage(Message message) {
		boolean state;
		
        switch (message.what) {
        	case 0:
        		// Hide / Show the cursor regularly.
        		state = message.arg2 == 1;
        		owner.cursorVisible = state;
        		owner.renderer.invalidateRect(owner.dirtyRect);
        		if (message.arg1 == 1) {
        			sendMessageDelayed(obtainMessage(0, message.arg1, state ? 0 : 1), 600);
        		}
        		break;
        	case 1:
        		owner.renderer.drawBitmap(message.arg1, message.arg2, owner.textBitmap, owner.bgColor, owner.backgroundColor, owner.cursorRect);
        		
        		owner.renderer.onAttach();
        		break;
        	case 2:
        		owner.renderer.drawBitmap(
        		      		message.arg1, message.arg2, owner.textBitmap, 
        		      		owner.bgColor, owner.backgroundColor, owner.cursorRect);
        		owner.renderer.onAttach();
        		break;
        	case 3:
        		owner.renderer.onDetach();
        		break;
        }
    }
}
