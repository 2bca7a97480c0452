/*
 * Runs the queued steps of an HcrMixView, keyed by message code. Message 1 dismisses the
 * controller, and 4 stops the gesture timer, plus the force timer while a gesture is active.
 * Messages 8 and 64 feed a MotionEvent to handleTouchEvent, and 16 clears the strokes. Message 32
 * applies layout code -18, commits the strokes and stops the timers.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

final class HcrMixHandler extends Handler
{
    final HcrMixView view;
    
    HcrMixHandler(final HcrMixView view) {
        this.view = view;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(HcrMixView.LOG_TAG, "MSG_TIME_OUT");
                }
                this.view.controller.dismiss();
                break;
            }
            case 4: {
                this.view.gestureTimer.stopGesture();
                if (this.view.gestureActive) {
                    this.view.forceTimer.stopGesture();
                }
                break;
            }
            case 8: {
                // touchCount counts only the events delivered through message 8; message 64 does
                // not change it.
                ++this.view.touchCount;
                this.view.handleTouchEvent((MotionEvent)message.obj);
                break;
            }
            case 16: {
                this.view.mixHelper.clearStrokes();
                break;
            }
            case 32: {
                this.view.controller.applyLayout(-18, (ElementBounds)null);
                this.view.controller.commitStrokes(this.view.mixHelper);
                this.view.gestureTimer.stopGesture();
                if (this.view.gestureActive) {
                    this.view.forceTimer.stopGesture();
                }
                break;
            }
            case 64: {
                final MotionEvent motionEvent = (MotionEvent)message.obj;
                this.view.handleTouchEvent(motionEvent);
                // The event of message 64 is recycled right after it is handled. The touch state
                // is then reset before pendingEvents are replayed through onTouchEvent, and
                // recycleEvents runs on that list afterwards.
                motionEvent.recycle();
                this.view.resetTouchState();
                // Replay the events that were queued in the meantime
                if (!this.view.pendingEvents.isEmpty()) {
                    for (MotionEvent event : (ArrayList<MotionEvent>)this.view.pendingEvents) {
                        this.view.onTouchEvent(event);
                    }
                    HcrMixView.recycleEvents(this.view.pendingEvents);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
