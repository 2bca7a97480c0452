/*
 * Connects the handwriting preference screen to Settings2. The constructor looks up the
 * preferences through a PreferenceHost, listens for list changes and binds PluginService.
 * loadSettings copies stored values into the widgets, and saveSettings writes them back and
 * broadcasts the gesture switch state. The port recommendation, brush effect and pinyin tip
 * preferences are null-checked, while the sensitivity and gesture preferences must be present
 * because they are used without checks. The binding made at construction is undone with
 * unbindPluginService, and its connection fills in pluginBinder and the stroke preferences'
 * enabled state.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringRes;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.setting.custompreference.ColorPickerPreference;
import com.iflytek.inputmethod.setting.custompreference.StrokeWidthPreference;

public class HandwriteSettingsController implements Preference.OnPreferenceChangeListener {
    private ListPreference portRecommendPreference;
    private ListPreference sensitivePreference;
    private CheckBoxPreference gestureSwitchPreference;
    protected PreferenceHost host;
    private ListPreference efficacyPreference;
    private CheckBoxPreference pinyinTipPreference;
    protected Context context;
    /**
     * True only after bindService succeeded; it guards against binding twice and against unbinding
     * when nothing is bound.
     */
    private boolean serviceBound;
    /**
     * Set by HandwritePluginServiceConnection when the plugin service connects, and null before
     * that.
     */
    PluginBinder pluginBinder;
    private HandwritePluginServiceConnection pluginConnection;
    /**
     * Package-private so the plugin connection can toggle their enabled state; each is null if the
     * host has no preference for its key.
     */
    StrokeWidthPreference strokeWidthPreference;
    ColorPickerPreference strokeColorPreference;

    public HandwriteSettingsController(PreferenceHost host, Context context) {
        this.context = context;
        this.host = host;
        // host and context must be assigned first, since initPreferences uses both.
        initPreferences();
    }

    /**
     * Shows the display entry for the new value as the summary before the preference stores it.
     * For example, values {"0","1","2"} with entries {"Low","Mid","High"}, current value "0" and
     * new value "2" give index 2 and the summary "High". A value that is unchanged or not in the
     * list leaves the summary as it is.
     */
    protected static void updateSummary(ListPreference preference,
            Object newValue) {
        if (!preference.getValue().equals(newValue)) {
            int index = preference.findIndexOfValue((String)newValue);
            CharSequence[] entries = preference.getEntries();
            CharSequence entry = null;
            if (index >= 0 && entries != null) entry = entries[index];
            if (entry != null) preference.setSummary(entry);
        }
    }// updateSummary

    protected void initPreferences() {
        host.setTabIndex(StringRes.handwrite_settings);
        portRecommendPreference = (ListPreference)host.findPreference(context
                .getString(ResourceIds.handwrite_port_recomanner_setting_key));

        if (portRecommendPreference != null) {
            portRecommendPreference.setOnPreferenceChangeListener(this);
        }

        efficacyPreference = (ListPreference)host.findPreference(context
                .getString(ResourceIds.setting_write_efficacy_key));
        if (efficacyPreference != null) {
            efficacyPreference.setOnPreferenceChangeListener(this);
        }

        sensitivePreference = (ListPreference)host.findPreference(context
                .getString(ResourceIds.setting_write_sensitive_key));
        sensitivePreference.setOnPreferenceChangeListener(this);

        gestureSwitchPreference = (CheckBoxPreference)host.findPreference(context
                .getString(ResourceIds.setting_gesture_switch_key));
        pinyinTipPreference = (CheckBoxPreference)host.findPreference(context
                .getString(ResourceIds.setting_handwriting_pinyin_tip_key));
        strokeWidthPreference = (StrokeWidthPreference)host.findPreference(context
                .getString(ResourceIds.setting_stroke_width_key));
        strokeColorPreference = (ColorPickerPreference)host.findPreference(context
                .getString(ResourceIds.setting_stroke_color_key));

        // Reuses one connection object so that the later unbindService call gets the same instance
        // that was bound.
        if (!serviceBound) {
            if (pluginConnection == null) {
                pluginConnection = new HandwritePluginServiceConnection(this);
            }
            Intent intent = new Intent(context, PluginService.class);
            serviceBound = context.bindService(intent, pluginConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Writes each list value parsed as an int, then broadcasts the gesture checkbox state so
     * receivers of the gesture change action learn the new value.
     */
    public void saveSettings() {
        if (portRecommendPreference != null) {
            Settings2.setWritePortRecomanner(Integer.parseInt(portRecommendPreference
                    .getValue()));
        }
        if (efficacyPreference != null) {
            Settings2.setBrushEffect(Integer.parseInt(efficacyPreference
                    .getValue()));
        }

        if (pinyinTipPreference != null) {
            Settings2.setHandwritePronunciationTips(pinyinTipPreference.isChecked());
        }

        Settings2.setWriteSensitive(Integer.parseInt(sensitivePreference
                .getValue()));
        Settings2.setGestureSetting(gestureSwitchPreference.isChecked());

        Intent intent = new Intent("com.iflytek.inputmethod.action.gesture_enable_changed");
        intent.putExtra("extra_gesture_value",
                gestureSwitchPreference.isChecked());
        context.sendBroadcast(intent);
    }

    /**
     * Sets each widget from Settings2 and uses the matching entry label as the summary. getEntry
     * is null when the stored number is not among the list's values, which clears the summary.
     */
    public void loadSettings() {
        if (portRecommendPreference != null) {
            int value = Settings2.getWritePortRecomanner();
            portRecommendPreference.setValue(String.valueOf(value));
            portRecommendPreference
                    .setSummary(portRecommendPreference.getEntry());
        }

        if (efficacyPreference != null) {
            int efficacy = Settings2.getBrushEffect();

            efficacyPreference.setValue(String.valueOf(efficacy));
            efficacyPreference.setSummary(efficacyPreference.getEntry());
        }

        if (pinyinTipPreference != null) {
            boolean tipAutocomplete = Settings2.isHandwritePronunciationTips();
            pinyinTipPreference.setChecked(tipAutocomplete);
        }

        sensitivePreference.setValue(String.valueOf(Settings2.getWriteSensitive()));
        sensitivePreference.setSummary(sensitivePreference.getEntry());

        gestureSwitchPreference.setChecked(Settings2.getGestureSetting());
    }

    /**
     * Resetting the flag lets a later initPreferences call bind again.
     */
    public void unbindPluginService() {
        if (serviceBound) {
            context.unbindService(pluginConnection);
            serviceBound = false;
        }
    }

    /**
     * Always returns true so the preference saves the new value; only the three list preferences
     * get a summary update.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == portRecommendPreference) {
            updateSummary(portRecommendPreference, newValue);
        } else if (preference == sensitivePreference) {
            updateSummary(sensitivePreference, newValue);
        } else if (preference == efficacyPreference) {
            updateSummary(efficacyPreference, newValue);
        }
        return true;
    }

}
