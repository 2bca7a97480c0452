package com.iflytek.base.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.speech.SpeechService;
import com.iflytek.vad.ShadowVadChecker;
import com.iflytek.yd.speech.ViaAsrResult;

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

import unnamed.SpeechCallback;

/**
 * Client side of job 23 (used by the ViaFly web page, job 57): SpeechHandler binds SpeechService
 * through SpeechRecognizerImpl and walks its session states to one joined result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVadChecker.class)
public class SpeechHandlerTest {
    private ServiceController<SpeechService> service;

    @After
    public void tearDown() throws InterruptedException {
        service.destroy();
        // Lets the worker finish the cancel that destroy queued before the engine is released.
        Thread.sleep(300);
        MscAsrEngine.getInstance(RuntimeEnvironment.getApplication()).releaseAsrEngine();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void sessionGoesThroughItsStatesToOneResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host connects bindService calls for SpeechService to the service's binder.
        service = Robolectric.buildService(SpeechService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
                service.get().onBind(new Intent(app, SpeechService.class)));
        // A microphone with one 0.4 s burst after 0.5 s of quiet, quiet afterwards.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public synchronized int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    boolean tone = sample >= 8000 && sample < 8000 + 6400;
                    short s = (short) (tone ? 8000 * Math.sin(2 * Math.PI * 440 * sample / 16000) : (sample * 7919 % 23) - 11);
                    buf[offset + i] = (byte) s;
                    buf[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });

        final List<String> states = new CopyOnWriteArrayList<String>();
        final StringBuilder text = new StringBuilder();
        SpeechHandler handler = new SpeechHandler(app);
        handler.setCallback(new SpeechCallback() {
            public void onInit(Intent intent) { states.add("init"); }
            public void onPrepare() { states.add("prepare"); }
            public void onRecordStart() { states.add("recordStart"); }
            public void onVolumeChanged(int volume) { }
            public void onRecordEnd() { states.add("recordEnd"); }
            public void onPartialResults(ViaAsrResult[] results) { }
            public void onResults(ViaAsrResult[] results) {
                states.add("results");
                text.append(results[0].getText());
            }
            public void onFinish() { states.add("finish"); }
            public void onError(int type, int subType, int errorCode) { states.add("error:" + errorCode); }
            public void onCancel() { states.add("cancel"); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        handler.setSpeechIntent(new Intent());
        long end = System.currentTimeMillis() + 20000;
        while (!states.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The end of recording and the result come from different threads, in either order.
        assertEquals(states.toString(), "[init, prepare, recordStart]", states.subList(0, 3).toString());
        assertTrue(states.toString(), states.containsAll(java.util.Arrays.asList("recordEnd", "results", "finish")));
        assertEquals(states.toString(), 6, states.size());
        assertEquals("四", text.toString());
        assertTrue(handler.isIdle());
    }
}
