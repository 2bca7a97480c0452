package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Job 19: the speech key on the keyboard starts recording; the microphone (fed through
 * ShadowAudioRecord) gives two voiced stretches, the VAD ends the speech, and the recognised text
 * (the MSC stand-in's) goes into the field. The user taps the speech key (-1064) of the nine-key pad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeechKeyHandlerTest {
    private static final int RATE = 16000;

    /** The microphone: quiet noise with 440 Hz bursts of the given lengths (ms), then quiet. */
    private static void microphone(final int[] burstMs) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;
            int seed = 99;

            @Override
            public synchronized int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                // a microphone gives its audio as time passes
                ShadowSystemClock.advanceBy(Duration.ofMillis(size / 2 * 1000L / RATE));
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    int t = sample, start = RATE / 2;       // half a second of quiet first
                    short s = 0;
                    for (int ms : burstMs) {
                        int n = ms * RATE / 1000;
                        if (t >= start && t < start + n) {
                            s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (t - start) / RATE));
                        }
                        start += n + RATE * 3 / 10;          // 0.3 s gap
                    }
                    if (s == 0) {
                        seed = seed * 1103515245 + 12345;
                        s = (short) ((seed >> 16) % 20);
                    }
                    buf[offset + i] = (byte) s;
                    buf[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        Thread.sleep(300);
        MscAsrEngine.getInstance(RuntimeEnvironment.getApplication()).releaseAsrEngine();
        com.iflytek.msc.MSC.setResultDelay(0);
        ShadowAudioRecord.clearSource();
    }

    private static InputMethodController controller(FlyIME ime) throws Exception {
        java.lang.reflect.Field field = com.iflytek.inputmethod.pad.FlyIMEBase.class.getDeclaredField("inputController");
        field.setAccessible(true);
        return (InputMethodController) field.get(ime);
    }

    @Test
    public void theSpeechKeyInsertsTheRecognisedText() throws Exception {
        microphone(new int[] {300, 500});
        Settings2.hasTrafficStatistics();                       // the traffic screen's "clear"
        AppHost.Ime ime = new AppHost().startIme(null);

        InputMethodController keyboard = controller(ime.service);
        ime.tapKey("语音");                                       // the speech key
        assertTrue(keyboard.getModeController().isSplit());  // the speech panel shows
        for (int i = 0; i < 500 && keyboard.getModeController().isSplit(); i++) {
            AppHost.settle(40);
        }

        // one word per voiced stretch: 0.3 s and 0.5 s; the session over, the keyboard is back
        assertEquals("三五", ime.committed());
        assertFalse(keyboard.getModeController().isSplit());
        // the session's recording time is counted for the traffic screen
        assertTrue(Settings2.getLastUseTime() > 0);
        assertEquals(Settings2.getLastUseTime(), Settings2.getUsedTimeStatisticsTotal());
    }

    /**
     * The speech panel follows the session: recording shows 请说话 with 说完 and 取消; silence ends
     * in the error panel (input state 3), whose 详情 opens the error's dialog and 取消 gives the
     * keyboard back, as 取消 does while recording; 说完 ends a recording that would go on, and the
     * word heard goes in.
     */
    @Test
    public void theSpeechPanelShowsTheSessionAndCancelEndsIt() throws Exception {
        microphone(new int[] {});
        AppHost.Ime ime = new AppHost().startIme(null);
        InputMethodController keyboard = controller(ime.service);
        ime.tapKey("语音");
        assertNotNull(ime.keyAt("请说话"));
        for (int i = 0; i < 500 && ime.keyAt("识别出错") == null; i++) {
            AppHost.settle(40);
        }
        assertNotNull(ime.keyAt("识别出错"));                     // no speech was heard
        ime.tapKey("详情");                                       // the error's own dialog
        assertEquals(1, AppHost.dialogs().size());
        AppHost.dialogs().get(0).dismiss();
        ime.tapKey("取消");
        assertFalse(keyboard.getModeController().isSplit());
        ime.tapKey("语音");
        ime.tapKey("取消");                                       // cancelled while recording
        assertFalse(keyboard.getModeController().isSplit());
        microphone(new int[] {60000});                           // one long word: no end of speech
        ime.tapKey("语音");
        AppHost.settle(500);
        ime.tapKey("说完");                                       // the user ends it
        for (int i = 0; i < 500 && keyboard.getModeController().isSplit(); i++) {
            AppHost.settle(40);
        }
        assertFalse(ime.committed().isEmpty());
        assertNotNull(ime.keyAt("语音"));
    }

    /**
     * 取消 while 识别中 shows (the result not yet in) drops the session's result, also when 语音 is
     * tapped again at once: that tap does not wait for the cancelled fetch, and the new session
     * listens, or ends in its own error while the cancelled one closes; the next gives its own text.
     */
    @Test
    public void cancelWhileTheResultComesCommitsNothing() throws Exception {
        microphone(new int[] {300});
        com.iflytek.msc.MSC.setResultDelay(1500);                // a slow network
        AppHost.Ime ime = new AppHost().startIme(null);
        ime.tapKey("语音");
        for (int i = 0; i < 500 && ime.keyAt("识别中") == null; i++) {
            AppHost.settle(40);
        }
        ime.tapKey("取消");
        long start = System.currentTimeMillis();
        ime.tapKey("语音");                                       // again at once
        assertTrue(System.currentTimeMillis() - start < 1000);
        Thread.sleep(2000);                                      // the cancelled result comes back meanwhile
        AppHost.settle(500);
        assertEquals("", ime.committed());
        ime.tapKey("取消");                                       // 801007 or 请说话: the new session's own
        microphone(new int[] {600});
        ime.tapKey("语音");
        for (int i = 0; i < 500 && ime.committed().isEmpty(); i++) {
            AppHost.settle(40);
        }
        assertEquals("六", ime.committed());
    }
}
