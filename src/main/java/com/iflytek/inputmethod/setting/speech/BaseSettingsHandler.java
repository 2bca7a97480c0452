/*
 * Shared base for speech settings pages. It loads the subclass's preference XML, hooks up a
 * punctuation checkbox and an optional speech-language list, and keeps both in step with
 * Settings2. The constructor calls initPreferences, so subclass overrides run before the
 * subclass's own field initializers.
 */
package com.iflytek.inputmethod.setting.speech;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.setting.PreferenceHost;
import com.iflytek.inputmethod.setting.Settings2;

public abstract class BaseSettingsHandler implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
	protected PreferenceHost host;
	protected Context context;
	private CheckBoxPreference punctuationPref;
	private ListPreference languagePref;

	public BaseSettingsHandler(PreferenceHost host, Context context) {
		this.host = host;
		this.context = context;
		initPreferences();
	}

	protected void initPreferences() {
		addPreferencesResource();
		punctuationPref = (CheckBoxPreference) host.findPreference(context
				.getString(ResourceIds.setting_punctuation_key));
		// The punctuation preference must exist in the XML; the language list is optional.
		punctuationPref.setOnPreferenceClickListener(this);
		languagePref = (ListPreference) host.findPreference(context
				.getString(ResourceIds.setting_speech_language_key));
		if (languagePref != null) {
			languagePref.setOnPreferenceChangeListener(this);
		}
	}

	protected abstract void addPreferencesResource();

	/**
	 * The stored language is an int; it is written into the list as its string value, and the
	 * summary shows the matching entry label.
	 */
	public void refreshPreferences() {
		punctuationPref.setChecked(Settings2.isIgnorePeriodSetting());
		if (languagePref != null) {
			int value = Settings2.getSpeechLanguage();
			languagePref.setValue(String.valueOf(value));
			languagePref.setSummary(languagePref.getEntry());
		}
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == languagePref) {
			Settings2.setSpeechLanguage(Integer
					.parseInt(newValue.toString()));
			ListPreference pref = (ListPreference) preference;
			if (pref.getValue().equals(newValue)) {
				return true;
			} else {
				int index = pref.findIndexOfValue((String) newValue);
				CharSequence[] entries = pref.getEntries();
				CharSequence entry = null;
				if (index >= 0 && entries != null)
					entry = entries[index];
				if (entry != null)
					pref.setSummary(entry);
			}
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean ret = true;
		if (preference == punctuationPref) {
			Settings2.setIgnorePeriodSetting(punctuationPref.isChecked());
		} else {
			ret = false;
		}
		return ret;
	}
}
