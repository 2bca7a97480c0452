/*
 * Adds two handwriting list settings and a help entry to the settings inherited from
 * HandwriteSettingsController. initPreferences looks up three preferences by resource key and
 * registers this controller as their listener. loadSettings copies the two stored values from
 * Settings2 into the lists, and saveSettings writes them back; each then calls the superclass.
 * onPreferenceChange handles the two lists itself and passes any other preference to the
 * superclass, while onPreferenceClick opens HelpActivity for the help screen. Any of the three
 * preferences may be absent from the host, so every use of them is null-checked.
 */
package com.iflytek.inputmethod.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.setting.about.HelpActivity;
import com.iflytek.util.DialogBuilder;

/**
 * @ClassName: AdvancedSettingController
 * @Description: 高级设置
 */
public final class AdvancedSettingController extends HandwriteSettingsController
    implements Preference.OnPreferenceClickListener {
	private ListPreference switchModePreference;
	private ListPreference extraListPreference;
	private PreferenceScreen helpPreferenceScreen;

	public AdvancedSettingController(PreferenceHost preference, Context context) {
		super(preference, context);
	}

	@Override
	protected final void initPreferences() {
		// The inherited preferences are set up before the lookups below, which use the same host.
		super.initPreferences();
		{
			String key = context.getString(ResourceIds.setting_switch_mode_key);
			// findPreference gives null when the key is not on this screen, which is why every
			// later use of this field is guarded.
			switchModePreference = (ListPreference) host.findPreference(key);
			if (null != switchModePreference)
				switchModePreference.setOnPreferenceChangeListener(this);
		}
		{
			String key = context.getString(ResourceIds.setting_extra_list_preference);
			extraListPreference = (ListPreference) host.findPreference(key);
			if (null != extraListPreference)
				extraListPreference.setOnPreferenceChangeListener(this);
		}
		{
			String key = context.getString(ResourceIds.setting_help_screen_key);
			helpPreferenceScreen = (PreferenceScreen) host.findPreference(key);
			if (null != helpPreferenceScreen)
				helpPreferenceScreen.setOnPreferenceClickListener(this);
		}
	}

	/**
	 * 保存用户设置
	 */
	@Override
	public final void saveSettings() {
		{
			// The stored list value is parsed as an int, so the list's entry values must be
			// numeric strings; any other value throws NumberFormatException.
			if (null != switchModePreference)
				Settings2.setHandwriteSettingKeyMapToInt(Integer.parseInt(switchModePreference.getValue()));
		}
		{
			if (null != extraListPreference)
				Settings2.setHandwriteCloudKey(Integer.parseInt(extraListPreference.getValue()));
		}
		// This controller's two values are written before the inherited settings are saved.
		super.saveSettings();
	}

	/**
	 * 读取配置
	 */
	@Override
	public final void loadSettings() {
		if (null != switchModePreference) {
			{
				int value = Settings2.getHandwriteSettingKeyMapToInt();
				// A stored 2 selects the same entry as 1; the setting itself becomes 1 only when
				// saveSettings or a change later writes the list value back.
				if (value == 2) value = 1;
				switchModePreference.setValue(String.valueOf(value));
				ThemeData themeData = SkinManager.getInstance().getCurrentTheme();
				// When the current theme is a ThemeInfoData with version 1, the list is disabled
				// and its summary shows a warning text instead of the chosen entry. The instanceof
				// test alone already rejects null.
				if (themeData != null && themeData instanceof ThemeInfoData
				    && ((ThemeInfoData) themeData).getVersion() == 1) {
					switchModePreference.setEnabled(false);
					switchModePreference.setSummary(context.getString(ResourceIds.theme_setting_warning));
				}
				else {
					switchModePreference.setEnabled(true);
					switchModePreference.setSummary(switchModePreference.getEntry());
				}
			}
		}
		if (null != extraListPreference) {
			{
				extraListPreference.setValue(String.valueOf(Settings2.getHandwriteCloudKey()));
				extraListPreference.setSummary(extraListPreference.getEntry());
			}
		}
		// Own values are loaded first, then the inherited ones.
		super.loadSettings();
	}

	@Override
	public final void unbindPluginService() {
		super.unbindPluginService();
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == switchModePreference) {
			updateSummary(switchModePreference, newValue);
			// The new mode is stored at once rather than waiting for saveSettings.
			Settings2.setHandwriteSettingKeyMapToInt(Integer.parseInt((String) newValue));
			// The alert appears only when isHandwriteSettingKeyDialog() is false and the mode just
			// stored is 3. showHandwriteSettingKeyDialog() is called before the dialog is built.
			if (!Settings2.isHandwriteSettingKeyDialog()
			    && Settings2.getHandwriteSettingKeyMapToInt() == 3) {
				Settings2.showHandwriteSettingKeyDialog();
				AlertDialog alertDialog = (AlertDialog) DialogBuilder.createAlertDialog(
				    context,
				    context.getString(ResourceIds.setting_handwritekey_title),
				    context.getString(ResourceIds.setting_handwritekey_text),
				    null,
				    context.getString(ResourceIds.ok));
				alertDialog.show();
			}
		}
		else if (preference == extraListPreference) {
			updateSummary(extraListPreference, newValue);
		}
		else {
			// Any preference not owned here gets the superclass's answer; the two handled lists
			// always return true, which accepts the change.
			return super.onPreferenceChange(preference, newValue);
		}
		return true;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		if (preference == helpPreferenceScreen) {
			Intent intent = new Intent(context, HelpActivity.class);
			// The help page is opened with the fragment "#gesture" passed under the extra key
			// "extra_web_link".
			intent.putExtra("extra_web_link", "#gesture");
			context.startActivity(intent);
		}
		// True is returned for every preference, including ones this method ignores.
		return true;
	}
}
