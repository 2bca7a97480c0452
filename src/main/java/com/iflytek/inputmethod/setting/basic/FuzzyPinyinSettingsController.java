/*
 * Edits the fuzzy pinyin rules as ten check boxes backed by a single int of bit flags, where each
 * rule pairs two similar sounds. The constructor binds the decoder service and loads the fuzzy
 * preference XML; once connected, the service hands this listener an InputDecode through onDecode.
 * loadRules turns the stored flags into check marks, and saveRules turns the check marks back into
 * flags, stores them in Settings2 and, when a decoder is available, applies them to its keystroke
 * input. unbind releases the service and pairs with the binding made here.
 */
package com.iflytek.inputmethod.setting.basic;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.iflytek.inputmethod.XmlResourceIds;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.PreferenceHost;
import com.iflytek.inputmethod.setting.Settings2;

public final class FuzzyPinyinSettingsController
	implements DecodeListener
{
	private boolean bound;
	private FuzzyServiceConnection serviceConnection;
	/**
	 * Each rule owns two adjacent bits: z_zh 0x3, c_ch 0xc, s_sh 0x30, f_h 0xc0, l_n 0x300, an_ang
	 * 0xc00, en_eng 0x3000, in_ing 0xc000, r_l 0x300000, k_g 0xc00000; bits 0x10000 to 0x80000
	 * belong to no rule here.
	 */
	private int fuzzyFlags;
	private PreferenceHost settingsHost;
	private Context context;
	InputDecode decoder;
	DecoderBinder decoderService;
	private CheckBoxPreference zhZhPref;
	private CheckBoxPreference cChPref;
	private CheckBoxPreference sShPref;
	private CheckBoxPreference fhPref;
	private CheckBoxPreference lnPref;
	private CheckBoxPreference anAngPref;
	private CheckBoxPreference enEngPref;
	private CheckBoxPreference ingPref;
	private CheckBoxPreference rlPref;
	private CheckBoxPreference kgPref;
	
	public FuzzyPinyinSettingsController(PreferenceHost settingsHost, Context context) {
		this.settingsHost = settingsHost;
		this.context = context;
		
		if (!bound) {
			if (null == serviceConnection) {
				serviceConnection = new FuzzyServiceConnection(this);
			}
			// Records whether the bind request was accepted; unbind calls unbindService only when
			// this is true.
			bound = this.context.bindService(new Intent(this.context, ImeDecoderService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
		
		// The XML must be added before the lookups below, since only added preferences can be
		// found by key.
		this.settingsHost.setTabIndex(XmlResourceIds.input_settings_fuzzy);
		zhZhPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_z_zh");
		cChPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_c_ch");
		sShPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_s_sh");
		fhPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_f_h");
		lnPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_l_n");
		anAngPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_an_ang");
		enEngPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_en_eng");
		ingPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_in_ing");
		rlPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_r_l");
		kgPref = (CheckBoxPreference) this.settingsHost.findPreference("fuzzy_k_g");
	}
	
	// 每条规则占两个方向位，两位都置位才算开启
	private boolean isRuleEnabled(String key) {
		boolean enabled = false;
		
		if (null != key) {
			if (key.equals("fuzzy_c_ch") ) {
				// For example, stored flags of 0x4 alone give 0x4 rather than 0xc, so c_ch reads
				// as off, and a later saveRules then clears that bit.
				enabled = (fuzzyFlags & 0xc) == 0xc;
			}
			
			else if (key.equals("fuzzy_z_zh") ) {
				enabled = (fuzzyFlags & 0x3) == 0x3;
			}
			
			else if (key.equals("fuzzy_s_sh") ) {
				enabled = (fuzzyFlags & 0x30) == 0x30;
			}
			
			else if (key.equals("fuzzy_f_h") ) {
				enabled = (fuzzyFlags & 0xc0) == 0xc0;
			}
			
			else if (key.equals("fuzzy_l_n") ) {
				enabled = (fuzzyFlags & 0x300) == 0x300;
			}
			
			else if (key.equals("fuzzy_an_ang") ) {
				enabled = (fuzzyFlags & 0xc00) == 0xc00;
			}
			
			else if (key.equals("fuzzy_en_eng") ) {
				enabled = (fuzzyFlags & 0x3000) == 0x3000;
			}
			
			else if (key.equals("fuzzy_in_ing") ) {
				enabled = (fuzzyFlags & 0xc000) == 0xc000;
			}
			
			else if (key.equals("fuzzy_r_l") ) {
				enabled = (fuzzyFlags & 0x300000) == 0x300000;
			}
			
			else if (key.equals("fuzzy_k_g") ) {
				enabled = (fuzzyFlags & 0xc00000) == 0xc00000;
			}
		}
		return enabled;
	}
	
	public final void saveRules() {
		// Flags are rebuilt from scratch, so any stored bits outside the ten rule pairs are
		// dropped on save; for example, checking only z_zh and c_ch gives 0x3 | 0xc = 0xf.
		fuzzyFlags = 0;
		if (zhZhPref.isChecked()) {
			fuzzyFlags |= 0x2 | 0x1;
		}
		if (cChPref.isChecked()) {
			fuzzyFlags |= 0x8 | 0x4;
		}
		if (sShPref.isChecked()) {
			fuzzyFlags |= 0x20 | 0x10;
		}
		if (fhPref.isChecked()) {
			fuzzyFlags |= 0x40 | 0x80;
		}
		if (lnPref.isChecked()) {
			fuzzyFlags |= 0x100 | 0x200;
		}
		if (anAngPref.isChecked()) {
			fuzzyFlags |= 0x800 | 0x400;
		}
		if (enEngPref.isChecked()) {
			fuzzyFlags |= 0x2000 | 0x1000;
		}
		if (ingPref.isChecked()) {
			fuzzyFlags |= 0x8000 | 0x4000;
		}
		if (rlPref.isChecked()) {
			fuzzyFlags |= 0x200000 | 0x100000;
		}
		if (kgPref.isChecked()) {
			fuzzyFlags |= 0x400000 | 0x800000;
		}
		// The decoder exists only after the service has connected and called onDecode, and it is
		// cleared on disconnect; without it the rules are still stored, and only the live decoder
		// update is skipped.
		if (null != decoder && null != decoder.getKeystokeInput()) {
			decoder.getKeystokeInput().setFuzzyRules(fuzzyFlags);
		}
		Settings2.setFuzzyRule(fuzzyFlags);
	}
	
	@Override
	public final void onDecode(InputDecode decoder) {
		this.decoder = decoder;
	}
	
	public final void loadRules() {
		fuzzyFlags = Settings2.getFuzzyRule();
		zhZhPref.setChecked(isRuleEnabled("fuzzy_z_zh"));
		cChPref.setChecked(isRuleEnabled("fuzzy_c_ch"));
		sShPref.setChecked(isRuleEnabled("fuzzy_s_sh"));
		fhPref.setChecked(isRuleEnabled("fuzzy_f_h"));
		lnPref.setChecked(isRuleEnabled("fuzzy_l_n"));
		anAngPref.setChecked(isRuleEnabled("fuzzy_an_ang"));
		enEngPref.setChecked(isRuleEnabled("fuzzy_en_eng"));
		ingPref.setChecked(isRuleEnabled("fuzzy_in_ing"));
		rlPref.setChecked(isRuleEnabled("fuzzy_r_l"));
		kgPref.setChecked(isRuleEnabled("fuzzy_k_g"));
	}
	
	public final void unbind() {
		if (bound) {
			// The callback is registered only once the service connects, so before that there is
			// nothing to unregister.
			if (null != decoderService) {
				decoderService.unregisterCallback(this);
			}
			context.unbindService(serviceConnection);
			// Resetting the flag makes a second call do nothing.
			bound = false;
		}
	}
}
