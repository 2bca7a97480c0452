/*
 * Handles a button press on the restore-confirmation dialog that SettingsRecovery shows. The
 * positive button applies the preferences loaded from the owner's file, and any other button
 * discards them. Both paths delete the file and report the outcome.
 */
package com.iflytek.inputmethod.setting.usercenter;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

/**
 * 还原设置时弹出的对话框的监听器。
 * 
 * @see Settings2
 * @see SettingsRecovery
 */
final class RecoverDialogListener implements DialogInterface.OnClickListener {

    final SettingsRecovery owner;

    RecoverDialogListener(SettingsRecovery owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Settings2.replacePreferences(owner.context, owner.preferences);
            owner.file.delete();
            SettingsRecovery.showRecoverResult(owner.context, true);
        } else {
            owner.file.delete();
            SettingsRecovery.showRecoverResult(owner.context, false);
        }
    }
}
