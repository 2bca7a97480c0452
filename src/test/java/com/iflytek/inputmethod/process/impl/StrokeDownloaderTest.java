package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.R;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.StrokeDataManager;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Stroke data download (job 18): on the keyboard's "download the stroke library" question the user
 * taps download; the operation server (the stand-in) names the stroke package, the download
 * manager fetches it to the card, the installer unpacks it (its check bytes match key_sym) into
 * the app's files, and FlyIME, told of install type 5, resets its engine and says so.
 * The question itself shows only when the app has no stroke library: this build ships raw st_map,
 * so the test answers it from the keyboard's own listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeDownloaderTest {
    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        if (downloads != null) {
            downloads.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The stroke key (its target mode S1_2) switches to stroke input (method 2) and its board; the
     * strokes 一 丨 give 十, which a tap commits; ABC goes back.
     */
    @Test
    public void theStrokeKeySwitchesToStrokes() throws Exception {
        AppHost.Ime ime = new AppHost().startIme(null);
        BaseInputProcessor processor = processorOf(ime);
        ime.tapKey("笔画");
        assertEquals(2, processor.inputState.getMode(InputModeType.Input_Method));
        assertNotNull(ime.keyAt("丨"));
        ime.tapKey("一");
        ime.tapKey("丨");
        assertTrue(ime.candidates().toString(), ime.candidates().contains("十"));
        ime.tapKey("十");
        assertEquals("十", ime.committed());
        ime.tapKey("ABC");
        assertEquals(1, processor.inputState.getMode(InputModeType.Input_Method));
    }

    /** A stroke map of the first format is known by its length and version, not by check bytes. */
    @Test
    public void aFirstFormatStrokeMapIsInstalled() throws Exception {
        Application app = new AppHost().app();
        File zip = new File(StrokeDataManager.getStrokeMapZipPath());
        zip.getParentFile().mkdirs();
        byte[] map = new byte[941222];
        java.nio.ByteBuffer.wrap(map).putInt(map.length - 4, 20110124);
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("st_map.jet"));
            out.write(map);
        }
        assertTrue(StrokeDataManager.unpackStrokeMap(app));
        assertEquals(map.length, new File(app.getFilesDir(), "st_map.jet").length());
    }

    private static BaseInputProcessor processorOf(AppHost.Ime ime) throws Exception {
        java.lang.reflect.Field field = com.iflytek.inputmethod.pad.FlyIMEBase.class.getDeclaredField("inputController");
        field.setAccessible(true);
        return (BaseInputProcessor) ((InputMethodController) field.get(ime.service)).getProcessor();
    }

    @Test
    public void downloadedStrokeLibraryIsInstalledAndTheEngineReset() throws Exception {
        AppHost host = new AppHost();
        Application app = host.app();
        server = AppHost.startServer();
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // one download manager and installer a process: those of an earlier test's app are dropped
        AppHost.dropInstances(InstallManager.class);
        InstallManager.getInstance(app);
        // the download service binds the app's download handler by its action, as Android resolves it
        downloads = AppHost.startDownloads(ImeEnvironment.getInstance());
        AppHost.Ime ime = host.startIme(null);

        new RestartDialogListener(processorOf(ime).stateRouter).onClick(null, DialogInterface.BUTTON_POSITIVE);

        File installed = new File(app.getFilesDir(), "st_map.jet");
        Intent done = null;
        for (int i = 0; i < 300 && done == null; i++) {
            AppHost.runDownloads(downloads);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.iflytek.inputmethod.action.install_complete".equals(sent.getAction())) {
                    done = sent;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(done);
        assertEquals(5, done.getIntExtra("install_type", -1));
        assertEquals(0, done.getIntExtra("install_result", -1));
        assertTrue(installed.isFile());
        AppHost.settle(200);
        assertEquals(app.getString(R.string.message_downlaod_stroke_complete), ShadowToast.getTextOfLatestToast());
    }
}
