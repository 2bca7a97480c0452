package com.iflytek.inputmethod.sound.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

/**
 * Plays the key sounds: the built-in maker or a sound plugin (plugin type 18).
 */
public interface ISoundMaker extends CustomPlugin
{
    /** Plays the sound of the key; returns whether the key was handled. */
    boolean playKeyDown(int primaryCode, Bundle bundle);

    /** Plays the standard key sound at volume n (0..100), whatever the settings. */
    void forcePlay(int n);

    /** Rereads the ringer mode: no key sound unless it is normal. */
    void updateRingerMode();

    void recycle();

    void setPluginCallBack(PluginBaseCallBack callBack);

    PluginSetup getSetupWindow(int type);
}
