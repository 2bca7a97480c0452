package com.iflytek.inputmethod.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.ListView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.DisplaySettingsActivity;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 10 through FlyIME on a text field: a tapped key clicks and vibrates as the settings say; once
 * the phone is put on silent (the system's ringer-mode broadcast) the key only vibrates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeySoundTest.PlayedEffects.class)
public class KeySoundTest {

    /** Robolectric's audio manager, which also keeps the key-click effects played. */
    @Implements(AudioManager.class)
    public static class PlayedEffects extends ShadowAudioManager {
        static final List<String> played = new ArrayList<String>();

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            played.add(effectType + "@" + volume);
        }
    }

    @Test
    public void keyClicksAndVibratesUntilThePhoneIsSilent() throws Exception {
        AppHost.noKeyAdaptation();
        AppHost host = new AppHost();
        // a key sound player left by an IME of an earlier test goes as that IME's onDestroy does it
        SoundManager.getInstance(host.app()).release();
        AppHost.Ime ime = host.startIme(null);
        // the user's choices in the display settings: key sound "High" (a volume of 0 to 100),
        // vibration 40 ms
        String[] volumes = host.app().getResources().getStringArray(R.array.sound_feedback_volume_entry_values);
        Settings2.setKeyPressSound(Integer.parseInt(volumes[3]));
        Settings2.setVibrateDuration(40);
        PlayedEffects.played.clear();
        Vibrator vibrator = (Vibrator) host.app().getSystemService(Context.VIBRATOR_SERVICE);

        ime.tap(5.5f * 32, 70.5f + 99.875f * 2 + 50f);       // a key of the third row
        assertEquals("[" + AudioManager.FX_KEYPRESS_STANDARD + "@0.6]", PlayedEffects.played.toString());
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        AudioManager audio = (AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        host.app().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        AppHost.settle(50);
        Settings2.setVibrateDuration(20);

        ime.tap(5.5f * 32, 70.5f + 99.875f * 2 + 50f);
        assertEquals(1, PlayedEffects.played.size());
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void vibrationLengthChosenInDisplaySettingsVibratesTheKeys() throws Exception {
        AppHost host = new AppHost();
        Vibrator vibrator = (Vibrator) host.app().getSystemService(Context.VIBRATOR_SERVICE);
        DisplaySettingsActivity display = (DisplaySettingsActivity) host.open(host.activityIntent(DisplaySettingsActivity.class.getName()));
        String key = display.getString(R.string.setting_vibrate_duration_key);
        ListView rows = display.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == display.findPreference(key)) {
                rows.performItemClick(null, i, i);
            }
        }
        // "Long" (60 ms) is tapped in the dialog, previewed, and kept with OK
        AlertDialog dialog = (AlertDialog) AppHost.dialogs().get(0);
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(50);
        assertEquals("Long", display.findPreference(key).getSummary());
        display.onPause();
        assertEquals(60, Settings2.getVibrateDuration());

        AppHost.Ime ime = host.startIme(null);
        vibrator.vibrate(1);     // the preview's length is no longer the last one
        ime.tap(5.5f * 32, 70.5f + 99.875f * 2 + 50f);
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
    }
}
