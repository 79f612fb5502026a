/*
 * Wraps a ThreadPoolExecutor that is built on the first execute or remove call, using the sizes
 * given to the constructor. Creation uses double-checked locking on the class object, so every
 * instance shares one lock. The volatile field makes the finished pool visible to other threads.
 */
package app.network.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor {

    public volatile ThreadPoolExecutor executor;

    /**
     * These are read only when the pool is built, so changing them later has no effect on it.
     */
    public int corePoolSize;
    public int maxPoolSize;
    public long keepAliveSeconds;

    public ThreadPoolTaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveSeconds = keepAliveSeconds;
    }

    private void ensureExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolTaskExecutor.class) {
                if (executor == null) {
                    // The queue has no capacity limit, so it never fills. ThreadPoolExecutor adds
                    // threads past corePoolSize only when its queue is full.
                    BlockingQueue<Runnable> threadQueue = new LinkedBlockingDeque<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
                    // The constructor throws IllegalArgumentException at the first call if the
                    // sizes are out of range, for example when maxPoolSize is below corePoolSize.
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                            TimeUnit.SECONDS, threadQueue, threadFactory, rejectedExecutionHandler);
                }
            }
        }
    }

    public void execute(Runnable runnable) {
        ensureExecutor();
        executor.execute(runnable);
    }

    /**
     * This builds the pool if needed, then drops the task only while it is still queued.
     */
    public void remove(Runnable runnable) {
        ensureExecutor();
        executor.remove(runnable);
    }
}
