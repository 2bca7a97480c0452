package com.iflytek.inputmethod.pad;

import android.content.DialogInterface;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsDialogClickListener(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Ignores which button was pressed and resets the settings of the stored activity.
        SettingsActivity.resetSettings(activity);
    }
}
