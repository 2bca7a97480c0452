package com.iflytek.inputmethod.setting.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.MscAsrEngine;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIMEBase;
import com.iflytek.inputmethod.pad.PhoneContacts;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.impl.AitalkResourceManager;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Job 20: the offline speech page downloads the engine from the server stand-in (download type
 * 13, unzipped into the speech folder) and starts it (the stand-in AitalkRecognizerImpl); the
 * contacts go into its grammar, and with "offline first" chosen the keyboard's speech key is
 * answered by the offline engine: one voiced stretch gives the first word of its grammar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginSpeechActivityTest {
    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() throws InterruptedException {
        if (downloads != null) {
            downloads.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
        Thread.sleep(300);
        MscAsrEngine.getInstance(RuntimeEnvironment.getApplication()).releaseAsrEngine();
        ShadowAudioRecord.clearSource();
    }

    private static String status(PluginSpeechActivity page) {
        return ((TextView) page.findViewById(R.id.engine_status)).getText().toString();
    }

    /** Runs the download service's commands and the main looper until the page shows the status. */
    private void waitStatus(PluginSpeechActivity page, int text) {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && !app.getString(text).equals(status(page)); i++) {
            AppHost.runDownloads(downloads);
            AppHost.settle(50);
        }
        assertEquals(app.getString(text), status(page));
    }

    private static void clickPositive() {
        ((AlertDialog) AppHost.dialogs().get(AppHost.dialogs().size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theEngineIsInstalledLearnsTheContactsAndAnswersTheSpeechKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a phone with its card mounted, free memory and an address book
        AppHost host = new AppHost();
        server = AppHost.startServer();
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        PhoneContacts.install().add(1, "张三", null);
        downloads = AppHost.startDownloads(null);
        // the keyboard in use (the install notification takes its settings finder from FlyIME)
        AppHost.Ime ime = host.startIme(null);

        PluginSpeechActivity page = Robolectric.buildActivity(PluginSpeechActivity.class).setup().get();
        AppHost.settle(200);
        assertEquals(app.getString(R.string.speech_not_installed), status(page));
        page.findViewById(R.id.engine_action).performClick();          // install
        clickPositive();                                                 // off Wi-Fi the page asks first
        waitStatus(page, R.string.speech_activated);                     // downloaded, unpacked, started
        assertTrue(new File(AitalkResourceManager.speechDir, "libAitalk5_res_cnsms_v3.so").isFile());

        Thread.sleep(1000);                                              // the page takes no quick second click
        android.view.ViewGroup rows = (android.view.ViewGroup) page.findViewById(R.id.speech_container);
        rows.getChildAt(1).performClick();                               // the contacts into its grammar
        String done = app.getString(R.string.voice_setting_update_success_tip_head) + "1";
        String learnt = "";
        for (int i = 0; i < 200 && !learnt.contains(done); i++) {
            AppHost.settle(50);
            learnt = AppHost.texts(AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView()).toString();
        }
        assertTrue(learnt, learnt.contains(done));

        Thread.sleep(1000);
        rows.getChildAt(0).performClick();                               // network mode: offline first
        AlertDialog modes = (AlertDialog) AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        modes.getListView().performItemClick(null, 2, 2);
        AppHost.settle(100);

        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;
            int seed = 7;

            @Override
            public synchronized int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    seed = seed * 1103515245 + 12345;
                    short s = sample >= 8000 && sample < 16000     // 0.5 s voiced after 0.5 s quiet
                            ? (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000)) : (short) ((seed >> 16) % 20);
                    buf[offset + i] = (byte) s;
                    buf[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        Field controller = FlyIMEBase.class.getDeclaredField("inputController");
        controller.setAccessible(true);
        InputMethodController keyboard = (InputMethodController) controller.get(ime.service);
        ime.tapKey("语音");                                               // the speech key
        for (int i = 0; i < 500 && keyboard.getModeController().isSplit(); i++) {
            AppHost.settle(40);
        }
        assertEquals("张三", ime.committed());
    }
}
