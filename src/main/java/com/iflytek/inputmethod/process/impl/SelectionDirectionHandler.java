/*
 * Selection mode in which arrow keys extend the selection. Entering it only turns the controller's
 * display on. While selecting, sendDirectionKey wraps each arrow key in a pair of key events.
 * Leaving it collapses the selection to its end and turns the display off, and getSelectedText
 * returns null here.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

public class SelectionDirectionHandler extends EditActionHandler
{
    public SelectionDirectionHandler(ImeWindowHost paramImeWindowHost)
    {
        super(paramImeWindowHost);
    }

    @Override
    protected final void startSelecting() {
        inputController.setDisplayEnabled(true);
    }

    /**
     * Outside select mode the arrow key is sent unchanged.
     */
    @Override
    public final void sendDirectionKey(OnKeyActionListener.Direction paramDirection) {
        if (isSelecting()) {
            // hold shift while moving so the cursor move extends the selection
            imeService.getInputConnection().sendKeyEvent(new KeyEvent(0, 59));
            super.sendDirectionKey(paramDirection);
            imeService.getInputConnection().sendKeyEvent(new KeyEvent(1, 59));
            return;
        }
        super.sendDirectionKey(paramDirection);
    }

    @Override
    protected final void stopSelecting() {
        // Collapses the selection onto selectionEnd, so the cursor stays where the last move left
        // it. The display is turned off even when no connection or text is available.
        if (isSelecting()) {
            InputConnection localInputConnection = imeService.getInputConnection();
            if (localInputConnection != null) {
                ExtractedText localExtractedText = getExtractedText();
                if (localExtractedText != null)
                    localInputConnection.setSelection(localExtractedText.selectionEnd, localExtractedText.selectionEnd);
            }
            inputController.setDisplayEnabled(false);
        }
    }

    @Override
    public String getSelectedText()
    {
        return null;
    }
}
