/*
 * Saves the font picked in the display settings font dialog, then closes the dialog. Index i
 * selects from fontFiles, so the full path is stored rather than the shortened name shown in the
 * dialog.
 */
package com.iflytek.inputmethod.setting;

import android.content.DialogInterface;

final class FontChoiceClickListener implements DialogInterface.OnClickListener
{
    final DisplaySettingController settingsOwner;

    FontChoiceClickListener(DisplaySettingController controller)
    {
        settingsOwner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        Settings2.setKeyFontsName((String)settingsOwner.fontFiles.get(i));
        dialog.dismiss();
    }
}
