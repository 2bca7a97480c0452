package com.iflytek.inputmethod.setting.apprecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.download.DownloadStatus;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * App recommendations (job 42): the screen asks the server stand-in for the class tree, then the
 * banner and the app list of the first class, and lists the apps; Install on an app downloads it
 * through the download service, the row then offers to install it, and the system's package
 * installer is asked to install the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppRecommendActivityTest {
    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    @Test
    public void recommendedAppIsListedDownloadedAndOfferedForInstall() throws Exception {
        AppHost host = new AppHost();
        server = AppHost.startServer();
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        downloads = AppHost.startDownloads(null);
        Activity activity = host.open(host.activityIntent(NewAppRecommendActivity.class.getName()));
        AppHost.await(() -> AppHost.findText(activity.getWindow().getDecorView(), "Notes") != null);

        ((Button) activity.findViewById(R.id.actionButton)).performClick();
        String link = server.baseUrl() + "/files/apps/com.example.notes.apk";
        AppHost.await(() -> {
            AppHost.runDownloads(downloads);
            DownloadInfo info = DownloadManager.getInstance().query(link);
            return info != null && info.getStatus() == DownloadStatus.FINISHED;
        });
        File apk = new File(DownloadManager.getInstance().query(link).getFilePath());
        assertTrue(apk.length() > 0);
        // the service sets the status before it broadcasts the end, which the page and installer follow
        AppHost.await(() -> activity.getString(R.string.button_text_installing).equals(
                ((Button) activity.findViewById(R.id.actionButton)).getText().toString()));
        Button action = (Button) activity.findViewById(R.id.actionButton);
        assertEquals(activity.getString(R.string.button_text_installing), action.getText().toString());

        Intent installer = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
    }
}
