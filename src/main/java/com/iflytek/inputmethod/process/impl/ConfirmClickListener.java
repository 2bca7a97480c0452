/*
 * Dialog click handler that acts only for button value -1: it flushes pending input, then resets
 * the keyboard when the controller is locked or switches back otherwise, and other buttons do
 * nothing.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

final class ConfirmClickListener
        implements DialogInterface.OnClickListener
{
    final InputPanelController owner;

    ConfirmClickListener(InputPanelController paramInputPanelController)
    {
        owner = paramInputPanelController;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        if (paramInt == -1)
        {
            owner.inputController.flushInput();
            if (owner.inputController.isLocked())
                owner.inputController.resetKeyboard();
            else
                owner.inputController.switchBack();
        }
    }
}
