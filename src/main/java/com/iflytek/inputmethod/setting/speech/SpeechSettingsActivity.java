/*
 * Hosts the speech settings page and forwards its lifecycle to an AsrSettingsHandler. Creating the
 * handler loads the preference XML and binds the decoder service. onResume reloads values from
 * settings, onStop cancels uploads and onDestroy unbinds.
 */
package com.iflytek.inputmethod.setting.speech;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.setting.PreferenceHost;

public class SpeechSettingsActivity extends PreferenceActivity implements PreferenceHost {

    private AsrSettingsHandler speechSettings;

    /**
     * Adds the given preference XML resource to this screen; the handler calls it during
     * construction.
     */
    @Override
    public final void setTabIndex(int id) {
        super.addPreferencesFromResource(id);
    }

    @Override
    public final Preference findPreference(String key) {
        return super.findPreference(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speechSettings = new AsrSettingsHandler(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        speechSettings.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        speechSettings.refreshPreferences();
    }

    @Override
    protected void onStop() {
        super.onStop();
        speechSettings.onStop();
    }
}
