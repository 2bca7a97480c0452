/*
 * Basic settings page whose preference work is done by BasicSettingsHelper. The helper is given
 * this fragment as PreferenceHost and the activity as context, and the fragment forwards pause and
 * resume to it after the framework calls.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.PreferenceHost;
import unnamed.BasicSettingsHelper;

public class BasicSettingsFragment extends PreferenceFragment implements PreferenceHost{

	private BasicSettingsHelper basicHelper;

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
		
		// The fragment is already attached in onCreate, so getActivity gives the hosting activity.
		basicHelper = new BasicSettingsHelper(this, getActivity());
	}

	@Override
	public void onPause() {

		super.onPause();
		basicHelper.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		basicHelper.onResume();

	}
}
