/*
 * Dialog click handler for a PreviewListPreference that records the chosen index on the preference
 * and passes the matching entry value to its value listener.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.content.DialogInterface;

final class PreviewClickListener implements DialogInterface.OnClickListener {

	final PreviewListPreference preference;

    PreviewClickListener(PreviewListPreference previewlistpreference) {
        preference = previewlistpreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The index is stored before the listener checks, so it is kept even when no listener is
        // set.
        preference.selectedIndex = which;
        OnValueSelectedListener listener;
        CharSequence entryValues[] = preference.getEntryValues();
        String value;
        // Dialog buttons report negative values for which, so only list rows with an index of 0 or
        // more reach the listener.
        if((listener = preference.valueSelectedListener) != null && entryValues != null && which >= 0)
        {
            value = entryValues[which].toString();
            listener.onValueSelected(preference, value);
        }
    }
}
