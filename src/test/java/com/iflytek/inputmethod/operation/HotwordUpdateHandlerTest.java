package com.iflytek.inputmethod.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;

/**
 * Job 26 (hot-word auto update): the daily check of the handler FlyApp sets up finds a newer
 * hot-word dictionary on the server and offers it in the menu; its page (the dictionary tab)
 * downloads it without asking, the download handler installs it, and the keyboard loads it, so
 * that typing a hot word's pinyin offers the word.
 */
@RunWith(RobolectricTestRunner.class)
public class HotwordUpdateHandlerTest {
    private static final String HOT_WORD = "\u5143\u5b87\u5b99";

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    @Test
    public void newHotWordsAreOfferedDownloadedAndTyped() throws Exception {
        AppHost host = new AppHost();
        // the installer is this app's, not the one an earlier test's app left in the process
        AppHost.dropInstances(InstallManager.class);
        InstallManager.getInstance(host.app());
        server = AppHost.startServer();
        downloads = AppHost.startDownloads(null);
        // a storage card with room for the download
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        final AppHost.Ime ime = host.startIme(null);
        ime.type("yuanyuzhou");
        assertFalse(ime.candidates().contains(HOT_WORD));
        for (int i = 0; i < "yuanyuzhou".length(); i++) {
            ime.press(KeyEvent.KEYCODE_DEL);
        }

        // the run configuration grants the hot-word check, which the daily alarm then runs
        BlcOperationHandler handler = ImeEnvironment.getInstance().getEnvironmentListener();
        handler.checkGetConfig(false);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                return BlcConfig.hasPermission("010025");
            }
        });
        handler.fetchVersion();
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                return MenuManager.getInstance().hasItemOfType(ListMenuData.ListMenuDataType.HOTWORD);
            }
        });

        // the menu item opens the dictionary tab (through the wizard, which stops at its piracy
        // check here): its hot-word page fetches the new words by itself
        host.open(new Intent(host.app(), NewSettingTabActivity.class).putExtra("extra_tab_index", 1));
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                AppHost.runDownloads(downloads);
                return "2026-12-01 00:00:00".equals(Settings2.getHotWordTimestamp());
            }
        });
        // the installer stores the timestamp, then broadcasts its end; on that the keyboard reloads the words
        AppHost.await(() -> shadowOf(host.app()).getBroadcastIntents().stream().anyMatch(sent ->
                "com.iflytek.inputmethod.action.install_complete".equals(sent.getAction())
                        && sent.getIntExtra("install_type", -1) == 6));
        AppHost.settle(100);
        ime.type("yuanyuzhou");
        assertEquals(HOT_WORD, ime.candidates().get(0));
    }
}
