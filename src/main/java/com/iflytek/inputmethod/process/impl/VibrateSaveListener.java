/*
 * Saves owner.vibrateDuration, the value last picked through VibrateChoiceListener, as the
 * vibration setting and then closes the dialog.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

final class VibrateSaveListener implements DialogInterface.OnClickListener {

    final SettingMenuClickListener owner;

    VibrateSaveListener(SettingMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Settings2.setVibrateDuration(owner.vibrateDuration);
        dialogInterface.dismiss();
    }
}
