/*
 * Keyboard input settings screen: eight checkboxes from basic_settings, each mirroring one
 * KeyboardSettings flag. onResume copies the stored flags into the boxes and onPause writes the
 * boxes back, so changes are stored whenever the screen leaves the foreground rather than on each
 * click.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.pad.R;

import unnamed.KeyboardSettings;

/**
 * 基本设置
 *
 */
public class BasicSettings extends PreferenceActivity {
	
	/**
	 * 预测
	 **/
	private CheckBoxPreference predictPreference;
	
	/**
	 * 空格选词
	 **/
	private CheckBoxPreference spaceSelectPreference;
	
	/**
	 * 按键纠错
	 **/
	private CheckBoxPreference correctionPreference;
	
	/**
	 * 混合输入
	 **/
	private CheckBoxPreference mixInputPreference;
	
	/**
	 * 记忆单字
	 **/
	private CheckBoxPreference singleWordPreference;
	
	/**
	 * 自动加空格
	 **/
	private CheckBoxPreference autoSpacePreference;
	
	/**
	 * 硬件键盘英语输入
	 **/
	private CheckBoxPreference hardEnglishPreference;
	
	/**
	 * 符号自动配对
	 **/
	private CheckBoxPreference symbolPairsPreference;


	/** (non-Javadoc)
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.basic_settings);

		// All eight keys must exist in basic_settings as checkbox preferences. onPause and
		// onResume use these fields without null checks, and any other preference type fails the
		// cast here.
		predictPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_predict_key));
		spaceSelectPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_space_select_candidate_key));
		correctionPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_correction_key));
		mixInputPreference = (CheckBoxPreference) findPreference(getString(R.string.settings_mix_input_key));
		singleWordPreference = (CheckBoxPreference) findPreference(getString(R.string.settings_memory_single_word_key));
		autoSpacePreference = (CheckBoxPreference) findPreference(getString(R.string.setting_auto_add_space_key));
		hardEnglishPreference = (CheckBoxPreference) findPreference(getString(R.string.settings_hardkeyboard_english_input_key));
		symbolPairsPreference = (CheckBoxPreference) findPreference(getString(R.string.settings_symbol_pairs_auto_match_key));
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, including when another activity covers this one, so each flag is
		// stored even if the screen is never finished.
		KeyboardSettings.setPredictEnabled(predictPreference.isChecked());
		KeyboardSettings.setSpaceSelectCandidate(spaceSelectPreference.isChecked());
		KeyboardSettings.setCorrectionEnabled(correctionPreference.isChecked());
		KeyboardSettings.setMixInputEnabled(mixInputPreference.isChecked());
		KeyboardSettings.setMemorySingleWord(singleWordPreference.isChecked());
		KeyboardSettings.setAutoAddSpace(autoSpacePreference.isChecked());
		KeyboardSettings.setHardKeyboardEnglishInput(hardEnglishPreference.isChecked());
		KeyboardSettings.setSymbolPairsAutoMatch(symbolPairsPreference.isChecked());
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a flag changed elsewhere while this screen was in the
		// background replaces the box's shown state.
		predictPreference.setChecked(KeyboardSettings.isPredictEnabled());
		spaceSelectPreference.setChecked(KeyboardSettings.isSpaceSelectCandidate());
		correctionPreference.setChecked(KeyboardSettings.isCorrectionEnabled());
		mixInputPreference.setChecked(KeyboardSettings.isMixInputEnabled());
		singleWordPreference.setChecked(KeyboardSettings.isMemorySingleWord());
		autoSpacePreference.setChecked(KeyboardSettings.isAutoAddSpace());
		hardEnglishPreference.setChecked(KeyboardSettings.isHardKeyboardEnglishInput());
		symbolPairsPreference.setChecked(KeyboardSettings.isSymbolPairsAutoMatch());
	}

}
