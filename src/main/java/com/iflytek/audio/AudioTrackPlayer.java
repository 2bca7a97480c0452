/*
 * Wraps a streaming AudioTrack at 16 kHz, 16-bit mono on the music stream, sized to the platform
 * minimum buffer, with play and release serialized on a private lock. A failed construction leaves
 * track null, which both play and release tolerate. Release nulls the field, so later calls do
 * nothing.
 */
package com.iflytek.audio;

import android.media.AudioTrack;

import com.iflytek.business.speech.msc.impl.MscLog;

public final class AudioTrackPlayer {
    private int bufferSize;
    private final byte[] lock = new byte[0];
    private int sampleRate = 16000;
    private boolean stopRequested = false;
    private int streamType = 3;
    private AudioTrack track = null;

    public AudioTrackPlayer() {
        this.streamType = 3;
        this.bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, 2, 2);
        synchronized (this.lock) {
            if (this.track != null) {
                release();
            }
            try {
                this.track = new AudioTrack(this.streamType, this.sampleRate, 2, 2, this.bufferSize, 1);
            } catch (IllegalArgumentException e) {
                MscLog.appendLog("AudioTrackIllegalArgumentException");
            }
        }
    }

    public final void release() {
        synchronized (this.lock) {
            if (this.track != null) {
                try {
                    // State 3 is PLAYSTATE_PLAYING; an IllegalStateException from stopping is
                    // ignored so the track is still released.
                    if (this.track.getPlayState() == 3) {
                        this.track.stop();
                    }
                } catch (IllegalStateException e) {
                }
                this.track.release();
                this.track = null;
            }
        }
    }

    public final void play() {
        // Only an initialized track (state 1) is started, and the check inside the lock skips a
        // track that is already playing.
        if (this.track != null && this.track.getState() == 1) {
            this.stopRequested = false;
            synchronized (this.lock) {
                try {
                    if (this.track != null && this.track.getPlayState() != 3 && !this.stopRequested) {
                        this.track.play();
                    }
                } catch (IllegalStateException e) {
                    MscLog.appendLog("AudioTrackIllegalStateException");
                }
            }
        }
    }
}
