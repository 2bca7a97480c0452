/*
 * Each time the button is toggled, writes its checked state through
 * Settings2.setInstallSdcardTipShown, so the setting always matches the last toggle.
 */
package com.iflytek.inputmethod.pad;

import android.widget.CompoundButton;

import com.iflytek.inputmethod.setting.Settings2;

final class SettingToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final FlyIMEBase ime;

    SettingToggleListener(FlyIMEBase flyimebase)
    {
        ime = flyimebase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        Settings2.setInstallSdcardTipShown(flag);
    }
}
