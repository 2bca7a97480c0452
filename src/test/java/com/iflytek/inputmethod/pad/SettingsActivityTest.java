package com.iflytek.inputmethod.pad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The classic settings hub: confirming the reset restores the defaults and tells the keyboard
 * through its broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void confirmedResetSendsBroadcasts() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onPreferenceClick(activity.findPreference(activity.getString(R.string.reset_key)));
        AlertDialog confirm = (AlertDialog) AppHost.dialogs().get(0);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(0);

        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.toString(), actions.contains("keyboard_height_has_changed"));
        assertTrue(actions.contains("night_mode_has_changed"));
        assertTrue(actions.contains("com.iflytek.inputmethod.action.gesture_enable_changed"));
    }
}
