package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 11 through FlyIME on a text field of an activity: the cursor keys move the cursor, and the
 * edit keys of the edit board that the full keyboard's edit key opens (select, copy, line end,
 * paste, clear: codes -1034, -1029, -1038, -1031 and -1028) reach the field through its input
 * connection and the clipboard; the board's menu keys open the edit menu (-18) and the layout
 * switch menu (-19). Native graphics, so that the field measures its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditKeysTest {
    private AppHost host;
    private AppHost.Ime ime;

    @Before
    public void startOnAField() {
        host = new AppHost();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ime = host.startIme(activity);
        // the field is in the focused window, where the keys the input method sends arrive
        controller.windowFocusChanged(true);
        activity.setContentView(ime.field);
        ime.field.requestFocus();
    }

    @Test
    public void cursorSelectCopyCutPasteAndClear() throws Exception {
        ime.field.setText("ni hao");
        ime.field.setSelection(6);

        ime.tapKey("26");
        ime.tapKey("编辑");                                // the edit board
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(4, ime.field.getSelectionStart());

        ime.tapKey("选择");                                  // select: the cursor keys now select
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(4, ime.field.getSelectionStart());   // from 4 (the anchor) to 2: " h"
        assertEquals(2, ime.field.getSelectionEnd());
        ime.tapKey("复制");                                // copy, which ends selecting
        ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" h", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(2, ime.field.getSelectionStart());
        assertEquals(2, ime.field.getSelectionEnd());

        ime.tapKey("行尾");                                // to the line's end
        ime.tapKey("粘贴");                                // paste
        assertEquals("ni hao h", ime.committed());
        ime.tapKey("选择");
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ime.tapKey("剪切");                                // cut: " h" to the clipboard
        assertEquals("ni hao", ime.committed());
        assertEquals(" h", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ime.tapKey("清空");                                // clear: the whole text selected and deleted
        assertEquals("", ime.committed());

        ime.tapKey("菜单");                                // the edit menu
        PopupWindow menu = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertNotNull(AppHost.findText(menu.getContentView(), "复制"));
        ime.tapKey("布局");                                // the layout switch menu
        PopupWindow layouts = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(layouts != menu && layouts.isShowing());
        ime.tapKey("返回");                                // back to the full keyboard
        assertNotNull(ime.keyAt("q"));
    }

    /**
     * The layout menu (编辑 → 布局) lists the Chinese boards on its Chinese tab and the English
     * board on its English tab, whatever the method; a pick closes the menu and the edit board and
     * shows the board picked.
     */
    @Test
    public void layoutMenuSwitchesTheBoard() throws Exception {
        ime.tapKey("26");
        ime.tapKey("编辑");
        ime.tapKey("布局");
        View menu = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        tapIn(menu, "中文键盘");
        tapIn(menu, "PY9");
        assertNotNull(ime.keyAt("PQRS"));                  // the nine keys, not the edit board
        ime.tapKey("26");
        ime.tapKey("编辑");
        ime.tapKey("布局");
        PopupWindow window = shadowOf(host.app()).getLatestPopupWindow();
        menu = window.getContentView();
        tapIn(menu, "英文键盘");
        tapIn(menu, "EN26");
        assertFalse(window.isShowing());                   // the menu closes with the pick
        ime.tapKey("h");
        ime.tapKey("i");
        assertEquals("hi", ime.committed());               // English letters, as typed
    }

    /** The edit menu (编辑 › 菜单) stays open across its picks: move, select and cut. */
    @Test
    public void editMenuStaysOpenWhileSelecting() throws Exception {
        ime.field.setText("ni hao");
        ime.field.setSelection(6);
        ime.tapKey("26");
        ime.tapKey("编辑");
        ime.tapKey("菜单");
        PopupWindow window = shadowOf(host.app()).getLatestPopupWindow();
        View menu = window.getContentView();
        tapIn(menu, "左移");
        tapIn(menu, "选择");
        tapIn(menu, "左移");
        tapIn(menu, "左移");
        assertTrue(window.isShowing());
        assertEquals(5, ime.field.getSelectionStart());   // from 5 (the anchor) to 3: "ha"
        assertEquals(3, ime.field.getSelectionEnd());
        tapIn(menu, "剪切");
        assertEquals("ni o", ime.committed());
        assertTrue(window.isShowing());
    }

    /** A tap on the text in the popup's view, as a finger gives it. */
    private static void tapIn(View root, String text) {
        AppHost.press(root, AppHost.findText(root, text));
    }
}
