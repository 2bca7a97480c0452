/*
 * Replaces the gesture check of HcrGestureTimer for an HcrMixView. On each tick the view is
 * switched into handwriting as soon as two touches have gone down or the path is long enough. When
 * the countdown ends, message 32 is posted if handwriting is on.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.view.MotionEvent;

import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

public final class HcrMixGestureTimer extends HcrGestureTimer
{
    final HcrMixView view;
    
    public HcrMixGestureTimer(final HcrMixView view) {
        super(view);
        this.view = view;
    }
    
    public final int countDownEvents() {
        int count;
        if (this.view.touchEvents != null && this.view.touchEvents.size() != 0) {
            count = 0;
            for (MotionEvent motionEvent : (ArrayList<MotionEvent>)this.view.touchEvents) {
                count = motionEvent.getAction() == 0 ? count + 1 : count;
            }
        }
        else {
            count = 0;
        }
        return count;
    }
    
    @Override
    protected final void checkGesture() {
        final float computeDistance = this.computeDistance();
        // Action 0 is ACTION_DOWN, so a count of two or more means a second stroke has started.
        if (this.countDownEvents() >= 2 || computeDistance >= this.sensitivity) {
            this.view.enterHandwriting();
        }
    }
    
    @Override
    public final void onFinish() {
        if (this.view.isHandwriting()) {
            this.view.handler.sendEmptyMessage(32);
        }
        this.running = false;
    }
    
    @Override
    public final void startGesture() {
        this.running = true;
        this.sensitivity = Settings2.getTouchTolerance();
        super.start();
    }
}
