/*
 * Implements a preferences screen that checks for a new app version, downloads it, and sets how
 * often to check. Clicking the update item checks for external storage and a network connection.
 * It then starts mUserManager.checkVersion behind a waiting dialog. The result comes back through
 * onResult and is posted to mNetHandler, which passes it to handleResult and
 * processCheckVersionResult, and these show either a message or a confirm dialog. Confirming leads
 * to checkExistUpdateTask, which either offers the download list or starts a download. In that
 * case a progress dialog is tied to mDownloadReceiver, which acts only on broadcasts for the
 * shared mCurrentUrl. The check interval is loaded into its list preference in onResume and saved
 * in onPause.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.DownloadService;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.util.system.ConnectionManager;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import java.util.List;

import unnamed.AppConfig2;
import unnamed.ActivityCallback;
import unnamed.AppContextHolder;
import unnamed.DefaultOnShowCallback;
import unnamed.DialogFactory;
import unnamed.DownloadErrorMapper;
import unnamed.DownloadLauncher;
import unnamed.DownloadManager;
import unnamed.DownloadTaskDb;
import unnamed.HotWordUpdater;
import unnamed.KeyboardSettings;

/**
 * One object handles preference changes, preference clicks and operation results, so each callback
 * compares the preference it gets with the cached fields to tell which item fired.
 */
public class VersionAndUpdateSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, OnOperationResultListener {

	private int[] mCheckNewIntervals;
	private String[] mCheckNewSummary;
	private ConnectionManager mConnectionManager;
	private Preference mUpdate;
	private ListPreference mCheckUpdatePreference;
	private Preference mHotDictionary;
	private HotWordUpdater mHotWordUpdate;

	private Preference mCheckNewVersion;

	// down load dialog
	ProgressDialog mProgressDialog;
	/**
	 * Holds the message or confirm dialog shown last; each new dialog replaces the reference, so
	 * dismissTempDlgs can close only the latest one.
	 */
	Dialog mTempDialog;

	/**
	 * Waiting dialog shown during a version check; handleResult dismisses it when the result for
	 * operation 4 arrives.
	 */
	private Dialog mIndeterminateProgressDlg;
	/**
	 * A new instance is made on each hot-dictionary click, and onPause stops it if it is still
	 * running.
	 */
	private DownloadManager mDownloadWatcher;
	// current url
	String mCurrentUrl;

	OperationManager mUserManager;
	AppConfig2 mEnvironment;

	/**
	 * The only message code mNetHandler acts on; any other code is ignored.
	 */
	private static final int MSG_HAS_RESULT = 100;

