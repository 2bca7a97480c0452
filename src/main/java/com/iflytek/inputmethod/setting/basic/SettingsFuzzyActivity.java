/*
 * Hosts the fuzzy pinyin settings screen around a FuzzyPinyinSettingsController, which binds the
 * decoder service and adds the preference XML when it is created in onCreate. Rules are loaded on
 * each resume and saved on each pause, and the service is unbound in onDestroy before the activity
 * itself is torn down.
 */
package com.iflytek.inputmethod.setting.basic;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.setting.PreferenceHost;

/**
 * 模糊音设置类
 * 
 */
public class SettingsFuzzyActivity 
	extends PreferenceActivity
	implements PreferenceHost
{
	private FuzzyPinyinSettingsController fuzzyController;
	
	@Override
	public final Preference findPreference(String key) {
		return super.findPreference(key);
	}
	
	@Override
	public final void setTabIndex(int tab) {
		super.addPreferencesFromResource(tab);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fuzzyController = new FuzzyPinyinSettingsController(this, this);
	}
	
	@Override
	protected void onDestroy() {
		fuzzyController.unbind();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		fuzzyController.saveRules();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fuzzyController.loadRules();
	}
}
