/*
 * Contract for an area that takes bounds and KeyDisplay data, hit-tests points, and can be
 * invalidated or updated.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

public interface LayoutHost {

	public void setBounds(Rect bounds);

	public void setData(KeyDisplay keyDisplay);

	public boolean isInside(int x, int y);

	public void invalidate();

	public void update();
}
