package com.iflytek.logcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.iflytek.business.operation.entity.log.ImeStatisticsLog;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Usage logging while typing: with the user experience programme joined, what a user types through
 * FlyIME is counted as an input session (InputLog, fed by InputLogProvider), and committing a word
 * counts the session into the day statistics that FlyApp's log system keeps for the log server,
 * stored when the keyboard stops.
 * (A day's statistics are uploaded once the day is over; the upload itself: IFlyLoggerTest.)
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
}
