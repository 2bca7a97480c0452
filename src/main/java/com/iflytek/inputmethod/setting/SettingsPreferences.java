/*
 * Extends the display settings controller with a layout entry that opens SettingLayoutActivity, a
 * click hook on a second entry, and a checkbox whose state is saved to and loaded from Settings2's
 * land-keyboard-full flag. Init, save, load and unbind call the superclass version first.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.setting.skin.layout.SettingLayoutActivity;
import com.iflytek.logcollection.IFlyLogger;

public final class SettingsPreferences extends DisplaySettingController {
    private Preference ezhouPref;
    private Preference layoutPref;
    private CheckBoxPreference checkboxSendLog;

    public SettingsPreferences(PreferenceHost host, Context context) {
        super(host, context);
    }

    @Override
    protected void initPreferences() {
        super.initPreferences();

        ezhouPref = preferenceFinder
				.findPreference(context
						.getString(2131362372));
        // Guarded because the lookup may return null, so a listener is attached only to entries
        // that are found.
        if (ezhouPref != null)
            ezhouPref.setOnPreferenceClickListener(this);
		layoutPref = preferenceFinder
				.findPreference(context.getString(2131362959));
		if (layoutPref != null) {
			layoutPref.setOnPreferenceClickListener(this);
		}
        // savePreferences and loadPreferences dereference this field, so the key must resolve to a
        // CheckBoxPreference before either runs.
        checkboxSendLog = (CheckBoxPreference) preferenceFinder
                .findPreference(context.getString(2131362345));
    }

    @Override
    public void savePreferences() {
        super.savePreferences();

        Settings2.setLandKeyboardFull(checkboxSendLog.isChecked());
    }

    @Override
    public void loadPreferences() {
        super.loadPreferences();
        checkboxSendLog.setChecked(Settings2.isLandKeyboardFull());
    }

    @Override
    public void unbindPluginService() {
        super.unbindPluginService();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == layoutPref) {
            // Records a usage event before the layout screen is opened.
            IFlyLogger.collect(3, "1037", 1L);
			Intent intent = new Intent(context, SettingLayoutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
        } else {
            // ezhouPref and every other preference go to the superclass handler.
            super.onPreferenceClick(preference);
        }

        // Returns false in every case, including after the layout screen has been opened.
        return false;
    }
}
