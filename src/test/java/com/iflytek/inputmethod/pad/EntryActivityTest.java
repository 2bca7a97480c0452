package com.iflytek.inputmethod.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.inputmethod.setting.NewSettingTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The router: a known entry opens its screen (hot words: the Dict tab), anything else shows the
 * dialog with the official address and closes with it.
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

    @Test
    public void unknownEntryShowsDialogUntilDismissed() {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class,
                new Intent().putExtra("extra_ime", "nothing")).create().get();
        assertEquals(1, AppHost.dialogs().size());
        assertFalse(activity.isFinishing());
        AppHost.dialogs().get(0).dismiss();
        AppHost.settle(0);
        assertTrue(activity.isFinishing());
    }
}
