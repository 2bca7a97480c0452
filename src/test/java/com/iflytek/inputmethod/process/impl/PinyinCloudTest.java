package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Cloud pinyin (job 6): with the cloud on, a long pinyin typed into FlyIME goes DES-encrypted to
 * the cloud server (the stand-in), and its sentence comes in as an extra candidate. For
 * "nihaomama" the engine's own sentence is 你好吗马; the cloud's likelier one is 你好妈妈.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinCloudTest {
    private BusinessServer server;
    private AppHost.Ime ime;

    @Before
    public void setUp() throws Exception {
        AppHost host = new AppHost();
        server = AppHost.startServer();
        AddressConfig.pinyinCloudUrl = server.baseUrl() + "/pinyincloud?";
        // the run configuration grants the cloud permission; the user turns the cloud on
        ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
        for (int i = 0; i < 1500 && !BlcConfig.hasPermission("030004"); i++) {
            AppHost.settle(20);
        }
        assertTrue(BlcConfig.hasPermission("030004"));
        Settings2.setPinyinCloudKey(2);
        ime = host.startIme(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the keys, lets the cloud query go after its delay and waits for an answer. */
    private List<String> typeAndWait(String keys) {
        ime.type(keys);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int i = 0; i < 600 && !ime.candidates().contains("你好妈妈"); i++) {
            AppHost.settle(50);
        }
        return ime.candidates();
    }

    @Test
    public void longPinyinGetsTheCloudSentence() {
        List<String> words = typeAndWait("nihaomama");
        assertEquals("你好吗马", words.get(0));
        assertTrue(words.contains("你好妈妈"));
    }

    @Test
    public void unreachableCloudLeavesTheEngineCandidates() {
        server.stop();
        List<String> words = typeAndWait("nihaomama");
        assertEquals("你好吗马", words.get(0));
        assertFalse(words.contains("你好妈妈"));
    }
}
