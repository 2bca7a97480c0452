/*
 * Dictionary settings page that delegates to DictionaryHelper. The helper is built in onCreate
 * with this fragment as host and the activity as context, and it receives start, stop and destroy.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.PreferenceHost;
import unnamed.DictionaryHelper;

public class DictionarySettingsFragment extends PreferenceFragment implements PreferenceHost {

	private DictionaryHelper dictionaryHelper;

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

		dictionaryHelper = new DictionaryHelper(this, getActivity());
		
	}

	@Override
	public void onDestroy() {

		// The helper is destroyed before the framework's destroy, while the fragment is still
		// attached.
		dictionaryHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onStart() {

		super.onStart();
		dictionaryHelper.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();

		dictionaryHelper.onStop();
	}
}
