/*
 * Handles a pick in the speech network-mode choice dialog. It saves the chosen mode, updates the
 * activity's preference summary and confirms the pick with a toast.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DisplayUtils;

/**
 * 
 * 语音连网选项对话框确定按钮事件侦听器<br>
 */
final class ChoiceDialogListener implements DialogInterface.OnClickListener
{
    final PluginSpeechActivity activity;
    final String[] choices;
    final String currentValue;
    final String[] values;
    final String[] labels;

    ChoiceDialogListener(PluginSpeechActivity pluginSpeechActivity, 
            String[] choices, String currentValue, String[] values, String[] labels)
    {
        activity = pluginSpeechActivity;
        this.choices = choices;
        this.currentValue = currentValue;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // choices holds numeric strings in the same order as the dialog items, because parseInt
        // below throws NumberFormatException on anything else.
        String choice = choices[which];
        // If the user picks the value already in force, the write and summary update are skipped
        // but the toast still shows. Example: choices {"0","1"}, currentValue "1" and which 0
        // gives setAitalkNetMode(0) and summary values[0].
        if (!choice.equals(currentValue))
        {
            Settings2.setAitalkNetMode(Integer.parseInt(choice));
            activity.updatePref.setSummary(values[which]);
        }
        DisplayUtils.showToastTip(activity, null, labels[which]);
        dialog.dismiss();
    }
}
