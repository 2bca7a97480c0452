package com.iflytek.inputmethod.process.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.ArrayResIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Job 52 through FlyIME on a text field: the logo menu's "Messages" entry shows the SMS templates
 * (from the cache, else from the server stand-in, else the bundled list), and the commit button
 * of a template puts it in the field.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRecommendTest {
    private static final List<String> SERVER = Arrays.asList("Running a few minutes late, see you soon.",
            "Thank you for your help today, I owe you one.", "Happy birthday! Wishing you a wonderful year ahead.");
    private Application app;
    private BusinessServer server;
    private AppHost.Ime ime;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        // the host's part: Android binds the app's decoder service when FlyIME asks for it, gives
        // the input method's window a token and shows it
        ime = AppHost.showIme();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Logo key (right end of the top key row, 320x470 screen), then "Messages"; the list shown. */
    private DropListView openMessages() {
        ime.tap(304, 120.5f);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        AppHost.press((View) AppHost.findText(menu.getContentView(), "Messages").getParent(), 1, 1);
        for (int i = 0; i < 1000; i++) {
            List<Dialog> dialogs = AppHost.dialogs();
            View list = dialogs.get(dialogs.size() - 1).findViewById(IdRes.sms_recommend_listview);
            if (list != null) {
                return (DropListView) list;
            }
            AppHost.settle(30);
        }
        throw new AssertionError("no SMS list shown");
    }

    /** The templates the list shows (its rows but the refresh header). */
    private static List<String> templates(DropListView list) {
        List<String> texts = AppHost.texts(list);
        return texts.subList(list.getHeaderViewsCount(), texts.size());
    }

    @Test
    public void serversTemplatesShowNewestFirstAndTheChosenOneIsCommitted() {
        DropListView list = openMessages();
        assertEquals(SERVER, templates(list));
        TextView second = AppHost.findText(list, SERVER.get(1));
        int position = list.getPositionForView(second);
        list.performItemClick(second, position, list.getItemIdAtPosition(position));  // a tap opens its buttons
        AppHost.settle(50);
        list.findViewById(IdRes.commit).performClick();
        AppHost.settle(50);
        assertEquals(SERVER.get(1), ime.committed());
        assertFalse(list.isShown());
    }

    @Test
    public void offlineTheCacheIsShownAndARefreshSaysThereIsNoNetwork() {
        openMessages();                                    // fills the cache from the server
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).cancel();
        offline();
        assertEquals(SERVER, templates(openMessages()));
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(IdRes.btn).performClick();   // refresh
        AppHost.settle(50);
        assertEquals(app.getString(ResourceIds.tip_connection_network_fail_dialog),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineWithNoCacheTheBundledTemplatesShow() {
        offline();
        assertEquals(Arrays.asList(app.getResources().getStringArray(ArrayResIds.sms_content)),
                templates(openMessages()));
    }
}
