package com.iflytek.inputmethod.sceneguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 53 through FlyIME on a text field: the keyboard's first start makes the three scene guides
 * due (switch panel 0, handwriting 1, logo 2); the user who opens the logo menu by himself has no
 * need of the logo guide, which is retired for good. (The guides' own showing waits for the
 * keyboard's ready event, which the piracy check holds back: see PiracyChecker.)
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGuideTest {

    @Test
    public void openingTheLogoMenuRetiresTheLogoGuide() throws Exception {
        CacheManager.releaseInstance();               // a new device: the cache opens on this test's files
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: Android binds the app's decoder service when FlyIME asks for it, gives the
        // input method's window a token and shows it
        AppHost.Ime ime = AppHost.showIme();
        SettingStore store = new SettingStore(app);
        assertEquals("1", store.getSetting("0").getSettingValue());
        assertEquals("1", store.getSetting("1").getSettingValue());
        assertEquals("1", store.getSetting("2").getSettingValue());

        ime.tap(304, 120.5f);                         // the logo key: right end of the top key row
        assertEquals(true, shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("0", store.getSetting("2").getSettingValue());
        assertEquals("1", store.getSetting("0").getSettingValue());
    }
}
