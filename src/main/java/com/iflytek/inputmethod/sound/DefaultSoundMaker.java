/*
 * Plays the platform's built-in key-click effects through the AudioManager cached by the base
 * class; the plugin methods are no-ops that return null, 0 or false. The ringer state is read at
 * construction through setUp and again only when updateRingerMode is called, so playKeyDown relies
 * on that cached value rather than the live ringer mode.
 */
package com.iflytek.inputmethod.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.setting.Settings2;

public final class DefaultSoundMaker extends BaseSoundMaker {
    public DefaultSoundMaker(Context context) {
        super(context);
    }

    @Override
    protected final void setUp() {
        refreshRingerMode();
    }

    @Override
    public final boolean playKeyDown(int primaryCode, Bundle bundle) {
        int volume = Settings2.getKeyPressSound();
        // A setting of 0 mutes key sounds, and a sound plays only while soundEnabled is false,
        // meaning the ringer was last seen in normal mode.
        if (volume != 0 && !soundEnabled) {
            int sound = AudioManager.FX_KEYPRESS_STANDARD;
            // Three specific key codes get the spacebar, delete and return effects; every other
            // code keeps the standard click.
            switch (primaryCode) {
                case -1071:
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                case -1007:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case -1001:
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
            }
            // The setting is read as a percentage, so a value of 50 plays at volume 0.5.
            audioManager.playSoundEffect(sound, volume / 100f);
        }
        return true;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void setPluginCallBack(PluginBaseCallBack callBack) {
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final PluginSetup getSetupWindow(int type) {
        return null;
    }

    @Override
    public final PluginSetup getSetupWindow() {
        return null;
    }

    @Override
    public final boolean init(Context context, PluginResource resource) {
        return false;
    }

    @Override
    public final void updateRingerMode() {
        refreshRingerMode();
    }

    @Override
    public final void forcePlay(int n) {
        // Skips both the setting and the ringer check; n is scaled as a percentage in the same
        // way.
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, n / 100f);
    }
}
