package com.iflytek.inputmethod.setting.skin.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.download.DownloadService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The theme deep link (job 34): a flyime://theme link of a theme class opens ThemeRequestActivity,
 * which asks the server for that class's themes (class 1: Deep Blue, Meadow) and opens the first
 * one's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeRequestActivityTest {

    private BusinessServer server;

    @After
    public void tearDown() {
        AppHost.stop(null, server);
    }

    @Test
    public void classLinkOpensTheFirstThemeOfTheClass() throws Exception {
        server = AppHost.startServer();
        Application app = new AppHost().app();
        AppHost.noInstalledThemes();

        // a browser hands the link to the app as Android does
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flyime://theme?class=1&from=web"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(ThemeRequestActivity.class.getName(), target.activityInfo.name);
        link.setClassName(app, target.activityInfo.name);
        ThemeRequestActivity request = Robolectric.buildActivity(ThemeRequestActivity.class, link).setup().get();

        Intent detail = null;
        for (int i = 0; i < 600 && detail == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            detail = shadowOf(request).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals(ThemeClassifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        NetSkinData theme = detail.getParcelableExtra("DetailsThemeInfo");
        assertEquals("Deep Blue", theme.getSkinName());

        ThemeClassifyDetailActivity page = Robolectric.buildActivity(ThemeClassifyDetailActivity.class, detail).setup().get();
        // the detail page shows that theme, and once the local themes are read, offers its download
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("Deep Blue"));
        android.widget.Button apply = (android.widget.Button) page.findViewById(com.iflytek.inputmethod.R.id.apply_button);
        AppHost.await(() -> apply.isEnabled());
        assertEquals("Download", apply.getText().toString());

        // downloaded with the keyboard not running, it is the keyboard's theme when it starts
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        DownloadService downloads = AppHost.startDownloads(null);
        apply.performClick();
        AppHost.await(() -> {
            AppHost.runDownloads(downloads);
            return "In use".equals(apply.getText().toString());
        });
        AppHost.stop(downloads, null);
        new AppHost().startIme(null);
        AppHost.await(() -> "theme_blue".equals(ThemeClassifyDetailActivityTest.keyboardTheme()));
    }
}
