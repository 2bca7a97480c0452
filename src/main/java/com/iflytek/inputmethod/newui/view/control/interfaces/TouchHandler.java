/*
 * Receives touch events, either alone or tied to a KeyDisplay and an index, and gives the label
 * for an index.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

public interface TouchHandler {
	public void dispatchTouch(MotionEvent event);

	public boolean handleTouchAt(KeyDisplay keyDisplay, MotionEvent event, int index);

	public String getLabel(int index);
}
