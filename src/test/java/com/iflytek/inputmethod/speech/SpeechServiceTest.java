package com.iflytek.inputmethod.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.speech.aidl.ISpeechListener;
import com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer;
import com.iflytek.inputmethod.speech.aidl.SpeechResult;
import com.iflytek.vad.ShadowVadChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 23: a client binds SpeechService, starts listening, and the microphone (fed through
 * ShadowAudioRecord) delivers the audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVadChecker.class)
public class SpeechServiceTest {
    private static final int RATE = 16000;

    private ServiceController<SpeechService> controller;

    /** Events as the client receives them: "begin", "end", "error:<code>", "result:<text>:<last>". */
    static final class Events extends ISpeechListener.Stub {
        final List<String> events = new CopyOnWriteArrayList<String>();
        final StringBuilder text = new StringBuilder();

        @Override
        public void onBeginOfSpeech() {
            events.add("begin");
        }

        @Override
        public void onEndOfSpeech() {
            events.add("end");
        }

        @Override
        public void onError(int errorCode) {
            events.add("error:" + errorCode);
        }

        @Override
        public synchronized void onResult(SpeechResult result) {
            text.append(result.getResult());
            events.add("result:" + result.getResult() + ":" + result.isLast());
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        boolean has(String prefix) {
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A microphone playing the given PCM once, then quiet room noise. */
    private static void microphone(final byte[] pcm) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;
            int noise = 12345;

            @Override
            public synchronized int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s;
                    if (pos + 1 < pcm.length) {
                        s = (short) ((pcm[pos] & 0xff) | (pcm[pos + 1] << 8));
                        pos += 2;
                    } else {
                        noise = noise * 1103515245 + 12345;
                        s = (short) ((noise >> 16) % 20);
                    }
                    buf[offset + i] = (byte) s;
                    buf[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    /** Quiet noise with tone bursts (440 Hz) of the given lengths in ms, separated by the gaps. */
    private static byte[] speech(int leadMs, int[] toneMs, int gapMs) {
        int total = leadMs;
        for (int t : toneMs) {
            total += t + gapMs;
        }
        byte[] pcm = new byte[total * RATE / 1000 * 2];
        int sample = leadMs * RATE / 1000;
        int seed = 99;
        for (int i = 0; i < sample; i++) {
            seed = seed * 1103515245 + 12345;
            put(pcm, i, (short) ((seed >> 16) % 20));
        }
        for (int t : toneMs) {
            int n = t * RATE / 1000;
            for (int i = 0; i < n; i++, sample++) {
                put(pcm, sample, (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
            }
            sample += gapMs * RATE / 1000;
        }
        return pcm;
    }

    private static void put(byte[] pcm, int index, short s) {
        pcm[index * 2] = (byte) s;
        pcm[index * 2 + 1] = (byte) (s >> 8);
    }

    private ISpeechRecognizer bind() {
        controller = Robolectric.buildService(SpeechService.class).create();
        IBinder binder = controller.get().onBind(new Intent(RuntimeEnvironment.getApplication(), SpeechService.class));
        return ISpeechRecognizer.Stub.asInterface(binder);
    }

    private static void waitFor(Events events, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!events.has(prefix) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            controller.destroy();
        }
        // Lets the worker finish the cancel that destroy queued before the engine is released.
        Thread.sleep(300);
        MscAsrEngine.getInstance(RuntimeEnvironment.getApplication()).releaseAsrEngine();
        ShadowAudioRecord.clearSource();
        com.iflytek.msc.MSC.setResultDelay(0);
    }

    @Test
    public void speechGivesBeginEndAndTheRecognizedText() throws Exception {
        microphone(speech(500, new int[] {300, 500}, 300));
        ISpeechRecognizer recognizer = bind();
        Events events = new Events();

        recognizer.startListening(null, events);
        waitFor(events, "result:");
        long end = System.currentTimeMillis() + 20000;
        while (!events.events.toString().contains(":true") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(events.events.toString(), events.events.indexOf("begin") >= 0);
        assertTrue(events.events.toString(), events.events.indexOf("end") > events.events.indexOf("begin"));
        assertFalse(events.events.toString(), events.has("error:"));
        // One word per voiced burst: 0.3 s and 0.5 s.
        assertEquals("三五", events.text.toString());
    }

    @Test
    public void aMicrophoneGivingOnlyZeroSamplesIsARecordError() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(buf, offset, offset + size, (byte) 0);
                return size;
            }
        });
        ISpeechRecognizer recognizer = bind();
        Events events = new Events();

        recognizer.startListening(null, events);
        waitFor(events, "error:");

        // Five seconds of nothing but zeros: the recorder is taken to be broken.
        assertTrue(events.events.toString(), events.events.contains("error:801011"));
    }

    @Test
    public void silenceEndsInTheNoSpeechError() throws Exception {
        microphone(new byte[0]);
        ISpeechRecognizer recognizer = bind();
        Events events = new Events();

        recognizer.startListening(null, events);
        waitFor(events, "error:");

        assertTrue(events.events.toString(), events.events.contains("error:801010"));
        assertFalse(events.events.toString(), events.has("result:"));
    }

    /** cancel() while the result is on its way, then startListening at once: no listener gets the cancelled text. */
    @Test
    public void aCancelledSessionsTextReachesNoListener() throws Exception {
        microphone(speech(500, new int[] {300}, 300));
        com.iflytek.msc.MSC.setResultDelay(1500);               // a slow network
        ISpeechRecognizer recognizer = bind();
        Events first = new Events();
        recognizer.startListening(null, first);
        waitFor(first, "end");
        recognizer.cancel();
        Events second = new Events();
        recognizer.startListening(null, second);
        Thread.sleep(2500);                                     // the cancelled result comes back meanwhile
        waitFor(second, "error:");
        assertFalse(first.events.toString(), first.has("result:"));
        assertFalse(second.events.toString(), second.has("result:"));
    }
}
