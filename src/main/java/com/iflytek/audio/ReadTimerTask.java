/*
 * Fires once, 80 ms after recording starts, and logs before asking the capture to start its
 * polling loop; scheduleRead ignores the request if a loop is already pending.
 */
package com.iflytek.audio;

import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.util.log.Logging;

import java.util.TimerTask;

final class ReadTimerTask extends TimerTask {
    final AudioCapture capture;

    ReadTimerTask(AudioCapture audioCapture) {
        this.capture = audioCapture;
    }

    @Override
    public final void run() {
        Logging.d("PcmRecorder", "startReadTimer");
        MscLog.appendLog("startReadTimer");
        this.capture.scheduleRead();
    }
}
