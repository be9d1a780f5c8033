package com.example.lakes.externaldemonstrate.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs the module's work either on the UI thread or, one task after another, on a single
 * background thread.
 */
public class TaskScheduler {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on first use; the synchronized getter keeps it to one background thread.
     */
    private static Handler queueHandler;

    private static synchronized Handler getQueueHandler() {
        if (queueHandler == null) {
            // A single looper thread runs its tasks one at a time in post order, so queued tasks
            // never overlap.
            HandlerThread thread = new HandlerThread("external-task-queue");
            thread.start();
            queueHandler = new Handler(thread.getLooper());
        }
        return queueHandler;
    }

    /** Posts the task to the UI thread; it runs after the current UI work, never inline. */
    public static void runOnUiThread(Runnable task) {
        uiHandler.post(task);
    }

    /** Runs the task on the UI thread after delayMillis. */
    public static void scheduleTaskOnUiThread(long delayMillis, Runnable task) {
        uiHandler.postDelayed(task, delayMillis);
    }

    /** Runs the task on the background thread, after the tasks queued before it. */
    public static void scheduleInQueue(Runnable task) {
        getQueueHandler().post(task);
    }

    /** Runs the task on the background thread after delayMillis. */
    public static void schedule(long delayMillis, Runnable task) {
        getQueueHandler().postDelayed(task, delayMillis);
    }

    /** Cancels a task given to any of the methods above that has not run yet. */
    public static void removeScheduledTask(Runnable task) {
        uiHandler.removeCallbacks(task);
        // Both handlers are cleared because the caller need not know where the task was posted;
        // this also starts the background thread if it is not yet running.
        getQueueHandler().removeCallbacks(task);
    }
}
