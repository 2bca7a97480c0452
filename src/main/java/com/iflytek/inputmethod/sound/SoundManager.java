/*
 * Singleton holder of the current key-sound maker, which is either a type-18 plugin or a
 * DefaultSoundMaker created on demand. playKey and forcePlay build the default maker when none is
 * set, so they work before any plugin event arrives. Once setPluginRegistry registers this object
 * for type-18 events, the install, enable and disable callbacks swap the maker. release clears the
 * singleton and unregisters, so the next getInstance call builds a fresh manager.
 */
package com.iflytek.inputmethod.sound;

import android.content.Context;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginListenerRegistry;
import com.iflytek.inputmethod.plugin.listener.PluginStateListener;
import com.iflytek.inputmethod.sound.interfaces.ISoundMaker;

public final class SoundManager implements PluginStateListener {
    private static SoundManager instance = null;
    private ISoundMaker soundMaker;
    private Context context;
    private PluginListenerRegistry pluginRegistry;

    private SoundManager(Context context) {
        this.context = context;
    }

    /**
     * The context is used only when the first instance is built; later calls return the existing
     * manager, and a null context before that returns null.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public final void release() {
        soundMaker = null;
        instance = null;
        if (pluginRegistry != null) {
            pluginRegistry.removePluginListener(18, this);
        }
    }

    public final void playKey(int keyCode) {
        if (soundMaker == null) { // 如果没有插接件，则采用默认插接件
            soundMaker = new DefaultSoundMaker(context);
        }
        soundMaker.playKeyDown(keyCode, null);
    }

    @Override
    public final void onPluginInstalled(IPlugin plugin) {
        if (plugin.getType() == 18) {
            // An install replaces the current maker, recycling the old one first unless it is the
            // same object.
            if (soundMaker != plugin && soundMaker != null) {
                soundMaker.recycle();
                soundMaker = null;
            }
            soundMaker = (ISoundMaker) plugin;
        }
    }

    public final void setPluginRegistry(PluginListenerRegistry registry) {
        this.pluginRegistry = registry;
        if (pluginRegistry != null) {
            // The existing maker is dropped, so the plugin callbacks choose the next one while
            // playKey falls back to the default in the meantime.
            if (soundMaker != null) {
                soundMaker.recycle();
                soundMaker = null;
            }
            pluginRegistry.addPluginListener(18, this);
        }
    }

    public final void refreshRingerMode() {
        if (soundMaker != null) {
            soundMaker.updateRingerMode();
        }
    }

    public final void forcePlay(int n) {
        if (soundMaker == null) {
            soundMaker = new DefaultSoundMaker(context);
        }
        soundMaker.forcePlay(n);
    }

    @Override
    public final void onPluginEnabled(IPlugin plugin) {
        if (plugin.getType() == 18) {
            // Enabling recycles the plugin if it is the current maker, then falls back to a new
            // default maker.
            if (plugin == soundMaker && soundMaker != null) {
                soundMaker.recycle();
                soundMaker = null;
            }
            soundMaker = new DefaultSoundMaker(context);
        }
    }

    @Override
    public final void onPluginDisabled(IPlugin plugin) {
        if (plugin.getType() == 18) {
            // Disabling adopts the plugin as the current maker without recycling the previous one.
            this.soundMaker = (ISoundMaker) plugin;
        }
    }
}
