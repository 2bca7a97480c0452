/*
 * Single-choice listener for the landscape keyboard height dialog. The tapped row's entry is
 * compared with the value shown when the dialog opened, and only a different choice is saved as
 * the landscape height ratio and broadcast. The dialog then closes and the panel refreshes in
 * every case.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.inputmethod.setting.Settings2;

final class KeyboardHeightClickListener implements DialogInterface.OnClickListener
{
    final SettingMenuClickListener outer;
    final String[] values;
    final String currentValue;

    KeyboardHeightClickListener(SettingMenuClickListener outer, String[] values, String currentValue)
    {
        this.outer = outer;
        this.values = values;
        this.currentValue = currentValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String value = values[which];
        // This is a string comparison, so picking "100" when the dialog opened on "100" skips both
        // the write and the broadcast.
        if (!value.equals(currentValue))
        {
            Settings2.setLandKeyboardHeightModifyRatio(Integer.parseInt(value));
            outer.owner.context.sendBroadcast(new Intent("keyboard_height_has_changed"));
        }

        dialog.dismiss();
        outer.owner.refresh();
    }
}
