package com.iflytek.inputmethod.newui.view.display;

import android.view.MotionEvent;
import android.view.View;

final class EditMenuTouchListener implements View.OnTouchListener
{
    final EditMenuView menuView;
    
    EditMenuTouchListener(final EditMenuView menuView) {
        this.menuView = menuView;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Moves the event right by getKeyboardLeft() in place, so everything that sees this event
        // afterwards gets the shifted x.
        motionEvent.setLocation(motionEvent.getX() + this.menuView.layoutInfo.getKeyboardLeft(), motionEvent.getY());
        if (this.menuView.listener != null) {
            this.menuView.listener.onGesture(motionEvent);
        }
        if (this.menuView.touchListener != null) {
            this.menuView.touchListener.refresh();
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
