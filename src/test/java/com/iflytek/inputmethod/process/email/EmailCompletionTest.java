package com.iflytek.inputmethod.process.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 12 through FlyIME: in an e-mail field, "name@" is completed with a shipped domain, shown
 * after the cursor, and space takes it; an address typed in full is kept when the user moves on,
 * and offered first when it is begun again; a digit typed over the offer goes on with the address.
 * The keys are the hardware keys of the device, on the keyboard as the start command shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the board's keys drawn as shown, found by their labels
public class EmailCompletionTest {

    /** The user moves to a new e-mail field: the system starts the input method on it. */
    private static void newEmailField(AppHost.Ime ime) {
        ime.field.setText("");
        ime.field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ime.info.inputType = 0;
        ime.service.onCreateInputMethodInterface().startInput(ime.field.onCreateInputConnection(ime.info), ime.info);
        ime.service.onStartInputView(ime.info, false);
        AppHost.settle(100);
    }

    private static String offered(AppHost.Ime ime) {
        android.text.Editable text = ime.field.getText();
        int start = BaseInputConnection.getComposingSpanStart(text);
        int end = BaseInputConnection.getComposingSpanEnd(text);
        return start < 0 ? "" : text.subSequence(start, end).toString();
    }

    @Test
    public void atOffersAShippedDomainAndTheAddressUsedBefore() throws Exception {
        int piracyResult = AppHost.setPiracyResult(0);   // the test begins behind the check
        try {
            typeAddresses(new AppHost().startIme(null));   // every service bound: the device's key adaptation
        } finally {
            AppHost.setPiracyResult(piracyResult);
        }
    }

    private static void typeAddresses(AppHost.Ime ime) {
        newEmailField(ime);
        ime.type("li@");
        assertTrue(offered(ime).endsWith(".com"));  // a shipped domain follows the cursor
        assertEquals("li@" + offered(ime), ime.committed());
        ime.type("sina.com");                      // typed over the offer, in full
        assertEquals("li@sina.com", ime.committed());
        assertEquals("", offered(ime));

        newEmailField(ime);                        // moving on keeps the address
        ime.type("li@");
        assertEquals("sina.com", offered(ime));
        ime.press(KeyEvent.KEYCODE_SPACE);         // space takes the offer
        assertEquals("li@sina.com", ime.committed());
        assertEquals("", offered(ime));

        newEmailField(ime);
        ime.type("wang@1");                        // a digit goes on with the address
        assertEquals("wang@1" + offered(ime), ime.committed());
        ime.type("63.com");
        assertEquals("wang@163.com", ime.committed());
        newEmailField(ime);                        // the digit kept the soft board: @ is still on it
        assertNotNull(ime.keyAt("@"));
    }
}
