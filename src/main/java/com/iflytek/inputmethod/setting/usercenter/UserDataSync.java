/*
 * Drives the user-center actions: performAction maps codes 1 to 7 to register, login, logout
 * confirmation, dictionary backup, dictionary recovery, settings backup and settings recovery.
 * Network requests go through one OperationManager, created on first need with this instance as
 * its result listener, and each request opens a wait dialog whose cancel listener holds that
 * request's id. onResult dispatches on the result type, closes the wait dialog, shows the outcome,
 * and for downloads registers RecoverDictCallback or SettingsRestoreCallback, which call back into
 * restoreUserDict or restoreDownloadedFile. waitDialog, compress, backupCancelled and
 * keystokeInput are shared between the request side and the result side.
 */
package com.iflytek.inputmethod.setting.usercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.UploadPersonalizedVoiceUserDataInfo;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.ProtocolParams;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;
import com.iflytek.util.ZipUtils;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.util.system.SharedPreferencesImpl;
import com.iflytek.viafly.mmp.MmpActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Guides user data operations that include login, logout, dictionary backup,
 * dictionary recovery.
 */
public final class UserDataSync implements OnOperationResultListener
{
	/**
	 * Host of settings include environment and controller
	 */
	private SettingHost settingView;

	/**
	 * context
	 */
	Context context;
	/**
	 * Callback for view refresh
	 */
	UserCenterCallback callback;

	/**
	 * Operation manger for network
	 */
	OperationManager operationManager;
	/**
	 * Download manager for downloading resource
	 */
	private DownloadCallback downloader;
	/**
	 * Download url for downloading resource
	 */
	private String downloadUrl;
	/**
	 * Process data
	 */
	ImeEnvironment processor;
	/**
	 * Zip flag for dictionary downloading
	 */
	boolean compress;

	/**
	 * Infomation of progress dialog
	 */
	private ProgressDialog progressDialog;

	/**
	 * Dialog while waiting for the response from network
	 */
	Dialog waitDialog;

	/**
	 * Whether the user cancelled the dictionary backup
	 */
	boolean backupCancelled;

	/**
	 * Keystroke input for notify to load dictionary, backup dictionary
	 */
	KeystokeInput keystokeInput;

	/**
	 * Construction for different function activities
	 * 
	 * @param context
	 *            {@link Context}
	 * @param view
	 *            {@link UserCenterCallback}
	 */
	public UserDataSync(Context context, UserCenterCallback view,
			SettingHost settingView)
	{

		this.context = context;
		this.processor = ImeEnvironment.getInstance();

		this.callback = view;
		this.settingView = settingView;

		// With no host, keystokeInput stays null, so the dictionary flush before backup and the
		// dictionary reload after recovery are both skipped.
		if (null != settingView)
		{
			// The host is refreshed before its input decoder is read, so the decoder comes from
			// the refreshed host.
			settingView.refreshHost();
			InputDecode inputDecode = settingView.getInputDecoder();
			if (null != inputDecode)
			{
				keystokeInput = inputDecode.getKeystokeInput();
			}
		}
	}

	/**
	 * Intentionally empty.
	 */
	public static void onStart()
	{
	}

	/**
	 * Writes the downloaded user dictionary into place and reloads it
	 * 
	 * @param owner Sync instance holding the compress flag and keystroke input
	 * @param filePath Downloaded dictionary file path
	 * @return True if the dictionary was reloaded
	 */
	static boolean restoreUserDict(UserDataSync owner, String filePath)
	{
		// Stays false on every early return, so an empty file or a failed unzip reports failure
		// without writing the inner data file.
		boolean restored = false;
		// compress is copied from the last UserDictInfo in onResult type 8, so it must be set
		// before the download finishes; when true the downloaded file is read whole into memory
		// and gunzipped.
		if (owner.compress)
		{
			byte[] data = FileUtils.readByteArray(filePath);
			if (null == data || 0 == data.length)
			{
				return restored;
			}
			byte[] unzipped = ZipUtils.unGZip(data);
			if (null == unzipped || 0 == unzipped.length)
			{
				return restored;
			}
			// Only a non-empty unzipped result reaches this write, which replaces the inner data
			// file with the unpacked bytes.
			FileUtils.writeByteArray(Settings2.getInnerDataPath(owner.context), unzipped);
		}
		else
		{
			// Uncompressed downloads are copied byte for byte to the same inner data path.
			FileUtils.copyFile(filePath, Settings2.getInnerDataPath(owner.context), true);
		}
		// The temporary download is removed only after a successful write or copy; the early
		// returns above leave it on disk.
		FileUtils.deleteFile(filePath);
		// The result depends only on the reload, so a written file with no keystroke input still
		// returns false and RecoverDictCallback shows the failure dialog.
		if (null != owner.keystokeInput)
		{
			restored = owner.keystokeInput.loadUserDictionary();
		}
		return restored;
	}

