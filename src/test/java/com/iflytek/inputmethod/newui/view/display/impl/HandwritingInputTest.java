package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition.HcrInputController;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.HandwriteSettingsActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * Job 16 through FlyIME: the nine-key keyboard's handwriting key opens the handwriting keyboard;
 * two strokes written on its pad (across, then down) are recognised by the engine, shown as
 * candidates with the first in the field, and a tapped candidate is committed. With cloud
 * handwriting allowed by the run configuration and turned on in the handwriting settings, the
 * cloud's word joins the engine's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwritingInputTest {

    /** A finger drawing a straight stroke on the keyboard. */
    private static void stroke(AppHost.Ime ime, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ime.inputView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action,
                    x0 + (x1 - x0) * i / 5f, y0 + (y1 - y0) * i / 5f, 0));
        }
        AppHost.settle(50);
    }

    @Test
    public void strokesOnThePadBecomeCandidatesAndTheTappedOneIsCommitted() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // a new process: no handwriting controller left by an earlier test's app
        AppHost.dropInstances(HcrInputController.class);
        final AppHost.Ime ime = new AppHost().startIme(null);
        ime.tap(304, 220);                         // the handwriting key, right of 4 5 6
        stroke(ime, 100, 180, 220, 180);           // across the pad (under the candidate strip)
        stroke(ime, 160, 120, 160, 260);           // down
        AppHost.await(() -> {                      // the pause after the last stroke ends the character
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !ime.candidates().isEmpty();
        });
        List<String> words = ime.candidates();
        assertEquals("十", words.get(0));
        assertTrue(words.toString(), words.contains("土"));
        assertEquals("十", ime.committed());       // the first is shown in the field

        ime.tap(36, 35);                           // the strip's second word
        assertEquals(words.get(1), ime.committed());
        ime.tapKey("ABC");                         // back to pinyin (-1201): the nine keys again
        assertNotNull(ime.keyAt("MNO"));
    }

    @Test
    public void cloudHandwritingTurnedOnInItsSettingsAddsTheCloudsCandidate() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.dropInstances(HcrInputController.class);
        AppHost host = new AppHost();
        BusinessServer server = AppHost.startServer();
        // the test begins behind the piracy check (its result set here): the check's dialog over the
        // keyboard pauses the pad, which drops an answer still queued for it
        int piracyResult = AppHost.setPiracyResult(0);
        try {
            // the run configuration allows cloud handwriting (030003); the user turns it on in the
            // handwriting settings, on any network
            ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
            AppHost.await(() -> BlcConfig.getConfigValue("030003") == 1);
            ActivityController<HandwriteSettingsActivity> settings =
                    Robolectric.buildActivity(HandwriteSettingsActivity.class).setup();
            ListPreference cloud = (ListPreference) settings.get().findPreference(
                    settings.get().getString(R.string.setting_extra_list_preference));
            cloud.setValue("2");
            settings.pause();

            final AppHost.Ime ime = host.startIme(null);
            ime.tap(304, 220);
            stroke(ime, 100, 180, 220, 180);
            stroke(ime, 160, 120, 160, 260);
            AppHost.await(() -> {                  // the local words first, then the cloud's
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ime.candidates().contains("二");
            });
            List<String> words = ime.candidates();
            assertEquals("十", words.get(0));
            assertEquals("二", words.get(1));      // the cloud's first word (two strokes), after the engine's
        } finally {
            AppHost.setPiracyResult(piracyResult);
            AppHost.stop(null, server);
            Settings2.setHandwriteCloudKey(-1);    // unset again: the process keeps the setting
        }
    }
}
