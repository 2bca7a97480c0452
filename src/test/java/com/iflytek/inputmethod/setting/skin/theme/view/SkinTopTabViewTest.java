package com.iflytek.inputmethod.setting.skin.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Local themes (job 32): the skin tab of the settings home lists the installed themes (the built-in
 * ones from the assets among them, and one installed while the skin service ran with no screen
 * bound); picking one that is not in use enables it: it becomes the theme setting, SkinManager
 * applies it and theme_has_changed tells the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTopTabViewTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    @Test
    public void pickedLocalThemeIsEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        // a theme downloaded as the theme store does installs while the skin service runs with no
        // screen bound to it yet
        server = AppHost.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        downloads = AppHost.startDownloads(null);
        DownloadManager.getInstance().add(server.baseUrl() + "/files/themes/theme_green.it",
                Environment.getExternalStorageDirectory() + "/download/temp", false, false, 7, true);
        AppHost.await(() -> {
            AppHost.runDownloads(downloads);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.iflytek.inputmethod.action.install_complete".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        settle();
        // the skin tab as the settings home builds it (SettingTabView)
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SkinTopTabView tab = new SkinTopTabView(activity);
        tab.setVisibility(View.VISIBLE);
        tab.initHeader(activity);
        activity.setContentView(tab.getView());
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            settle();
            grid = (GridView) activity.findViewById(R.id.local_skin_list);
        }
        assertNotNull(grid);
        assertTrue(grid.getAdapter().getCount() >= 2);

        // the installed theme is listed; it is not in use
        String picked = "theme_green";
        assertTrue(!picked.equals(Settings2.getThemeId()));
        int pick = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && pick < 0; i++) {
            if (picked.equals(((LocalSkinData) grid.getAdapter().getItem(i)).getResId())) {
                pick = i;
            }
        }
        assertTrue(pick >= 0);
        grid.performItemClick(grid.getAdapter().getView(pick, null, grid), pick, pick);
        for (int i = 0; i < 40 && !picked.equals(Settings2.getThemeId()); i++) {
            settle();
        }

        assertEquals(picked, Settings2.getThemeId());
        // the skin engine applies it and tells the keyboard (FlyIME listens for theme_has_changed)
        Intent changed = null;
        for (int i = 0; i < 40 && changed == null; i++) {
            settle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("theme_has_changed".equals(intent.getAction())) {
                    changed = intent;
                }
            }
        }
        assertNotNull(changed);
        assertTrue(changed.getBooleanExtra("com.iflytek.inputmethod.setting.theme", false));
        assertEquals(picked, SkinManager.getInstance().getCurrentTheme().getId());
    }
}
