package com.iflytek.audio;

import com.iflytek.thread.WorkTask;

final class ReadTask extends WorkTask {
    final AudioCapture capture;

    ReadTask(AudioCapture audioCapture) {
        this.capture = audioCapture;
    }

    @Override
    protected final void execute() {
        // Reads every 20 ms while recording. If the recorder exists but is not recording, a
        // record error is reported instead.
        if (this.capture.recorder == null || this.capture.recorder.getRecordingState() == 3) {
            while (this.capture.recorder != null && this.capture.recorder.getRecordingState() == 3) {
                synchronized (AudioCapture.LOCK) {
                    this.capture.readAudio();
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
            }
        } else {
            this.capture.listener.onRecordError();
        }
        // Cleared on exit so that a later gap or the timer can start a new loop.
        this.capture.taskPending = false;
    }
}
