package com.iflytek.inputmethod.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Job 15 through FlyIME on a text field: a key adaptation fetched for this device (its key map
 * file and the config_hk.ini entry the app writes when a download ends) is loaded by the adapter
 * service the IME binds, and the adapted hardware key types its marks as a keypad does; without
 * one, the entry the app bundles for this device maps the key.
 */
@RunWith(RobolectricTestRunner.class)
public class HardKeyAdaptationTest {

    /** The process-wide environment keeps the adapter; later tests of this JVM start without it. */
    @After
    public void dropAdapter() throws Exception {
        Field adapter = ImeEnvironment.class.getDeclaredField("engineConfig");
        adapter.setAccessible(true);
        adapter.set(ImeEnvironment.getInstance(), null);
    }

    @Test
    public void adaptedKeyTypesItsMarksByTaps() throws Exception {
        AppHost host = new AppHost();
        Context app = host.app();
        // the downloaded key map: a device with the soft keyboard (type 2) whose grave key, in
        // pinyin mode, types a full stop, a question mark or an exclamation mark by one to three taps
        File keys = new File(app.getFilesDir(), "adapter_keys.ini");
        FileOutputStream out = new FileOutputStream(keys);
        out.write(("[Key_Mapping]\nKEYBOARD_TYPE=2\nRESPONSE_STYLE=0\nMAPPING_SET=MAP_GRAVE\n\n"
                + "[MAP_GRAVE]\nKEY_CODE=" + KeyEvent.KEYCODE_GRAVE + "\nMAP_STATUS_SET=IN_PINYIN\n\n"
                + "[IN_PINYIN]\nMODE=S1_1\nMAP_CODE_SET=MARKS\n\n"
                + "[MARKS]\nPRESS_TYPE=1\nMULTI_INPUT=.,?,!\n").getBytes("UTF-8"));
        out.close();
        AdapterResultInfoItem fetched = new AdapterResultInfoItem();
        fetched.setType(1);
        fetched.setVersion("2.0");
        AdapterConfigFiles.writeConfig(app, 1, fetched, keys.getPath());

        AppHost.Ime ime = host.startIme(null);
        ime.press(KeyEvent.KEYCODE_GRAVE);
        assertEquals(".", ime.committed());
        ime.press(KeyEvent.KEYCODE_GRAVE);                // the next mark in its place
        assertEquals("?", ime.committed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ime.press(KeyEvent.KEYCODE_GRAVE);                // a pause took the mark: a new one follows
        assertEquals("?.", ime.committed());
    }

    @Test
    public void theBundledAdaptationOfThisDeviceMapsItsKey() throws Exception {
        // config_hk.ini's and config_sf.ini's entries for the device the host reports (maker and
        // model robolectric): its grave key types Chinese marks, its handwriting brush is black
        AppHost.Ime ime = new AppHost().startIme(null);
        AppHost.await(() -> Settings2.getBrushColor() == 0xFF000000);
        ime.press(KeyEvent.KEYCODE_GRAVE);
        assertEquals("，", ime.committed());
        ime.press(KeyEvent.KEYCODE_GRAVE);
        assertEquals("。", ime.committed());
    }
}
