package com.iflytek.util;

import android.media.MediaPlayer;

/**
 * Prepared listener of the asynchronous data source: starts playback and tells the media listener.
 */
class AudioPlayer$2 implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;

    AudioPlayer$2(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.player.start();
        if (null != this.player.onMediaListener) {
            this.player.onMediaListener.onPrepared(mp);
        }
    }
}
