/*
 * When the dialog it is attached to is cancelled, finishes the WizardActivity reachable through
 * the given WizardHandler, closing the wizard.
 */
package com.iflytek.inputmethod.pad;

import android.content.DialogInterface;

final class WizardCancelListener implements DialogInterface.OnCancelListener {
    final WizardHandler handler;

    WizardCancelListener(WizardHandler wizardhandler)
    {
        handler = wizardhandler;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        handler.wizard.finish();
    }
}
