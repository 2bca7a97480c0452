/*
 * Handwriting settings page that delegates to HandwriteHelper. The helper gets this fragment as
 * host and the activity as context in onCreate, and pause and resume are forwarded to it after
 * super.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.HandwriteHelper;
import unnamed.PreferenceHost;

public class HandwriteSettingsFragment extends PreferenceFragment implements PreferenceHost {

	private HandwriteHelper handwriteHelper;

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
		
		// The helper gets both this host and the attached activity.
		handwriteHelper = new HandwriteHelper(this, getActivity());
	}

	
	@Override
	public void onPause() {
		
		super.onPause();
		handwriteHelper.onPause();
		
	}

	@Override
	public void onResume() {
		
		super.onResume();
		handwriteHelper.onResume();
	}
}
