/*
 * Single-choice listener for the pinyin cloud dialog. The tapped row indexes the entry values, and
 * that entry is parsed to an int and saved as the pinyin cloud key before the dialog closes.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;

final class CloudSettingClickListener implements DialogInterface.OnClickListener
{
    final SettingMenuClickListener outer;
    final String[] values;

    CloudSettingClickListener(SettingMenuClickListener settingMenuClickListener, String[] _entryValues)
    {
        outer = settingMenuClickListener;
        values = _entryValues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Settings2.setPinyinCloudKey(Integer.parseInt(values[which]));
        dialog.dismiss();
    }
}
