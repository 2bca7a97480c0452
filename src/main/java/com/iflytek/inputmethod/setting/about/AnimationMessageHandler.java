/*
 * Advances the cursor of a MyAnimationView through its stored positions, one step per message 101.
 * Message 102, or running out of positions, notifies the view's end listener.
 */
package com.iflytek.inputmethod.setting.about;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DebugLog;

final class AnimationMessageHandler extends Handler {
    final MyAnimationView animationView;

    AnimationMessageHandler(MyAnimationView view) {
    	this.animationView = view;
    }

    public final void handleMessage(Message msg) {
        DebugLog.d("GuideActivity", "handleMessage = " + msg.what);
        // Incremented before indexing for every message, so each 101 moves to the next pair of x
        // and y positions.
        this.animationView.messageIndex++;
        switch (msg.what) {
        	case 101:
        		try {
        			// Once the index passes the array end, this access throws and the catch falls
        			// into the 102 branch.
        			this.animationView.cursorPosition.x = this.animationView.xPositions[this.animationView.messageIndex];
        			this.animationView.cursorPosition.y = this.animationView.yPositions[this.animationView.messageIndex];
        			if (this.animationView.messageIndex < this.animationView.xPositions.length) {
        				this.animationView.invalidate();
        			}
        			return;
        		} catch (Exception e) {
        			DebugLog.d("GuideActivity", "e = " + e);
        		}
        		// running past the last position ends the animation
        	case 102:
        		this.animationView.listener.onAnimationEnd();
        	default:
        		break;
        }
    }
}
