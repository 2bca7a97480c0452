/*
 * Shows a preference screen driven by a SettingsPreferences presenter built in onCreate. The
 * presenter reaches the screen through findPreference and setTabIndex, and setTabIndex appends a
 * preference XML resource. Values reload on each resume and are saved on each pause, and the
 * presenter's plugin service is unbound on destroy.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class DisplaySettingsActivity extends PreferenceActivity implements PreferenceHost {
	private SettingsPreferences presenter;

	@Override
	public final Preference findPreference(String key) {
		return super.findPreference(key);
	}
	
	@Override
	public final void setTabIndex(int resId) {
		super.addPreferencesFromResource(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new SettingsPreferences(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.unbindPluginService();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		presenter.savePreferences();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		presenter.loadPreferences();
	}
}
