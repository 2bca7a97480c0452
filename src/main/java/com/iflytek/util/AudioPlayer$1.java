package com.iflytek.util;

import android.media.MediaPlayer;

/**
 * Completion listener of the player: passes the end of playback on to the media listener.
 */
class AudioPlayer$1 implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    AudioPlayer$1(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null != this.player.onMediaListener) {
            this.player.onMediaListener.onCompleted(mp);
        }
    }
}
