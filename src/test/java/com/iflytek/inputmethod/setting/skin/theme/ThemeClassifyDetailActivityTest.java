package com.iflytek.inputmethod.setting.skin.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;

/**
 * The online theme store (job 33, second half): while the keyboard runs, the detail page of a theme
 * that a class of the server stand-in lists downloads it through the download service, the
 * download handler installs it into the theme folder, and the skin service enables it: it becomes
 * the theme setting, theme_has_changed goes to the keyboard and the page offers to try it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeClassifyDetailActivityTest {

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        // commands still queued belong to this test's download service, not to the next test's
        AppHost.stop(downloads, server);
    }

    /** Hands started commands to the download service and lets the main looper run. */
    private void pump(Application app) throws InterruptedException {
        AppHost.runDownloads(downloads);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    @Test
    public void serverThemeIsDownloadedAndEnabled() throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppHost host = new AppHost();
        // one download manager per process: the one of an earlier test's app is dropped
        downloads = AppHost.startDownloads(null);
        host.startIme(null);

        // the theme store's class "Fresh" lists the theme; a tap opens its detail page
        Intent open = new Intent(app, ThemeClassifySubActivity.class).putExtra("ClassiflyThemeId", 1L);
        ThemeClassifySubActivity list = Robolectric.buildActivity(ThemeClassifySubActivity.class, open).setup().get();
        AppHost.await(() -> AppHost.texts(list.getWindow().getDecorView()).contains("Deep Blue"));
        ((GridView) list.findViewById(R.id.theme_classify_sub_grid)).performItemClick(null, 0, 0);
        open = shadowOf(list).getNextStartedActivity();
        ThemeClassifyDetailActivity page = Robolectric.buildActivity(ThemeClassifyDetailActivity.class, open).setup().get();
        pump(app);
        assertEquals("Deep Blue", page.skinData.getSkinName());

        // download: the theme is fetched and installed (install_complete, type 7)
        page.findViewById(R.id.apply_button).performClick();
        Intent installed = null;
        for (int i = 0; i < 300 && installed == null; i++) {
            pump(app);
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.iflytek.inputmethod.action.install_complete".equals(sent.getAction())) {
                    installed = sent;
                }
            }
        }
        assertNotNull(installed);
        assertEquals(0, installed.getIntExtra("install_result", -1));

        // enable: the installed theme becomes the theme setting, the keyboard is told
        // (theme_has_changed; FlyIME applies it), and the page shows it as the one in use and
        // opens the page to try it
        Intent changed = null;
        for (int i = 0; i < 600 && changed == null; i++) {
            pump(app);
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("theme_has_changed".equals(sent.getAction())) {
                    changed = sent;
                }
            }
        }
        assertNotNull(changed);
        assertEquals("theme_blue", Settings2.getThemeId());
        assertFalse(page.findViewById(R.id.apply_button).isEnabled());
        assertEquals("In use", ((android.widget.Button) page.findViewById(R.id.apply_button)).getText().toString());
        assertFalse(page.findViewById(R.id.classifly_theme_dialog_text).isShown());   // no "loading failed" under it
        assertEquals(ThemeTryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        AppHost.await(() -> "theme_blue".equals(keyboardTheme()));

        // a second theme of the class, downloaded the same way, is the keyboard's theme in its turn
        ((GridView) list.findViewById(R.id.theme_classify_sub_grid)).performItemClick(null, 1, 1);
        ThemeClassifyDetailActivity second = Robolectric.buildActivity(ThemeClassifyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        pump(app);
        assertEquals("Meadow", second.skinData.getSkinName());
        second.findViewById(R.id.apply_button).performClick();
        AppHost.await(() -> {
            pump(app);
            return "theme_green".equals(keyboardTheme());
        });
        assertEquals("theme_green", Settings2.getThemeId());
    }

    /** The theme the keyboard draws: the one the skin engine has loaded. */
    static String keyboardTheme() {
        return com.iflytek.inputmethod.newui.view.skin.SkinManager.getInstance().getCurrentTheme().getId();
    }
}
