package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.process.ImeDecoderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 4 and 7 through FlyIME on a text field: taps on the keys of the default layout (a
 * candidate strip over four rows of keys, 320x470 screen), as a user makes them. Native graphics,
 * so that text is measured as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardInputTest {
    private EditText edit;
    private View input;

    @Before
    public void startIme() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // the host's part: Android binds the app's decoder service when FlyIME asks for it
        Intent decoder = new Intent(app, ImeDecoderService.class);
        IBinder binder = Robolectric.buildService(ImeDecoderService.class, decoder).create().get().onBind(decoder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(decoder,
                new ComponentName(app, ImeDecoderService.class), binder);
        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        edit = new EditText(app);
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(edit.onCreateInputConnection(info), info);
        input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.onStartInputView(info, false);
        // Android shows the input method's window: the strip's pager adds its pages only in a window
        app.getSystemService(WindowManager.class).addView(ime.getWindow().getWindow().getDecorView(),
                new WindowManager.LayoutParams(320, 470, WindowManager.LayoutParams.TYPE_INPUT_METHOD, 0,
                        PixelFormat.OPAQUE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the keyboard out as its window would, then taps at (x, y). */
    private void tap(float x, float y) {
        input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Centre of key row r (0 = top) under the candidate strip (top 15% of 470). */
    private static float row(int r) {
        return 70.5f + 99.875f * r + 50f;
    }

    @Test
    public void pinyinKeysGiveCandidatesAndTheTappedOneIsCommitted() {
        tap(32, row(3));                           // mode key "26": nine keys to full keyboard
        tap(5.5f * 32, row(2));                    // n
        tap(7.5f * 32, row(0));                    // i
        assertEquals("", edit.getText().toString());
        final StringBuilder drawn = new StringBuilder();
        input.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }
        });
        assertTrue(drawn.toString(), drawn.toString().startsWith("你 年 "));
        tap(12, 35);                               // the strip's first word, 24 px wide
        assertEquals("你", edit.getText().toString());
    }

    @Test
    public void theStripsPagerHoldsTheNextPageOfWords() {
        tap(32, row(3));
        tap(5.5f * 32, row(0));                    // y: more words than one strip page holds
        View strip = input;
        while (!(strip instanceof ViewPager)) {    // the strip is each container's first child
            strip = ((ViewGroup) strip).getChildAt(0);
        }
        assertEquals(2, ((ViewPager) strip).getAdapter().getCount());
        long t = SystemClock.uptimeMillis();           // a swipe to the left turns the strip's page
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            input.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 300 - 28 * i, 35, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, ((ViewPager) strip).getCurrentItem());
        assertEquals("", edit.getText().toString());
    }
}
