/*
 * Preference screen for the About section. It connects the recommend entry to a share chooser
 * through ShareClickListener and keeps the user-experience checkbox in step with KeyboardSettings,
 * loading it in onResume and saving it in onPause.
 */
package com.iflytek.inputmethod.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.pad.R;

import unnamed.KeyboardSettings;
import unnamed.ShareClickListener;

public class AboutSettings extends PreferenceActivity {
	
	/**
	 * 用户体验
	 */
	private CheckBoxPreference experiencePreference;
	
	private Preference recommendPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.about_settings);
		recommendPreference = findPreference(getString(R.string.setting_recommend_key));
		if(recommendPreference!=null){
			// Either preference may be absent from about_settings, so both are null-checked before
			// use.
			recommendPreference.setOnPreferenceClickListener(new ShareClickListener(this));
		}
		
		experiencePreference = (CheckBoxPreference) findPreference(getString(R.string.setting_user_experience_key));
	}
	
	private void shareApp() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);   
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_recommend_to_friend));
		intent = Intent.createChooser(intent, getString(R.string.shareto));     
		// The flag is set on the chooser intent, which wraps the plain-text ACTION_SEND intent
		// built above.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public static void startShare(AboutSettings settings) {
		// Static entry point so ShareClickListener can reach the private shareApp.
		settings.shareApp();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (experiencePreference != null) {
			KeyboardSettings.setUserExperienceEnabled(experiencePreference.isChecked());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (experiencePreference != null) {
			experiencePreference.setChecked(KeyboardSettings.isUserExperienceEnabled());
		}
	}

}
