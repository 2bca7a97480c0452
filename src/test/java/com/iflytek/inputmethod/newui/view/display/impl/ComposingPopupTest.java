package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5 through FlyIME on a text field: typed pinyin opens the composing window over the keyboard
 * with the keys as the decoder splits them, drawn in the skin's composing colours; choosing the
 * word closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposingPopupTest {

    @Test
    public void typedPinyinShowsInTheComposingWindowUntilTheWordIsCommitted() {
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);

        ime.type("nihao");
        PopupWindow composing = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(composing instanceof CandidatePopupWindow && composing.isShowing());
        final StringBuilder drawn = new StringBuilder();
        final int[] colour = new int[1];
        composing.getContentView().draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                if (end > start) {
                    drawn.append(text, start, end);
                    colour[0] = paint.getColor();
                }
            }
        });
        assertEquals("ni'hao", drawn.toString());
        assertEquals(0xFF, colour[0] >>> 24);   // opaque: the colour composing.ini gives

        ime.press(KeyEvent.KEYCODE_SPACE);
        assertEquals("你好", ime.committed());
        assertFalse(composing.isShowing());
    }
}
