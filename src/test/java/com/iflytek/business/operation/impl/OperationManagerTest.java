package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The operation client against the local server stand-in: requests go over HTTP to the address
 * of the AppConfig and come back as the entity of the request type. The plain Application keeps
 * the app's start-up (its own tests) out of the client's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationManagerTest {
    private BusinessServer server;
    private AppConfig config;
    private final List<Object[]> results = new ArrayList<Object[]>();
    private final OnOperationResultListener listener = new OnOperationResultListener() {
        @Override
        public void onResult(int errorCode, OperationInfo info, long requestId, int operationType) {
            results.add(new Object[] { errorCode, info, requestId, operationType });
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new BusinessServer(0, AppHost.serverData(), Files.createTempDirectory("store").toFile());
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        config = new AppConfig(context, "test", false);
        config.setBlcUrl(server.baseUrl() + "/do.aspx");
        config.setUpLogUrl(server.baseUrl() + "/uplog.aspx");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OperationManager manager() {
        return BlcController.newInstance(RuntimeEnvironment.getApplication(), null, config).obtain(listener, true);
    }

    /** Runs the main looper until count results arrived. */
    private void awaitResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }

    @Test
    public void fetchesRecommendationsAndUpdate() throws Exception {
        OperationManager manager = manager();
        long recommendId = manager.getRecommendInfo(null, "en", 0, 0, null);
        awaitResults(1);
        assertEquals(0, results.get(0)[0]);
        assertEquals(recommendId, results.get(0)[2]);
        assertEquals(13, results.get(0)[3]);
        RecommendInfo recommendInfo = (RecommendInfo) results.get(0)[1];
        assertTrue(recommendInfo.isSuccessful());
        ArrayList<RecommendItem> items = recommendInfo.getRecommendItems();
        assertEquals(3, items.size());
        assertEquals("Notes", items.get(0).getTitle());
        assertEquals("com.example.notes", items.get(0).getPkgName());
        assertEquals("1", items.get(0).getSortNo());
        assertEquals(4.5f, items.get(0).getGrade(), 0.001f);
        assertEquals(server.baseUrl() + "/files/apps/com.example.notes.apk", items.get(0).getLinkUrl());

        manager.checkVersion(false);
        awaitResults(2);
        assertEquals(4, results.get(1)[3]);
        UpdateInfo update = (UpdateInfo) results.get(1)[1];
        // the app's version is older than the server's newest
        assertNotEquals(UpdateType.NoNeed, update.getUpdateType());
        assertEquals("9.9.9999", update.getUpdateVersion());
        InputStream download = new URL(update.getDownloadUrl()).openStream();
        try {
            assertTrue(download.read() >= 0);
        } finally {
            download.close();
        }
    }

    @Test
    public void serverDownReachesErrorCallback() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int freePort = socket.getLocalPort();
        socket.close();
        config.setBlcUrl("http://127.0.0.1:" + freePort + "/do.aspx");
        long id = manager().getRecommendInfo(null, "en", 0, 0, null);
        awaitResults(1);
        assertEquals(OperationManager.ERROR_NETWORK, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertEquals(id, results.get(0)[2]);
    }

    /**
     * A request cancelled while it runs, and one cancelled when its answer already waits on the
     * main thread (the latest a cancel can come, and what a slow test thread meets), both stay
     * unheard of. Whatever a cancelled request does later, delivery is decided on the main thread.
     */
    @Test
    public void cancelledRequestIsNotDelivered() throws Exception {
        OperationManager manager = manager();
        long cancelled = manager.getRecommendInfo(null, "en", 0, 0, null);
        manager.cancel(cancelled);
        long answered = manager.getRecommendClassInfo(null);
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse("no answer posted", shadowOf(Looper.getMainLooper()).isIdle());
        manager.cancel(answered);
        long kept = manager.getRecommendClassInfo(null);
        awaitResults(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(kept, results.get(0)[2]);
    }

    @Test
    public void uploadedDictionaryComesBackDecrypted() throws Exception {
        byte[] dict = "ni hao 1\nzhong wen 2\n".getBytes("utf-8");
        File file = File.createTempFile("user_dict", ".dic");
        Files.write(file.toPath(), dict);
        OperationManager manager = manager();
        manager.uploadUserDict(file.getAbsolutePath(), "demo", "demo123");
        awaitResults(1);
        assertTrue(((UserDictInfo) results.get(0)[1]).isSuccessful());
        // the body on the wire is not the file
        assertFalse(new String(OperationManager.encrypt(dict, 12345), "utf-8").contains("zhong"));

        manager.getUserDict("demo", "demo123");
        awaitResults(2);
        UserDictInfo info = (UserDictInfo) results.get(1)[1];
        assertNotNull(info.getDictUrl());
        InputStream in = new URL(info.getDictUrl()).openStream();
        byte[] back = new byte[dict.length];
        int read = 0;
        while (read < back.length) {
            read += in.read(back, read, back.length - read);
        }
        in.close();
        assertArrayEquals(dict, back);
    }

    @Test
    public void runConfigGrantsPermissions() throws Exception {
        manager().getRunConfig();
        awaitResults(1);
        assertTrue(BlcConfig.hasPermission("010023"));
        assertFalse(BlcConfig.hasPermission("010030"));
        assertEquals(2, BlcConfig.getConfigValue("110030"));
    }
}
