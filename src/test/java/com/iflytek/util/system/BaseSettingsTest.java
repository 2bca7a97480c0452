package com.iflytek.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The store under the app's settings (Settings2 keeps preferences.xml and
 * inner_preferences.xml this way): defaults, kept and saved changes, the change listener, and a
 * deleted file reading as defaults again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSettingsTest {

    private static BaseSettings open(Application app) {
        return new BaseSettings(app, new SharedPreferencesImpl(app, "preferences.xml")) {
        };
    }

    @Test
    public void keptChangesAreWrittenOnSave() {
        Application app = RuntimeEnvironment.getApplication();
        BaseSettings settings = open(app);
        PrefChangeDuringInitListener listener = new PrefChangeDuringInitListener();
        settings.registerOnSharedPreferenceChangeListener(listener);

        assertEquals(3, settings.getInt("setting_vibrate_duration", 3));
        settings.putInt("setting_vibrate_duration", 20, false);
        settings.putString("skin_id", "blue", false);
        assertTrue(listener.isChanged());
        assertEquals(20, settings.getInt("setting_vibrate_duration", 3));
        assertEquals(3, open(app).getInt("setting_vibrate_duration", 3));

        settings.save();
        BaseSettings reopened = open(app);
        assertEquals(20, reopened.getInt("setting_vibrate_duration", 3));
        assertEquals("blue", reopened.getString("skin_id", null));
        // a value of another type reads as the default
        assertFalse(reopened.getBoolean("skin_id", false));

        reopened.putString("skin_id", null, true);
        assertFalse(open(app).contains("skin_id"));
    }

    @Test
    public void deletedFileReadsDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        open(app).putFloat("brush_size", 2.5f, true);
        File file = SharedPreferencesImpl.getSharedPrefsFile(app, "preferences.xml");
        assertTrue(file.exists());
        assertEquals(2.5f, open(app).getFloat("brush_size", 1f), 0f);

        assertTrue(file.delete());
        assertEquals(1f, open(app).getFloat("brush_size", 1f), 0f);
    }
}
