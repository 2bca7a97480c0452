package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.alpha.InputSettings;
import com.iflytek.inputmethod.setting.alpha.SettingsStore;
import com.iflytek.util.system.SharedPreferencesImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings2's defaults (an old vibrate switch becomes a duration), a change that is written to
 * preferences.xml and stamps the settings update time, and a downloaded hot word timestamp that
 * stays apart from the installed one until the install commits it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Settings2Test {

    @Test
    public void defaultsAndChanges() throws Exception {
        AppHost.dropInstances(InputSettings.class, SettingsStore.class);
        Application app = RuntimeEnvironment.getApplication();
        // an older version kept only an on/off vibrate switch
        new SharedPreferencesImpl(app, "preferences.xml").edit().putBoolean("setting_vibrate", true).commit();

        Settings2.init(app);

        assertEquals(40, Settings2.getVibrateDuration());
        assertFalse(Settings2.isTraditionalChinese());

        Settings2.setVibrateDuration(60);
        assertEquals(60, Settings2.getVibrateDuration());
        assertEquals(60, new SharedPreferencesImpl(app, "preferences.xml").getInt("setting_vibrate_duration", -1));
        assertTrue(Settings2.getSettingsUpdateTime() > 0);

        Settings2.setHotWordTimestampAlt("20131010");
        assertEquals("", Settings2.getHotWordTimestamp());
        Settings2.setHotWordTimestamp(Settings2.getHotWordTimestampAlt());
        assertEquals("20131010", Settings2.getHotWordTimestamp());
    }
}
