/*
 * Settings screen that lets the user share the app and browse a server-backed list of recommended
 * apps. Clicking the recommend entry at once shows the locally cached list, or a waiting dialog
 * when nothing is cached. It also sends a fresh recommend request through the operation manager
 * built in onCreate. The result is posted to SettingsHandler and comes back through
 * handleOperationResult to handleRecommendResult, which saves the new data and shows it when
 * nothing was cached before.
 */
package com.iflytek.inputmethod;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.setting.AppRecommendActivity;

import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.AppConfig2;
import unnamed.OperationResultListener2;
import unnamed.KeyboardSettings;
import unnamed.PrivacyClickListener;
import unnamed.RetryClickListener;
import unnamed.DialogFactory;
import unnamed.SettingsHandler;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, OnOperationResultListener {
	private OperationManager operationManager;
	private AppConfig2 appConfig;
	private Handler handler = new SettingsHandler(this);
	private Preference recommendPreference;
	private Preference particularRecommendPreference;
	/**
	 * -1 marks that no recommend request is pending; it is reset to -1 whenever a result is
	 * handled.
	 */
	private long requestId = -1L;
	/**
	 * Waiting dialog shown while the first recommend list is fetched; handleRecommendResult
	 * dismisses it if it is still showing.
	 */
	Dialog dialog;
	/**
	 * Recommend data loaded from local storage; null means nothing is cached for this language,
	 * channel id and version name.
	 */
	private RecommendInfo recommendInfo;
	
	/**
	 * Static accessors give other classes read access to this activity's private fields.
	 */
	public static AppConfig2 getConfigManager(SettingsActivity settingsActivity){
		return settingsActivity.appConfig;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	addPreferencesFromResource(R.xml.input_settings);
    	particularRecommendPreference = findPreference(getString(R.string.setting_particular_recommend_key));
    	particularRecommendPreference.setOnPreferenceClickListener(this);

    	recommendPreference = findPreference(getString(R.string.setting_recommend_key));
    	recommendPreference.setOnPreferenceClickListener(this);

    	appConfig = AppConfig2.getInstance();
    	AppConfig config = appConfig.getAppConfig();
    	// Results go to a separate OperationResultListener2 object built from this activity, not
    	// to this activity passed directly.
    	operationManager = OperationManagerFactory.newInstance(this, new OperationResultListener2(this), config, AppContextHolder.getInstance());
    	showPrivacyDialog();
    }
    
    @Override
    protected void onDestroy() {
    	// Only a pending request is cancelled; -1 means there is nothing to cancel.
    	if(requestId != -1L){
    		operationManager.cancel(requestId);
    	}
    	super.onDestroy();
    }
    
    @Override
	public boolean onPreferenceClick(Preference preference) {
		boolean handled = false;
		if(preference == recommendPreference){
			shareApp();
			handled = true;
		}else if(preference == particularRecommendPreference){
			// The cache is looked up by current language, channel id and version name, the same
			// values used when saving in handleRecommendResult.
			String language = Locale.getDefault().getLanguage();
			recommendInfo = KeyboardSettings.loadRecommendInfo(language, appConfig.getChannelId(this),
					appConfig.getVersionName());
			if (recommendInfo != null) {
				// Show recommend list
				if (recommendInfo.getRecommendItems()!=null
						&& !recommendInfo.getRecommendItems().isEmpty()) {
					Intent intent = new Intent(this,
							AppRecommendActivity.class);
					startActivity(intent);
				} else {
					DialogFactory
							.createMessageDialog(
									this,
									null,
									getString(R.string.setting_particular_recommend),
									getString(R.string.setting_no_recommend_info))
							.show();
				}
			} else {
				// Nothing is cached yet, so a waiting dialog with a retry listener stays up until
				// the server result arrives.
				dialog = DialogFactory.createWaitingDialog(this, null,
						getString(R.string.setting_particular_recommend),
						getString(R.string.setting_get_infor),
						new RetryClickListener(this));
				dialog.show();
			}
			// The request is sent even when a cached list was just shown, so the cache gets
			// refreshed. The cached time is sent as the last update time, or the epoch start
			// string when nothing is cached.
			String time = null;
			if (recommendInfo != null) {
				time = recommendInfo.getTime();
			}
			if (time == null) {
				time = "1970-01-01 00:00:00";
			}
			// An earlier request still in flight is cancelled before a new one is sent, so only
			// the latest id needs to be kept for onDestroy.
			if (requestId != -1L) {
				operationManager.cancel(requestId);
			}
			requestId = operationManager.getRecommendInfo(time, language);
			handled = true;
		}
		return handled;
	}
	
	private void showPrivacyDialog(){
		// The privacy dialog appears only while neither acceptance nor refusal has been recorded.
		if (!KeyboardSettings.hasAcceptedPrivacy() && !KeyboardSettings.hasDeclinedPrivacy()) {
			Dialog dialog = DialogFactory
					.createConfirmDialog(
							this,
							null,
							getString(R.string.support_user_experience),
							getString(R.string.privacy_statement_content),
							new PrivacyClickListener(this),
							getString(R.string.button_text_yes),
							getString(R.string.button_text_no));
			dialog.show();
		}
	}
	
	private void shareApp(){
		// Shares a plain-text subject and recommendation message through the system chooser, which
		// is started with NEW_TASK.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_recommend_to_friend));
		Intent chooser = Intent.createChooser(shareIntent, getString(R.string.shareto));
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}
	
	@Override
	public void onResult(int errorCode, OperationInfo info, long infoId, int operationType) {
		// 100: operation result message handled on the UI thread
		handler.obtainMessage(100, operationType, errorCode, info).sendToTarget();
	}
	
	/**
	 * Static entry point that lets outside code reach the private result handler.
	 */
	public static void handleOperationResult(SettingsActivity settingsActivity, int operationType, int result, OperationInfo info){
		settingsActivity.handleRecommendResult(operationType, result, info);		
	}
	
	private void handleRecommendResult(int operationType, int result, OperationInfo info) {
		// Any result ends the pending request, so the id is cleared before the type is checked.
		requestId = -1L;
		switch (operationType) {
		case 13: // recommend list request
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A type 13 result is treated as RecommendInfo. The save gets the previous cached
			// time, or null when there was none.
			RecommendInfo recommendInfo = (RecommendInfo) info;
			if (result == 0 && recommendInfo != null
					&& recommendInfo.isSuccessful()) {
				// Save the received recommend information
				KeyboardSettings
						.saveRecommendInfo(
								recommendInfo,
								this.recommendInfo == null ? null : this.recommendInfo.getTime(),
										appConfig.getChannelId(this),
										appConfig.getVersionName());
				// When a cache existed, its list was already shown in onPreferenceClick, so only
				// the stored data is refreshed. With no prior cache, the data just saved is
				// reloaded and shown now.
				if (this.recommendInfo == null) {
					this.recommendInfo = KeyboardSettings.loadRecommendInfo(
							Locale.getDefault().getLanguage(),
							appConfig.getChannelId(this),
							appConfig.getVersionName());
					if (this.recommendInfo != null && this.recommendInfo.getRecommendItems()!=null 
							&& (!this.recommendInfo.getRecommendItems().isEmpty())) {
						Intent intent = new Intent(this,
								AppRecommendActivity.class);
						startActivity(intent);
					} else {
						DialogFactory
								.createMessageDialog(
										this,
										null,
										getString(R.string.setting_particular_recommend),
										getString(R.string.setting_no_recommend_info))
								.show();
					}
				}
			} else {
				// A failure is reported only when there was no cached list to fall back on.
				if (this.recommendInfo == null) {
					DialogFactory
							.createMessageDialog(
									this,
									null,
									getString(R.string.setting_particular_recommend),
									getString(R.string.setting_particular_error))
							.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	public static OperationManager getOperationManager(SettingsActivity settingsActivity){
		return settingsActivity.operationManager;
	}
	
	public static long getRequestId(SettingsActivity settingsActivity){
		return settingsActivity.requestId;
	}
}
