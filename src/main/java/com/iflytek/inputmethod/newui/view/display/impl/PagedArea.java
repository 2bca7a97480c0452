/*
 * Variant of FlowArea shown in a PageAreaView that can take over a touch for paging. When it does,
 * the current press is cancelled, and direction keys are never consumed.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

public final class PagedArea extends FlowArea
{
    /**
     * Without a gesture detector, FlowArea.handleTouch passes every event straight on.
     */
    public PagedArea(final Context context, final ControlPanel controlPanel, final FocusController focusController) {
        super(context, controlPanel, focusController);
        this.gestureListener = null;
        this.gestureDetector = null;
    }
    
    @Override
    public final boolean onDirection(final Direction direction) {
        return false;
    }
    
    /**
     * Once the view intercepts, the controller cancels. Moves (action 2) are swallowed, and other
     * actions reach the items as ACTION_CANCEL (3) so they see the gesture end.
     */
    @Override
    public final boolean handleTouch(final MotionEvent event) {
        if (((PageAreaView)this.areaView).interceptTouch(event)) {
            this.controller.cancel();
            if (event.getAction() == 2) {
                return true;
            }
            event.setAction(3);
        }
        return super.handleTouch(event);
    }
    
    @Override
    protected final void createAreaView() {
        this.areaView = new PageAreaView(this.context, 1);
        ((PageAreaView)this.areaView).setPageChangeListener(this.settings);
    }
    
    /**
     * Lays the children out again, then sends a key code through settings.
     */
    @Override
    public final void notifyDataChanged() {
        this.layoutChildren();
        this.settings.sendKeyCode(-1115, 20);
    }
}
