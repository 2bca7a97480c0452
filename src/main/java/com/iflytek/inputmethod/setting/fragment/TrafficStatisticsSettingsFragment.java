/*
 * Traffic statistics page that delegates to TrafficHelper. The helper is built in onCreate with
 * this host and the activity, and it is told each time the page resumes.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import unnamed.PreferenceHost;
import unnamed.TrafficHelper;

public class TrafficStatisticsSettingsFragment extends PreferenceFragment implements PreferenceHost {

	private TrafficHelper trafficHelper;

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
		
		trafficHelper = new TrafficHelper(this, getActivity());

	}


	@Override
	public void onResume() {

		super.onResume();

		// Called after super, so the preferences exist when the helper updates them.
		trafficHelper.onResume();

	}

}
