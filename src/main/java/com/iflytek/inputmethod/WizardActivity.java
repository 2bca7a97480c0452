/*
 * Setup wizard for the input method: it leads the user to enable the keyboard in system settings,
 * pick it as the current input method, check the network and open the full settings. If the
 * keyboard is already the default input method, onCreate forwards straight to TabSettingsActivity
 * and finishes. Otherwise it shows cached customize data, requests fresh customize info, and on a
 * changed result saves it and downloads a logo through an HTTP download whose listener callbacks
 * are implemented here. The activity also serves as that download's HttpContext and shows network
 * and APN diagnostic dialogs.
 */
package com.iflytek.inputmethod;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iflytek.business.operation.entity.CustomizeInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.util.system.APNEntity;
import com.iflytek.util.system.APNType;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SimInfoManager;
import com.iflytek.util.system.SimType;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.AppContextHolder;
import unnamed.AppConfig2;
import unnamed.KeyboardSettings;
import unnamed.Logger;
import unnamed.AirplaneModeClickListener;
import unnamed.ApnMissingClickListener;
import unnamed.ApnWrongClickListener;
import unnamed.NetworkErrorClickListener;

/**
 * Guide activity for users.
 */
public class WizardActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		OnOperationResultListener, HttpContext, OnHttpDownloadListener{
	private final static String TAG = WizardActivity.class.getSimpleName();
	private Preference languagePreference;
	private Preference donePreference;
	private Preference pickImePreference;
	private Preference selfSettingPreference;
	private Preference networkPreference;
	/**
	 * Customize info loaded from local storage in onCreate; its time is compared with server
	 * results to detect changes.
	 */
	private CustomizeInfo customizeInfo;
	private AppConfig2 appConfig;
	/**
	 * Final location of the logo, logo.png in the app's private files directory.
	 */
	private String logoFilePath;
	private OperationManager operationManager;
	/**
	 * Id of the pending customize request; onDestroy cancels only a positive value.
	 */
	private long requestId;
	/**
	 * Kept so onDestroy can cancel a logo download that is still running.
	 */
	private HttpDownload downloadRequest;
	/**
	 * Path reported when the download starts; onFinish and onError use it to find the file.
	 */
	private String downloadingLogoPath;
	private ConnectionManager connectionManager;
	private ApnManager apnManager;
	private SimInfoManager simInfoManager;
	/**
	 * Last dialog built by showDialog, dismissed in onDestroy if still visible.
	 */
	private AlertDialog alertDialog;
	
