package com.iflytek.inputmethod.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.inputmethod.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The launcher opens the setup wizard; with no certificate the piracy check finds no match and
 * its dialog shows over the wizard's screen.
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
}
