/*
 * Hosts the basic input settings screen and hands its preference work to a
 * BasicSettingsController, which adds the preference XML through setTabIndex while it is
 * constructed in onCreate. Stored values are copied into the screen on each resume and written
 * back on each pause.
 */
package com.iflytek.inputmethod.setting.basic;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.setting.PreferenceHost;

/**
 * 输入设置类
 * 
 */
public class BasicSettingsActivity 
	extends PreferenceActivity
	implements PreferenceHost
{
	private BasicSettingsController settingsController;
	
	@Override
	public final Preference findPreference(String key) {
		return super.findPreference(key);
	}
	
	@Override
	public final void setTabIndex(int tab) {
		// The int is a preference XML resource ID, not a tab position.
		super.addPreferencesFromResource(tab);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsController = new BasicSettingsController(this, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BasicSettingsController.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		settingsController.saveToSettings();
	}

	@Override
	public void onResume() {
		super.onResume();
		settingsController.loadFromSettings();
	}
}
