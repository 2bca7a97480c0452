/*
 * Version and update page. A list preference chooses the automatic check interval, and two entries
 * start an app update check or a dictionary update. Both clicks first require a valid SD card and
 * then an available network, showing an error dialog otherwise. They then start a checker with the
 * shared UpdateRequest callback and a new UpdateClickHandler. onResume loads the interval from
 * ImeSettings into the list, and onPause saves it and cancels any running download and the
 * callback.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.iflytek.inputmethod.pad.R;
import com.iflytek.util.system.SDCardHelper;

import unnamed.UpdateCallback;
import unnamed.ImeSettings;
import unnamed.DialogFactory;
import unnamed.UpdateClickHandler;
import unnamed.UpdateRequest;
import unnamed.AppSettings;
import unnamed.DictionaryUpdater;
import unnamed.UpdateChecker;

public class UpdateSettingsFragment extends PreferenceFragment implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Holds only the latest error dialog; onDestroy dismisses it if it is still showing.
	 */
	private Dialog errorDialog;

	private Preference updatePref;

	private ListPreference newVersionPref;

	private Preference dictionaryUpdatePref;

	/**
	 * Handler of whichever update was started last; a new click replaces it, and onPause cancels
	 * it.
	 */
	private UpdateClickHandler downloadTask;

	private UpdateChecker updateChecker;

	private DictionaryUpdater dictionaryUpdater;

	/**
	 * One callback is shared by both update paths; onPause casts it back to UpdateRequest to
	 * cancel it.
	 */
	private UpdateCallback updateCallback = new UpdateRequest();

	private void updateSummary(ListPreference pref, Object newValue) {

		// Works only when the chosen value differs from the current one. It finds the value's
		// index and shows the matching entry label. With values {"a","b"} and entries {A,B},
		// choosing "b" gives index 1 and summary B; an unknown value gives -1 and leaves the
		// summary alone.
		if (!pref.getValue().equals(newValue)) {
			int index = pref.findIndexOfValue((String) newValue);

			CharSequence[] entries = pref.getEntries();

			CharSequence summary = (index >= 0 && entries != null) ? entries[index] : null;

			if (summary != null) {
				pref.setSummary(summary);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.version_update_settings);

		updatePref = findPreference(getString(R.string.setting_update_key));
		updatePref.setOnPreferenceClickListener(this);

		newVersionPref = (ListPreference) findPreference(getString(R.string.setting_check_new_version_key));
		newVersionPref.setOnPreferenceChangeListener(this);
		
		dictionaryUpdatePref = findPreference(getString(R.string.setting_dictionary_update_key));
		// The dictionary entry is optional in the XML, so its listener is set only when it exists.
		if(dictionaryUpdatePref!=null){
			dictionaryUpdatePref.setOnPreferenceClickListener(this);	
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		// The list stores its value as a string, parsed here into the stored interval; a
		// non-numeric value would throw NumberFormatException.
		ImeSettings.setUpdateCheckInterval(Integer.parseInt(newVersionPref.getValue()));
		// Cancels only a task that is still handling; a finished or never-started one is left
		// alone.
		if (downloadTask != null && downloadTask.isHandling()) {
			downloadTask.cancel();
		}
		((UpdateRequest) updateCallback).cancel();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Returning true lets the list save the new value; false for any other preference rejects
		// the change.
		boolean ret = true;
		if (preference == newVersionPref) {
			updateSummary(newVersionPref, newValue);

		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		boolean ret = true;
		if (preference == updatePref) {
			// The checks run in order, SD card first and then network. On failure the click still
			// returns true, counting as handled, but nothing starts.
			if (!SDCardHelper.checkSDCardStatus()) {
				errorDialog = DialogFactory.createDialog(getActivity(),
						getString(R.string.setting_version_and_update),
						getString(R.string.error_sdcard_invalid));
				errorDialog.show();
				return ret;
			} else if (!AppSettings.getInstance().isNetworkAvailable(getActivity())) {
				errorDialog = DialogFactory.createDialog(getActivity(),
						getString(R.string.setting_version_and_update),
						getString(R.string.tip_connection_network_fail_dialog));
				errorDialog.show();
				return ret;
			}
			// A new checker and handler are made on each click, and the handler is kept in
			// downloadTask so onPause can cancel it.
			updateChecker = new UpdateChecker(getActivity(), updateCallback);
			downloadTask = new UpdateClickHandler(getActivity());
			updateChecker.setClickHandler(downloadTask);
			updateChecker.start();
		} else if (preference == dictionaryUpdatePref) {
			if (!SDCardHelper.checkSDCardStatus()) {
				errorDialog = DialogFactory.createDialog(getActivity(),
						getString(R.string.setting_version_and_update),
						getString(R.string.error_sdcard_invalid));
				errorDialog.show();
				return ret;
			} else if (!AppSettings.getInstance().isNetworkAvailable(getActivity())) {
				errorDialog = DialogFactory.createDialog(getActivity(),
						getString(R.string.setting_version_and_update),
						getString(R.string.tip_connection_network_fail_dialog));
				errorDialog.show();
				return ret;
			}
			// 用户点击字库更新后启动
			dictionaryUpdater = new DictionaryUpdater(getActivity(), updateCallback);
			downloadTask = new UpdateClickHandler(getActivity());
			dictionaryUpdater.setClickHandler(downloadTask);
			dictionaryUpdater.start(true);
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void onResume() {

		super.onResume();
		// The value is set before reading getEntry, so the summary shows the label for the stored
		// interval.
		newVersionPref.setValue(String.valueOf(ImeSettings.getUpdateCheckInterval()));
		newVersionPref.setSummary(newVersionPref.getEntry());
	}

	@Override
	public void onDestroy() {

		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		// Cleared so the destroyed fragment keeps no reference to the dialog.
		errorDialog = null;
		super.onDestroy();
	}
}
