/*
 * Preference activity for speech settings. It hands itself, as context and as PreferenceHost, to
 * SpeechSettingsHelper in onCreate and forwards only onResume to it. findPreference and
 * addPreferences pass straight to the framework, and refresh does nothing.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.PreferenceHost;
import unnamed.SpeechSettingsHelper;

public class SpeechSettingsActivity extends PreferenceActivity implements PreferenceHost {

	private SpeechSettingsHelper helper;

	@Override
	public Preference findPreference(String key) {

		return super.findPreference(key);
	}

	@Override
	public void refresh() {
		
    }

	@Override
	public void addPreferences(int resId) {

		super.addPreferencesFromResource(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		helper = new SpeechSettingsHelper(this, this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The helper runs after the framework resume, so the screen's preferences are already in
		// place.
		helper.onResume();
	}

}
