/*
 * Speech settings page that builds SpeechHelper in onCreate with this fragment as host and the
 * activity as context, and forwards only resume to it.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.PreferenceHost;
import unnamed.SpeechHelper;

public class SpeechSettingsFragment extends PreferenceFragment implements PreferenceHost {

	private SpeechHelper speechHelper;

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

		speechHelper = new SpeechHelper(this, getActivity());
	}

	@Override
	public void onResume() {

		super.onResume();
		// The helper refreshes after the framework resume, each time the page becomes visible.
		speechHelper.onResume();
	}

}
