/*
 * Runs tasks on the Android main thread by posting them to a Handler tied to the main Looper,
 * through one lazily created shared instance.
 */
package com.cytato.commonutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public static volatile MainThreadExecutor instance;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static MainThreadExecutor getInstance() {
        if (instance == null)
            synchronized (MainThreadExecutor.class) {
                if (instance == null)
                    instance = new MainThreadExecutor();
            }
        return instance;
    }

    public final Object lock = new Object();
    public Handler mainThreadHandler;

    public MainThreadExecutor() {
        //将子线程异步任务的结果推送到主线程
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            mainThreadHandler.post(command);
        }
    }

    /**
     * Unlike execute, this posts without taking the lock.
     */
    public void executeDelay(Runnable command, long delayMillis) {
        mainThreadHandler.postDelayed(command, delayMillis);
    }
}
