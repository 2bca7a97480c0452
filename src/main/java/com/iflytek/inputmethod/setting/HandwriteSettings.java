/*
 * Edits the handwriting options stored in KeyboardSettings through a preference screen. onResume
 * copies the stored values into the preferences, and onPause writes them back, so edits take
 * effect when the screen is left. onPreferenceChange only refreshes the summaries of the list
 * preferences. The decoder service is bound in onCreate and unbound in onDestroy; while a decoder
 * is held, onPause also pushes the gesture switch to its handwriting input. The area, efficacy,
 * enable and user-experience preferences are null-checked, while the sensitivity and gesture
 * preferences are used without a check.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.process.ImDecoderService;

import unnamed.DecoderConnection;
import unnamed.KeyboardSettings;

public class HandwriteSettings extends PreferenceActivity implements OnPreferenceChangeListener {

    private ListPreference handwriteAreaPref;

    private ListPreference writeEfficacyPref;

    private ListPreference writeSensitivePref;

    private CheckBoxPreference gestureSwitchPref;

    private CheckBoxPreference handwriteEnablePref;

    private CheckBoxPreference userExperiencePref;

    /**
     * Stays null until the connection hands a decoder over, and onPause skips the live gesture
     * update while it is null.
     */
    private InputDecode inputDecode;

    /**
     * Created at most once and reused for binding; onDestroy passes it to unbindService.
     */
    private DecoderConnection serviceConnection;

    // Used by the service connection to hand over the bound decoder.
    public static InputDecode setInputDecode(HandwriteSettings settings, InputDecode decode) {
        settings.inputDecode = decode;
        return decode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.handwrite_settings);

        handwriteAreaPref = (ListPreference) findPreference(getString(R.string.handwrite_area_setting_key));
        if (handwriteAreaPref != null) {
            handwriteAreaPref.setOnPreferenceChangeListener(this);
        }

        writeEfficacyPref = (ListPreference) findPreference(getString(R.string.setting_write_efficacy_key));
        if (writeEfficacyPref != null) {
            writeEfficacyPref.setOnPreferenceChangeListener(this);
        }

        writeSensitivePref = (ListPreference) findPreference(getString(R.string.setting_write_sensitive_key));
        writeSensitivePref.setOnPreferenceChangeListener(this);

        gestureSwitchPref = (CheckBoxPreference) findPreference(getString(R.string.setting_gesture_switch_key));
        handwriteEnablePref = (CheckBoxPreference) findPreference(getString(R.string.setting_handwrite_enable_key));
        userExperiencePref = (CheckBoxPreference) findPreference(getString(R.string.setting_user_experience_key));

        bindDecoderService();
    }

    @Override
    protected void onDestroy() {
        unbindDecoderService();
        super.onDestroy();
    }

    /**
     * Acts only when the value changes. An unknown value (index -1) or a null entries array leaves
     * the summary unchanged.
     */
    private void updateSummary(ListPreference preference, Object newValue) {
        if (!preference.getValue().equals(newValue)) {
            int index = preference.findIndexOfValue((String) newValue);
            CharSequence[] entries = preference.getEntries();
            CharSequence entry = index >= 0 && null != entries ? entries[index] : null;
            if (entry != null) {
                preference.setSummary(entry);
            }
        }
    }

    private boolean bindDecoderService() {
        boolean result = true;
        // Binding is skipped when a decoder is already held, and true is returned in that case.
        if (inputDecode == null) {
            if (serviceConnection == null) {
                serviceConnection = new DecoderConnection(this, null);
            }
            Intent i = new Intent(this, ImDecoderService.class);
            result = bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return result;
    }

    private void unbindDecoderService() {
        unbindService(serviceConnection);
    }

    private void saveHandwriteEnable() {
        if (handwriteEnablePref.isChecked()) {
            KeyboardSettings.setHandwriteMode(1);
        } else {
            KeyboardSettings.setHandwriteMode(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // List values are integer strings and are parsed back to ints here.
        if (writeEfficacyPref != null) {
            KeyboardSettings.setWriteEfficacy(Integer.parseInt(writeEfficacyPref.getValue()));
        }

        if (handwriteAreaPref != null) {
            KeyboardSettings.setHandwriteMode(Integer.parseInt(handwriteAreaPref.getValue()));
        }
        KeyboardSettings.setWriteSensitive(Integer.parseInt(writeSensitivePref.getValue()));
        KeyboardSettings.setGestureEnabled(gestureSwitchPref.isChecked());

        if (userExperiencePref != null) {
            KeyboardSettings.setUserExperienceEnabled(userExperiencePref.isChecked());
        }

        // This runs after the area value is saved. When both preferences exist, the checkbox
        // only sets the mode to 0 when unchecked.
        if (handwriteEnablePref != null && (handwriteAreaPref == null || !handwriteEnablePref.isChecked())) {
            saveHandwriteEnable();
        }

        // Applies the gesture switch to the bound decoder's handwriting input when both exist.
        if (inputDecode != null && inputDecode.getHcrInput() != null) {
            inputDecode.getHcrInput().setGestureEnable(gestureSwitchPref.isChecked());
        }
    }

    /**
     * Returning true lets the preference store the new value.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == handwriteAreaPref) {
            updateSummary(handwriteAreaPref, newValue);
        } else if (preference == writeSensitivePref) {
            updateSummary(writeSensitivePref, newValue);
        } else if (preference == writeEfficacyPref) {
            updateSummary(writeEfficacyPref, newValue);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handwriteAreaPref != null) {
            int mode = KeyboardSettings.getHandwriteMode();
            // Mode 2 is shown as 1; for example, a stored 2 selects the value "1".
            mode = mode == 2 ? 1 : mode;
            handwriteAreaPref.setValue(String.valueOf(mode));
            handwriteAreaPref.setSummary(handwriteAreaPref.getEntry());
        }
        if (writeEfficacyPref != null) {
            writeEfficacyPref.setValue(String.valueOf(KeyboardSettings.getWriteEfficacy()));
            writeEfficacyPref.setSummary(writeEfficacyPref.getEntry());
        }
        writeSensitivePref.setValue(String.valueOf(KeyboardSettings.getWriteSensitive()));
        writeSensitivePref.setSummary(writeSensitivePref.getEntry());

        gestureSwitchPref.setChecked(KeyboardSettings.isGestureEnabled());
        if (handwriteEnablePref != null) {
            // Checked for any nonzero mode, including 2.
            handwriteEnablePref.setChecked(KeyboardSettings.getHandwriteMode() != 0);
        }
        if (userExperiencePref != null) {
            userExperiencePref.setChecked(KeyboardSettings.isUserExperienceEnabled());
        }
    }
}
