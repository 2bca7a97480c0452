/*
 * Dialog button handler that dismisses its dialog whatever button index it receives.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final AppUpdateManager owner;

    ConfirmDismissListener(AppUpdateManager appUpdateManager) {
        this.owner = appUpdateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
