/*
 * About page of the settings. It loads its preferences from XML and routes the recommend, version
 * and help entries to one click listener, which picks the action by comparing the clicked
 * preference with the cached references. The user-experience checkbox mirrors a stored flag:
 * onResume sets it from ImeSettings and onPause writes it back.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.iflytek.inputmethod.pad.R;

import unnamed.ImeSettings;
import unnamed.AboutDialogFragment;
import unnamed.HelpDialogFragment;
import unnamed.AppSettings;

public class AboutSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

	private Preference			versionPref;

	private Preference			recommendPref;

	private Preference			helpPref;

	private CheckBoxPreference	userExperiencePref;

	private void showAboutDialog() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		DialogFragment dialog = new AboutDialogFragment();
		// Each dialog is shown in its own transaction under a fixed tag: "about" here, "help"
		// below.
		dialog.show(ft, "about");
	}

	private void showHelpDialog() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		DialogFragment dialog = new HelpDialogFragment();
		dialog.show(ft, "help");
	}

	private void shareApp() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_recommend_to_friend));
		// The chooser lets the user pick any app that accepts a plain-text send, with the subject
		// and text strings set above.
		Intent shareIntent2 = Intent.createChooser(shareIntent, getString(R.string.shareto));
		shareIntent2.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		startActivity(shareIntent2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.about_settings);

		// These entries are used without a null check, so the XML must define the recommend,
		// version and help keys; only the checkbox is checked later.
		recommendPref = findPreference(getString(R.string.setting_recommend_key));
		recommendPref.setOnPreferenceClickListener(this);

		versionPref = findPreference(getString(R.string.setting_version_key));
		versionPref.setOnPreferenceClickListener(this);
		// The summary is the version label string followed directly by the version text from
		// AppSettings.
		versionPref.setSummary(getString(R.string.setting_version_info_summary)
				+ AppSettings.getInstance().getAppInfo().getVersion());

		helpPref = findPreference(getString(R.string.setting_help_key));
		helpPref.setOnPreferenceClickListener(this);

		userExperiencePref = (CheckBoxPreference) findPreference(getString(R.string.setting_user_experience_key));
	}

	@Override
	public void onPause() {

		super.onPause();
		// The checkbox may be absent from the XML, so it is saved only when found.
		if (userExperiencePref != null) {
			ImeSettings.setUserExperienceEnabled(userExperiencePref.isChecked());
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Returns true when the click was handled; any other preference returns false and keeps
		// its default behaviour.
		boolean ret = true;
		if (preference == recommendPref) {
			shareApp();
		} else if (preference == versionPref) {
			showAboutDialog();
		} else if (preference == helpPref) {
			showHelpDialog();
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void onResume() {

		super.onResume();
		if (userExperiencePref != null) {
			// Reloads the checkbox from storage each time the page returns, so a change made
			// elsewhere shows up.
			userExperiencePref.setChecked(ImeSettings.isUserExperienceEnabled());
		}
	}
}
