/*
 * Forwards a playback error to the registered OnMediaListener if one is set, then marks the player
 * uninitialized and releases the whole singleton; returning true tells MediaPlayer the error was
 * handled, so no completion callback follows.
 */
package com.iflytek.util;

import android.media.MediaPlayer;

class AudioPlayer$3 implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    AudioPlayer$3(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(null != this.player.onMediaListener) {
            DebugLog.d("AudioPlayer", "MediaPlayer | onError = " + what);
            this.player.onMediaListener.onError(mp, what, extra);
        }

        this.player.initialized = false;
        this.player.release();
        return true;
    }
}
