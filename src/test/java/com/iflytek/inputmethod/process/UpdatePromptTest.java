package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;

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
        File data = new File("stubs/server/data");
        if (!data.isDirectory()) {
            data = new File(getClass().getResource("/serverdata").toURI());
        }
        server = new BusinessServer(0, data, Files.createTempDirectory("store").toFile());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent decoder = new Intent(app, ImeDecoderService.class);
        IBinder binder = Robolectric.buildService(ImeDecoderService.class, decoder).create().get().onBind(decoder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(decoder,
                new ComponentName(app, ImeDecoderService.class), binder);
        ImeEnvironment.getInstance().getAppConfig().setBlcUrl(server.baseUrl() + "/do.aspx");
        BlcOperationHandler handler = ImeEnvironment.getInstance().getEnvironmentListener();
        // the run configuration grants the version check, which then finds the update
        handler.checkGetConfig(false);
        await(() -> Settings2.getTerminalUid() != null && Settings2.getTerminalUid().startsWith("u"));
        handler.fetchVersion();
        await(() -> MenuManager.getInstance().hasItemOfType(ListMenuData.ListMenuDataType.UPDATE));

        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        AppHost.settle(100);
        EditText edit = new EditText(app);
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(edit.onCreateInputConnection(info), info);
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.onStartInputView(info, false);
        // the host's part: Android gives the input method's window a token and shows it; the menu
        // popup attaches to that window
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        ime.showWindow(true);
        AppHost.settle(100);

        // the logo key (right end of the top key row of the 320x470 keyboard) opens the menu
        input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        press(input, 304, 120.5f);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View content = menu.getContentView();
        press((View) find(content, "通知").getParent().getParent(), 1, 1);   // the notices tab
        ListView notices = listIn(content);
        View row = notices.getAdapter().getView(0, null, notices);
        assertEquals("A new version of the input method is ready.",
                ((TextView) row.findViewById(IdRes.title)).getText().toString());
        press(row.findViewById(IdRes.parent), 1, 1);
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

    /** A finger's press and release at (x, y) of the view. */
    private static void press(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view under v whose text starts with text. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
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

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
