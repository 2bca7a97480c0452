package com.iflytek.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's worker threads: a shared pool for independent tasks, a single background thread that
 * runs its tasks one after another in order, and a new thread for a task that must not wait.
 */
public final class WorkThreadManager {

    private static final int POOL_SIZE = 4;

    private static ExecutorService pool;
    private static ExecutorService fixedPools[] = new ExecutorService[POOL_SIZE];
    private static ExecutorService background;

    private WorkThreadManager() {
    }

    private static ThreadFactory factory(final String name) {
        return new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + (++count));
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** Runs the task on the shared pool. */
    public static synchronized void executeTaskInPool(WorkTask task) {
        if (task == null) {
            return;
        }
        if (pool == null) {
            pool = Executors.newCachedThreadPool(factory("WorkPool"));
        }
        pool.execute(task);
    }

    /**
     * Runs the task on the fixed thread numbered index, so tasks given the same index run one
     * after another.
     */
    public static synchronized void executeTaskInPool(WorkTask task, int index) {
        if (task == null) {
            return;
        }
        if (index < 0 || index >= POOL_SIZE) {
            executeTaskInPool(task);
            return;
        }
        if (fixedPools[index] == null) {
            fixedPools[index] = Executors.newSingleThreadExecutor(factory("WorkFixed" + index));
        }
        fixedPools[index].execute(task);
    }

    /** Queues the task on the single background thread: tasks run in the order given. */
    public static synchronized void executeTaskInBackground(WorkTask task) {
        if (task == null) {
            return;
        }
        if (background == null) {
            background = Executors.newSingleThreadExecutor(factory("WorkBackground"));
        }
        background.execute(task);
    }

    /** Starts the task at once on a thread of its own. */
    public static void executeTaskImmediatelyInBackground(WorkTask task) {
        if (task == null) {
            return;
        }
        Thread t = new Thread(task, "WorkImmediate");
        t.setDaemon(true);
        t.start();
    }

    /** Stops the threads after their current tasks; later calls create new ones. */
    public static synchronized void release() {
        if (pool != null) {
            pool.shutdown();
            pool = null;
        }
        if (background != null) {
            background.shutdown();
            background = null;
        }
        for (int i = 0; i < POOL_SIZE; i++) {
            if (fixedPools[i] != null) {
                fixedPools[i].shutdown();
                fixedPools[i] = null;
            }
        }
    }
}
