/*
 * When the dialog is cancelled, removes the pending messages with code 3 from the ui handler of
 * the owner's owner.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
    final SettingMenuClickListener owner;

    DismissCancelListener(SettingMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.owner.uiHandler.removeMessages(3);
    }
}
