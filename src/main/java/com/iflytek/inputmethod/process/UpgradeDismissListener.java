/*
 * Dialog button handler that only dismisses its dialog, whatever button index arrives.
 */
package com.iflytek.inputmethod.process;

import android.content.DialogInterface;

final class UpgradeDismissListener implements DialogInterface.OnClickListener {
    final AppUpdateManager owner;

    UpgradeDismissListener(AppUpdateManager appUpdateManager) {
        this.owner = appUpdateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
