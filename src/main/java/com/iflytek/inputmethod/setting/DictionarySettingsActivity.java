/*
 * Stand-alone preference activity for dictionary settings. It passes itself both as context and as
 * PreferenceHost to DictionarySettingsHelper and forwards start, stop and destroy to that helper.
 * The helper exists only after onCreate, which every later callback relies on.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import unnamed.PreferenceHost;
import unnamed.DictionarySettingsHelper;

public class DictionarySettingsActivity extends PreferenceActivity implements PreferenceHost {

	private DictionarySettingsHelper helper;

	@Override
	public Preference findPreference(String key) {

		return super.findPreference(key);
	}

	/**
	 * Does nothing here; the host offers no rebuild of its screen.
	 */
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

		helper = new DictionarySettingsHelper(this, this);
	}


	@Override
	protected void onDestroy() {

		// The helper is torn down before the framework's own destroy runs.
		helper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {

		super.onStart();
		helper.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();

		helper.onStop();
	}

}
