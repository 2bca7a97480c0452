/*
 * User center page that leaves its content to UserCenterPresenter and listens for one broadcast
 * action. The receiver is registered on the activity in onCreate and unregistered in onDestroy, so
 * these two calls must stay paired. The presenter is notified before the framework on pause and
 * resume. refresh removes every preference from the current screen.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.iflytek.viafly.mmp.MmpConstants;

import unnamed.PreferenceHost;
import unnamed.ResumeReceiver;
import unnamed.UserCenterPresenter;
import unnamed.AppLogger;

public class UserCenterFragment extends PreferenceFragment implements PreferenceHost {
	
	private static final String TAG = UserCenterFragment.class.getSimpleName();

	private BroadcastReceiver resumeReceiver;
	
	private UserCenterPresenter presenter;

	public UserCenterFragment() {
		super();
		// The receiver is built in the constructor with a reference to this fragment, so it exists
		// before onCreate registers it.
		resumeReceiver = new ResumeReceiver(this);
	}

	public static String getLogTag() {
		return TAG;
	}

	@Override
	public Preference findPreference(String key) {

		return super.findPreference(key);
	}

	@Override
	public void refresh() {
		PreferenceScreen ps = getPreferenceScreen();
		// The screen is null until preferences have been added, so refresh does nothing before
		// then.
		if(ps != null){
			ps.removeAll();
		}
	}

	@Override
	public void addPreferences(int resId) {

		super.addPreferencesFromResource(resId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		presenter=new UserCenterPresenter(this, getActivity(), this);
    	
    	IntentFilter filter = new IntentFilter();
		filter.addAction(MmpConstants.NEED_RESUME_FORPAD_11);
		// Registered on the activity, so the same activity must unregister it in onDestroy, or the
		// receiver leaks.
		getActivity().registerReceiver(resumeReceiver, filter);
		
	}

	@Override
	public void onDestroy() {
		
		// The presenter is released first, then the receiver, then the framework destroy.
		presenter.onDestroy();
		
		getActivity().unregisterReceiver(resumeReceiver);
		AppLogger.debug("TabTest", "UserCenterLogined onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {

		presenter.onPause();
		
		super.onPause();
	}

	@Override
	public void onResume() {

		presenter.onResume();
		
		super.onResume();  
	}
}
