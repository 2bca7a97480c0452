package com.iflytek.inputmethod.newui.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.process.ImeDecoderService;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 51 through FlyIME on a text field: the logo key of the default layout (code -2, end of the
 * nine-key layout's top row) opens the logo menu, and a quick setting in it changes Settings2.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoMenuTest {
    private View input;

    @Before
    public void startIme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent decoder = new Intent(app, ImeDecoderService.class);
        IBinder binder = Robolectric.buildService(ImeDecoderService.class, decoder).create().get().onBind(decoder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(decoder,
                new ComponentName(app, ImeDecoderService.class), binder);
        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = new EditText(app);
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(edit.onCreateInputConnection(info), info);
        input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.onStartInputView(info, false);
        // the host's part: Android gives the input method's window a token and shows it; the menu
        // popup attaches to that window
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the keyboard out as its window would (320x470, as KeyboardInputTest), then taps at (x, y). */
    private void tap(float x, float y) {
        input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's press and release on a view of the menu popup. */
    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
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

    @Test
    public void logoKeyOpensMenuAndQuickSettingChangesSettings() {
        tap(304, 70.5f + 50f);                     // logo key: right end of the top key row
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View content = menu.getContentView();
        press((View) find(content, "开关").getParent().getParent());   // the switch tab
        boolean traditional = Settings2.isTraditionalChinese();
        press((View) find(content, traditional ? "Traditional" : "Simplified").getParent());
        assertEquals(!traditional, Settings2.isTraditionalChinese());
    }
}
