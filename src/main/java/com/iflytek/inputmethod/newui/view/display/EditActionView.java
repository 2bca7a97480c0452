package com.iflytek.inputmethod.newui.view.display;

import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.LayoutHost;

public final class EditActionView extends KeyDisplay
{
    private ExpressionItem callback;
    private String label;
    private int selectedIndex;
    
    public EditActionView(final LayoutHost layoutHost, final ControlPanel controlPanel, final FocusController focusController) {
        super(layoutHost, controlPanel, focusController);
    }
    
    /**
     * For key code 50 (a tab of the pack bar) the pack whose res id is the label becomes the app's,
     * and a nonzero index (the pack's state for this app) shows that state's tip. For other keys
     * (an expression), index 0 sends the callback item and any other index shows the tip. The
     * active key is returned but not used here.
     */
    private KeyStyleData updateBounds() {
        final KeyStyleData activeKey = this.getActiveKey();
        if (this.getKeyCode() == 50) {
            this.actionListener.saveExpression(this.label, this.selectedIndex);
            if (this.selectedIndex != 0) {
                this.actionListener.showTipIfNeeded(this.selectedIndex);
            }
        }
        else if (this.selectedIndex == 0) {
            this.actionListener.commitExpression(this.callback);
        }
        else {
            this.actionListener.showTipIfNeeded(this.selectedIndex);
        }
        return activeKey;
    }
    
    @Override
    public final void onClick() {
        this.updateBounds();
    }
    
    /**
     * Index 0 decides which branch runs for keys other than 50.
     */
    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    public final void setCallback(final ExpressionItem callback) {
        this.callback = callback;
    }
    
    public final void setLabel(final String label) {
        this.label = label;
    }
    
    @Override
    public final void onUp(final boolean b) {
        // The dispatch runs only after the superclass has handled the release.
        super.onUp(b);
        this.updateBounds();
    }
}
