/*
 * Settings screen for the user dictionary and contact words. Each preference click opens a confirm
 * dialog, shows a progress dialog, or starts a worker thread. onCreate binds ImDecoderService, and
 * the connection fills mInputDecode some time later. Deletes, contact import and recovery go
 * through that decoder, while backup calls LocalEngine directly. Workers report back through
 * mLocalHandler, which dismisses the progress dialog and shows the result in mTempDialog. Each
 * dialog field holds only the latest dialog of its kind, and onDestroy unbinds the service and
 * dismisses whatever those fields still hold.
 */
package com.iflytek.inputmethod.setting.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.process.ImDecoderService;

import java.io.File;

import unnamed.AppConfig2;
import unnamed.ContactsImporter;
import unnamed.DialogFactory;

public class DictionaryAndPasswordSettingsFragment extends PreferenceFragment
		implements Preference.OnPreferenceClickListener {
	private static final String TAG = "DictionaryAndPasswordSettings";

	private static final int MSG_IMPORT_CONSTACTS = 0;
	private static final int MSG_BACKUP_DIRECTORY_TO_SDCARD_FINISH = 17;
	private static final int MSG_RECOVERY_DIRECTORY_FROM_SDCARD_FINISH = 18;

	private static final String USER_DICT_NAME_TXT = "user_dict.txt";
	private static final String USER_DICT_NAME_BIN = "user_dict.dic";

	private AppConfig2 mEnvironment;

	/**
	 * Progress dialog shown while a worker thread runs; the handler dismisses it when that
	 * worker's message arrives.
	 */
	Dialog mIndeterminateProgressDlg;
	/**
	 * Latest confirm or message dialog; every new dialog replaces this reference, so only the
	 * newest one is dismissed in onDestroy.
	 */
	Dialog mTempDialog;
	/**
	 * Written by the contacts import worker before it posts MSG_IMPORT_CONSTACTS. Index 0 is the
	 * number imported, and index 1 is the count it is compared against.
	 */
	int[] mImportResult = new int[2];
	
	private Preference mContactsImport;
	private Preference mDeleteContacts;
	private Preference mDicBackupLocal;
	private Preference mDicExportLocal;
	private Preference mDeleteUserWords;
	private Preference mLogout;

	private ImDecoderServiceConnection mImDecoderServiceConnection;
	/**
	 * Null until the service connection delivers the binder, and again after a disconnect; deletes
	 * and recovery skip their work while it is null.
	 */
	InputDecode mInputDecode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.dictionary_password_settings);
		// The five keys used here must exist in the XML, because their listeners are set without a
		// null check; only the logout preference is treated as optional.
		mContactsImport = findPreference(getString(R.string.setting_import_contacts_key));
		mContactsImport.setOnPreferenceClickListener(this);
		mDeleteContacts = findPreference(getString(R.string.setting_delete_contacts_key));
		mDeleteContacts.setOnPreferenceClickListener(this);
		mDicBackupLocal = findPreference(getString(R.string.setting_dictionary_backup_local_key));
		mDicBackupLocal.setOnPreferenceClickListener(this);
		mDicExportLocal = findPreference(getString(R.string.setting_dictionary_export_local_key));
		mDicExportLocal.setOnPreferenceClickListener(this);
		mDeleteUserWords = findPreference(getString(R.string.setting_delete_self_dict_key));
		mDeleteUserWords.setOnPreferenceClickListener(this);
		mEnvironment = AppConfig2.getInstance();
		mEnvironment.networkConnectionChange(getActivity());
		mLogout = findPreference(getString(R.string.setting_logout_key));
		if (mLogout != null) {
			mLogout.setOnPreferenceClickListener(this);
		}
		// Binding only starts here and the decoder arrives later, so a click made right away can
		// still find mInputDecode null.
		bindDecoderService();
	}

	/**
	 * Binds only while no decoder is connected and creates the connection object once, so
	 * onDestroy unbinds the same instance. Returns true without binding when a decoder is already
	 * present.
	 */
	private boolean bindDecoderService() {
		boolean isBinded = true;
		if (mInputDecode == null) {
			if (mImDecoderServiceConnection == null) {
				mImDecoderServiceConnection = new ImDecoderServiceConnection(
						this);
			}
			Intent service = new Intent(getActivity(), ImDecoderService.class);
			isBinded = getActivity().bindService(service,
					mImDecoderServiceConnection, Context.BIND_AUTO_CREATE);
		}
		return isBinded;
	}

	private void unbindDecoderService() {
		getActivity().unbindService(mImDecoderServiceConnection);
	}

	/**
	 * Returns false when the decoder or its keystroke input is missing, so the delete flows then
	 * show their failure message.
	 */
	private boolean deleteUserWords(int type) {
		boolean success = false;
		if (mInputDecode != null) {
			if (mInputDecode.getKeystokeInput() != null) {
				success = mInputDecode.getKeystokeInput().deleteUserWords(type);
			}
		}
		return success;
	}

	@Override
	public void onDestroy() {
		unbindDecoderService();
		dismissTempDlgs();
		super.onDestroy();
	}

	private void dismissTempDlgs() {
		if (mTempDialog != null) {
			if (mTempDialog.isShowing()) {
				mTempDialog.dismiss();
			}
		}

		if (mIndeterminateProgressDlg != null) {
			if (mIndeterminateProgressDlg.isShowing()) {
				mIndeterminateProgressDlg.dismiss();
			}
		}
	}

	/**
	 * Returns true for contacts import, backup and recovery. The two delete items and logout leave
	 * it false, even when they show a dialog.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		boolean result = false;

		if (preference == mContactsImport) {
			startContactsImportDialog();
			result = true;
		} else if (preference == mDeleteContacts) {
			mTempDialog = DialogFactory.createConfirmDialog(getActivity(), null,
					getString(R.string.setting_delete_contacts_title),
					getString(R.string.message_delete_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The delete runs only on the positive button; any other button just
							// closes the dialog.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								startDeleteContacts();
							}
						}
					});
			mTempDialog.show();
		} else if (preference == mDicBackupLocal) {
			// true makes the backup ask before it overwrites an existing text file.
			backupDictionaryToScard(true);
			result = true;
		} else if (preference == mDicExportLocal) {
			recoveryDirectoryFromSdcard();
			result = true;
		}else if(preference == mDeleteUserWords){
			mTempDialog = DialogFactory.createConfirmDialog(getActivity(), null,
					getString(R.string.setting_delete_self_dict_title),
					getString(R.string.message_delete_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								startDeleteUserSelfWords();
							}
						}
					});
			mTempDialog.show();
		} else if (preference == mLogout) {
		}
		return result;
	}

	/**
	 * 初始化并显示同步进度条
	 */
	private void startContactsImportDialog() {
		mIndeterminateProgressDlg = DialogFactory.createProgressDialog(getActivity(), null,
				getString(R.string.setting_import_contacts),
				getString(R.string.message_import_contacts_waiting), null);
		mIndeterminateProgressDlg.show();
		// The import runs off the UI thread. The worker stores its result in mImportResult before
		// posting, so the array is filled by the time processImportContactsResult reads it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mImportResult = ContactsImporter.importContacts(getActivity()
						.getApplicationContext(), mInputDecode);
				mLocalHandler.sendEmptyMessage(MSG_IMPORT_CONSTACTS);
			}

		}).start();
	}

	/**
	 * 处理同步通讯录结果
	 */
	final void processImportContactsResult() {
		if (mImportResult[0] > 0) { // 导入成功数大于0
			// Example: 5 imported out of 8 gives the partial message with 5 and 3; 8 out of 8
			// takes the else branch and gives the all-imported message with 8.
			if ((mImportResult[1] - mImportResult[0]) > 0) {
				String message = String.format(
						getString(R.string.message_import_contacts_successful),
						mImportResult[0], (mImportResult[1] - mImportResult[0]));
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
						getString(R.string.setting_import_contacts), message);
				mTempDialog.show();
			} else {
				String message = String
						.format(getString(R.string.message_import_contacts_successful_all),
								mImportResult[1]);
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
						getString(R.string.setting_import_contacts), message);
				mTempDialog.show();
			}
		} else {
			// With nothing imported, a count of 0 picks message_import_contacts_null, and any
			// other count picks message_import_contacts_chinese_null.
			if (mImportResult[1] == 0) {
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
						getString(R.string.setting_import_contacts),
						getString(R.string.message_import_contacts_null));
				mTempDialog.show();
			} else {
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
						getString(R.string.setting_import_contacts),
						getString(R.string.message_import_contacts_chinese_null));
				mTempDialog.show();
			}
		}
	}

	/**
	 * 删除通讯录处理
	 */
	final void startDeleteContacts() {
		// 1: contact words
		boolean success = deleteUserWords(1);
		String message = success ? getString(R.string.message_delete_contacts_succeed)
				: getString(R.string.message_delete_contacts_failed);
		mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
				getString(R.string.setting_delete_contacts_title), message);
		mTempDialog.show();
	}

	/**
	 *清空用户词库
	 */
	final void startDeleteUserSelfWords(){
		// -2: user's own words
		boolean success = deleteUserWords(-2);
		String message = success ? getString(R.string.message_delete_user_word_succeed)
				:getString(R.string.message_delete_user_word_failed);
		mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
				getString(R.string.setting_delete_self_dict_title),message);
		mTempDialog.show();
	}
	/**
	 * The default constructor binds this handler to the looper of the thread that constructs the
	 * fragment, and all result dialogs are built there.
	 */
	Handler mLocalHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A fragment no longer attached (closed or rotated while the worker ran) shows nothing.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case MSG_IMPORT_CONSTACTS:
				if (mIndeterminateProgressDlg != null
						&& mIndeterminateProgressDlg.isShowing()) {
					mIndeterminateProgressDlg.dismiss();
				}
				processImportContactsResult();
				break;
			// The worker builds the text shown here; the success flag in arg1 is not read.
			case MSG_BACKUP_DIRECTORY_TO_SDCARD_FINISH:
				if (mIndeterminateProgressDlg != null
						&& mIndeterminateProgressDlg.isShowing()) {
					mIndeterminateProgressDlg.dismiss();
				}
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
						getString(R.string.setting_dictionary_local_backup),
						(String) msg.obj);
				mTempDialog.show();
				break;
			// Only the text in obj is used; the per-file counts in arg1 and arg2 are not read
			// here.
			case MSG_RECOVERY_DIRECTORY_FROM_SDCARD_FINISH:
				if (mIndeterminateProgressDlg != null && mIndeterminateProgressDlg.isShowing()) {
					mIndeterminateProgressDlg.dismiss();
				}
				mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
						getString(R.string.setting_dictionary_recover_local_title), (String) msg.obj);
				mTempDialog.show();
			default:
				break;
			}
		}

	};

	/**
	 * With checkFileExist false, the overwrite prompt is skipped. The confirm dialog's positive
	 * button calls back with false, so the second pass writes over the existing file.
	 */
	public void backupDictionaryToScard(boolean checkFileExist) {
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
					getString(R.string.setting_dictionary_local_backup),
					getString(R.string.error_sdCardNotExist));
			mTempDialog.show();
		} else {
			// Backup and recovery both use this same fixed folder under the external storage root.
			String storeFolder = android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "SampleKeyboard";
			String filePath = storeFolder + File.separator + USER_DICT_NAME_TXT;
			File file = new File(filePath);
			if (checkFileExist && file.exists()) {
				mTempDialog = DialogFactory
						.createConfirmDialog(getActivity(),
								null,
								getString(R.string.setting_dictionary_local_backup),
								getString(R.string.fileExist),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d,
											int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											backupDictionaryToScard(false);
										}
									}
								});
				mTempDialog.show();
			} else {
				// The folder is checked only when the target file is missing. mkdir creates just
				// this one level under the storage root, and a failure ends the backup with an
				// error dialog.
				if (!file.exists()) {
					File folder = new File(storeFolder);
					if (!folder.exists()) {
						if (!folder.mkdir()) {
							mTempDialog = DialogFactory.createMessageDialog(
									getActivity(),
									null,
									getString(R.string.setting_dictionary_local_backup),
									getString(R.string.error_backupToLocal)
											+ storeFolder);
							mTempDialog.show();
							return;
						}
					}
				}

				// format 1: text file
				Thread backupThread = new Thread(
						new BackupDirectoryToSdcardRunnable(getActivity(),
								filePath, 1));
				// The progress dialog is stored and shown before the thread starts, so the handler
				// has it to dismiss when the result arrives.
				mIndeterminateProgressDlg = DialogFactory
						.createProgressDialog(getActivity(),
								null,
								getString(R.string.setting_dictionary_local_backup),
								getString(R.string.backupToLocal),
								null);
				mIndeterminateProgressDlg.show();
				backupThread.start();
			}
		}
	}

	/**
	 * Runs on a worker thread and writes the user words to mFilePath through the native engine. It
	 * never touches mInputDecode, so it does not wait for the service connection.
	 */
	class BackupDirectoryToSdcardRunnable implements Runnable {

		private final Context mContext;
		private final String mFilePath;
		private final int mFormat;

		public BackupDirectoryToSdcardRunnable(Context context,
				String filePath, int format) {
			mFilePath = filePath;
			mContext = context;
			mFormat = format;
		}

		@Override
		public void run() {
			boolean finish = LocalEngine.nativeSmartSaveUserWords(mFilePath,
					mFormat);
			try {
				// Adds a fixed half-second pause before reporting. An interrupt only cuts it
				// short, and the result is posted anyway.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			String msg = finish ? mContext.getString(R.string.success_backupToLocal)
					: mContext.getString(R.string.error_backupToLocal);
			// arg1 carries 1 for success and 0 for failure; obj carries the text the handler
			// shows.
			mLocalHandler.obtainMessage(MSG_BACKUP_DIRECTORY_TO_SDCARD_FINISH,
					finish ? 1 : 0, 0, msg).sendToTarget();
		}

	}

	/**
	 * Recovery needs the text file or the binary file in the folder. If both are missing, it shows
	 * the not-found message and starts no thread.
	 */
	public void recoveryDirectoryFromSdcard() {
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			mTempDialog = DialogFactory.createMessageDialog(getActivity(), null,
					getString(R.string.setting_dictionary_recover_local_title),
					getString(R.string.error_sdCardNotExist));
			mTempDialog.show();
		} else {
			String storeFolder = android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "SampleKeyboard";
			String txtFilePath = storeFolder + File.separator
					+ USER_DICT_NAME_TXT;
			String binFilePath = storeFolder + File.separator
					+ USER_DICT_NAME_BIN;
			File txtFile = new File(txtFilePath);
			File binFile = new File(binFilePath);
			if (txtFile.exists() || binFile.exists()) {
				// start progress dialog
				mIndeterminateProgressDlg = DialogFactory
						.createProgressDialog(getActivity(),
								null,
								getString(R.string.setting_dictionary_recover_local_title),
								getString(R.string.setting_dictionary_recover_local_processing),
								null);
				mIndeterminateProgressDlg.show();
				Thread recoverThread = new Thread(
						new RecoveryDirectoryFromSdcardRunnable(getActivity(),
								binFilePath,txtFilePath));
				recoverThread.start();
			} else {
				mTempDialog = DialogFactory
						.createMessageDialog(getActivity(),
								null,
								getString(R.string.setting_dictionary_recover_local_title),
								getString(R.string.setting_dictionary_recover_local_file_not_exist));
				mTempDialog.show();
			}
		}
	}

	/**
	 * Imports the text file and then the binary file through the bound decoder and adds up only
	 * positive counts. It then posts one message with both raw counts and the final text.
	 */
	class RecoveryDirectoryFromSdcardRunnable implements Runnable {

		private final Context mContext;
		private final String mBinFilePath;
		private final String mTxtFilePath;
		public RecoveryDirectoryFromSdcardRunnable(Context context,
				String binFilePath,String txtFilePath) {
			mContext = context;
			mTxtFilePath = txtFilePath;
			mBinFilePath = binFilePath;
		}

		@Override
		public void run() {
			// -1 marks a file that was absent, or a decoder not yet connected. A negative return
			// from importUserWords counts as a failed import of that file.
			int txtImportCount = -1;
			int binImportCount = -1;
			// format 1: text file, format 0: binary file
			if (mInputDecode != null && new File(mTxtFilePath).exists()) {
				txtImportCount = mInputDecode.getKeystokeInput().importUserWords(
						mTxtFilePath,1);
			}
			if (mInputDecode != null && new File(mBinFilePath).exists()) {
				binImportCount = mInputDecode.getKeystokeInput().importUserWords(
						mBinFilePath,0);
			}
			final String msg;
			int importedCount = 0;
			// Example: text returns 12 and binary is absent (-1). They are not both negative, so
			// 12 is added and the has-import-words message shows 12. Text 0 with binary -1 gives a
			// total of 0 and the no-valid-word message.
			if (txtImportCount < 0 && binImportCount < 0) {
				msg = mContext.getString(R.string.setting_dictionary_recover_local_fail);
			} else {
				if (txtImportCount > 0) {
					importedCount += txtImportCount;
				}
				if (binImportCount > 0) {
					importedCount += binImportCount;
				}
				if (0 == importedCount) {
					msg = mContext.getString(R.string.setting_dictionary_recover_local_no_valid_word);
				} else {
					msg = String
							.format(mContext.getString(R.string.setting_dictionary_recover_local_has_import_words),importedCount);
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// arg1 and arg2 carry the raw per-file results, including -1 for a file that was
			// skipped.
			mLocalHandler.obtainMessage(MSG_RECOVERY_DIRECTORY_FROM_SDCARD_FINISH, txtImportCount,binImportCount, msg).sendToTarget();
		}

	}

}
