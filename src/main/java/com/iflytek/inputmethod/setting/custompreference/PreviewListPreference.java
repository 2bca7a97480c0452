package com.iflytek.inputmethod.setting.custompreference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose dialog tells a listener of each row the user taps (so the choice can be
 * previewed, e.g. a vibration of that length) and stores the last tapped value only when the
 * dialog closes with OK.
 */
public class PreviewListPreference extends ListPreference {

    /** The row tapped last; -1 when none. */
    int selectedIndex = -1;
    OnValueSelectedListener valueSelectedListener;

    public PreviewListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewListPreference(Context context) {
        super(context);
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        selectedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(getEntries(), selectedIndex, new PreviewClickListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        CharSequence[] values = getEntryValues();
        if (positiveResult && selectedIndex >= 0 && values != null && selectedIndex < values.length) {
            String value = values[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