	/**
	 * Marks the dictionary backup as cancelled and closes the wait dialog
	 * 
	 * @param owner Sync instance
	 */
	static void onBackupCancelled(UserDataSync owner)
	{
		// Read in onResult type 9 to skip the result dialog and the backup timestamp;
		// performAction(4) resets it before each new backup.
		owner.backupCancelled = true;
		// The reference is cleared after dismissal, so the dismissal checks in onResult find
		// nothing left to close.
		if (null != owner.waitDialog && owner.waitDialog.isShowing())
		{
			owner.waitDialog.dismiss();
			owner.waitDialog = null;
		}
	}

	/**
	 * Intentionally empty.
	 */
	public static void onStop()
	{
	}

	/**
	 * Logs the user out on the server when possible and clears the local login state
	 * 
	 * @param owner Sync instance
	 */
	static void logoutUser(UserDataSync owner)
	{
		// The server logout is sent only when the network is up, but the local login state below
		// is cleared in every case.
		if (owner.processor.isNetworkAvailable(owner.context))
		{
			if (null == owner.operationManager)
			{
				// Created on first use with owner as listener; every request path repeats this
				// check, so whichever runs first creates the shared manager.
				owner.operationManager = BlcController.newInstance(owner.context,
						owner.processor, owner.processor.getAppConfig()).obtain(owner, true);
			}
			owner.operationManager.logout(Settings2.getUserAccount(), Settings2.getTerminalLoginSid());
		}
		// Keeps the account name and nickname but blanks the two string fields and sets both flags
		// to false.
		Settings2.saveAccountInfo(false, Settings2.getUserAccount(), Settings2.getUserNickName(), "", "", false);
		ImeEnvironment.getInstance().setLoginInfo(false, "", "", "");
		// callback is dereferenced without a null check, so the constructor must have been given a
		// non-null view.
		owner.callback.refreshView(owner.context);
	}

	/**
	 * Requests the backed up settings file from the server
	 * 
	 * @param owner Sync instance
	 */
	static void startSettingsRecover(UserDataSync owner)
	{
		// With no network only an alert is shown and no request or wait dialog is created.
		if (!owner.processor.isNetworkAvailable(owner.context))
		{
			// Network connection failed
			DialogBuilder.createAlertDialog(owner.context,
					owner.context.getString(ResourceIds.setting_dictionary_recover),
					owner.context.getString(ResourceIds.tip_connection_network_fail_dialog))
					.show();
		}
		else
		{
			if (null == owner.operationManager)
			{
				owner.operationManager = BlcController.newInstance(owner.context,
						owner.processor, owner.processor.getAppConfig()).obtain(owner, true);
			}
			// The returned id is handed to the cancel listener, so cancelling the dialog cancels
			// exactly this request.
			long requestId = owner.operationManager.getSettingFile();
			// Stored in waitDialog so onResult type 27 can close it when the server answers.
			owner.waitDialog = DialogBuilder.createIndeterminateProgressDlg(owner.context,
					owner.context.getString(ResourceIds.setting_dictionary_settings_recover),
					owner.context.getString(ResourceIds.message_get_download_settings_info),
					new SettingsRecoverCancelListener(owner, requestId));
			owner.waitDialog.show();
		}
	}

