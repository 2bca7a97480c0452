package com.iflytek.inputmethod.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.stub.server.BusinessServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The router: a known entry opens its screen (hot words: the Dict tab), anything else shows the
 * dialog whose button opens the official page, and closes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void hotwordEntryOpensDictTab() {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class,
                new Intent().putExtra("extra_ime", "extra_hotword")).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSettingTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("extra_tab_index", -1));
        assertTrue(activity.isFinishing());
    }

    /** Its button opens the official page, which the server stand-in serves on this machine. */
    @Test
    public void unknownEntryShowsDialogUntilDismissed() throws Exception {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class,
                new Intent().putExtra("extra_ime", "nothing")).create().get();
        assertEquals(1, AppHost.dialogs().size());
        assertFalse(activity.isFinishing());
        ((AlertDialog) AppHost.dialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(0);
        assertTrue(activity.isFinishing());

        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("127.0.0.1", page.getHost());
        BusinessServer server = AppHost.startServer();
        try {
            HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + page.getPath()).openConnection();
            assertEquals(200, get.getResponseCode());
        } finally {
            server.stop();
        }
    }
}
