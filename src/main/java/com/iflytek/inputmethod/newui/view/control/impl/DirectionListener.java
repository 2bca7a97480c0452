/*
 * Callback through which GestureListener reports a swipe; returning true marks it handled.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public interface DirectionListener {
	boolean onDirection(OnKeyActionListener.Direction direction);
}
