package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.pad.AppHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 4 and 7 through FlyIME on a text field: taps on the keys of the default layout (a
 * candidate strip over four rows of keys, 320x470 screen), as a user makes them. Native graphics,
 * so that text is measured as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardInputTest {
    private AppHost.Ime ime;

    @Before
    public void startIme() {
        shadowOf(Looper.getMainLooper()).idle();
        // the host's part: Android binds the app's services and shows the input method's window (the
        // strip's pager adds its pages only in a window)
        ime = new AppHost().startIme(null);
    }

    /** Centre of key row r (0 = top) under the candidate strip (top 15% of 470). */
    private static float row(int r) {
        return 70.5f + 99.875f * r + 50f;
    }

    @Test
    public void pinyinKeysGiveCandidatesAndTheTappedOneIsCommitted() {
        ime.tapKey("26");                          // nine keys to full keyboard
        ime.tap(5.5f * 32, row(2));                // n
        ime.tap(7.5f * 32, row(0));                // i
        assertEquals("", ime.committed());
        final StringBuilder drawn = new StringBuilder();
        ime.inputView.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }
        });
        assertTrue(drawn.toString(), drawn.toString().startsWith("你 年 "));
        ime.tap(12, 35);                           // the strip's first word, 24 px wide
        assertEquals("你", ime.committed());
    }

    /**
     * Layout 1 is the nine-key pad (the portrait start of the default skin), layout 2 the full
     * keyboard; a switch ends what was being spelt, so the new pad starts clean.
     */
    @Test
    public void theStartPadSpellsPinyinOnNineKeysAndSwitchesToTheFullKeyboard() {
        ime.tapKey("MNO");                         // 6 4: "ni"
        ime.tapKey("GHI");
        assertEquals("你", ime.candidates().get(0));
        ime.tapKey("26");
        for (String key : new String[] {"z", "h", "o", "n", "g", "SPACE"}) {
            ime.tapKey(key);
        }
        assertEquals("中", ime.committed());
        ime.tapKey("n");
        ime.tapKey("9");
        ime.tapKey("MNO");
        ime.tapKey("GHI");
        ime.tapKey("SPACE");
        assertEquals("中你", ime.committed());
    }

    /**
     * The language keys (-1204 English, -1201 pinyin) on the full keyboards: English letters go in
     * lower case as they are typed, once, and SPACE ends the word with a space.
     */
    @Test
    public void theEnglishKeyTypesWordsAndTheChineseKeyGoesBackToPinyin() {
        ime.tapKey("26");
        ime.tapKey("EN");
        for (String key : new String[] {"h", "e", "l", "l", "o", "SPACE", "w", "o", "r", "l", "d"}) {
            ime.tapKey(key);
        }
        assertEquals("hello world", ime.committed());
        ime.tapKey("CN");
        ime.tapKey("n");
        ime.tapKey("i");
        assertEquals("你", ime.candidates().get(0));
    }

    /** ENTER with pinyin composing commits the letters and ends the composition. */
    @Test
    public void enterCommitsTheTypedLettersAndEndsTheComposition() {
        ime.tapKey("26");
        for (String key : new String[] {"z", "h", "o", "n", "g", "ENTER", "n", "i", "SPACE"}) {
            ime.tapKey(key);
        }
        assertEquals("zhong你", ime.committed());
    }

    /**
     * SYM opens the symbol panel from each board (panel 4; the English board is S1_4 on panel 1
     * only), and 123 opens the digits (panel 3), whose ABC goes back to the board it came from.
     */
    @Test
    public void symbolsAndDigitsOpenFromEveryBoard() {
        ime.tapKey("123");
        ime.tapKey("5");
        ime.tapKey("ABC");
        ime.tapKey("26");
        ime.tapKey("EN");
        ime.tapKey("SYM");
        assertNull(ime.keyAt("q"));                // the symbol panel
        ime.tapKey("返回");
        ime.tapKey("123");
        ime.tapKey("7");
        ime.tapKey("ABC");
        ime.tapKey("a");
        assertEquals("57a", ime.committed());
    }

    /**
     * A number field shows the digits board (the compact panel 3), whose ABC goes to the letters; a
     * phone field shows the board of method 6, which holds the digits and its symbols, all on
     * the screen.
     */
    @Test
    public void numberAndPhoneFieldsShowTheDigits() {
        restartAs(android.text.InputType.TYPE_CLASS_NUMBER);
        ime.tapKey("1");
        ime.tapKey("ABC");
        assertNotNull(ime.keyAt("q"));             // the field's letters board of panel 5
        restartAs(android.text.InputType.TYPE_CLASS_PHONE);
        for (String key : new String[] {"+", "8", "6", "-", "2"}) {
            assertTrue(key + " on the screen", ime.keyAt(key)[0] < 320);
            ime.tapKey(key);
        }
        assertEquals("1+86-2", ime.committed());
    }

    /**
     * Password and e-mail fields show the letters board of panel 5, with @ and the dot; its SYM
     * opens the symbols, whose 返回 comes back to it.
     */
    @Test
    public void passwordAndEmailFieldsShowTheLetters() {
        restartAs(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        assertNull(ime.keyAt("MNO"));
        ime.tapKey("p");
        ime.tapKey("123");
        ime.tapKey("7");
        ime.tapKey("ABC");
        ime.tapKey("SYM");
        ime.tapKey("英文");
        ime.tapKey("#");
        ime.tapKey("返回");
        ime.tapKey("w");
        assertEquals("p7#w", ime.committed());
        ime.field.setText("");
        restartAs(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        for (String key : new String[] {"l", "i", "@", "q", "q", ".", "c", "n"}) {
            ime.tapKey(key);
        }
        assertEquals("li@qq.cn", ime.committed());
    }

    /**
     * On an e-mail field, @ after a name offers the most used domain, SPACE completes the address
     * with it, and DEL drops the offer and leaves what was typed.
     */
    @Test
    public void anEmailFieldOffersTheDomain() {
        restartAs(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        for (String key : new String[] {"w", "a", "n", "g", "@"}) {
            ime.tapKey(key);
        }
        assertEquals("wang@qq.com", ime.committed());   // qq.com offered in the composing span
        assertEquals(5, android.view.inputmethod.BaseInputConnection.getComposingSpanStart(ime.field.getText()));
        ime.tapKey("SPACE");
        assertEquals("wang@qq.com", ime.committed());
        assertEquals(-1, android.view.inputmethod.BaseInputConnection.getComposingSpanStart(ime.field.getText()));
        ime.field.setText("");
        for (String key : new String[] {"l", "i", "@", "1"}) {
            if (key.equals("1")) {
                ime.tapKey("123");
            }
            ime.tapKey(key);
        }
        assertEquals("li@163.com", ime.committed());
        ime.tapKey("DEL");
        assertEquals("li@1", ime.committed());
    }

    /**
     * Turned to landscape while composing on the nine keys, the phone shows the 26 keys with the
     * composition ended, and typing goes on there.
     */
    @Test
    public void turningThePhoneEndsTheNineKeyComposition() {
        ime.tapKey("WXYZ");
        ime.tapKey("MNO");
        assertEquals("我", ime.candidates().get(0));
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        ime.service.onConfigurationChanged(ime.service.getResources().getConfiguration());
        assertTrue(ime.candidates().isEmpty());
        assertNotNull(ime.keyAt("q"));
        ime.tapKey("SPACE");                       // no candidate to take: a space
        ime.tapKey("t");
        ime.tapKey("a");
        ime.tapKey("SPACE");
        assertEquals(" 他", ime.committed());
    }

    /**
     * A hard keyboard slid out while the board shows: its keys spell pinyin; slid back in: the
     * nine keys are back and take taps.
     */
    @Test
    public void aHardKeyboardSlidOutSpellsAndSlidInBringsTheNineKeysBack() {
        slide("+keysexposed-qwerty", android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO);
        ime.type("shijie ");
        assertEquals("世界", ime.committed());
        slide("+keyshidden-nokeys", android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES);
        ime.tapKey("MNO");
        ime.tapKey("GHI");
        ime.tapKey("SPACE");
        assertEquals("世界你", ime.committed());
    }

    /** Android's configuration change for a hard keyboard slid out or in. */
    private void slide(String qualifiers, int hidden) {
        org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers);
        android.content.res.Configuration config = new android.content.res.Configuration(ime.service.getResources().getConfiguration());
        config.hardKeyboardHidden = hidden;
        ime.service.onConfigurationChanged(config);
    }

    /** SPACE types a space where no candidates show: after a word with no follow-ups, after DEL. */
    @Test
    public void spaceWithoutCandidatesTypesASpace() {
        ime.tapKey("WXYZ");                        // 9 3: 也, which no words follow
        ime.tapKey("DEF");
        ime.tapKey("SPACE");
        ime.tapKey("SPACE");
        assertEquals("也 ", ime.committed());
        ime.tapKey("MNO");
        ime.tapKey("DEL");                         // the composition emptied
        ime.tapKey("SPACE");
        assertEquals("也  ", ime.committed());
    }

    /** Each tab of the symbols shows its own group on every field, the first and the next. */
    @Test
    public void symbolTabsShowTheirGroupAfterAFieldChange() {
        ime.tapKey("SYM");
        ime.tapKey("英文");
        assertNotNull(ime.keyAt("@"));
        ime.tapKey("返回");
        restartAs(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ime.tapKey("SYM");
        ime.tapKey("英文");
        assertNull(ime.keyAt("，"));
        ime.tapKey("@");
        ime.tapKey("中文");
        ime.tapKey("，");
        assertEquals("@，", ime.committed());
    }

    /** The user moves to a field of the class. */
    private void restartAs(int inputClass) {
        ime.field.setInputType(inputClass);
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        ime.service.onFinishInputView(true);
        ime.service.onCreateInputMethodInterface().restartInput(ime.field.onCreateInputConnection(info), info);
        ime.service.onStartInputView(info, true);
    }

    /** With the preview setting on, a pressed key shows its balloon (the package's balloon.ini). */
    @Test
    public void aPressedKeyShowsItsPreviewBalloon() throws Exception {
        AppHost.noKeyAdaptation();
        com.iflytek.inputmethod.setting.Settings2.setBalloonEnable(true);
        float[] at = ime.keyAt("MNO");
        long t = SystemClock.uptimeMillis();
        ime.inputView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        android.widget.PopupWindow balloon = shadowOf(ime.service.getApplication()).getLatestPopupWindow();
        assertTrue(balloon != null && balloon.isShowing());
        ime.inputView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    @Test
    public void theStripsPagerHoldsTheNextPageOfWords() {
        ime.tapKey("26");
        ime.tap(5.5f * 32, row(0));                // y: more words than one strip page holds
        View strip = ime.inputView;
        while (!(strip instanceof ViewPager)) {    // the strip is each container's first child
            strip = ((ViewGroup) strip).getChildAt(0);
        }
        assertEquals(2, ((ViewPager) strip).getAdapter().getCount());
        long t = SystemClock.uptimeMillis();           // a swipe to the left turns the strip's page
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ime.inputView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 300 - 28 * i, 35, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, ((ViewPager) strip).getCurrentItem());
        assertEquals("", ime.committed());
    }

    /**
     * The candidates key (-1008: input state 4) shows the expanded candidates (area 33), all the
     * engine's words in a row that a finger scrolls, past the strip's pages; its back key returns to
     * the pad; a tapped word is committed and ends the expanded candidates.
     */
    @Test
    public void theCandidatesKeyShowsAllTheWordsAndATappedOneIsCommitted() {
        ime.tapKey("MNO");
        ime.tapKey("GHI");                         // 6 4
        ime.tapKey("候选");
        assertNull(ime.keyAt("MNO"));
        assertNotNull(ime.keyAt(ime.candidates().get(0)));
        ime.tapKey("返回");
        ime.tapKey("DEL");                         // 6: other words
        List<String> words = ime.candidates();
        String last = words.get(words.size() - 1);
        assertNull(ime.keyAt(last));               // the strip's pages stop before it
        ime.tapKey("候选");                        // shown again, with the words of now
        assertNotNull(ime.keyAt(words.get(0)));
        for (int drag = 0; drag < 10 && ime.keyAt(last) == null; drag++) {
            long t = SystemClock.uptimeMillis();   // a finger drags the row to the left
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                ime.inputView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 300 - 28 * i, 185, 0));
            }
        }
        ime.tapKey(last);
        assertEquals(last, ime.committed());
        assertNotNull(ime.keyAt("MNO"));
    }
}
