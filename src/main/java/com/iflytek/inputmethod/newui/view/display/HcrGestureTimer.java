/*
 * Decides, while a touch on an HcrMixView is under way, whether it is a swipe gesture or
 * handwriting. startGesture reads the sensitivity and starts a 300 ms countdown that ticks every
 * 50 ms. Each tick runs checkGesture over mixView.touchEvents, and onFinish picks handwriting
 * unless the pad is in pinyin input. stopGesture resets the cached distance, index and lift flag,
 * and must run before the next startGesture so that a new touch starts from zero.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.CountDownTimer;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

public class HcrGestureTimer extends CountDownTimer
{
    protected boolean hasUpEvent;
    protected int sensitivity;
    protected boolean running;
    protected float distance;
    /**
     * processedIndex and distance cache the path length already summed, so each tick only adds the
     * segments of newly arrived events.
     */
    protected int processedIndex;
    final HcrMixView mixView;
    
    public HcrGestureTimer(final HcrMixView mixView) {
        super(300L, 50L);
        this.sensitivity = 0;
        this.running = false;
        this.distance = 0.0f;
        this.processedIndex = 1;
        this.mixView = mixView;
    }
    
    protected void checkGesture() {
        final int size = this.mixView.touchEvents.size();
        OnKeyActionListener.Direction direction;
        if (size >= 2) {
            final MotionEvent lastEvent = (MotionEvent)this.mixView.touchEvents.get(size - 1);
            final MotionEvent firstEvent = (MotionEvent)this.mixView.touchEvents.get(0);
            final float deltaX = lastEvent.getX() - firstEvent.getX();
            final float deltaY = lastEvent.getY() - firstEvent.getY();
            // A zero deltaX becomes Float.MIN_VALUE so there is no division by zero. Example:
            // deltaX -100 and deltaY 10 give slope -0.1, so LEFT; deltaX 20 and deltaY -100 give
            // -5, so UP; anything else is CENTER.
            final float slope = deltaY / ((deltaX == 0.0f) ? Float.MIN_VALUE : deltaX);
            if (deltaX < 0.0f && slope > -0.3 && slope < 0.3) {
                direction = OnKeyActionListener.Direction.LEFT;
            }
            else if (deltaY < 0.0f && (slope > 2.0f || slope < -2.0f)) {
                direction = OnKeyActionListener.Direction.UP;
            }
            else {
                direction = OnKeyActionListener.Direction.CENTER;
            }
        }
        else {
            direction = OnKeyActionListener.Direction.CENTER;
        }
        int isGesture = 1;
        if (this.mixView.mixHelper.hasStrokes() && direction == OnKeyActionListener.Direction.UP) {
            isGesture = 0;
        }
        if (isGesture != 0 && this.mixView.touchEvents.size() > 0) {
            final MotionEvent firstEvent = (MotionEvent)this.mixView.touchEvents.get(0);
            // Outside handwriting-only mode, a touch that starts above the top area counts as a
            // gesture unless it goes LEFT. Anywhere else, a CENTER stroke is not a gesture.
            if (!this.mixView.controller.isHcrOnly() && firstEvent.getY() < this.mixView.controller.getTopAreaHeight()) {
                if (direction != OnKeyActionListener.Direction.LEFT) {
                    isGesture = 1;
                }
                else {
                    isGesture = 0;
                }
            }
            else if (direction == OnKeyActionListener.Direction.CENTER) {
                isGesture = 0;
            }
        }
        if (isGesture != 0) {
            final float computeDistance = this.computeDistance();
            // A gesture also needs a travelled distance of at least the sensitivity, and gestures
            // must be enabled in the controller.
            if (isGesture != 0 && computeDistance >= this.sensitivity && this.mixView.controller.isGestureEnabled()) {
                isGesture = 1;
            }
            else {
                isGesture = 0;
            }
        }
        if (isGesture != 0) {
            this.mixView.handler.removeMessages(8);
            this.mixView.handler.sendEmptyMessage(16);
            this.mixView.controller.cancelHandwriting();
            this.mixView.mixHelper.setHandwriting(false);
            this.mixView.onGestureDetected();
            return;
        }
        // Otherwise treat the input as handwriting once a finger has been lifted
        int isHandwriting = 0;
        if (this.hasUpEvent) {
            isHandwriting = 1;
        }
        else if (this.mixView.touchEvents.size() > 0) {
            for (MotionEvent motionEvent : (ArrayList<MotionEvent>)this.mixView.touchEvents) {
                // Action 1 is MotionEvent.ACTION_UP. Once a finger has lifted, the touch is
                // treated as handwriting, and hasUpEvent keeps this true for later ticks.
                if (motionEvent.getAction() == 1) {
                    this.hasUpEvent = true;
                    isHandwriting = 1;
                    break;
                }
            }
        }
        if (isHandwriting != 0) {
            this.mixView.handler.removeMessages(8);
            this.mixView.mixHelper.setHandwriting(true);
            this.mixView.onHandwritingDetected();
        }
    }
    
    /**
     * Adds the straight segment from each event to the next, skipping segments that start at an
     * ACTION_UP. Example: events at (0,0), (3,4) and (6,8) give 5 + 5 = 10 and set processedIndex
     * to 3. With fewer than two events it returns 0 and leaves the cache as it is.
     */
    protected final float computeDistance() {
        float distance = 0.0f;
        final int size = this.mixView.touchEvents.size();
        if (size >= 2) {
            distance = this.distance;
            for (int i = this.processedIndex; i < size; ++i) {
                final MotionEvent motionEvent = (MotionEvent)this.mixView.touchEvents.get(i - 1);
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                if (motionEvent.getAction() != 1) {
                    final MotionEvent motionEvent2 = (MotionEvent)this.mixView.touchEvents.get(i);
                    distance += (float)Math.sqrt(Math.pow(motionEvent2.getX() - x, 2.0) + Math.pow(motionEvent2.getY() - y, 2.0));
                }
            }
            this.processedIndex = size;
            this.distance = distance;
        }
        return distance;
    }
    
    public final boolean isRunning() {
        return this.running;
    }
    
    @Override
    public void onFinish() {
        if (this.mixView.stateController.getState() != PadHcrStateManagement.PadInputState.PinyinInput) {
            this.mixView.handler.removeMessages(8);
            this.mixView.mixHelper.setHandwriting(true);
            this.mixView.onHandwritingDetected();
        }
        this.running = false;
    }
    
    @Override
    public void onTick(final long n) {
        this.checkGesture();
    }
    
    public final void stopGesture() {
        super.cancel();
        this.running = false;
        this.distance = 0.0f;
        this.processedIndex = 1;
        this.hasUpEvent = false;
    }
    
    public void startGesture() {
        this.running = true;
        this.sensitivity = Settings2.getWriteSensitiveDistance();
        super.start();
    }
}