	/**
	 * Perform the user center function
	 * @param action
	 *            Function operation code
	 */
	public void performAction(int action)
	{
		// Action 4 is dictionary backup; its result arrives in onResult as type 9.
		if (4 == action)// Dictionary backup
		{
			if (null != keystokeInput)
			{
				// Pending user words are flushed to the dictionary before the network check, so
				// the flush happens even when the upload is not sent.
				keystokeInput.saveUserWordsToDictionary();
			}

			boolean networkAvailable = processor.isNetworkAvailable(context);
			// Reset before each attempt so a cancel from an earlier backup does not hide this
			// backup's result.
			backupCancelled = false;
			if (!networkAvailable)
			{
				// Network connection failed
				DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_backup),
						context.getString(ResourceIds.tip_connection_network_fail_dialog))
						.show();
			}
			else
			{
				if (null == operationManager)
				{
					operationManager = BlcController.newInstance(context,
							processor, processor.getAppConfig()).obtain(this, true);
				}
				// Upload the user dictionary
				long requestId = operationManager.uploadUserDict(Settings2.getInnerDataPath(context),
						Settings2.getUserAccount(), Settings2.getUserPassword());

				// BackupCancelListener both sets backupCancelled and cancels the request, so a
				// late type 9 result is not shown.
				waitDialog = DialogBuilder.createIndeterminateProgressDlg(context,
						context.getString(ResourceIds.setting_dictionary_backup),
						context.getString(ResourceIds.message_dic_backup_waiting),
						new BackupCancelListener(this, requestId));

				waitDialog.show();
			}
		}
		else if (5 == action)// Dictionary recover
		{
			// Action 5 is dictionary recovery; the server's answer arrives as type 8 and carries
			// the download address.
			if (!processor.isNetworkAvailable(context))
			{
				// Network connection failed
				DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_recover),
						context.getString(ResourceIds.tip_connection_network_fail_dialog))
						.show();
			}
			else
			{
				if (null == operationManager)
				{
					operationManager = BlcController.newInstance(context,
							processor, processor.getAppConfig()).obtain(this, true);
				}
				// Request the user dictionary with account and password
				long requestId = operationManager.getUserDict(Settings2.getUserAccount(),
						Settings2.getUserPassword());
				// DictRecoverCancelListener only cancels the request and leaves backupCancelled
				// unchanged.
				waitDialog = DialogBuilder.createIndeterminateProgressDlg(
						context, context.getString(ResourceIds.setting_dictionary_recover),
						context.getString(ResourceIds.message_get_download_user_dict_info),
						new DictRecoverCancelListener(this, requestId));
				waitDialog.show();
			}
		}
		else if (2 == action)// Launch login activity
		{
			// To login url
			String mmpUrl = ProtocolParams.buildUrlParams(AddressConfig.loginUrl,
					Settings2.getUserAccount(),
					ImeEnvironment.getInstance().getAppConfig());

			// Login
			Intent intent = new Intent(context, MmpActivity.class);
			// Login and register both open MmpActivity with the target page in "url"; only the
			// address and the account argument differ.
			intent.putExtra("extra_back_key_event", false);
			intent.putExtra("url", mmpUrl);
			context.startActivity(intent);
		}
		else if (3 == action)// Logout
		{
			// Inform logout
			DialogBuilder
			.createDecisionDialog(
					context,
					context.getString(ResourceIds.setting_logout),
					context.getString(ResourceIds.message_logout_confirm),
					new LogoutConfirmListener(this)).show();
		}
		else if (1 == action)// Launch register activity
		{
			// To register url
			final String registerUrl = ProtocolParams.buildUrlParams(AddressConfig.registerUrl,
					null,
					ImeEnvironment.getInstance().getAppConfig());

			// Register
			Intent intent2 = new Intent(context, MmpActivity.class);
			intent2.putExtra("extra_back_key_event", false);
			intent2.putExtra("url", registerUrl);
			context.startActivity(intent2);
		}
		else if (6 == action)// Settings backup
		{
			if (!processor.isNetworkAvailable(context))
			{
				// Network connection failed
				DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_backup),
						context.getString(ResourceIds.tip_connection_network_fail_dialog))
						.show();
			}
			else
			{
				// Settings backup uploads the shared preferences file named preferences.xml as a
				// whole.
				File settingsFile = SharedPreferencesImpl.getSharedPrefsFile(context, "preferences.xml");

				// A missing preferences file shows the same toast as the nothing-changed case
				// below.
				if (!settingsFile.exists())
				{
					Toast.makeText(context, context.getString(ResourceIds.setting_dictionary_settings_toast), Toast.LENGTH_LONG).show();
				}
				else
				{
					long lastSettingsUpdateTime = Settings2.getSettingsUpdateTime();
					// Uploads only when settings changed after the last local backup time, e.g.
					// update 1200 and backup 1000 uploads; update 0, or update 900 with backup
					// 1000, only shows the toast.
					if (0 == lastSettingsUpdateTime
							|| Settings2.getLastBackupSettingsLocalTime() >= lastSettingsUpdateTime)
					{
						Toast.makeText(context, context.getString(ResourceIds.setting_dictionary_settings_toast), Toast.LENGTH_LONG).show();
					}
					else
					{
						// The current version code is stored before the upload starts.
						int versionCode = processor.getVersionCode();
						Settings2.setLastVersion(versionCode);

						if (null == operationManager)
						{
							operationManager = BlcController.newInstance(context, processor,
									processor.getAppConfig()).obtain(this, true);
						}
						// All settings will be uploaded
						long requestID = operationManager.uploadSettingFile(settingsFile.getAbsolutePath());
						// The settings upload result arrives in onResult as type 28.
						waitDialog = DialogBuilder.createIndeterminateProgressDlg(context,
								context.getString(ResourceIds.setting_dictionary_settings_backup),
								context.getString(ResourceIds.message_settings_backup_waiting),
								new SettingsBackupCancelListener(this, requestID));

						waitDialog.show();
					}
				}
			}
		}
		else if (7 == action)// Settings recover
		{
			// Settings recovery first asks for confirmation; the positive button leads to
			// startSettingsRecover.
			DialogBuilder.createDecisionDialog(context,
					context.getString(ResourceIds.setting_dictionary_settings_recover),
					context.getString(ResourceIds.message_recover_settings_confirm),
					new SettingsRecoverConfirmListener(this)).show();
		}
	}

	/**
	 * Start to recover the settings
	 * 
	 * @param downloadedFilePath Recover settings file path
	 */
	protected void restoreDownloadedFile(final String downloadedFilePath)
	{
		// Called from SettingsRestoreCallback; the version code is passed to the recovery, then
		// the downloaded file is deleted and the view refreshed.
		int versionCode = processor.getVersionCode();
		SettingsRecovery settingsRecovery = new SettingsRecovery(context, downloadedFilePath);
		settingsRecovery.recoverSettings(versionCode);

		FileUtils.deleteFile(downloadedFilePath);
		callback.refreshView(context);
	}

	/**
	 * Dialog dismiss
	 * 
	 * @return True for dialog was showing, false for not.
	 */
	private boolean dismissProgressDialog()
	{
		// Returns true only when a showing dialog was dismissed; both callers ignore the result.
		boolean isShowing = false;
		if (null != progressDialog && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
			isShowing = true;
		}
		return isShowing;
	}

	/**
	 * Download cancel
	 */
	public void onDownloadCancel()
	{
		// If dialog was still showing, dismiss it
		dismissProgressDialog();

		// downloader exists only after onResult type 8 or 27 has created it.
		if (null != downloader)
		{
			downloader.dismiss();
		}
	}

	/**
	 * Dialog dismiss
	 */
	public void onDownloadDismiss()
	{
		// If dialog was still showing, dismiss it
		dismissProgressDialog();

		if (null != downloader)
		{
			downloader.dismiss();
		}
	}

	/**
	 * Get the {@link KeystokeInput} for this view, avoid null
	 */
	public void refreshKeystokeInput()
	{
		// If the host or its decoder is null, the previous keystokeInput is kept rather than
		// cleared.
		if (null != settingView)
		{
			InputDecode inputDecode = settingView.getInputDecoder();
			if (null != inputDecode)
			{
				this.keystokeInput = inputDecode.getKeystokeInput();
			}
		}
	}

	/**
	 * Handles result types 8, 9, 27 and 28 and ignores any other; a resultCode of 0 is needed
	 * before info is cast to the type-specific class.
	 */
	@Override
	public void onResult(int resultCode, OperationInfo info, long requestID, int type)
	{
		final Dialog messageDialog;
		final BasicInfo basicInfo;

		switch (type)
		{
		case 8:// Get user dictionary
		{
			// Each branch first closes the wait dialog, whatever the outcome.
			if (null != waitDialog && waitDialog.isShowing())
			{
				waitDialog.dismiss();
				waitDialog = null;
			}
			if (0 == resultCode)
			{
				UserDictInfo userDictInfo = (UserDictInfo) info;
				if (null != userDictInfo
						&& userDictInfo.isSuccessful()
						&& null != userDictInfo.getDictUrl())
				{
					// The download target lives on external storage, so an unmounted card ends the
					// flow with an alert.
					if (Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED))
					{
						userDictInfo.setDesc(null);
						downloadUrl = userDictInfo.getDictUrl();
						// Stored for restoreUserDict, which decides between gunzip and plain copy
						// when the download finishes.
						compress = userDictInfo.isCompress();
						if (null == downloader)
						{
							downloader = new DownloadCallback(context);
						}
						// The callback is registered under 4 and the same 4 is passed to
						// DownloadManager.add below, which pairs RecoverDictCallback with this
						// download.
						downloader.register(4,
								downloadUrl,
								context.getString(ResourceIds.setting_dictionary_recover),
								false,
								new RecoverDictCallback(this),
								new DialogLauncher());
						// Download dictionary
						String downloadUrl = userDictInfo.getDictUrl();
						// The file goes to download/temp under the external storage directory; the
						// local downloadUrl shadows the field with the same value.
						String downloadPath = SDCardHelper
								.getExternalStorageDirectory()
								+ "/download/temp";
						DownloadManager downloadManager = DownloadManager.getInstance();
						downloadManager.add(downloadUrl, downloadPath, false, false, 4, false);
					}
					else
					{
						DialogBuilder.createAlertDialog(context,
								context.getString(ResourceIds.setting_dictionary_recover),
								context.getString(ResourceIds.error_sdcard_invalid)).show();
					}
				}
				else
				{
					DialogBuilder.createAlertDialog(context,
							context.getString(ResourceIds.setting_dictionary_recover),
							context.getString(ResourceIds.message_recover_user_dict_failed)).show();
				}
			}
			else
			{
				DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_recover),
						context.getString(ResourceIds.message_recover_user_dict_failed)).show();
			}
			break;
		}
		case 9:// Upload user dictionary
		{
			if (null != waitDialog && waitDialog.isShowing())
			{
				waitDialog.dismiss();
				waitDialog = null;
			}

			// Left null on failure so the timestamp step below is skipped.
			UserDictInfo userDictInfo;
			if (0 == resultCode)
			{
				userDictInfo = (UserDictInfo) info;
				if (null != userDictInfo && userDictInfo.isSuccessful())
				{
					messageDialog = DialogBuilder.createAlertDialog(
							context,
							context.getString(ResourceIds.setting_dictionary_backup),
							context.getString(ResourceIds.message_upload_user_dict_succeed));
				}
				else
				{
					messageDialog = DialogBuilder.createAlertDialog(
							context,
							context.getString(ResourceIds.setting_dictionary_backup),
							context.getString(ResourceIds.message_upload_user_dict_failed));
				}
			}
			else
			{
				messageDialog = DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_backup),
						context.getString(ResourceIds.message_upload_user_dict_failed));
				userDictInfo = null;
			}

			// No use of this information if cancel operation occurred
			if (!backupCancelled)
			{
				// The outcome dialog is shown only when the backup was not cancelled.
				messageDialog.show();
				if (null != userDictInfo && userDictInfo.isSuccessful())
				{
					// The time is formatted with the pattern year-month-day hour:minute:second and
					// stored as text.
					final long current = System.currentTimeMillis();
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = new Date(current);
					String currentTime = format.format(date);

					Settings2.setLastBackupDictNetTime(currentTime);
					// The item is updated with 4, the same code as the backup action.
					callback.updateItem(currentTime, 4);
				}
			}
			break;
		}
		case 27:// Get settings file
		{
			if (null != waitDialog && waitDialog.isShowing())
			{
				waitDialog.dismiss();
				waitDialog = null;
			}
			if (0 == resultCode)
			{
				DownResInfo downResInfo = (DownResInfo) info;
				if (null != downResInfo
						&& downResInfo.isSuccessful()
						&& null != downResInfo.getDownloadUrl())
				{
					if (Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED))
					{
						downloadUrl = downResInfo.getDownloadUrl();
						if (null == downloader)
						{
							downloader = new DownloadCallback(context);
						}

						// Registered under 10 and added to DownloadManager with 10, pairing
						// SettingsRestoreCallback with this download.
						downloader.register(
								10,
								downloadUrl,
								context.getString(ResourceIds.setting_dictionary_settings_recover),
								false,
								new SettingsRestoreCallback(this),
								new DialogLauncher());

						// Download settings
						String downloadUrl = downResInfo.getDownloadUrl();
						String downloadPath = SDCardHelper
								.getExternalStorageDirectory()
								+ "/download/temp";
						DownloadManager downloadManager = DownloadManager.getInstance();
						downloadManager.add(downloadUrl, downloadPath, false, false, 10, false);
					}
					else
					{
						DialogBuilder.createAlertDialog(context,
								context.getString(ResourceIds.setting_dictionary_settings_recover),
								context.getString(ResourceIds.error_sdcard_invalid)).show();
					}
				}
				else
				{
					DialogBuilder.createAlertDialog(context,
							context.getString(ResourceIds.setting_dictionary_settings_recover),
							context.getString(ResourceIds.message_recover_settings_failed)).show();
				}
			}
			else
			{
				DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_settings_recover),
						context.getString(ResourceIds.message_recover_settings_failed)).show();
			}
			break;
		}
		case 28:// Upload settings file
		{
			if (null != waitDialog && waitDialog.isShowing())
			{
				waitDialog.dismiss();
				waitDialog = null;
			}
			if (0 == resultCode)
			{
				// The success flag is read from this cast; basicInfo keeps it so the timestamp
				// check below works for both branches.
				UploadPersonalizedVoiceUserDataInfo uploadUserInfo = (UploadPersonalizedVoiceUserDataInfo) info;
				if (null != uploadUserInfo && uploadUserInfo.isSuccessful())
				{
					messageDialog = DialogBuilder.createAlertDialog(
							context,
							context.getString(ResourceIds.setting_dictionary_settings_backup),
							context.getString(ResourceIds.message_upload_settings_succeed));
				}
				else
				{
					messageDialog = DialogBuilder.createAlertDialog(
							context,
							context.getString(ResourceIds.setting_dictionary_settings_backup),
							context.getString(ResourceIds.message_upload_settings_failed));
				}
				basicInfo = uploadUserInfo;
			}
			else
			{
				messageDialog = DialogBuilder.createAlertDialog(context,
						context.getString(ResourceIds.setting_dictionary_settings_backup),
						context.getString(ResourceIds.message_upload_settings_failed));
				basicInfo = null;
			}

			// Unlike type 9, no cancel flag is checked, so this dialog is always shown.
			messageDialog.show();

			if (null != basicInfo && basicInfo.isSuccessful())
			{
				// currentTimeMillis is read twice, so the interface time and the local time below
				// can differ by a few milliseconds.
				Settings2.setLastBackupSettingsInterfaceTime(System.currentTimeMillis());

				final long current = System.currentTimeMillis();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(current);
				String currentTime = format.format(date);

				Settings2.setLastBackupSettingsNetTime(currentTime);
				// performAction(6) compares this value with the settings update time, so a second
				// backup with no newer change only shows the toast.
				Settings2.setLastBackupSettingsLocalTime(current);
				callback.updateItem(currentTime, 6);
			}
			break;
		}
		default:
			break;
		}
	}

}
