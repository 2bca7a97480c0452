package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Handwriting settings (job 17): the user turns handwriting gestures on on the handwriting
 * settings screen; leaving it stores the switch in Settings2 and tells the running keyboard, whose
 * handwriting engine takes on the gesture language.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwriteSettingsActivityTest {
    private static final int GESTURES_ON = -2147481317;
    private static final int GESTURES_OFF = -2147481333;

    @Test
    public void gestureSwitchReachesTheHandwritingEngine() {
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);
        assertEquals(GESTURES_OFF, LocalEngine.nativeHcrGetParam(0));

        ActivityController<HandwriteSettingsActivity> controller =
                Robolectric.buildActivity(HandwriteSettingsActivity.class).setup();
        HandwriteSettingsActivity activity = controller.get();
        CheckBoxPreference gestures = (CheckBoxPreference) activity.findPreference(
                activity.getString(R.string.setting_gesture_switch_key));
        assertEquals(Settings2.getGestureSetting(), gestures.isChecked());

        gestures.setChecked(true);
        controller.pause();
        AppHost.settle(200);
        assertTrue(Settings2.getGestureSetting());
        assertEquals(GESTURES_ON, LocalEngine.nativeHcrGetParam(0));
    }
}
