/*
 * Selection mode driven by context-menu actions in the editor. startSelecting issues one action id
 * and turns the controller's display on. stopSelecting acts only while selecting: it issues
 * another id and turns the display off. getSelectedText returns null.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

public final class SelectionToggleHandler extends EditActionHandler
{
    public SelectionToggleHandler(ImeWindowHost paramImeWindowHost)
    {
        super(paramImeWindowHost);
    }

    /**
     * The display is switched on even when there is no connection.
     */
    @Override
    protected final void startSelecting() {
        InputConnection localInputConnection = imeService.getInputConnection();
        if (localInputConnection != null)
            localInputConnection.performContextMenuAction(16908328);
        inputController.setDisplayEnabled(true);
    }

    @Override
    protected final void stopSelecting() {
        if (isSelecting()) {
            InputConnection localInputConnection = imeService.getInputConnection();
            if (localInputConnection != null)
                localInputConnection.performContextMenuAction(16908329);
            inputController.setDisplayEnabled(false);
        }
    }

    @Override
    public final String getSelectedText()
    {
        return null;
    }
}
