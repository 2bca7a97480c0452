/*
 * Shows the traffic statistics screen. onCreate builds a TrafficStatisticsHandler, whose
 * constructor loads the preference XML through setTabIndex, and each onResume redraws the
 * summaries from stored values.
 */
package com.iflytek.inputmethod.setting.speech;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.setting.PreferenceHost;

public class TrafficStatisticsActivity extends PreferenceActivity implements
        PreferenceHost {

	private TrafficStatisticsHandler trafficHandler;

	@Override
	public final Preference findPreference(String key) {
		return super.findPreference(key);
	}

	@Override
	public final void setTabIndex(int id) {
		super.addPreferencesFromResource(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trafficHandler = new TrafficStatisticsHandler(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume so values changed elsewhere show up.
		trafficHandler.refresh();
	}

}
