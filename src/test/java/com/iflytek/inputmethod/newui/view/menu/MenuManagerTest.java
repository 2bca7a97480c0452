package com.iflytek.inputmethod.newui.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingItem;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The logo menu's data as FlyApp starts it: MenuManager.init loads the menu skin from the assets
 * in the background, and the notices the operation handler adds are sorted into the menu slots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuManagerTest {

    private MenuManager menu;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
        menu = MenuManager.getInstance();
        menu.init(app);
    }

    private static ListMenuData.SubItem notice(int msgId, int showId, boolean secondary, long endTime) {
        ListMenuData.SubItem item = new ListMenuData.SubItem();
        item.setType(ListMenuData.ListMenuDataType.NOTIFY);
        item.setMsgId(msgId);
        item.setShowId(showId);
        item.setSecondary(secondary);
        item.setEndTime(endTime);
        return item;
    }

    @Test
    public void logoMenuPagesComeFromTheMenuSkin() {
        // The switch page holds the quick settings the menu toggles, night mode among them.
        LogoMenuSettingList switches = menu.getToolSetting();
        assertNotNull(switches);
        LogoMenuSettingItem night = switches.findItem(-34);
        assertNotNull(night);
        night.setIndex(1);
        assertEquals("Night mode on", night.getText());
        assertNotNull(menu.getPluginSetting().findItem(-32));
        assertNotNull(menu.getLayoutSetting().findItem(-1307));

        // The notice entry ships disabled: hidden until it is enabled and the list refreshed.
        LogoMenuSettingList entries = menu.getFeatureSetting();
        int shown = entries.getVisibleItems().size();
        entries.findItem(-16).setEnabled(true);
        entries.notifyChanged();
        assertEquals(shown + 1, entries.getVisibleItems().size());
    }

    @Test
    public void activeNoticesAreSortedIntoTheMenuSlots() {
        long hourAhead = System.currentTimeMillis() + 3600000L;
        menu.addOrReplaceItem(notice(1, 2002, false, 0L));
        menu.addOrReplaceItem(notice(2, 2002, true, hourAhead));
        // already over: kept in the list but never shown
        menu.addOrReplaceItem(notice(3, 2002, false, 1L));

        assertEquals(2, menu.getEditItemCount());
        assertEquals(1, menu.getMenuDataSlot2().getItems().size());
        assertEquals(1, menu.getMenuDataSlot3().getItems().size());

        menu.markMessageRead(2);
        assertEquals(1, menu.getEditItemCount());
        assertTrue(menu.getMenuDataSlot3().getItems().isEmpty());
    }

    @Test
    public void hotWordNoticeIsClearedOnceRead() {
        ListMenuData.SubItem hot = notice(7, -1, false, 0L);
        hot.setTypeId(1000);
        menu.addHotWordItem(hot);
        assertTrue(menu.hasNewData(ListMenuData.ListMenuDataType.HOTWORD));
        // a hot word notice is not one of the menu's notices
        assertEquals(0, menu.getEditItemCount());

        menu.markDataRead(ListMenuData.ListMenuDataType.HOTWORD);
        assertFalse(menu.hasNewData(ListMenuData.ListMenuDataType.HOTWORD));
    }

    @Test
    public void aTimedNoticeRingsAtItsStartTime() throws Exception {
        // a menu of this test's app, whose alarms go to this app's alarm manager
        AppHost.dropInstances(MenuManager.class);
        menu = MenuManager.getInstance();
        menu.init(RuntimeEnvironment.getApplication());
        long hourAhead = System.currentTimeMillis() + 3600000L;
        ListMenuData.SubItem timed = notice(4, 2001, false, 0L);
        timed.setStartTime(hourAhead);
        menu.addOrReplaceItem(timed);
        menu.scheduleNoticeAlarm();   // as each input start on a phone does
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("MenuAlarmManager.notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                assertEquals(hourAhead, alarm.getTriggerAtMs());
                return;
            }
        }
        throw new AssertionError("no notice alarm");
    }
}
