/*
 * Base for key-sound makers. The constructor stores the context and then calls the subclass setUp
 * hook. refreshRingerMode fetches the system AudioManager on first use and caches whether the
 * ringer is in any mode other than normal.
 */
package com.iflytek.inputmethod.sound;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.inputmethod.sound.interfaces.ISoundMaker;

public abstract class BaseSoundMaker implements ISoundMaker {
    protected AudioManager audioManager = null;
    protected Context context;
    // 为true时（铃声模式不是正常模式）不播放按键音
    protected boolean soundEnabled = false;

    public BaseSoundMaker(Context context) {
        // Assigned before setUp runs, because setUp may call refreshRingerMode, which reads this
        // context.
        this.context = context;
        setUp();
    }

    protected abstract void setUp();

    protected final void refreshRingerMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        soundEnabled = (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
    }
}
