/*
 * Captures 16-bit mono PCM from an AudioRecord one 40 ms period at a time and hands it to the
 * Recyclable listener, either per read or merged once queueSize reads have queued. Reads come from
 * the recorder's periodic notification through PositionListener, or from a pooled ReadTask loop
 * that polls every 20 ms. That loop is started by the 80 ms timer armed in startRecording, or by
 * readAudio when reads arrive too far apart, and taskPending keeps notifications from reading
 * while it runs. The static LOCK guards every read and the timer; startRecording resets session
 * state, stopRecording ends the loop, and release frees the recorder.
 */
package com.iflytek.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.log.Logging;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

public final class AudioCapture {
    /**
     * Static, so one monitor is shared by every AudioCapture instance; it guards reads, the timer
     * and taskPending.
     */
    static final byte[] LOCK = new byte[0];
    Recyclable listener;
    private Timer readTimer;
    private TimerTask readTimerTask;
    /**
     * True while the pooled ReadTask loop is queued or running; scheduleRead sets it, ReadTask
     * clears it, and PositionListener skips reading while it is set.
     */
    volatile boolean taskPending;
    private boolean hasRealData;
    /**
     * Stops counting at two, so only the first two read results are logged.
     */
    private int readCount;
    private long lastReadTime;
    private AudioTrackPlayer player;
    /**
     * Total bytes read since startRecording; once it is positive, the next successful read cancels
     * the fallback timer.
     */
    private int bytesRead = 0;
    private AudioRecord.OnRecordPositionUpdateListener positionListener = new PositionListener(this);
    /**
     * One task instance is reused for every scheduleRead.
     */
    private WorkTask readTask = new ReadTask(this);
    AudioRecord recorder;
    private byte[] buffer;
    private byte[] mergeBuffer;
    private ArrayBlockingQueue<byte[]> queue;
    private int queueSize;
    /**
     * Milliseconds of reads counted at 40 each before any non-zero sample appears; reaching 5000
     * reports a timeout.
     */
    private int silentMs;

    public AudioCapture() {
        this(MediaRecorder.AudioSource.MIC, 16000, 5);
    }

    public AudioCapture(int audioSource, int sampleRate, int chunkCount) {
        this.queueSize = chunkCount;
        // One notification period covers 40 ms of 16-bit mono audio.
        int periodFrames = (sampleRate * 40) / 1000;
        // At 16000 Hz: 640 frames per period, 1280 bytes per chunk, and a 12800-byte record buffer
        // (ten chunks), unless getMinBufferSize asks for more.
        int recordBufferSize = ((((periodFrames * 16) * 1) / 8) * 10) / 1;
        // Channel config 2 and format 2 are the mono and 16-bit PCM constants, matching the byte
        // arithmetic above.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, 2, 2);
        if (Logging.isDebugLogging()) {
            Logging.w("PcmRecorder", "MinBufferSize = " + minBufferSize + ", recordBufferSize = " + recordBufferSize + ", bufferSize = " + (((periodFrames * 16) * 1) / 8));
        }
        if (recordBufferSize < minBufferSize) {
            recordBufferSize = minBufferSize;
        }
        this.recorder = new AudioRecord(audioSource, sampleRate, 2, 2, recordBufferSize);
        this.recorder.setRecordPositionUpdateListener(this.positionListener);
        // A notification every periodFrames frames drives PositionListener, and buffer holds
        // exactly one period.
        this.recorder.setPositionNotificationPeriod(periodFrames);
        this.buffer = new byte[(((((periodFrames * 16) * 1) / 8) * 1) / 1)];
        // With chunkCount 1 or less, queue and mergeBuffer stay null, each read is handed over
        // directly, and drainQueue returns null. With chunkCount 5 the merge buffer is 6400 bytes.
        if (chunkCount > 1) {
            this.mergeBuffer = new byte[(((((periodFrames * 16) * 1) / 8) * 1) / 1) * chunkCount];
            this.queue = new ArrayBlockingQueue<>(chunkCount);
        }
        this.silentMs = 0;
    }

