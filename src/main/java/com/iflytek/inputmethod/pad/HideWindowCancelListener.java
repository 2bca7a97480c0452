/*
 * When a dialog is cancelled, dismisses it and then asks the FlyIME to hide its input window.
 */
package com.iflytek.inputmethod.pad;

import android.content.DialogInterface;

final class HideWindowCancelListener implements DialogInterface.OnCancelListener {
    final FlyIME ime;

    HideWindowCancelListener(FlyIME flyime)
    {
        ime = flyime;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
        ime.hideWindow();
    }
}
