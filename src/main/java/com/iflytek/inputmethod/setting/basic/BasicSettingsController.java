/*
 * Extends the base settings controller with two list preferences, a hardkeyboard English input
 * mode stored as a boolean and a candidate count stored as an int, plus the layout that holds
 * them. A change to either list updates its summary at once; the mode is also written to Settings2
 * immediately, while the count is written only by saveToSettings.
 */
package com.iflytek.inputmethod.setting.basic;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.setting.PreferenceHost;
import com.iflytek.inputmethod.setting.Settings2;

public final class BasicSettingsController
		extends BaseSettingsController
{
	public static final String TAG = BaseSettingsController.class.getSimpleName();
	
	private ListPreference modePreference;
	private ListPreference countPreference;
	
	public BasicSettingsController(PreferenceHost settingsHost, Context context) {
		super(settingsHost, context);
	}
	
	/**
	 * Looks up newValue among the entry values and shows the entry label at the same index; for
	 * example, "1" at index 1 shows the second label, while a value not in the list gives index -1
	 * and leaves the summary unchanged.
	 */
	private static void updateSummary(ListPreference pref, Object newValue) {
		if (pref.getValue() != newValue) {
			int index = pref.findIndexOfValue((String) newValue);
			CharSequence[] entryValues = pref.getEntries();
			CharSequence entry = null;
			if (index >= 0 && entryValues != null) {
				entry = entryValues[index];
			}
			if (entry != null) {
				pref.setSummary(entry);
			}
		}
	}
	
	@Override
	protected final void initPreferences() {
		super.initPreferences();
		
		modePreference = (ListPreference) settingsHost.findPreference(context.getString(2131362734));
		if (null != modePreference) {
			modePreference.setOnPreferenceChangeListener(this);
		}
		countPreference = (ListPreference) settingsHost.findPreference(context.getString(2131362729));
		if (null != countPreference) {
			countPreference.setOnPreferenceChangeListener(this);
		}
	}
	
	@Override
	public final void loadFromSettings() {
		super.loadFromSettings();
		
		if (null != modePreference) {
			int mode = Settings2.isHardkeyboardEnglishInputEnabled() ? 1 : 0;
			modePreference.setValue(String.valueOf(mode));
			modePreference.setSummary(modePreference.getEntry());
		}
		
		if (null != countPreference) {
			int candCount = Settings2.getPinyinCloudKey();
			// A negative stored count is shown as "0"; for example, -1 selects the entry whose
			// value is "0".
			if (candCount < 0) {
				candCount = 0;
			}
			countPreference.setValue(String.valueOf(candCount));
			countPreference.setSummary(countPreference.getEntry());
		}
	}
	
	@Override
	public final void saveToSettings() {
		super.saveToSettings();
		// Only the value "1" stores true; any other value stores false.
		Settings2.setHardkeyboardEnglishInputEnable(modePreference.getValue().equals(String.valueOf(1)));
		if (null != countPreference) {
			// Each entry value of this list must parse as an int, or parseInt throws.
			Settings2.setPinyinCloudKey(Integer.parseInt(countPreference.getValue()));
		}
	}
	
	@Override
	protected final void showHint() {
		settingsHost.setTabIndex(2131034113);
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == modePreference) {
			int newValueInt = Integer.parseInt(newValue.toString());
			Settings2.setHardkeyboardEnglishInputEnable(newValueInt == 1);
			updateSummary(modePreference, newValue);
		} else if (preference == countPreference) {
			updateSummary(countPreference, newValue);
		}
		// The base handles the English capitalize box and always returns true, so every change is
		// accepted.
		return super.onPreferenceChange(preference, newValue);
	}
}
