/*
 * Binds the input settings screen's check boxes to the values stored in Settings2, and is meant to
 * be subclassed by a controller that supplies the preference layout. The constructor runs
 * initPreferences, which first calls showHint so the subclass can add its preferences to the host,
 * then looks up each check box by its key string. The host activity is expected to call
 * loadFromSettings to copy stored values into the boxes and saveToSettings to write them back. The
 * controller also listens for changes to the English capitalize box and shows an information
 * dialog from there.
 */
package com.iflytek.inputmethod.setting.basic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.setting.PreferenceHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.DialogBuilder;

public abstract class BaseSettingsController
		implements Preference.OnPreferenceChangeListener
{
	/**
	 * Host that adds preference XML and finds preferences by key; subclasses use it to look up
	 * their own items.
	 */
	protected PreferenceHost settingsHost;
	protected Context context;
	
	private CheckBoxPreference traditionalChinese;
	private CheckBoxPreference predict;
	private CheckBoxPreference spaceSelectCandidate;
	private CheckBoxPreference correction;
	private CheckBoxPreference mixInput;
	private CheckBoxPreference memorySingleWord;
	private CheckBoxPreference autoAddSpace;
	private CheckBoxPreference englishCapitalize;
	
	public BaseSettingsController(PreferenceHost settingsHost, Context context) {
		this.settingsHost = settingsHost;
		this.context = context;
		// This overridable call runs before any subclass constructor body, so a subclass override
		// must not depend on state that its constructor sets.
		initPreferences();
	}
	
	public static void release() {
		
	}
	
	/**
	 * 初始化
	 */
	protected void initPreferences() {
		// Must come first, because findPreference can only return preferences already added to the
		// host, so the layout has to be loaded before the lookups below.
		showHint();
		traditionalChinese = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.settings_traditional_chinese_key));
		predict = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.setting_predict_key));
		spaceSelectCandidate = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.setting_space_select_candidate_key));
		correction = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.setting_correction_key));
		mixInput = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.settings_mix_input_key));
		memorySingleWord = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.settings_memory_single_word_key));
		autoAddSpace = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.setting_auto_add_space_key));
		englishCapitalize = (CheckBoxPreference) settingsHost.findPreference(context.getString(ResourceIds.settings_english_capitalize_key));
		// The listener is attached only when the key exists in the loaded layout; otherwise the
		// lookup gives null.
		if(null != englishCapitalize){
		    englishCapitalize.setOnPreferenceChangeListener(this);
		}
	}
	
	/**
	 * 加载设置项布局
	 */
	protected abstract void showHint();
	
	/**
	 * 从配置文件加载
	 */
	public void loadFromSettings() {
		traditionalChinese.setChecked(Settings2.isTraditionalChinese());
		predict.setChecked(Settings2.isShowSuggestions());
		spaceSelectCandidate.setChecked(Settings2.isSpaceSelectCandidateEnabled());
		correction.setChecked(Settings2.isCorrectionEnabled());
		mixInput.setChecked(Settings2.isMixInputEnabled());
		memorySingleWord.setChecked(Settings2.isMemorySingleWordEnabled());
		autoAddSpace.setChecked(Settings2.isAutoAddSpaceEnabled());
		englishCapitalize.setChecked(Settings2.isEnglishCapitalizeEnabled());
	}
	
	/**
	 * 保存到配置文件
	 */
	public void saveToSettings() {
		Settings2.setTraditionalChinese(traditionalChinese.isChecked());
		// The setting is stored before the broadcast goes out, and the broadcast is sent on every
		// save whether or not the box changed.
		context.sendBroadcast(new Intent("action_simplified_traditional_change"));
		Settings2.setShowSuggestions(predict.isChecked());
		Settings2.setSpaceSelectCandidateEnable(spaceSelectCandidate.isChecked());
		Settings2.setCorrectionEnable(correction.isChecked());
		Settings2.setMixInputEnable(mixInput.isChecked());
		Settings2.setMemorySingleWordEnable(memorySingleWord.isChecked());
		Settings2.setAutoAddSpaceEnable(autoAddSpace.isChecked());
		Settings2.setEnglishCapitalizeEnable(englishCapitalize.isChecked());
	}
	
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == englishCapitalize) {
            if (englishCapitalize.isChecked()) {
                AlertDialog alertDialog = (AlertDialog) DialogBuilder.createAlertDialog(
                        context, context.getString(ResourceIds.setting_ref_title),
                        context.getString(ResourceIds.setting_english_capitalize_title_toast),
                        null, context.getString(ResourceIds.button_text_iknown));
                alertDialog.show();
            }
        }
        // Returning true lets the framework apply and store the new value in every case; the
        // dialog only informs and cannot veto the change.
        return true;
    }
}
