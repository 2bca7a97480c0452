/*
 * Fuzzy input settings page that delegates to FuzzyHelper. The helper is built in onCreate and
 * then gets pause, resume and destroy, each after super except destroy.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.PreferenceHost;
import unnamed.FuzzyHelper;

public class SettingsFuzzyFragment extends PreferenceFragment implements PreferenceHost {

	private FuzzyHelper fuzzyHelper;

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
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		fuzzyHelper = new FuzzyHelper(this, getActivity());
	}

	@Override
	public void onDestroy() {

		// The helper is released before the framework destroy, the reverse of the pause and resume
		// order.
		fuzzyHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
		fuzzyHelper.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		fuzzyHelper.onResume();
	}
}
