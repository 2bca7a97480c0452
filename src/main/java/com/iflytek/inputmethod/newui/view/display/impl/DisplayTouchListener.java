/*
 * Routes view touches into the owning KeyboardDisplay; a blocked display consumes the event
 * unhandled.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.view.MotionEvent;
import android.view.View;

final class DisplayTouchListener implements View.OnTouchListener {
    final KeyboardDisplay owner;

    DisplayTouchListener(KeyboardDisplay owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // When touchBlocked is set, true is returned without calling handleTouch, so the touch is
        // swallowed.
        return owner.touchBlocked || owner.handleTouch(event);
    }
}
