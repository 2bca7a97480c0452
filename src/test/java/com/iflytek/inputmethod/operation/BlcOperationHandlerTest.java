package com.iflytek.inputmethod.operation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.cache.entity.GetToastData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

/**
 * The app's remote configuration and notices: the handler FlyApp sets up fetches the run
 * configuration (the terminal uid and the permissions) and then the notices, which reach the menu,
 * and the tips, which light a menu entry; a status-bar notice (show id 2001) is posted there when the
 * keyboard next starts and its alarm fires.
 */
@RunWith(RobolectricTestRunner.class)
public class BlcOperationHandlerTest {
    private BusinessServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        ImeEnvironment.getInstance().getAppConfig().setNoticeUrl(server.baseUrl() + "/do.aspx");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesConfigThenNoticesForMenuAndStatusBar() throws Exception {
        BlcOperationHandler handler = ImeEnvironment.getInstance().getEnvironmentListener();

        handler.checkGetConfig(false);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                String uid = Settings2.getTerminalUid();
                return uid != null && uid.startsWith("u");
            }
        });

        handler.fetchNotice(false);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                return MenuManager.getInstance().hasItemOfType(ListMenuData.ListMenuDataType.NOTIFY);
            }
        });
        AppHost.settle(100);

        // a tip lights the menu's today entry (coord 0601)
        Context app = RuntimeEnvironment.getApplication();
        handler.fetchToast();
        AppHost.await(() -> {
            GetToastData tip = ToastDataManager.getInstance(app).getToastData("0601", app);
            return tip != null && "1".equals(tip.getLight());
        });

        // the keyboard starts on a text field, which sets the notice's alarm; the system fires it
        new AppHost().startIme(null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("MenuAlarmManager.notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
            }
        }
        AppHost.settle(100);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(MenuManager.class.getSimpleName(), 5002);   // its msgid
        assertEquals("Cloud pinyin", shadowOf(notice).getContentTitle().toString());
        assertEquals("Cloud pinyin now finds whole sentences.", shadowOf(notice).getContentText().toString());
        // a tap on it opens the notice's page
        assertEquals(server.baseUrl() + "/files/about/recommend.html",
                shadowOf(notice.contentIntent).getSavedIntent().getDataString());
    }
}
