package com.lanvotec.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs work on the main looper or on a worker thread.
 */
public class ThreadUtils {

    public static void runInUIThread(Runnable runnable) {
        // Every Handler posts to the same main-looper queue, so posts run in the order they were
        // made.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runInUIThread(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static void runInThread(Runnable runnable) {
        // Each call starts a new thread, and nothing limits how many run at once.
        new Thread(runnable).start();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public interface SchedulerCallback {
        void run(Timer timer, int execCount);
    }

    /**
     * Calls the callback on the UI thread after delay ms, then every period ms, with the number of
     * the run, until the timer is cancelled.
     */
    public static Timer Scheduler(final SchedulerCallback callback, long delay, long period) {
        // Daemon timer, so it does not keep the process alive on its own.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            private int execCount = 0;

            @Override
            public void run() {
                // Counted on the timer thread, so counts start at 1 and keep their order even if
                // the UI posts run late.
                final int count = ++execCount;
                runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback gets the timer so it can cancel it. A run that was already
                        // posted may still arrive after the cancel.
                        callback.run(timer, count);
                    }
                });
            }
        }, delay, period);
        return timer;
    }
}
