/*
 * Timer task that checks the guide's speech playback. If audio is still playing it stops it and
 * posts message 3, which ends GuideMessageHandler's offset loop and moves to step 5. Otherwise it
 * only logs.
 */
package com.iflytek.inputmethod.setting.about;

import com.iflytek.util.AudioPlayer;
import com.iflytek.util.DebugLog;

import java.util.TimerTask;

final class PlaybackCheckTask extends TimerTask {
    final GuideActivity activity;

    private PlaybackCheckTask(GuideActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte flag is ignored; this simply delegates to the private constructor.
     */
    PlaybackCheckTask(GuideActivity activity, byte flag) {
        this(activity);
    }

    public final void run() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            this.activity.guideHandler.sendEmptyMessage(3);
            DebugLog.d("GuideActivity", "RecordTask run");
            return;
        }
        DebugLog.d("GuideActivity", "AudioPlayer finish ok");
    }
}
