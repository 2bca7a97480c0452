package com.iflytek.inputmethod.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.download.DownloadStatus;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.FlyApp;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.stub.server.BusinessServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The download centre (job 48): a running download is paused from its row in DownloadActivity,
 * continued from the same row, and completes into the whole file. The server sends the first half
 * and holds the rest until the pause; the continue asks for the rest with a Range header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadActivityTest {

    private HttpServer server;
    private final byte[] body = new byte[80000];
    private final CountDownLatch paused = new CountDownLatch(1);
    private volatile int resumedFrom;
    private Application app;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/big.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            resumedFrom = from;
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (from > 0) {
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            OutputStream out = exchange.getResponseBody();
            try {
                if (from == 0) {
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    paused.await(20, TimeUnit.SECONDS);
                    out.write(body, body.length / 2, body.length - body.length / 2);
                } else {
                    out.write(body, from, body.length - from);
                }
                out.close();
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.start();

        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
        AppHost.dropInstances(DownloadManager.class);
        DownloadManager.newInstance(app, null, null, app.getPackageName());
        service = Robolectric.buildService(DownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        paused.countDown();
        server.stop(0);
    }

    @Test
    public void pausedDownloadContinuesToTheEnd() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/big.zip";
        String dir = new File(Environment.getExternalStorageDirectory(), "download/temp").getPath();
        DownloadManager.getInstance().add(url, dir, false, false, 6, true);
        waitFor(url, () -> {
            DownloadInfo info = DownloadManager.getInstance().query(url);
            return info.getFilePath() != null && new File(info.getFilePath()).length() > 0;
        });

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        tapAction(activity, "STATUS_RUNNING");
        waitFor(url, () -> DownloadManager.getInstance().query(url).getStatus() == DownloadStatus.STOPPED);
        paused.countDown();

        activity.refreshList();
        tapAction(activity, "STATUS_STOPPED");
        waitFor(url, () -> DownloadManager.getInstance().query(url).getStatus() == DownloadStatus.FINISHED);

        assertTrue(resumedFrom > 0);
        DownloadInfo info = DownloadManager.getInstance().query(url);
        assertTrue(Arrays.equals(body, Files.readAllBytes(new File(info.getFilePath()).toPath())));
    }

    /**
     * A theme downloaded from the store's detail page before the keyboard ever started installs,
     * and the status-bar notice of the finished install opens the skin settings.
     */
    @Test
    @Config(application = FlyApp.class)
    public void themeDownloadedBeforeTheKeyboardStartedInstallsWithItsNotice() throws Exception {
        BusinessServer businessServer = AppHost.startServer();
        new AppHost();
        AppHost.noInstalledThemes();
        DownloadService downloads = AppHost.startDownloads(null);
        try {
            Intent open = new Intent(app, ThemeClassifyDetailActivity.class).putExtra("ThemeId", "theme_green");
            ThemeClassifyDetailActivity page = Robolectric.buildActivity(ThemeClassifyDetailActivity.class, open).setup().get();
            AppHost.await(() -> AppHost.texts(page.getWindow().getDecorView()).contains("Meadow"));
            page.findViewById(R.id.apply_button).performClick();
            NotificationManager notices = app.getSystemService(NotificationManager.class);
            AppHost.await(() -> {
                AppHost.runDownloads(downloads);
                for (Notification notice : shadowOf(notices).getAllNotifications()) {
                    Intent target = shadowOf(notice.contentIntent).getSavedIntent();
                    if (target.getComponent() != null && target.getIntExtra("extra_tab_index", -1) == 0) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            AppHost.stop(downloads, businessServer);
        }
    }

    /** Taps the action area of the download's row, which must show the state given. */
    private void tapAction(DownloadActivity activity, String state) {
        View row = activity.adapter.getGroupView(0, false, null, activity.listView);
        View action = row.findViewById(IdRes.setting_downloading_btn_linearLayout);
        assertEquals(state, action.getTag());
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Hands the commands sent so far to the service and waits until the condition holds. */
    private void waitFor(String url, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            Intent command;
            while ((command = shadowOf(app).getNextStartedService()) != null) {
                service.onStartCommand(command, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (DownloadManager.getInstance().query(url) != null && condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("download state not reached: " + DownloadManager.getInstance().query(url).getStatus());
    }
}
