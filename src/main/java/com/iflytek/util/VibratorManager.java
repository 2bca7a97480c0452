package com.iflytek.util;

import android.content.Context;
import android.os.Vibrator;

import com.iflytek.inputmethod.setting.Settings2;

/**
 * Key vibration: on each key press for the duration set in the settings (0: off), or at once for
 * a given duration.
 */
public final class VibratorManager {

    private static VibratorManager instance;

    private final Vibrator vibrator;

    private VibratorManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized VibratorManager getInstance(Context context) {
        if (instance == null) {
            instance = new VibratorManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Vibrates for a pressed key when key vibration is on. */
    public void vibrateKeyDown(int keyCode) {
        vibrate(Settings2.getVibrateDuration());
    }

    /** Vibrates for duration ms whatever the setting; -1 means the set duration (or 30 ms when off). */
    public void forceVibrate(int duration) {
        if (duration < 0) {
            duration = Settings2.getVibrateDuration();
            if (duration <= 0) {
                duration = 30;
            }
        }
        vibrate(duration);
    }

    private void vibrate(int duration) {
        if (vibrator == null || duration <= 0) {
            return;
        }
        try {
            vibrator.vibrate(duration);
        } catch (SecurityException e) {
            // no VIBRATE permission
        }
    }
}
