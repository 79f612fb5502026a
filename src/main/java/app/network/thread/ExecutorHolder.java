package app.network.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The background executor AppThreads hands work to: one shared cached pool. */
class ExecutorHolder {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    static Executor getExecutor() {
        return EXECUTOR;
    }
}
