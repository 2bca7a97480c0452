package com.iflytek.thread;

/**
 * A unit of work run by WorkThreadManager on a worker thread. Subclasses put their work in
 * execute(); an exception thrown there ends only this task. cancel() before the task starts keeps
 * it from running; a running task may poll isCancelled(). A finished task may be submitted again.
 */
public abstract class WorkTask implements Runnable {

    private volatile boolean running;
    private volatile boolean done;
    private volatile boolean cancelled;

    protected abstract void execute();

    @Override
    public final void run() {
        if (cancelled) {
            done = true;
            return;
        }
        running = true;
        done = false;
        try {
            execute();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            running = false;
            done = true;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isDone() {
        return done;
    }
}
