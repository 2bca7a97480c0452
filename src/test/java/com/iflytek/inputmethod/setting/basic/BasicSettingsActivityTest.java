package com.iflytek.inputmethod.setting.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Jobs 14 and 39: the basic settings screen shows the values kept in Settings2 and writes the
 * user's changes back when it is left. The app's start-up is reduced to what the screen needs
 * (the settings store and the environment), as FlyApp sets them up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicSettingsActivityTest {

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        AddressConfig.loadAddressConfig(app);
        ImeEnvironment.getInstance().measureScreen(app);
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
    }

    @Test
    public void changedSettingIsSavedToSettings2AndShownAgain() {
        ActivityController<BasicSettingsActivity> controller =
                Robolectric.buildActivity(BasicSettingsActivity.class).setup();
        BasicSettingsActivity activity = controller.get();
        CheckBoxPreference correction = (CheckBoxPreference) activity.findPreference(activity.getString(R.string.setting_correction_key));
        boolean stored = Settings2.isCorrectionEnabled();
        assertEquals(stored, correction.isChecked());

        correction.setChecked(!stored);
        controller.pause();
        assertEquals(!stored, Settings2.isCorrectionEnabled());

        // Settings2 is the source of truth: a value changed behind the screen shows on resume.
        Settings2.setCorrectionEnable(stored);
        controller.resume();
        assertEquals(stored, correction.isChecked());
    }

    @Test
    public void hardKeyboardEnglishModeFollowsTheChosenEntry() {
        ActivityController<BasicSettingsActivity> controller =
                Robolectric.buildActivity(BasicSettingsActivity.class).setup();
        BasicSettingsActivity activity = controller.get();
        ListPreference mode = (ListPreference) activity.findPreference(
                activity.getString(R.string.settings_hardkeyboard_english_input_key));

        assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "1"));
        assertTrue(Settings2.isHardkeyboardEnglishInputEnabled());
        assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "0"));
        assertFalse(Settings2.isHardkeyboardEnglishInputEnabled());
    }
}
