package com.iflytek.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.inputmethod.pad.AppHost;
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
import java.util.ArrayList;
import java.util.List;

/**
 * A download added through DownloadManager runs in DownloadService against a loopback HTTP
 * server: one completes into a file, one fails with the server's status. The plain Application
 * keeps the app's own start out of these library tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private HttpServer server;
    private String base;
    private byte[] body;
    private Application app;
    private DownloadService service;
    private final List<Intent> received = new ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        body = new byte[50000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/skin.zip", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/zip");
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.createContext("/files/missing.zip", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.error");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        // the manager is a process singleton; each test has a new application
        AppHost.dropInstances(DownloadManager.class);
        DownloadManager.newInstance(app, null, null, app.getPackageName());
        service = Robolectric.buildService(DownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop(0);
    }

    /** Hands the commands the manager sent to the service, then waits for a result broadcast. */
    private Intent runUntilResult() throws InterruptedException {
        Intent command;
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(command, 0, 1);
        }
        for (int i = 0; i < 200 && received.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(received.toString(), 1, received.size());
        return received.get(0);
    }

    @Test
    public void downloadCompletesIntoFile() throws Exception {
        String url = base + "/files/skin.zip";
        String dir = new File(Environment.getExternalStorageDirectory(), "download/temp").getPath();
        DownloadManager.getInstance().add(url, dir, false, false, 6, true);

        Intent finished = runUntilResult();

        assertEquals("com.iflytek.download.finished", finished.getAction());
        assertEquals(url, finished.getStringExtra("url"));
        DownloadInfo info = DownloadManager.getInstance().query(url);
        assertNotNull(info);
        assertEquals(DownloadStatus.FINISHED, info.getStatus());
        assertEquals(body.length, info.getTotleBytes());
        assertTrue(info.isRange());
        File file = new File(info.getFilePath());
        assertEquals(new File(dir, "skin.zip").getPath(), file.getPath());
        assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(file.toPath())));
    }

    /**
     * A service that starts takes up the waiting tasks; one added just before is started by that
     * sweep, and its own start command, coming after, must not answer "already downloading".
     */
    @Test
    public void taskTakenUpAtServiceStartStillCompletes() throws Exception {
        service.onDestroy();
        String url = base + "/files/skin.zip";
        String dir = new File(Environment.getExternalStorageDirectory(), "download/temp").getPath();
        DownloadManager.getInstance().add(url, dir, false, false, 6, true);
        service = Robolectric.buildService(DownloadService.class).create().get();
        for (int i = 0; i < 1500 && DownloadManager.getInstance().query(url).getStatus() == DownloadStatus.WAITING; i++) {
            Thread.sleep(20);
        }

        Intent result = runUntilResult();

        assertEquals("com.iflytek.download.finished", result.getAction());
    }

    @Test
    public void serverErrorFailsTheTask() throws Exception {
        String url = base + "/files/missing.zip";
        String dir = new File(Environment.getExternalStorageDirectory(), "download/temp").getPath();
        DownloadManager.getInstance().add(url, dir, false, false, 6, true);

        Intent error = runUntilResult();

        assertEquals("com.iflytek.download.error", error.getAction());
        assertEquals(404, error.getIntExtra("error_code", 0));
        DownloadInfo info = DownloadManager.getInstance().query(url);
        assertEquals(DownloadStatus.ERROR, info.getStatus());
        assertEquals(404, info.getErrorCode());
        assertTrue(DownloadStatus.isStatusStopped(info.getStatus()));
    }
}
