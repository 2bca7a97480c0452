/*
 * Reads one chunk on each periodic recorder notification, but only while the recorder exists and
 * no ReadTask loop is pending, since that loop does the reading then.
 */
package com.iflytek.audio;

import android.media.AudioRecord;

final class PositionListener implements AudioRecord.OnRecordPositionUpdateListener {
    final AudioCapture capture;

    PositionListener(AudioCapture audioCapture) {
        this.capture = audioCapture;
    }

    @Override
    public final void onMarkerReached(AudioRecord audioRecord) {
    }

    @Override
    public final void onPeriodicNotification(AudioRecord audioRecord) {
        if (this.capture.recorder != null && !this.capture.taskPending) {
            synchronized (AudioCapture.LOCK) {
                this.capture.readAudio();
            }
        }
    }
}
