package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Job 5 through FlyIME on a text field: typed pinyin opens the composing window over the keyboard
 * with the keys as the decoder splits them, drawn in the skin's composing colours; choosing the
 * word closes it. Pinyin typed on the keys is drawn at the keyboard's width; a tap on it opens the
 * composing editor, where a finger held on the text shows it in the magnifier.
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theComposingTextIsDrawnAndATouchOnItShowsTheMagnifier() {
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);
        ime.tapKey("26");
        ime.tapKey("n");
        ime.tapKey("i");
        PopupWindow composing = shadowOf(host.app()).getLatestPopupWindow();
        View text = ((ViewGroup) composing.getContentView()).getChildAt(0);

        // as the popup's window draws it: "ni" takes some width at the left of the strip
        Bitmap drawn = AppHost.draw(composing.getContentView(), composing.getWidth(), composing.getHeight(), false);
        int y = drawn.getHeight() / 2;
        int right = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            if (drawn.getPixel(x, y) != drawn.getPixel(drawn.getWidth() - 1, y)) {
                right = x;
            }
        }
        assertTrue("the composing text is drawn", right > 0);

        AppHost.press(text, right / 2f, y);             // a tap on the text: its editor
        AppHost.draw(composing.getContentView(), composing.getWidth(), composing.getHeight(), false);
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow magnifier = shadowOf(host.app()).getLatestPopupWindow();
        assertTrue(magnifier instanceof MagnifierPopup && magnifier.isShowing());
        // no room above the keyboard (it fills the screen), so the magnifier goes beside the finger,
        // on the screen: the host's keyboard height and left offset place it
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) magnifier.getContentView().getRootView().getLayoutParams();
        assertTrue(at.x >= 0 && at.x + magnifier.getWidth() <= 320);
        assertTrue(at.y >= 0 && at.y + magnifier.getHeight() <= 470);
    }

    /**
     * On the nine-key pad a tap on either syllable opens the composing editor there (the editor's
     * text is laid out only once measured) and leaves what was typed as it was.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnANineKeySyllableOpensTheEditor() {
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);
        for (String key : new String[] {"MNO", "GHI", "GHI", "ABC", "MNO"}) {
            ime.tapKey(key);                        // 6 4 4 2 6
        }
        PopupWindow composing = shadowOf(host.app()).getLatestPopupWindow();
        View text = ((ViewGroup) composing.getContentView()).getChildAt(0);
        AppHost.press(text, 60, composing.getHeight() / 2f);
        assertTrue(composing.isShowing());
        assertEquals("", ime.committed());
        assertEquals("你好", ime.candidates().get(0));
        AppHost.press(text, 12, composing.getHeight() / 2f);
        assertEquals("你好", ime.candidates().get(0));
        ime.press(KeyEvent.KEYCODE_SPACE);
        assertEquals("你好", ime.committed());
    }

    /**
     * A tap on the separator after the first syllable puts the edit there, on either pad: i typed
     * after n'hao gives nihao; on the nine keys two DELs there leave hao, and MNO GHI put ni back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEditLandsWhereTheComposingTextIsTapped() {
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);
        ime.tapKey("26");
        ime.type("nhao");
        tapSeparator(host, 1);
        ime.tapKey("i");
        assertEquals("你好", ime.candidates().get(0));
        ime.press(KeyEvent.KEYCODE_SPACE);
        assertEquals("你好", ime.committed());

        ime.tapKey("9");
        for (String key : new String[] {"MNO", "GHI", "GHI", "ABC", "MNO"}) {
            ime.tapKey(key);
        }
        tapSeparator(host, 2);
        ime.tapKey("DEL");
        ime.tapKey("DEL");
        assertFalse(ime.candidates().contains("你好"));
        ime.tapKey("MNO");
        ime.tapKey("GHI");
        ime.press(KeyEvent.KEYCODE_SPACE);
        assertEquals("你好你好", ime.committed());
    }

    /** Taps the composing text's separator ', the glyph after the given number of letters. */
    private static void tapSeparator(AppHost host, int letters) {
        PopupWindow composing = shadowOf(host.app()).getLatestPopupWindow();
        View text = ((ViewGroup) composing.getContentView()).getChildAt(0);
        Bitmap drawn = AppHost.draw(composing.getContentView(), composing.getWidth(), composing.getHeight(), false);
        int glyph = -1;
        boolean inked = false;
        for (int x = 1; x < text.getWidth(); x++) {
            boolean ink = false;
            for (int y = 0; y < text.getHeight(); y++) {
                ink |= drawn.getPixel(x, y) != drawn.getPixel(0, y);
            }
            if (ink && !inked && ++glyph == letters) {
                AppHost.press(text, x + 1, composing.getHeight() / 2f);
                return;
            }
            inked = ink;
        }
        throw new AssertionError("no separator drawn");
    }
}
