/*
 * Hosts a preference screen for an AdvancedSettingController built in onCreate. The controller
 * reaches the screen through findPreference and setTabIndex, and setTabIndex appends a preference
 * XML resource rather than switching tabs. Settings load on each resume and save on each pause,
 * and the controller's plugin service is unbound on destroy.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class HandwriteSettingsActivity extends PreferenceActivity implements PreferenceHost {
	private AdvancedSettingController presenter;
	
	@Override
	public final Preference findPreference(String key){
		return super.findPreference(key);
	}
	
	@Override
	public final void setTabIndex(int resId) {
		super.addPreferencesFromResource(resId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new AdvancedSettingController(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.unbindPluginService();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		presenter.saveSettings();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		presenter.loadSettings();
	}
}
