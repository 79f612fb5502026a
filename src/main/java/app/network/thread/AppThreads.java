/*
 * Static helpers that run a Runnable either on the executor from ExecutorHolder or on the main
 * thread's message queue.
 */
package app.network.thread;

import android.os.Handler;
import android.os.Looper;

public class AppThreads {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        ExecutorHolder.getExecutor().execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
