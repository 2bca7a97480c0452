/*
 * Click handler for a RadioGroupPreference that keeps one child checked. It unchecks every other
 * child, then tells the clicked child it was selected.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.preference.Preference;

final class RadioGroupClickListener implements Preference.OnPreferenceClickListener {

    final RadioGroupPreference group;
    
    RadioGroupClickListener(RadioGroupPreference prefs) {
        group = prefs;
    }
   
	@Override
	public final boolean onPreferenceClick(Preference preference) {
        int i = 0;
        // Each child is cast to RadioPreference, so every child of the group must be one, or the
        // cast throws.
        for(int count = group.getPreferenceCount(); i < count; i++) {
            Preference child = group.getPreference(i);
            if(preference == child)
                ((RadioGroupPreference.RadioPreference)child).setRadioChecked(true);
            else
                ((RadioGroupPreference.RadioPreference)child).setRadioChecked(false);
        }

        ((RadioGroupPreference.RadioPreference)preference).onSelected();
        // Returning true marks the click as handled.
        return true;
    }
}
