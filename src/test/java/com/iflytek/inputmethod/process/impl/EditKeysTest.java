package com.iflytek.inputmethod.process.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIMEBase;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * Job 11 through FlyIME on a text field of an activity: the cursor keys move the cursor, and the
 * edit keys (select, copy, line end, paste, clear: codes -1034, -1029, -1038, -1031 and -1028,
 * which an edit panel of a layout package carries; the bundled layouts have none) reach the field
 * through its input connection and the clipboard. Native graphics, so that the field measures its
 * text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditKeysTest {

    /** A key of the keyboard with the code, as the keyboard hands it to the key processor. */
    private static void key(AppHost.Ime ime, int code) throws Exception {
        Field field = FlyIMEBase.class.getDeclaredField("inputController");
        field.setAccessible(true);
        ImeInputController keys = ((InputMethodController) field.get(ime.service)).getKeyboardCallback();
        keys.checkRange(code, 0);
        AppHost.settle(50);
    }

    @Test
    public void cursorSelectCopyPasteAndClear() throws Exception {
        AppHost host = new AppHost();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AppHost.Ime ime = host.startIme(activity);
        // the field is in the focused window, where the keys the input method sends arrive
        controller.windowFocusChanged(true);
        activity.setContentView(ime.field);
        ime.field.requestFocus();
        ime.field.setText("ni hao");
        ime.field.setSelection(6);

        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(4, ime.field.getSelectionStart());

        key(ime, -1034);                                  // select: the cursor keys now select
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        ime.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(4, ime.field.getSelectionStart());   // from 4 (the anchor) to 2: " h"
        assertEquals(2, ime.field.getSelectionEnd());
        key(ime, -1029);                                  // copy, which ends selecting
        ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(" h", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(2, ime.field.getSelectionStart());
        assertEquals(2, ime.field.getSelectionEnd());

        key(ime, -1038);                                  // to the line's end
        key(ime, -1031);                                  // paste
        assertEquals("ni hao h", ime.committed());
        key(ime, -1028);                                  // clear: the whole text selected and deleted
        assertEquals("", ime.committed());
    }
}
