/*
 * Saves owner.soundVolume, the value last picked through SoundChoiceListener, as the key-press
 * sound setting and then closes the dialog.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

final class SoundSaveListener implements DialogInterface.OnClickListener {

    final SettingMenuClickListener owner;

    SoundSaveListener(SettingMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Settings2.setKeyPressSound(owner.soundVolume);
        dialogInterface.dismiss();
    }

}
