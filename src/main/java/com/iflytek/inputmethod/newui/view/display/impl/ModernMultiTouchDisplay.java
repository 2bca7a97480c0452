/*
 * Supplies the action type and pointer index through MotionEvent's own accessors instead of the
 * parent's manual bit masking; all other multi-touch logic is inherited.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;

public class ModernMultiTouchDisplay extends MultiTouchDisplay {

    public ModernMultiTouchDisplay(Context context, ControlPanel uiCallback, FocusController controller) {
        super(context, uiCallback, controller);
    }

    @Override
    protected final int getActionType(MotionEvent event) {
        // Gives the same value as masking getAction with ACTION_MASK.
        return event.getActionMasked();
    }

    @Override
    protected final int getPointerIndex(MotionEvent event) {
        // Gives the pointer index that the parent would shift out of the action bits.
        return event.getActionIndex();
    }

}
