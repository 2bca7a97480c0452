package com.iflytek.download;

/**
 * States of a download task.
 */
public final class DownloadStatus {
    /** Queued until a running download ends. */
    public static final int WAITING = 0;
    /** About to connect. */
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    /** Paused by the user or for lack of network. */
    public static final int STOPPED = 4;
    public static final int ERROR = 5;

    private DownloadStatus() {
    }

    /** True when the task is not queued or running (finished, stopped or failed). */
    public static boolean isStatusStopped(int status) {
        return status != WAITING && status != PENDING && status != RUNNING;
    }
}
