/*
 * Display settings page that delegates to DisplayHelper. The helper is built in onCreate with this
 * fragment as PreferenceHost and the activity as context, and it gets pause and resume after the
 * framework calls them.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.DisplayHelper;
import unnamed.PreferenceHost;

public class DisplaySettingsFragment extends PreferenceFragment implements PreferenceHost {
	
	private static final String TAG = DisplaySettingsFragment.class.getSimpleName();

	private DisplayHelper displayHelper;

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

		// Every later callback uses this helper, so it must be set here before pause or resume can
		// run.
		displayHelper = new DisplayHelper(this, getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		displayHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		displayHelper.onResume();
	}
}
