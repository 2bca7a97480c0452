/*
 * Handles a choice in a write-sensitivity dialog: the chosen entry is parsed as an integer and
 * saved only when it differs from currentValue, and the dialog is dismissed in either case. A
 * non-numeric entry makes Integer.parseInt throw before the dismissal.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

final class ChangedValueListener implements DialogInterface.OnClickListener {

    final String[] choices;

    final String currentValue;

    final SettingMenuClickListener owner;

    ChangedValueListener(SettingMenuClickListener owner, final String[] choices, final String currentValue) {
        this.owner = owner;
        this.choices = choices;
        this.currentValue = currentValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        //敏感度可调节
        final String choice = choices[which];
        if (!choice.equals(currentValue)) {
            Settings2.setWriteSensitive(Integer.parseInt(choice));
        }
        dialogInterface.dismiss();
    }
}
