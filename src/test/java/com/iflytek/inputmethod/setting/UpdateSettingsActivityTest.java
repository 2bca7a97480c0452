package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * App update (job 47): "update manually" asks the server stand-in for the newest version; it
 * offers one, the user takes "update now", the download service fetches the package and the
 * download handler hands it to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsActivityTest {

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    private static AlertDialog shownDialog() {
        for (Dialog dialog : AppHost.dialogs()) {
            if (dialog instanceof AlertDialog && dialog.getWindow() != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void manualUpdateDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        // one download manager per process: the one of an earlier test's app is dropped
        downloads = AppHost.startDownloads(null);

        UpdateSettingsActivity activity = Robolectric.buildActivity(UpdateSettingsActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);

        // the answer: the server's newer version, offered with "update now"
        String updateNow = activity.getString(com.iflytek.inputmethod.R.string.update_now);
        AlertDialog offer = null;
        for (int i = 0; i < 200 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog shown = shownDialog();
            if (shown != null && shown.getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && updateNow.equals(shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                offer = shown;
            }
            Thread.sleep(50);
        }
        assertNotNull(offer);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            AppHost.runDownloads(downloads);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if ("application/vnd.android.package-archive".equals(started.getType())) {
                    install = started;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.isFile());
        assertEquals(new File(AppHost.serverData(), "files/update/ime-update.apk").length(), apk.length());
    }

    /** A tap before the plugin service has connected (here it never does) still gets the offer. */
    @Test
    public void manualUpdateWithoutThePluginServiceStillOffersTheNewVersion() throws Exception {
        server = AppHost.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        UpdateSettingsActivity activity = Robolectric.buildActivity(UpdateSettingsActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);

        String updateNow = activity.getString(com.iflytek.inputmethod.R.string.update_now);
        boolean offered = false;
        for (int i = 0; i < 200 && !offered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog shown = shownDialog();
            offered = shown != null && shown.getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && updateNow.equals(shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            Thread.sleep(50);
        }
        assertTrue(offered);
    }
}
