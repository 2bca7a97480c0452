package com.iflytek.inputmethod.sceneguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.sceneguide.view.HcrGuideView;
import com.iflytek.inputmethod.sceneguide.view.IflyGuideView;
import com.iflytek.inputmethod.sceneguide.view.SwitchPanelGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Job 53 through FlyIME on a text field: the keyboard's first start makes the three scene guides
 * due (switch panel 0, handwriting 1, logo 2); the user who opens the logo menu by himself has no
 * need of the logo guide, which is retired for good. The guides' own showing waits for the
 * keyboard's ready event, which the piracy check holds back: a test begins behind it by setting
 * the check's result. The handwriting guide is due after a user looked past the first three
 * candidates on the symbol panel (-1011, 2001) and went back to the pad (-51).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGuideTest {

    @Test
    public void openingTheLogoMenuRetiresTheLogoGuide() throws Exception {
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

    /** A finger's press at (x, y) of the guide's view (at the screen's top left, as it is shown). */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void behindThePiracyCheckTheGuidesShowWhenDueAndGoWhenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        int piracyResult = AppHost.setPiracyResult(0);   // the test begins behind the check: its result is set
        try {
            // the user's evening (22:00 here), when fewer than four hours of the day are left: the
            // logo guide's time
            long day = 24L * 3600000L;
            TimeZone.setDefault(new SimpleTimeZone((int) ((22L * 3600000L - System.currentTimeMillis() % day + day) % day), "evening"));
            AppHost.Ime ime = AppHost.showIme();      // the keyboard is ready (-49): the switch-panel guide is due
            PopupWindow guide = shadowOf(app).getLatestPopupWindow();
            assertTrue(guide.isShowing() && guide.getContentView() instanceof SwitchPanelGuideView);
            assertEquals("0", new SettingStore(app).getSetting("0").getSettingValue());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            touch(guide.getContentView(), 300, 400);  // after 2 s a tap beside the switch ends it
            assertFalse(guide.isShowing());

            // two hours on (the guides' shared clock set back, as the host's wall clock can't be
            // moved), the next field gets the logo guide; a tap on its logo opens the logo menu
            SettingStore store = new SettingStore(app);
            com.iflytek.cache.entity.SettingData last = store.getSetting("last_scene_guide_time");
            last.setSettingValue(String.valueOf(System.currentTimeMillis() - 3 * 3600000L));
            store.saveSetting(last, true);
            ime.service.onStartInputView(ime.info, false);
            AppHost.settle(100);
            PopupWindow logo = shadowOf(app).getLatestPopupWindow();
            assertTrue(logo.isShowing() && logo.getContentView() instanceof IflyGuideView);
            touch(logo.getContentView(), 10, 10);
            assertFalse(logo.isShowing());
            assertEquals("0", store.getSetting("2").getSettingValue());
            assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());   // the logo menu
        } finally {
            AppHost.setPiracyResult(piracyResult);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // words drawn at their measured widths, tapped where drawn
    public void theHandwritingGuidePlaysAfterACandidatePickedPastTheThirdOnTheSymbolPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int piracyResult = AppHost.setPiracyResult(0);   // the test begins behind the check
        try {
            AppHost.Ime ime = AppHost.showIme();
            PopupWindow first = shadowOf(app).getLatestPopupWindow();   // the switch-panel guide, due first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            touch(first.getContentView(), 300, 400);
            SettingStore store = new SettingStore(app);   // two hours on (the guides' shared clock set back)
            com.iflytek.cache.entity.SettingData last = store.getSetting("last_scene_guide_time");
            last.setSettingValue(String.valueOf(System.currentTimeMillis() - 3 * 3600000L));
            store.saveSetting(last, true);

            ime.tapKey("MNO");                        // composing: 哦 们 你 年 ...
            ime.tapKey("SYM");                        // the symbol panel (4) keeps them in its candidate strip
            ime.tapKey("年");                          // the fourth (2001), committed as on the pad's strip,
            assertEquals("年", ime.committed());       // and the pad is back (panel 1: -51)
            PopupWindow guide = shadowOf(app).getLatestPopupWindow();
            assertTrue(guide.isShowing() && guide.getContentView() instanceof HcrGuideView);
            assertEquals("0", store.getSetting("1").getSettingValue());   // shown once only
            // the hand's strokes play on a pool thread, which posts each move back; then it ends
            for (int i = 0; i < 300 && guide.isShowing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertFalse(guide.isShowing());
        } finally {
            AppHost.setPiracyResult(piracyResult);
        }
    }
}
