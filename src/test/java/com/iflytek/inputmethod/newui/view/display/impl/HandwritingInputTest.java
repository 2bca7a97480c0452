package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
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

    /** A finger drawing a straight stroke on the keyboard (or on the view laid over it). */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action,
                    x0 + (x1 - x0) * i / 5f, y0 + (y1 - y0) * i / 5f, 0));
        }
        AppHost.settle(50);
    }

    /** Across strokes one under another (二, 三), then the pause that ends the character. */
    private static void writeAcross(AppHost.Ime ime, View view, int... ys) throws Exception {
        for (int y : ys) {
            stroke(view, 100, y, 220, y);
        }
        String seen = ime.candidates().toString();
        AppHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !ime.candidates().toString().equals(seen);
        });
    }

    @Test
    public void strokesOnThePadBecomeCandidatesAndTheTappedOneIsCommitted() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // a new process: no handwriting controller left by an earlier test's app
        AppHost.dropInstances(HcrInputController.class);
        // behind the piracy check (its result set here): its dialog over the keyboard pauses the
        // pad, which drops an answer still queued for it
        int piracyResult = AppHost.setPiracyResult(0);
        try {
            final AppHost.Ime ime = new AppHost().startIme(null);
            ime.tap(304, 220);                         // the handwriting key, right of 4 5 6
            stroke(ime.inputView, 100, 180, 220, 180);           // across the pad (under the candidate strip)
            stroke(ime.inputView, 160, 120, 160, 260);           // down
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
            // 二 left untapped goes in when 三 is written after it
            writeAcross(ime, ime.inputView, 150, 220);
            writeAcross(ime, ime.inputView, 140, 190, 240);
            assertEquals(words.get(1) + "二三", ime.committed());
            ime.tapKey("ABC");                         // back to pinyin (-1201): the nine keys again
            assertNotNull(ime.keyAt("MNO"));
        } finally {
            AppHost.setPiracyResult(piracyResult);
        }
    }

    /**
     * The handwriting keyboard's AREA key (-1048, layout 2) opens the handwriting-area layout, whose
     * HCR=1 and HCR_RECT make the popup display lay its writing overlay over the keyboard; strokes
     * written on the overlay become candidates and a tapped one is committed. The overlay shows only
     * while the input view is shown, as the host shows it (a token, showWindow).
     */
    @Test
    public void strokesOnTheHandwritingAreaOverlayBecomeCandidates() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.dropInstances(HcrInputController.class);
        // behind the piracy check (its result set here): its dialog over the keyboard hides the overlay
        int piracyResult = AppHost.setPiracyResult(0);
        try {
            final AppHost.Ime ime = new AppHost().startIme(null);
            ime.tapKey("手写");
            ime.tapKey("AREA");
            // the first time, a tip on the handwriting area hides the overlay until the user closes it
            for (Dialog tip : AppHost.dialogs()) {
                if (tip instanceof AlertDialog) {
                    ((AlertDialog) tip).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
            AppHost.settle(50);
            PopupWindow overlay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(overlay != null && overlay.isShowing());
            writeAcross(ime, overlay.getContentView(), 140, 190, 240);   // 三, left untapped
            stroke(overlay.getContentView(), 100, 180, 220, 180);   // in the writing area (HCR_RECT)
            stroke(overlay.getContentView(), 160, 120, 160, 260);
            AppHost.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ime.candidates().contains("十");
            });
            List<String> words = ime.candidates();
            // both strokes recognised: 十 (across, down), not the one-stroke 一, after 三
            assertTrue(words.toString(), !words.contains("一"));
            assertEquals("三" + words.get(0), ime.committed());
            ime.tap(36, 35);                       // the strip's second word
            assertEquals("三" + words.get(1), ime.committed());
            ime.tapKey("PAD");                     // back to the handwriting pad: the overlay goes
            assertFalse(overlay.isShowing());
        } finally {
            AppHost.setPiracyResult(piracyResult);
        }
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
            stroke(ime.inputView, 100, 180, 220, 180);
            stroke(ime.inputView, 160, 120, 160, 260);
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
