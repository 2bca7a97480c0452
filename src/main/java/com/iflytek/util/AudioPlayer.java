/*
 * Wraps one MediaPlayer as a process-wide singleton. A caller loads audio with one of the
 * setDataSource methods, each of which resets and prepares the player and sets initialized on
 * success, then drives playback with start, pause and stop. release stops and frees the player and
 * clears the singleton, so the next getInstance builds a fresh one. The static context is stored
 * only by the creatMediaPlayer call that creates the instance, and it is needed to open content
 * and android.resource URIs.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class AudioPlayer {
    private MediaPlayer mediaPlayer;
    private static AudioPlayer instance = null;

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Only the call that actually creates the instance stores context; if getInstance ran first,
     * context stays unset.
     */
    public static synchronized void creatMediaPlayer(Context context) {
        if (null == instance) {
            instance = new AudioPlayer();
            AudioPlayer.context = context;
        }
    }

    public static synchronized AudioPlayer getInstance() {
        if (null == instance) {
            instance = new AudioPlayer();
        }

        return instance;
    }

    AudioPlayer.OnMediaListener onMediaListener;
    boolean initialized = false;
    private static Context context;

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPlaying() {
        // This checks the static instance, so after release a held reference reports false instead
        // of touching the released player.
        return null == instance ? false : mediaPlayer.isPlaying();
    }

    /**
     * These listeners are created per object and attached by each successful load; errorListener
     * releases the singleton on any playback error.
     */
    MediaPlayer.OnCompletionListener completionListener = new AudioPlayer$1(this);
    MediaPlayer.OnPreparedListener preparedListener = new AudioPlayer$2(this);
    MediaPlayer.OnErrorListener errorListener = new AudioPlayer$3(this);

    public synchronized void pause() {
        if (null != instance) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * stop runs first so that initialized is cleared. Until a new instance is created, later calls
     * on this object do nothing because instance is null.
     */
    public synchronized void release() {
        if (null != instance) {
            stop();
            mediaPlayer.release();
            instance = null;
        }
    }

    public synchronized void setDataSource(AssetFileDescriptor afd) {
        try {
            mediaPlayer.reset();
            // The prepared listener is cleared because prepare below is synchronous; only
            // setDataSourceAsync relies on it.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (IOException e) {
            // Any failure leaves initialized false and skips attaching the completion and error
            // listeners.
            e.printStackTrace();
            initialized = false;
            return;
        } catch (Exception e1) {
            e1.printStackTrace();
            initialized = false;
            return;
        }
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        initialized = true;
    }

    public synchronized void setDataSource(String mediaPath) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(null);
            if (mediaPath.startsWith("content://") || // content://
                    mediaPath.startsWith("android.resource://")) {// Android的资源文件
                mediaPlayer.setDataSource(context, Uri.parse(mediaPath));
            } else {
                mediaPlayer.setDataSource(mediaPath);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (IOException e) {
            initialized = false;
            return;
        } catch (Exception e1) {
            initialized = false;
            return;
        }
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        initialized = true;
    }

    /**
     * initialized becomes true as soon as prepareAsync is queued, before preparation ends;
     * preparedListener signals when playback can begin. Only plain paths or URLs are handled here.
     */
    public synchronized void setDataSourceAsync(String mediaPath) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            initialized = false;
            return;
        } catch (IllegalArgumentException e1) {
            initialized = false;
            return;
        } catch (IllegalStateException e2) {
            initialized = false;
            return;
        }
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        initialized = true;
    }

    /**
     * A failure here releases the whole singleton, not just the looping setting.
     */
    public synchronized void setLooping(boolean looping) {
        if (null != instance) {
            try {
                mediaPlayer.setLooping(looping);
            } catch (Exception e) {
                DebugLog.d("AudioPlayer", "setLooping error");
                release();
            }
        }
    }

    public void setOnMediaListener(AudioPlayer.OnMediaListener onMediaListener) {
        this.onMediaListener = onMediaListener;
    }

    /**
     * A failure here also releases the singleton.
     */
    public synchronized void start() {
        if (null != instance) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                DebugLog.d("AudioPlayer", "start error");
                release();
            }
        }
    }

    /**
     * initialized is cleared even if stop throws. A stopped MediaPlayer has to be prepared again,
     * so callers need another setDataSource before start.
     */
    public synchronized void stop() {
        if (null != instance) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                DebugLog.d("AudioPlayer", "stop error");
            }
            initialized = false;
        }
    }

    public interface OnMediaListener {
        void onCompleted(MediaPlayer mp);

        void onPrepared(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);
    }
}
