package com.iflytek.thread;

import android.os.Message;

/**
 * A unit of work run by WorkThreadManager on a worker thread. Subclasses put their work in
 * execute(); an exception thrown there ends only this task. cancel() before the task starts keeps
 * it from running; a running task may poll isCancelled(). A finished task may be submitted again;
 * relive() also clears a cancel. A task made with a code carries a Message (code in what, setObj
 * for its object) that execute() reads with getMessage().
 */
public abstract class WorkTask implements Runnable {

    private volatile boolean running;
    private volatile boolean done;
    private volatile boolean cancelled;
    private Message message;

    protected WorkTask() {
    }

    protected WorkTask(int what) {
        message = new Message();
        message.what = what;
    }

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

    /**
     * Makes a finished or cancelled task ready to be submitted again; the message keeps its code,
     * its object and arguments are cleared for the caller to set anew.
     */
    public void relive() {
        cancelled = false;
        done = false;
        if (message != null) {
            message.obj = null;
            message.arg1 = 0;
            message.arg2 = 0;
        }
    }

    public Message getMessage() {
        return message;
    }

    public void setObj(Object obj) {
        if (message == null) {
            message = new Message();
        }
        message.obj = obj;
    }
}
