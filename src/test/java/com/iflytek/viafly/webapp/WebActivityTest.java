package com.iflytek.viafly.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.speech.SpeechService;
import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.stub.server.BusinessServer;
import com.iflytek.vad.ShadowVadChecker;
import com.iflytek.viafly.webapp.web.HomePageBrowserView;
import com.iflytek.viafly.webapp.web.OutPageBrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.time.Duration;

import unnamed.PreferenceStore;
import unnamed.UrlRequester;

/**
 * The web portal: the page's calls to the main container component open an outside page, and
 * back returns to the home page. The portal runs in its own process, where FlyApp skips the app's
 * start-up: the plain Application stands for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    @Test
    public void pageOpensOutPageAndBackReturnsHome() {
        Intent intent = new Intent().putExtra("extra_uid", "u42").putExtra("extra_ime_version", "5.0.1");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        HomePageBrowserView home = (HomePageBrowserView) layout.getChildAt(0);
        BrowserCore core = home.getBrowserCore();

        assertEquals("5.0.1", PreferenceStore.getInstance().getString("com.iflytek.cmcc.IFLY_IME_VERSION"));
        assertEquals("u42", core.exec("MainContainerComponents", "getUid", "[]").getMessage());

        core.exec("MainContainerComponents", "openUrl", "[\"http://127.0.0.1/search?q=1\"]");
        shadowOf(Looper.getMainLooper()).idle();
        OutPageBrowserView out = (OutPageBrowserView) layout.getChildAt(1);
        assertNotNull(out);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, out.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, out.getVisibility());
    }

    /**
     * Three seconds after it opens, the portal asks the server for its home page (get_url) and
     * shows that page from then on. The portal reads its address from address_config (port 8765
     * of this machine) at each request, so the server stand-in runs there.
     */
    @Test
    public void homePageComesFromTheServer() throws Exception {
        BusinessServer server = new BusinessServer(8765, AppHost.serverData(), Files.createTempDirectory("store").toFile());
        server.start();
        try {
            Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("extra_ime_version", "5.0.1")).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            AppHost.await(() -> UrlRequester.getCachedHomeUrl() != null);
            BrowserCore core = home(Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get()).getBrowserCore();
            assertEquals(server.baseUrl() + "/files/kouxun/main.html", shadowOf(core).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    /** Two voice searches in a row on the page: each brings the text of its speech into the page. */
    @Test
    @Config(shadows = ShadowVadChecker.class)
    public void eachVoiceSearchBringsItsTextIntoThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SpeechService> service = Robolectric.buildService(SpeechService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
                service.get().onBind(new Intent(app, SpeechService.class)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override   // a 0.4 s burst after 0.5 s of quiet, every 4 s
            public synchronized int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    int at = sample % 64000;
                    short s = (short) (at >= 8000 && at < 14400 ? 8000 * Math.sin(2 * Math.PI * 440 * sample / 16000) : (sample * 7919 % 23) - 11);
                    buf[offset + i] = (byte) s;
                    buf[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        try {
            BrowserCore core = home(Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get()).getBrowserCore();
            for (int search = 0; search < 2; search++) {
                core.loadUrl("about:blank");
                core.exec(HomePageBrowserView.SPEECH_COMPONENT, "showRecognizeDialog", "[1]");   // the page's mic button
                AppHost.await(() -> shadowOf(core).getLastLoadedUrl().startsWith("javascript:"));
                assertEquals("javascript:pluginManager.handleTextRequest('四','')", shadowOf(core).getLastLoadedUrl());
            }
        } finally {
            service.destroy();
            Thread.sleep(300);   // the worker finishes the cancel that destroy queued
            MscAsrEngine.getInstance(app).releaseAsrEngine();
            ShadowAudioRecord.clearSource();
        }
    }

    private static HomePageBrowserView home(WebActivity activity) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (HomePageBrowserView) layout.getChildAt(0);
    }
}
