package com.iflytek.inputmethod.pretest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 54: the beta activation screen, opened as PreTestManager opens it, shows the device's
 * serial and refuses a code that is not the one issued for it (no valid code is made here).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    @Test
    public void aWrongCodeIsRefusedAndCleared() throws Exception {
        AppHost host = new AppHost();
        Activity screen = host.open(new Intent(host.app(), ActivationActivity.class).putExtra("extra_version", 0));
        TextView serial = (TextView) screen.findViewById(IdRes.text7);
        assertTrue(serial.isShown());
        assertTrue(serial.getText().toString().matches("[0-9A-F]{6}"));
        EditText code = (EditText) screen.findViewById(IdRes.pretest_validation_code);
        code.setText("12345");                     // short of the six characters a code has
        screen.findViewById(IdRes.activation).performClick();
        AppHost.settle(50);
        AlertDialog result = (AlertDialog) AppHost.dialogs().get(0);
        assertEquals(screen.getString(ResourceIds.pretest_activation_faile_message),
                shadowOf(result).getMessage().toString());
        result.cancel();
        AppHost.settle(50);
        assertEquals("", code.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
