package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App update from the keyboard (job 47, in-IME prompt): the operation handler's version check
 * finds the server stand-in's newer version and puts it on the logo menu's notices page; the user
 * opens the menu from the keyboard and taps the entry, and the update is offered over the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private BusinessServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // the menu lives on in the process: the next test's keyboard starts without this entry
        MenuManager.getInstance().removeItemsOfType(ListMenuData.ListMenuDataType.UPDATE);
    }

    @Test
    public void updateFoundInTheBackgroundIsOfferedFromTheLogoMenu() throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        BlcOperationHandler handler = ImeEnvironment.getInstance().getEnvironmentListener();
        // the run configuration grants the version check, which then finds the update
        handler.checkGetConfig(false);
        AppHost.await(() -> Settings2.getTerminalUid() != null && Settings2.getTerminalUid().startsWith("u"));
        handler.fetchVersion();
        AppHost.await(() -> MenuManager.getInstance().hasItemOfType(ListMenuData.ListMenuDataType.UPDATE));

        // the host's part: Android binds the app's decoder service, gives the input method's window
        // a token and shows it; the menu popup attaches to that window
        AppHost.Ime ime = AppHost.showIme();

        // the logo key (right end of the top key row of the 320x470 keyboard) opens the menu
        ime.tap(304, 120.5f);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View content = menu.getContentView();
        AppHost.press((View) AppHost.findText(content, "通知").getParent().getParent(), 1, 1);   // the notices tab
        ListView notices = listIn(content);
        View row = notices.getAdapter().getView(0, null, notices);
        assertEquals("A new version of the input method is ready.",
                ((TextView) row.findViewById(IdRes.title)).getText().toString());
        AppHost.press(row.findViewById(IdRes.parent), 1, 1);
        AppHost.settle(100);

        AlertDialog offer = null;
        for (Dialog dialog : AppHost.dialogs()) {
            if (dialog instanceof AlertDialog) {
                offer = (AlertDialog) dialog;
            }
        }
        assertNotNull(offer);
        assertEquals("Faster candidates; new themes.", shadowOf(offer).getMessage().toString());
        assertEquals(app.getString(R.string.update_now), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
