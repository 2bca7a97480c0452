/*
 * Turns multi-pointer touch streams into a single-pointer stream for the current layout. It tracks
 * one active pointer and forwards synthesized single-pointer DOWN, UP or CANCEL events at that
 * pointer's position. When a new finger lands, the old one is lifted and the new one pressed, but
 * only if the label and touched keyboard area stay unchanged; otherwise tracking ends. Events with
 * one pointer outside multi-touch mode, or any event when the layout disables multi-touch, go to
 * handleTouchEvent unchanged.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;

public class MultiTouchDisplay extends NormalInputLayout {

    /**
     * Once set, it keeps routing through this path even after only one pointer remains, until an
     * up, cancel or release.
     */
    private boolean multiTouchActive = false;

    /**
     * A position in the event's pointer list, not a pointer id, so it is shifted when a pointer
     * with a lower index lifts.
     */
    private int activePointerIndex = 0;

    public MultiTouchDisplay(Context context, ControlPanel uiCallback, FocusController controller) {
        super(context, uiCallback, controller);
    }

    /**
     * Keeps the down time, event time and meta state, and takes coordinates from the chosen
     * pointer. Any exception yields null, and every caller skips forwarding in that case.
     */
    private static MotionEvent copyEventForPointer(MotionEvent event, int pointerIndex, int action) {
        MotionEvent result = null;
        try {
            result = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action,
                    event.getX(pointerIndex), event.getY(pointerIndex), event.getMetaState());
        } catch (Exception e) {
        }
        return result;
    }

    public final boolean handleMultiTouch(MotionEvent event) {
        if (!currentLayout.getLayoutData().isMultiTouchEnabled() || (event.getPointerCount() <= 1 && !multiTouchActive)) {
            return handleTouchEvent(event);
        }
        multiTouchActive = true;
        // A cancel is forwarded at the active pointer's position, then tracking resets.
        if (getActionType(event) == MotionEvent.ACTION_CANCEL) {
            MotionEvent newEvent = copyEventForPointer(event, activePointerIndex, MotionEvent.ACTION_CANCEL);
            if (newEvent != null) {
                currentLayout.onTouchEvent(newEvent);
            }
            multiTouchActive = false;
            activePointerIndex = 0;
            return true;
        }
        // currently does not care about pointerId
        if (event.getPointerCount() == 1) {
            // With one pointer, only a final up is forwarded, at pointer 0, and ends tracking;
            // moves in this state never reach the layout.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                MotionEvent newEvent = copyEventForPointer(event, 0, MotionEvent.ACTION_UP);
                if (newEvent != null) {
                    currentLayout.onTouchEvent(newEvent);
                }
                multiTouchActive = false;
                activePointerIndex = 0;
            }
        } else {
            int actionType = getActionType(event);
            if (actionType == MotionEvent.ACTION_POINTER_DOWN) {
                // The label is read before the old pointer is lifted, so a change caused by that
                // lift can be detected.
                String curLabel = getLabel();

                MotionEvent newEvent = copyEventForPointer(event, activePointerIndex,
                        MotionEvent.ACTION_UP);
                if (newEvent != null) {
                    currentLayout.onTouchEvent(newEvent);
                }

                activePointerIndex = getPointerIndex(event);
                AreaDisplayManager newArea = currentLayout.keyboardAt(
                        event.getX(activePointerIndex), event.getY(activePointerIndex));
                // If lifting the old finger changed the label, or the new finger is over a
                // different keyboard area, tracking stops without pressing the new finger.
                if (!curLabel.equals(getLabel()) || newArea != currentLayout.touchedKeyboard) {
                    multiTouchActive = false;
                    activePointerIndex = 0;
                } else {
                    newEvent = copyEventForPointer(event, activePointerIndex,
                            MotionEvent.ACTION_DOWN);
                    if (newEvent != null) {
                        currentLayout.onTouchEvent(newEvent);
                    }
                }
            } else if (actionType == MotionEvent.ACTION_POINTER_UP) {
                int pointerIndex = getPointerIndex(event);
                // Lifting the active pointer ends tracking. Lifting a lower one shifts the index
                // down: active 2 with pointer 0 lifted gives 1.
                if (pointerIndex == activePointerIndex) {
                    MotionEvent newEvent = copyEventForPointer(event, activePointerIndex,
                            MotionEvent.ACTION_UP);
                    if (newEvent != null) {
                        currentLayout.onTouchEvent(newEvent);
                    }
                    multiTouchActive = false;
                    activePointerIndex = 0;
                } else if (pointerIndex < activePointerIndex) {
                    activePointerIndex--;
                }
            }
        }

        // Every event in multi-touch mode is reported as consumed, including moves that were not
        // forwarded.
        return true;
    }

    // should be overwrite if sdkVersion supports multiTouch
    protected int getActionType(MotionEvent event) {
        // Clears the pointer index bits, leaving only the action code.
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    // should be overwrite if sdkVersion supports multiTouch
    protected int getPointerIndex(MotionEvent event) {
        // Extracts the index from bits 8 to 15; a pointer-down action of 0x0105 gives index 1.
        return (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return handleMultiTouch(event);
    }

    @Override
    public final void release() {
        // Tracking is reset before the superclass releases, so the next touch starts in
        // single-pointer mode.
        multiTouchActive = false;
        activePointerIndex = 0;
        super.release();
    }

}
