package com.iflytek.logcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.ImeStatisticsLog;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.logcollection.interfaces.SettingsCallback;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The log system: logs collected into the pool are stored and uploaded, encrypted, to the log
 * server stand-in, which keeps what it received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IFlyLoggerTest {
    private BusinessServer server;
    private int userExperience = 1;

    @Before
    public void setUp() throws Exception {
        server = new BusinessServer(0, AppHost.serverData(), Files.createTempDirectory("store").toFile());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig(app, "test", false);
        config.setBlcUrl(server.baseUrl() + "/do.aspx");
        config.setUpLogUrl(server.baseUrl() + "/uplog.aspx");
        IFlyLogger.initLogSystem(app, null, config, new SettingsCallback() {
            @Override
            public int getUserExper() {
                return userExperience;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void operationLogIsUploadedAndThenDropped() throws Exception {
        IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
        IFlyLogger.uploadLogByAlarm();

        // the upload result deletes the sent rows; it comes after the server answered, so after
        // the server wrote down the whole upload (the file shows up before its content does)
        long end = System.currentTimeMillis() + 30000;
        while (!LogPool.getInstance().getDataBaseLog(8).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        File[] received = new File(server.getStoreDir(), "uploadlog").listFiles();
        assertTrue("nothing uploaded", received != null && received.length > 0);
        String text = new String(Files.readAllBytes(received[0].toPath()), "utf-8");
        assertTrue(text, text.startsWith("type:oplog;"));
        assertTrue(text, text.contains("key_oplog_action:DownloadApp_Sure;"));
        assertTrue(LogPool.getInstance().getDataBaseLog(8).isEmpty());
    }

    @Test
    public void aLogStoredWhileTheUploadIsUnderWayIsKept() throws Exception {
        IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
        IFlyLogger.uploadLog(LogConstants.UPLOAD_GROUP_DAILY, null);
        IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Cancel");
        IFlyLogger.saveAllLog();

        // once the result came, the sent row is gone and the unsent one stays for the next upload
        long end = System.currentTimeMillis() + 30000;
        while (LogPool.getInstance().getDataBaseLog(8).size() == 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ArrayList<LogDatabaseContent> rows = LogPool.getInstance().getDataBaseLog(8);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getLogValue(), rows.get(0).getLogValue().contains("DownloadApp_Cancel"));
    }

    @Test
    public void dayStatisticsAddUpInOneRow() {
        IFlyLogger.collect(3, "1070", 1L);
        IFlyLogger.collect(3, "1070", 1L);
        IFlyLogger.saveAllLog();
        IFlyLogger.collect(3, "1070", 1L);
        IFlyLogger.collect(3, "1071", 2L);
        IFlyLogger.saveAllLog();

        ArrayList<LogDatabaseContent> rows = LogPool.getInstance().getDataBaseLog(3);
        assertEquals(1, rows.size());
        ImeStatisticsLog day = new ImeStatisticsLog();
        day.reverseString(rows.get(0).getLogValue());
        assertEquals(Integer.valueOf(3), day.getKeyMap().get("1070"));
        assertEquals(Integer.valueOf(2), day.getKeyMap().get("1071"));
    }

    @Test
    public void withoutUserConsentOnlyErrorsAreKept() {
        userExperience = 0;
        IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
        IFlyLogger.collect(3, "1070", 1L);
        IFlyLogger.saveAllLog();
        assertTrue(LogPool.getInstance().getDataBaseLog(8).isEmpty());
        assertTrue(LogPool.getInstance().getDataBaseLog(3).isEmpty());
    }
}
