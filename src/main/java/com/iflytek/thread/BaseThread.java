package com.iflytek.thread;

/**
 * A worker thread whose loop (threadProc) runs while running is set. stop(timeout) clears the
 * flag, interrupts a blocking wait and waits up to timeout ms (0: not at all) for the loop to end.
 */
public abstract class BaseThread extends Thread {

    protected volatile boolean running;

    protected abstract void threadProc();

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public final void run() {
        try {
            threadProc();
        } finally {
            running = false;
        }
    }

    public void stop(int timeout) {
        running = false;
        interrupt();
        if (timeout > 0 && Thread.currentThread() != this) {
            try {
                join(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }
}
