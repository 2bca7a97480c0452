package com.iflytek.inputmethod.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.inputmethod.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The launcher opens the setup wizard; with no certificate the piracy check finds no match and
 * its dialog shows over the wizard's screen. Behind it the wizard's steps (enable, pick, settings)
 * are not reached; leaving it with the input method not in use leaves a reminder in the status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    @Test
    public void launcherShowsWizardBehindPiracyDialog() throws Exception {
        AppHost host = new AppHost();
        Activity activity = host.open(host.activityIntent(null));
        assertEquals(WizardActivity.class, activity.getClass());
        assertFalse(AppHost.texts(activity.getWindow().getDecorView()).isEmpty());

        List<Dialog> dialogs = AppHost.dialogs();
        assertFalse(dialogs.isEmpty());
        List<String> texts = AppHost.texts(dialogs.get(0).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(activity.getString(ResourceIds.piracy_check_desc)));
    }

    @Test
    public void leavingTheWizardLeavesAReminderUntilTheKeyboardStarts() throws Exception {
        AppHost host = new AppHost();
        Robolectric.buildActivity(WizardActivity.class, host.activityIntent(null)).setup().pause().stop();   // the home key
        NotificationManager manager = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(WizardActivity.class.getSimpleName(), 0);
        assertEquals(host.app().getString(ResourceIds.wizardactivity_notification_title),
                shadowOf(reminder).getContentTitle().toString());
        // a tap on it opens the wizard again
        assertEquals(WizardActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        host.startIme(null);
        assertNull(shadowOf(manager).getNotification(WizardActivity.class.getSimpleName(), 0));
    }
}
