package com.iflytek.logcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import com.iflytek.business.operation.entity.log.ImeStatisticsLog;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.hotword.HotWordView;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.stub.server.BusinessServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Usage logging while typing: with the user experience programme joined, what a user types through
 * FlyIME is counted as an input session (InputLog, fed by InputLogProvider), and committing a word
 * counts the session into the day statistics that FlyApp's log system keeps for the log server,
 * stored when the keyboard stops.
 * A finished day's statistics are uploaded with the operation logs (finishedDayIsUploaded).
 */
@RunWith(RobolectricTestRunner.class)
public class TypingLogTest {

    @Test
    public void typedSessionGoesIntoTheDayStatistics() {
        AppHost.Ime ime = new AppHost().startIme(null);
        Settings2.setUserExperienceForPhone(1);   // the user joins the programme (About settings)
        ime.type("nihao");
        ime.press(KeyEvent.KEYCODE_SPACE);        // commits the first candidate: the session ends
        ime.service.onDestroy();                  // the system stops the keyboard, which stores its logs

        ArrayList<LogDatabaseContent> rows = LogPool.getInstance().getDataBaseLog(3);
        assertEquals(1, rows.size());
        ImeStatisticsLog day = new ImeStatisticsLog();
        day.reverseString(rows.get(0).getLogValue());
        assertEquals(Integer.valueOf(5), day.getKeyMap().get("input_34"));   // five pinyin keys
        assertEquals(Integer.valueOf(1), day.getKeyMap().get("choose_first"));
        assertTrue(rows.get(0).getLogValue(), day.getKeyMap().containsKey("layout_" + Settings2.getLayoutId()));
    }

    /**
     * A finished day's statistics go to the log server (the stand-in) when the keyboard shows the
     * next time, with the operation logs. (No test waits for a day to end: the stored day and the
     * last upload are dated back one day, the one step not taken through the app.)
     */
    @Test
    public void finishedDayIsUploaded() throws Exception {
        BusinessServer server = AppHost.startServer();
        try {
            AppHost host = new AppHost();
            AppHost.Ime ime = host.startIme(null);
            Settings2.setUserExperienceForPhone(1);
            // an operation: an app of the hot-word page is offered for download, and the user declines
            HotWordView hotWords = new HotWordView(Robolectric.buildActivity(Activity.class).setup().get());
            ListView list = (ListView) hotWords.getView().findViewById(R.id.setting2_hot_word_listview);
            for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 4); i++) {
                AppHost.settle(10);
            }
            list.performItemClick(null, 3, 0);
            ((AlertDialog) AppHost.dialogs().get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            hotWords.onDestroy();
            ime.type("nihao");
            ime.press(KeyEvent.KEYCODE_SPACE);
            ime.service.onDestroy();
            LogDatabaseContent row = LogPool.getInstance().getDataBaseLog(3).get(0);
            ImeStatisticsLog day = new ImeStatisticsLog();
            day.reverseString(row.getLogValue());
            day.setCreateTime(row.getCreateTime() - 24L * 60 * 60 * 1000);
            LogPool.getInstance().upDateLogToDataBase(3, day, row.getId());
            LogSettings.saveLogUploadSuccTime(row.getCreateTime() - 24L * 60 * 60 * 1000);   // and the last upload

            host.startIme(null);   // the keyboard shows again: its daily work uploads the logs
            File[] received = new File(server.getStoreDir(), "uploadlog").listFiles();
            for (int i = 0; i < 500 && (received == null || received.length == 0); i++) {
                AppHost.settle(20);
                received = new File(server.getStoreDir(), "uploadlog").listFiles();
            }
            String text = new String(Files.readAllBytes(received[0].toPath()), "utf-8");
            assertTrue(text, text.contains("type:statlog;") && text.contains("input_34"));
            assertTrue(text, text.contains("type:oplog;") && text.contains("DownloadApp_First_Cancle"));
        } finally {
            server.stop();
        }
    }
}