	/**
	 * onPause casts this to DefaultOnShowCallback, which holds because the field is set to that
	 * type here and never reassigned.
	 */
	private ActivityCallback mOnShowListener = new DefaultOnShowCallback();

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that built the fragment; onResult hands its results over here, so handleResult runs on that
	 * thread whatever thread delivered the result.
	 */
	private Handler mNetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HAS_RESULT:
				// arg1 and arg2 follow the order onResult passes to obtainMessage: the operation
				// id first, then the result code.
				int optId = msg.arg1;
				int resultCode = msg.arg2;
				OperationInfo result = (OperationInfo) msg.obj;
				handleResult(optId, resultCode, result);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Registers mDownloadReceiver before the dialog appears; the hide button, the cancel button, a
	 * back-key cancel and dismissDownloadProgressDialog each unregister it, so every way of
	 * closing the dialog releases the receiver.
	 */
	private void showDownloadProgressDialog(int title, boolean bDisplayHide, boolean bDisplayIfBg, int currentLen, int totalLen) {
		// Listen for download progress broadcasts
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action string reach the receiver.
		filter.addAction("com.iflytek.test.view");
		getActivity().registerReceiver(mDownloadReceiver, filter);

		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setIcon(R.drawable.app_icon);
		mProgressDialog.setTitle(getString(title));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The hide button is added only on request; the one caller in this class passes true.
		if (bDisplayHide) {
			mProgressDialog.setButton(getText(R.string.button_text_hide_download), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					sendBroadcastHideDownload();
					getActivity().unregisterReceiver(mDownloadReceiver);
				}
			});
		}
		// Asks the service to perform action 2 on the download at mCurrentUrl, reading the field
		// when the button is clicked.
		mProgressDialog.setButton2(getText(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(getActivity(), DownloadService.class);
				intent.putExtra("download_action", 2);
				intent.putExtra("download_url", mCurrentUrl);
				getActivity().startService(intent);
				getActivity().unregisterReceiver(mDownloadReceiver);
			}
		});

		// Covers closing the dialog with the back key, which would otherwise leave the download
		// running and the receiver registered.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Notify to cancel download thread
				Intent intent = new Intent(getActivity(), DownloadService.class);
				intent.putExtra("download_action", 2);
				intent.putExtra("download_url", mCurrentUrl);
				getActivity().startService(intent);
				getActivity().unregisterReceiver(mDownloadReceiver);
			}
		});

		// With no known total, for example the 0, 0 call from checkExistUpdateTask, the bar stays
		// indeterminate until updateDownloadProgressDialog gets a positive total.
		if (totalLen > 0) {
			mProgressDialog.setMax(totalLen);
			mProgressDialog.setProgress(currentLen);
		} else {
			mProgressDialog.setIndeterminate(true);
		}
		mProgressDialog.show();
	}

	/**
	 * Only the fully mounted state counts; a read-only mount reports a different state string and
	 * gives false.
	 */
	private boolean checkSDCardStatus() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			int callbackStatus = intent.getIntExtra("download_callback_status", -1);
			// Statuses 3 and 2 carry progress lengths; 5 and 4 end the download, and anything else
			// is ignored.
			if (3 == callbackStatus || 2 == callbackStatus) {
				String url = intent.getStringExtra("download_url");
				// Lengths arrive as longs and are cast to int; a total that is zero or negative
				// leaves the dialog unchanged.
				int totalLen = (int) intent.getLongExtra("download_total_length", 0);
				int currentLen = (int) intent.getLongExtra("download_current_length", 0);
				// Broadcasts for other URLs, or with no URL, are skipped, so several downloads can
				// run without moving this dialog.
				if (url != null && url.equals(mCurrentUrl)) {
					updateDownloadProgressDialog(currentLen, totalLen);
				}
			} else if (5 == callbackStatus || 4 == callbackStatus) {
				String url = intent.getStringExtra("download_url");
				intent.getStringExtra("download_to_file");
				int downloadStatus = intent.getIntExtra("download_status", 0);
				long id = intent.getLongExtra("download_id", -1);
				intent.getIntExtra("download_type", 0);
				if (url != null && url.equals(mCurrentUrl)) {
					// Whatever the outcome, the service gets action 5 for this task id with
					// visibility 1.
					Intent it = new Intent(getActivity(), DownloadService.class);
					it.putExtra("download_action", 5);
					it.putExtra("download_id", id);
					it.putExtra("download_visibility", 1);
					getActivity().startService(it);
					// Status 4 just closes the dialog; status 5 shows an error message, but only
					// if the progress dialog is still on screen, so a failure after the user hid
					// the download raises no dialog here.
					if (downloadStatus == 4) {
						dismissDownloadProgressDialog();
					} else if (downloadStatus == 5) {
						// The code is mapped to a string resource by DownloadErrorMapper; -1 is
						// used when the extra is missing.
						int errCode = intent.getIntExtra("download_error_code", -1);
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							dismissDownloadProgressDialog();
							int resId = DownloadErrorMapper.getErrorStringId(errCode);
							mTempDialog = DialogFactory.createMessageDialog(context, null, getString(R.string.setting_update), getString(resId));
							mTempDialog.show();
						}
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update and check-interval preferences are used without null checks, so the XML must
		// define them; the hot-dictionary item is optional.
		addPreferencesFromResource(R.xml.version_update_settings);
		mEnvironment = AppConfig2.getInstance();
		mUpdate = findPreference(getString(R.string.setting_update_key));
		mUpdate.setOnPreferenceClickListener(this);
		mConnectionManager = new ConnectionManager(getActivity());
		AppConfig mInputStartUpEnv = mEnvironment.getAppConfig();
		// The HttpContext reads the activity, host and credentials each time it is called rather
		// than saving them now.
		mUserManager = OperationManagerFactory.newInstance(this, new HttpContext() {

			@Override
			public Context getContext() {
				return getActivity();
			}

			@Override
			public HttpHost getHttpHost() {
				return mEnvironment.getHttpHost();
			}

			@Override
			public UsernamePasswordCredentials getUserPasswordCred() {
				return mEnvironment.getUserPasswordCred();
			}
		}, mInputStartUpEnv, AppContextHolder.getInstance());

		mCheckUpdatePreference = (ListPreference) findPreference(getString(R.string.setting_check_new_version_key));
		mCheckUpdatePreference.setOnPreferenceChangeListener(this);
		mHotDictionary = findPreference(getString(R.string.setting_dictionary_update_key));
		if (mHotDictionary != null) {
			mHotDictionary.setOnPreferenceClickListener(this);
		}

	}
	@Override
	public void onDestroy() {
		// Closes the dialogs still held so they do not outlive the activity window.
		dismissTempDlgs();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// The list value is parsed as an int, so every entry value in the XML must be numeric or
		// this throws NumberFormatException.
		KeyboardSettings.setCheckNewVersionInterval(Integer.parseInt(mCheckUpdatePreference.getValue()));
		// If the progress dialog was showing, it is closed and the service is asked to hide the
		// task, so leaving the screen keeps the download going in the background.
		if (dismissDownloadProgressDialog()) {
			sendBroadcastHideDownload();
		}
		if (mDownloadWatcher != null && mDownloadWatcher.isRunning()) {
			mDownloadWatcher.stop();
		}
		((DefaultOnShowCallback) mOnShowListener).reset();
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object object) {
		boolean handled = true;
		// Returning true accepts the new interval; changes to other preferences are refused.
		if (preference == mCheckUpdatePreference) {
			setListPreferenceSummary(mCheckUpdatePreference, object);
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean handled = true;

		// A missing or read-only SD card stops the check before any network request is made.
		if (preference == mUpdate) {
			if (!checkSDCardStatus()) {
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null, getString(R.string.setting_version_and_update),
						getString(R.string.error_sdCardNotExist));
				mTempDialog.show();
			} else {
				startGetVersionInfo();
			}
		} else {
			// The hot-dictionary update starts here, but the method still returns false for it, as
			// it does for every preference other than the update item.
			if (preference == mHotDictionary) {
				 mDownloadWatcher = new DownloadManager(getActivity());
				 mHotWordUpdate = new HotWordUpdater(getActivity(), mOnShowListener);
				 mHotWordUpdate.update(true, mDownloadWatcher);
			}
			handled = false;
		}
		return handled;
	}

	@Override
	public void onResult(int resultCode, OperationInfo result, long seqId, int optId) {
		// seqId is dropped; only the operation id, result code and result reach handleResult.
		mNetHandler.obtainMessage(MSG_HAS_RESULT, optId, resultCode, result).sendToTarget();
	}

	@Override
	public void onResume() {
		super.onResume();

		// If the saved interval matches none of the list values, getEntry returns null and the
		// summary is cleared.
		mCheckUpdatePreference.setValue(String.valueOf(KeyboardSettings.getCheckNewVersionInterval()));
		mCheckUpdatePreference.setSummary(mCheckUpdatePreference.getEntry());
	}

	private int getCheckNewVersionIndex(int interval) {
		int length = mCheckNewIntervals.length;
		for (int i = 0; i < length; i++) {
			if (mCheckNewIntervals[i] == interval) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Handle service call back.
	 * 
	 * @param optId
	 * @param resultCode
	 * @param result
	 */
	final void handleResult(int optId, int resultCode, OperationInfo result) {
		// Only operation 4, the version check, is handled; other ids do nothing.
		switch(optId){
		case 4:
			
			// The waiting dialog is dismissed before the isAdded check so it closes even if the
			// fragment has been detached.
			if (mIndeterminateProgressDlg != null && mIndeterminateProgressDlg.isShowing()) {
				mIndeterminateProgressDlg.dismiss();
			}
			// getString and getActivity need an attached fragment, so a late result is dropped at
			// this point.
			if (!isAdded()) {
				break;
			}
			// Result code 0 means success; any other code shows the default no-version-info
			// message.
			if (0 == resultCode) {
				processCheckVersionResult((UpdateInfo) result);
			} else {
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null, getString(R.string.setting_update), getString(R.string.message_default_no_version_info));
				mTempDialog.show();
			}
			break;
		}
	}

	private void processCheckVersionResult(final UpdateInfo info) {
		if (info != null) {
			// A missing download URL is treated the same as NoNeed, so it shows a message instead
			// of offering an update; empty text is replaced by a default string.
			if (info.getUpdateType() == UpdateType.NoNeed || info.getDownloadUrl() == null) {
				if (info.getUpdateInfo() == null || info.getUpdateInfo().length() == 0) {
					info.setUpdateInfo(getString(R.string.message_default_need_not_update_softwire));
				}
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null, getString(R.string.setting_update), info.getUpdateInfo());
			} else {
				if (info.getUpdateInfo() == null || info.getUpdateInfo().length() == 0) {
					info.setUpdateInfo(getString(R.string.message_default_ask_update_softwire));
				}
				mTempDialog = DialogFactory.createConfirmDialog(getActivity(), null, getString(R.string.setting_update), info.getUpdateInfo(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only the positive button (BUTTON1) goes on to start the update.
						if (whichButton == DialogInterface.BUTTON1) {
							checkExistUpdateTask(info.getDownloadUrl());
						}
					}
				});
			}
		} else {
			mTempDialog = DialogFactory.createMessageDialog(getActivity(), null, getString(R.string.setting_update), getString(R.string.message_default_no_version_info));
		}
		mTempDialog.show();
	}

	private void startGetVersionInfo() {

		// show network tips
		if (!mConnectionManager.isNetworkConnected()) {
			mTempDialog = DialogFactory.createMessageDialog(getActivity(),null, getString(R.string.setting_version_and_update),
					getString(R.string.tip_connection_network_fail_dialog));
			mTempDialog.show();
			return;
		}

		// The request starts before the dialog is built, and its id is captured so that cancelling
		// the dialog cancels this request.
		final long checkVersion = mUserManager.checkVersion();

		mIndeterminateProgressDlg = DialogFactory.createWaitingDialog(getActivity(),null,getString(R.string.setting_update),getString(R.string.message_get_version_info),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// cancel the operation
						mUserManager.cancel(checkVersion);
					}
				});
		mIndeterminateProgressDlg.show();
	}

	/**
	 * Update the download progress dialog.
	 * 
	 * @param curLen
	 *            Current length of downloaded content.
	 * @param totalLen
	 *            Total length of the downloaded item.
	 * @return true if the dialog is shown and its progress was updated, false
	 *         otherwise.
	 */
	final boolean updateDownloadProgressDialog(int curLen, int totalLen) {
		// Example: the dialog is indeterminate and a broadcast brings 0 of 2048, so the bar
		// switches to max 2048 at 0; a later 1024 of 2048 shows half.
		boolean binitialized = false;
		if (mProgressDialog != null && mProgressDialog.isShowing() && totalLen > 0) {
			if (mProgressDialog.isIndeterminate()) {
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setMax(totalLen);
			}
			mProgressDialog.setProgress(curLen);
			binitialized = true;
		}
		return binitialized;
	}

	
	/**
	 * Dismiss download progress dialog.
	 * 
	 * @return Return true if the dialog was shown.
	 */
	final boolean dismissDownloadProgressDialog() {
		boolean bAlreadyDismissed = false;
		// The receiver is unregistered only when the dialog is still showing; nulling the field
		// makes a second call return false without unregistering again.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			// Stop to receive broadcast
			getActivity().unregisterReceiver(mDownloadReceiver);
			mProgressDialog = null;
			bAlreadyDismissed = true;
		}
		return bAlreadyDismissed;
	}

	final void sendBroadcastHideDownload() {
		// Ask the download service to keep the task running hidden
		Intent intent = new Intent(getActivity(), DownloadService.class);
		intent.putExtra("download_action", 5);
		intent.putExtra("download_visibility", 0);
		intent.putExtra("download_url", mCurrentUrl);
		getActivity().startService(intent);
	}

	final void checkExistUpdateTask(String downloadUrl) {
		// The database is closed as soon as the task list is read and before any dialog is shown.
		DownloadTaskDb db = new DownloadTaskDb(getActivity());
		List dts = db.getTasksByUrl(downloadUrl);
		db.close();

		// If any saved task has this URL, the user is offered the download list rather than a
		// second download of the same file.
		if (dts != null && !dts.isEmpty()) {// exists in db
			mTempDialog = DialogFactory.createConfirmDialog(getActivity(),null,getString(R.string.setting_update), getString(R.string.donwload_task_exist), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == Dialog.BUTTON1){
						displayDownloadList();
					}
					
				}
			});
			mTempDialog.show();
			
		} else {
			//Check if SDCard exists.
			if(checkSDCardStatus()){
				showDownloadProgressDialog(R.string.setting_update, true, false, 0, 0);
				// mCurrentUrl must be set before the download starts so that its broadcasts pass
				// the receiver's URL check.
				mCurrentUrl = downloadUrl;
				DownloadLauncher.startDownload(getActivity(), downloadUrl, 1);
			}else {
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null, getString(R.string.setting_update), getString(R.string.download_sdcard_invalid));
				mTempDialog.show();
			}
		}
	}

	final void displayDownloadList() {
		Intent intent = new Intent(getActivity(), DownloadActivity.class);
		startActivity(intent);
	}

	private void setListPreferenceSummary(ListPreference listPreference, Object newValue) {
		// Picking the value that is already set leaves the summary unchanged.
		if (listPreference.getValue().equals(newValue)) {
			return;
		}

		int index = listPreference.findIndexOfValue((String) newValue);
		CharSequence[] entries = listPreference.getEntries();
		CharSequence summary = null;
		// An unknown value gives index -1, which keeps the old summary rather than indexing out of
		// bounds.
		if (index >= 0 && entries != null) {
			summary = entries[index];
		}
		if (summary != null) {
			listPreference.setSummary(summary);
		}
	}
	
	/**
	 * Closes only the dialogs still held; the waiting dialog is closed in handleResult instead.
	 */
	private void dismissTempDlgs(){
		if(mTempDialog!=null&&mTempDialog.isShowing()){
			mTempDialog.dismiss();
		}
		if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}

}
