/*
 * Applies the choice made in a single-choice dialog. The chosen index picks a value, parsed as an
 * integer and stored as the check-new-version setting, and a matching title, set as the option's
 * summary. The values and titles arrays must line up by index.
 */
package com.iflytek.inputmethod.setting;

import android.content.DialogInterface;

final class ValueChooserListener implements DialogInterface.OnClickListener {
    private final UpdateSettingsActivity activity;
    private final String[] values;
    private final String[] titles;
    
    ValueChooserListener(UpdateSettingsActivity activity, String[] values, String[] titles) {
        this.activity = activity;
        this.values = values;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Settings2.setCheckNewVersion(Integer.valueOf(values[which]));
        activity.optionItem.setSummary(titles[which]);
        dialog.dismiss();
    }
}