    /**
     * Every caller holds LOCK. Reads one period into buffer, which the next read overwrites.
     */
    final void readAudio() {
        if (this.recorder != null) {
            int read = this.recorder.read(this.buffer, 0, this.buffer.length);
            if (this.readCount < 2) {
                this.readCount++;
                MscLog.appendLog("mRecorder.readCount=" + read);
            }
            // AudioRecord.read returns zero or a negative error code when nothing was read.
            if (read > 0) {
                // bytesRead is still zero on the first read, so the timer survives it and is
                // cancelled from the second successful read on.
                if (this.bytesRead > 0) {
                    cancelReadTimer();
                }
                this.bytesRead = read + this.bytesRead;
                // Scans only until the first non-zero byte; after that, hasRealData stays true and
                // both the scan and the silence count stop.
                if (!this.hasRealData) {
                    int i = 0;
                    while (true) {
                        if (i >= read) {
                            break;
                        } else if (this.buffer[i] != 0) {
                            this.hasRealData = true;
                            MscLog.appendLog("mRecorder.HasRealData" + System.currentTimeMillis());
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Give up after 5 seconds without any non-zero sample.
                    this.silentMs = 40 + this.silentMs;
                    // The count grows by 40 even on the read that found data, so 125 reads without
                    // data reach 5000; a timeout returns without delivering this chunk.
                    if (this.silentMs >= 5000) {
                        this.listener.onRecordTimeout();
                        return;
                    }
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Reads more than 80 ms (two periods) apart hand reading to the polling loop; a
                // lastReadTime of 0 exempts the first read.
                if (!this.taskPending && this.lastReadTime > 0 && currentTimeMillis - this.lastReadTime > 80) {
                    scheduleRead();
                }
                this.lastReadTime = currentTimeMillis;
                if (this.queueSize > 1) {
                    // Copied because buffer is reused by the next read.
                    byte[] chunk = new byte[read];
                    System.arraycopy(this.buffer, 0, chunk, 0, read);
                    this.queue.add(chunk);
                    // Flushed as soon as queueSize chunks are held, so add never meets a full
                    // queue here; five 1280-byte chunks give an offset of 6400.
                    if (this.queue.size() >= this.queueSize) {
                        int offset = 0;
                        while (!this.queue.isEmpty()) {
                            byte[] poll = this.queue.poll();
                            if (poll != null) {
                                System.arraycopy(poll, 0, this.mergeBuffer, offset, poll.length);
                                offset += poll.length;
                            }
                        }
                        if (this.listener != null) {
                            // The same mergeBuffer array is passed on every flush and overwritten
                            // by the next one.
                            this.listener.writeAudio(this.mergeBuffer, offset);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (this.listener != null) {
                    this.listener.writeAudio(this.buffer, read);
                    return;
                } else {
                    return;
                }
            } else if (!this.hasRealData) {
                // A failed or empty read before real data still counts as 40 ms of silence.
                this.silentMs += 40;
                if (this.silentMs >= 5000) {
                    this.listener.onRecordTimeout();
                }
            }
        }
    }

    // Empties the queue; returns the queued audio merged, or null if none was queued.
    public final byte[] drainQueue() {
        synchronized (LOCK) {
            if (this.queue != null) {
                int size = this.queue.size();
                if (size > 0) {
                    int total = 0;
                    // The first pass sizes the result and the second copies in queue order, while
                    // LOCK keeps readAudio from adding in between; three 1280-byte chunks give
                    // 3840 bytes.
                    for (byte[] peek : this.queue) {
                        if (peek != null) {
                            total += peek.length;
                        }
                    }
                    byte[] merged = new byte[total];
                    int offset = 0;
                    while (!this.queue.isEmpty()) {
                        byte[] poll = this.queue.poll();
                        if (poll != null) {
                            System.arraycopy(poll, 0, merged, offset, poll.length);
                            offset += poll.length;
                        }
                    }
                    return merged;
                }
            }
        }
        return null;
    }

    public final void setListener(Recyclable recyclable) {
        this.listener = recyclable;
    }

    public final boolean startRecording() {
        if (Logging.isDebugLogging()) {
            Logging.d("PcmRecorder", "startRecording");
        }
        // State 3 is RECORDSTATE_RECORDING; a second start returns false and leaves the running
        // session untouched.
        if (this.recorder.getRecordingState() == 3) {
            MscLog.appendLog("startRecordingStateError");
        } else {
            // Resets per-session counters so silence detection and the lag check start fresh.
            this.lastReadTime = 0;
            this.bytesRead = 0;
            this.readCount = 0;
            this.hasRealData = false;
            this.silentMs = 0;
            if (Logging.isDebugLogging()) {
                Logging.d("PcmRecorder", "AudioPlayer create and release");
            }
            // Creates, starts and releases a playback track before recording begins.
            this.player = new AudioTrackPlayer();
            this.player.play();
            this.player.release();
            if (Logging.isDebugLogging()) {
                Logging.d("PcmRecorder", "startRecording really");
            }
            try {
                this.recorder.startRecording();
            } catch (IllegalStateException e) {
                if (Logging.isDebugLogging()) {
                    e.printStackTrace();
                }
                this.recorder.release();
                return false;
            }
            synchronized (LOCK) {
                // Takes one read at once, then arms a one-shot timer that starts the polling loop
                // after 80 ms unless a second successful read cancels it first.
                readAudio();
                this.readTimer = new Timer();
                // Cleared before arming the timer so its scheduleRead can queue the loop.
                this.taskPending = false;
                this.readTimerTask = new ReadTimerTask(this);
                this.readTimer.schedule(this.readTimerTask, 80);
            }
            if (Logging.isDebugLogging()) {
                Logging.d("PcmRecorder", "startRecording success");
            }
            return true;
        }
        return false;
    }

    /**
     * Stops recording; reads end at their next state check. release() frees the recorder.
     */
    public final void stopRecording() {
        synchronized (LOCK) {
            // The timer is cancelled first so it can't queue a new loop after stop; a running
            // ReadTask loop exits once the state is no longer recording.
            cancelReadTimer();
            if (this.recorder != null && this.recorder.getRecordingState() == 3) {
                try {
                    this.recorder.stop();
                } catch (IllegalStateException e) {
                    MscLog.appendLog("stopRecordingStateError");
                }
            }
        }
    }

    /**
     * Callers hold LOCK, and the fields are nulled so repeated calls do nothing.
     */
    private void cancelReadTimer() {
        if (this.readTimer != null) {
            MscLog.appendLog("cancelTimer");
            this.readTimer.cancel();
            this.readTimer.purge();
            this.readTimer = null;
        }
        if (this.readTimerTask != null) {
            this.readTimerTask.cancel();
            this.readTimerTask = null;
        }
    }

    final void scheduleRead() {
        synchronized (LOCK) {
            // Checking and setting under LOCK keeps at most one ReadTask queued; ReadTask clears
            // the flag when its loop ends.
            if (!this.taskPending) {
                this.taskPending = true;
                WorkThreadManager.executeTaskInPool(this.readTask);
            }
        }
    }

    public final void release() {
        if (Logging.isDebugLogging()) {
            Logging.d("PcmRecorder", "release");
        }
        synchronized (LOCK) {
            cancelReadTimer();
            // Nulling recorder stops readAudio, PositionListener and the ReadTask loop, since each
            // one checks for null.
            if (this.recorder != null) {
                this.recorder.release();
                this.recorder = null;
            }
        }
    }
}