	/**
	 * Static hook that lets other classes trigger the private APN switch.
	 */
	public static void triggerSwitchApn(WizardActivity wizardActivity){
		wizardActivity.switchApn();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// When the keyboard is already the current input method the wizard is skipped; the flags
    	// reuse a settings screen already on top and clear activities above it.
    	if(isOurImeInUse()){
    		Logger.d(TAG, "out input method is in use");
    		Intent intent = new Intent(this, TabSettingsActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    		startActivity(intent);
    		finish();
    	}else{
    		Logger.d(TAG, "out input method is not in use");
    		addPreferencesFromResource(R.xml.input_setting_wizard);
    		languagePreference = findPreference(getString(R.string.open_language_setting_wizard_key));
    		languagePreference.setOnPreferenceClickListener(this);
    		
    		pickImePreference = findPreference(getString(R.string.pick_input_method_wizard_key));
    		pickImePreference.setOnPreferenceClickListener(this);
    		
    		networkPreference = findPreference(getString(R.string.check_network_status_wizard_key));
    		networkPreference.setOnPreferenceClickListener(this);
    		
    		selfSettingPreference = findPreference(getString(R.string.open_self_setting_wizard_key));
    		selfSettingPreference.setOnPreferenceClickListener(this);
    		
    		donePreference = findPreference(getString(R.string.done_wizard_key));
    		donePreference.setOnPreferenceClickListener(this);
    		
    		appConfig = AppConfig2.getInstance();
    		logoFilePath = this.getFilesDir().getAbsolutePath() + File.separator + "logo.png";
    		customizeInfo = KeyboardSettings.loadCustomizeInfo(Locale.getDefault().getLanguage(), 
					appConfig.getChannelId(this), appConfig.getVersionName());
    		// The title is replaced only when the cached data supplies one.
    		if (customizeInfo != null && customizeInfo.getTitle() != null) {
				setTitle(customizeInfo.getTitle());
			}
    		// set custom information
			if (customizeInfo == null || customizeInfo.getSummary() == null
					|| customizeInfo.getLinkText() == null) {
				// hide custom information
				getPreferenceScreen().removePreference(getPreferenceScreen().findPreference(getString(R.string.custom_wizard_key)));
			}
			// Fresh customize info is requested each time the wizard screen is built, and the
			// network helpers are created only on this branch.
			requestCustomizeInfo();
			connectionManager = new ConnectionManager(this);
			apnManager = new ApnManager(this);
			simInfoManager = new SimInfoManager(this);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// These checks allow for the skip branch of onCreate, where nothing was created.
    	if(operationManager!=null && requestId>0){
    		operationManager.cancel(requestId);
    	}
    	if(downloadRequest!=null){
    		downloadRequest.cancel();
    	}
    	if(alertDialog!=null && alertDialog.isShowing()){
    		alertDialog.dismiss();
    	}
    	super.onDestroy();
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Summaries are refreshed each time the window regains focus, such as on returning from
		// system input settings or when the picker closes, so they match the current state.
		if(hasFocus){
			if(isInputMethodEnabled()){
				languagePreference.setSummary(R.string.open_language_setting_wizard_summary_our_ime_is_enabled);
			}else{
				languagePreference.setSummary(R.string.open_language_setting_wizard_summary);
			}
			
			if(isOurImeInUse()){
				pickImePreference.setSummary(R.string.pick_input_method_wizard_summary_our_ime_in_use);
			}else{
				pickImePreference.setSummary(R.string.pick_input_method_wizard_summary_pick_iflytek);
			}
		}
	}
    
    /**
     * Enabled means listed among the system's enabled input methods with this app's package name;
     * it does not mean currently selected.
     */
    private boolean isInputMethodEnabled(){
		boolean isInputMethodEnabled = false;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> enableInputMethodList = imm.getEnabledInputMethodList();
		String packageName = getPackageName();
		if(enableInputMethodList!=null){
			for(InputMethodInfo tempIme : enableInputMethodList){
				if(packageName.equals(tempIme.getPackageName())){
					isInputMethodEnabled = true;
					break;
				}
			}
		}
		return isInputMethodEnabled;
	}
    
    /**
     * Looks up this app's IME id in the enabled list and compares it with the system default input
     * method setting. If the IME is not enabled the id stays null and the result is false.
     */
    private boolean isOurImeInUse(){
    	boolean isInUse = false;
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		String ourImeId = null;
		List<InputMethodInfo> enableInputMethodList = imm.getEnabledInputMethodList();
		String packageName = getPackageName();
		if(enableInputMethodList!=null){
			for(InputMethodInfo tempIme : enableInputMethodList){
				if(packageName.equals(tempIme.getPackageName())){
					// There is no break here, so if several enabled entries share the package, the
					// last one's id is used.
					ourImeId = tempIme.getId();
				}
			}
		}
		String currentImeId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		Logger.d(TAG, "our ime id = "+ourImeId+", cur ime in use id = "+currentImeId);
		if(ourImeId!=null && ourImeId.equals(currentImeId)){
			isInUse = true;
		}
    	return isInUse;
    }
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean handled = false;
		if(languagePreference == preference){
			Intent intent = new Intent();
			// On SDK 11 and above the standard input method settings screen opens; older versions
			// launch the settings app's LanguageSettings activity directly.
			if (AppConfig2.getInstance().getSdkVersion() >= 11) {
				intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
			} else {
				intent.setAction(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(
						"com.android.settings",
						"com.android.settings.LanguageSettings")); 
			}
			startActivity(intent);
			handled = true;
		}else if(pickImePreference == preference){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Opens the system dialog where the user chooses the current input method.
			imm.showInputMethodPicker();
			handled = true;
		}else if(networkPreference == preference){
			checkNetworkStatus();
			handled = true;
		}else if(selfSettingPreference == preference){
			// CLEAR_TOP removes activities stacked above an existing settings screen instead of
			// adding another copy.
			Intent intent = new Intent(this, TabSettingsActivity.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			handled = true;
		}else if(donePreference == preference){
			finish();
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onResult(int errorCode, OperationInfo info, long infoId,
			int operationType) {
		// The only request this activity sends is the customize request, so a successful result is
		// treated as CustomizeInfo; errors and null results are ignored.
		if (errorCode == 0 && info != null) {
			CustomizeInfo customizeInfo = (CustomizeInfo) info;
			if (customizeInfo != null && customizeInfo.isSuccessful()) {
				// time is the cached timestamp, or null when nothing is cached, so any non-null
				// server time then counts as new.
				String time = null;
				if (this.customizeInfo == null) {
					time = null;
				} else {
					time = this.customizeInfo.getTime();
				}

				// The comparison ignores case. A differing server time saves the new data, passing
				// the old time, and downloads the logo again.
				if (customizeInfo.getTime() != null
						&& !customizeInfo.getTime().equalsIgnoreCase(time)) {
					// Time is not equal
					KeyboardSettings.saveCustomizeInfo(
							customizeInfo,
							time,
							appConfig.getChannelId(this),
							appConfig.getVersionName());
					// Update custom logo
					this.downloadLogo(customizeInfo.getLogoUrl(), this.logoFilePath);
				} else {
					// Unchanged data: the logo is downloaded only if the file is missing, for
					// example after an earlier failed download removed it.
					if(!(new File(logoFilePath)).exists()){
						this.downloadLogo(customizeInfo.getLogoUrl(), this.logoFilePath);
					}
				}
			}
		}
	}
	
	@Override
	public void onStart(long operationId, String url, String saveFilePath,
			String saveFileName, HttpDownload request) {
		this.downloadingLogoPath = saveFilePath;
	}
	
	@Override
	public void onProgress(long totalSize, int persent, HttpDownload request) {
	}
	
	@Override
	public void onFinish(HttpDownload request) {
		// Moves the finished download onto logoFilePath when the file reported in onStart exists.
		if(this.downloadingLogoPath != null){
			File file = new File(this.downloadingLogoPath);
			if (file.exists()) {
				Logger.i(TAG, "download logo icon finish : "+this.downloadingLogoPath);
				file.renameTo(new File(this.logoFilePath));
			}
		}
	}
	
	@Override
	public void onError(int error, HttpDownload request) {
		Logger.i(TAG, "download logo icon error : "+error);
		// Deletes the partial file so the existence check in onResult triggers a new download next
		// time.
		if(this.downloadingLogoPath != null){
			File file = new File(this.downloadingLogoPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * Download custom logo file.
	 */
	private void downloadLogo(String logoUrl, String savePath) {
		// A null or empty URL leaves any existing logo in place.
		if (logoUrl == null || logoUrl.length() <= 0) {
			// don't need to do any thing
		} else {
			File file = new File(savePath);
			// The old logo is removed first, so a failed download leaves no logo file and a later
			// unchanged result retries the download.
			if (file.exists()) {
				file.delete();
			}
			Logger.i(TAG, "download logo icon url : "+logoUrl);
			// The request is kept in downloadRequest so onDestroy can cancel it; this activity is
			// passed as its HttpContext for host and credentials.
			downloadRequest = HttpRequestFactory.newDownloadRequestInstance(
					0x00, 3, 3000, this);
			downloadRequest.setOnHttpDownloadListener(this);
			// Start download.
			downloadRequest.start(logoUrl, savePath, null);
		}
	}
	
	/**
	 * Get request custom information. 
	 */
	private void requestCustomizeInfo(){
		// The manager is created here with this activity as result listener, so the customize
		// result arrives in onResult.
		operationManager = OperationManagerFactory.newInstance(this, this , appConfig.getAppConfig(), AppContextHolder.getInstance());
		if(customizeInfo != null){
			requestId = operationManager.getCustomizeInfo(customizeInfo.getTime(),Locale.getDefault().getLanguage());
		}else{
			// With nothing cached, the epoch start string is sent as the last update time.
			requestId = operationManager.getCustomizeInfo("1970-01-01 00:00:00", Locale.getDefault().getLanguage());
		}
	}
	
	private void showNetworkNormalDialog(){
		showDialog(2, getString(R.string.network_connection_is_normal), getString(R.string.network_connection_is_normal), true, 
				getString(R.string.button_text_confirm), null, null, null);
	}
	
	private void showNetworkErrorDialog(){
		// Checks run in order and the first match picks the dialog: airplane mode, then a SIM with
		// no default APN, then a SIM whose default APN fails checkAPNisTrue, else a generic
		// network error. The SIM checks skip SimType.Null and SimType.Unknown, so those fall
		// through to the generic error, and each case attaches its own positive button listener.
		if (connectionManager.isAirPlaneModeOn()) {
			showDialog(
					2,
					getString(R.string.flight_mode_is_turned_on),
					getString(R.string.message_voice_fail_for_airPlane_is_on),
					true,
					getString(R.string.button_text_confirm),
					getString(R.string.button_text_cancel),
					new AirplaneModeClickListener(this), null);
		} else if (simInfoManager.getSimType() != SimType.Null
				&& simInfoManager.getSimType() != SimType.Unknown
				&& apnManager.getDefaultAPN() == null) {
			showDialog(
					2,
					getResources().getString(R.string.default_apn_is_null),
					getResources().getString(
							R.string.message_voice_fail_for_apn_is_null), true,
					getResources().getString(R.string.button_text_confirm),
					getString(R.string.button_text_cancel),
					new ApnMissingClickListener(this), null);
		} else if (simInfoManager.getSimType() != SimType.Null
				&& simInfoManager.getSimType() != SimType.Unknown
				&& !apnManager.checkAPNisTrue(apnManager.getDefaultAPN(), null)) {
			showDialog(
					2,
					getResources().getString(R.string.default_apn_is_wrong),
					getResources().getString(
							R.string.message_voice_fail_for_apn_is_wrong),
					true,
					getResources().getString(R.string.button_text_confirm),
					getString(R.string.button_text_cancel),
					new ApnWrongClickListener(this), null);
		} else {
			showDialog(
					2,
					getString(R.string.network_connection_exception),
					getResources().getString(
							R.string.message_voice_fail_for_network_error_other),
					true,
					getString(R.string.button_text_confirm),
					getString(R.string.button_text_cancel),
					new NetworkErrorClickListener(this), null);
		}
	}
	
	private void switchApn() {
		try {
			// Success is decided by checkAndSetDefaultAPN with APNType.Net. The toast names the
			// default APN, or, if none can be read, a name chosen by SIM type, with cmnet for any
			// other type.
			if (apnManager.checkAndSetDefaultAPN(APNType.Net)) {
				String msg = null;
				if (apnManager.getDefaultAPN() != null) {
					msg = String.format(getString(R.string.message_switch_apn_ok), apnManager.getDefaultAPN().getName());
				} else {
					String apnName = "cmnet";
					switch (simInfoManager.getSimType()) {
					case China_Mobile:
						apnName = "cmnet";
						break;
					case China_Unicom:
						apnName = "uninet";
						break;
					case China_Telecom:
						apnName = "ctnet";
						break;
					default:
						break;
					}
					msg = String.format(getString(R.string.message_switch_apn_ok), apnName);
				}
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.message_switch_apn_fail, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception during the switch is logged and reported as a failed switch.
			Log.e(TAG, "switchAPN error", e);
			Toast.makeText(this, R.string.message_switch_apn_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Check network status.
	 */
	protected void checkNetworkStatus() {
		// Per the case comments, -1 is no network and shows the error dialog and 1 is wifi. Every
		// other type shows the normal dialog whatever the default APN is.
		int netType = connectionManager.getCurrentNetworkType();
		switch (netType) {
		case -1: // no network
			showNetworkErrorDialog();
			break;
		case 1: // wifi
			showNetworkNormalDialog();
			break;
		default:
		{
			APNEntity defApn = apnManager.getDefaultAPN();
			if (apnManager.isWapApn(defApn)) {
				showNetworkNormalDialog();
			} else {
				showNetworkNormalDialog();
			}
			break;
		}
		}
	}
	
	/**
	 * Type 1 builds a progress dialog and type 2 an alert dialog. Either one is kept in
	 * alertDialog so onDestroy can dismiss it.
	 */
	public void showDialog(int dialogType, String title, String message, boolean cancelable,
			String positiveButtonText, String negativeButtonText,
			DialogInterface.OnClickListener onPositiveClickListener,
			DialogInterface.OnClickListener onNegativeClickListener) {
		AlertDialog.Builder builder;
		switch (dialogType) {
		case 1: // progress dialog
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(cancelable);
			progressDialog.setIcon(R.drawable.app_icon);
			progressDialog.setTitle(title);
			if (message != null) {
				progressDialog.setMessage(message);
			}
			alertDialog = progressDialog;

			break;

		case 2: // alert dialog
			builder = new AlertDialog.Builder(this);
			builder.setCancelable(cancelable);
			builder.setIcon(R.drawable.app_icon);
			builder.setTitle(title);
			if (message != null) {
				builder.setMessage(message);
			}
			// Buttons are added only when their text is given; a button with a null listener
			// simply dismisses the dialog.
			if (positiveButtonText != null) {
				if (onPositiveClickListener != null) {
					builder.setPositiveButton(positiveButtonText,
							onPositiveClickListener);
				} else {
					builder.setPositiveButton(positiveButtonText, null);
				}
			}
			if (negativeButtonText != null) {
				if (onNegativeClickListener != null) {
					builder.setNegativeButton(negativeButtonText,
							onNegativeClickListener);
				} else {
					builder.setNegativeButton(negativeButtonText, null);
				}
			}
			alertDialog = builder.create();
			break;
		default:
			// Unknown dialog type
		}
		alertDialog.show();
	}
	
	/**
	 * HttpContext methods: host and credentials come from the shared app config and the context is
	 * this activity; the logo download uses them.
	 */
	@Override
	public HttpHost getHttpHost() {
		return this.appConfig.getHttpHost();
	}

	@Override
	public UsernamePasswordCredentials getUserPasswordCred() {
		return this.appConfig.getUserPasswordCred();
	}

	@Override
	public Context getContext() {
		return this;
	}
}
