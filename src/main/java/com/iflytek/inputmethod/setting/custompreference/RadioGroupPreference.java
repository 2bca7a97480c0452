package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * A category whose children are radio rows: tapping one checks it and unchecks the others, and the
 * group keeps the value of the checked row.
 */
public class RadioGroupPreference extends PreferenceCategory {

    RadioGroupListener radioGroupListener;
    private final Preference.OnPreferenceClickListener clickListener = new RadioGroupClickListener(this);
    private String selectedValue;

    public RadioGroupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioGroupPreference(Context context) {
        super(context);
    }

    public void setRadioGroupListener(RadioGroupListener listener) {
        radioGroupListener = listener;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    @Override
    public boolean addPreference(Preference preference) {
        if (preference instanceof RadioPreference) {
            preference.setOnPreferenceClickListener(clickListener);
        }
        return super.addPreference(preference);
    }

    /** A row of the group with the value it stands for. */
    public class RadioPreference extends CheckBoxPreference {
        private final String value;

        public RadioPreference(Context context, CharSequence title, String value) {
            super(context);
            setTitle(title);
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setRadioChecked(boolean checked) {
            setChecked(checked);
        }

        /** The row became the checked one. */
        public void onSelected() {
            selectedValue = value;
        }
    }
}
