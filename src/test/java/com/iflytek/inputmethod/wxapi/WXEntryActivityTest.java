package com.iflytek.inputmethod.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.inputmethod.pad.WizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat's request of type 3 (show the app) opens the wizard with the launch's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void requestTypeThreeOpensWizard() {
        Intent launch = new Intent().putExtra("_wxapi_command_type", 3).putExtra("_wxapi_basereq_transaction", "t1");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, launch).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", started.getStringExtra("_wxapi_basereq_transaction"));
        assertTrue(activity.isFinishing());
    }
}
