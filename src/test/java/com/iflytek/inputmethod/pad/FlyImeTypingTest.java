package com.iflytek.inputmethod.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * FlyApp and FlyIME from the manifest: pinyin keys typed into a text field show candidates, and
 * space commits the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyImeTypingTest {

    @Test
    public void typesWordIntoTextField() {
        AppHost host = new AppHost();
        assertTrue(host.app() instanceof FlyApp);
        AppHost.Ime ime = host.startIme(null);

        ime.type("nihao");
        List<String> candidates = ime.candidates();
        assertFalse(candidates.isEmpty());

        ime.press(KeyEvent.KEYCODE_SPACE);
        assertEquals(candidates.get(0), ime.committed());
    }
}
