package com.iflytek.inputmethod.newui.view.display.impl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the layout container, used to manage touch events.
 */
final class NormalLayoutTouchListener implements View.OnTouchListener {

    private final NormalInputLayout layout;

	NormalLayoutTouchListener(NormalInputLayout layout) {
		
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {

        // While locked, every touch is consumed here and handleTouch is never called.
        return layout.inputLocked? true : layout.handleTouch(event);
	}

}
