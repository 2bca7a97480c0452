/*
 * Provides one shared thread pool for background tasks, with numbered threads and a bounded queue.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutors {
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(15);

    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Task #" + threadNumber.getAndIncrement());

            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };

    /**
     * Up to 10 core threads run tasks; further tasks wait in the 15-slot queue, extra threads up
     * to 15 start only once it is full, idle extras exit after 10 seconds, and tasks beyond that
     * are silently dropped.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(
            10, 15,
            10, TimeUnit.SECONDS,
            workQueue,
            threadFactory,
            new ThreadPoolExecutor.DiscardPolicy());

}
