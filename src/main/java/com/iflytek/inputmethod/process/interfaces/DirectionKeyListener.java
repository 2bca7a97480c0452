/*
 * Takes direction-key actions: canHandleKey checks a direction first, onKeyAction carries a
 * symbol, and onKeyActionRepeat carries a repeat count.
 */
package com.iflytek.inputmethod.process.interfaces;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public interface DirectionKeyListener {
	boolean canHandleKey(OnKeyActionListener.Direction direction);

	void onKeyAction(OnKeyActionListener.Direction direction, String symbol);
	
	boolean onKeyActionRepeat(OnKeyActionListener.Direction direction, int count);

}
