package com.sina.weibo.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Runs the app's work off the main thread. */
public class TaskExecutor {

    /**
     * One shared instance, created when the class loads.
     */
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Cached pool: idle threads are reused and new ones are made as needed, so there is no cap on
     * how many tasks run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the task off the main thread once the delay, timed on the main looper, has passed.
     * @param tag and group name the task for the app's task lists; this screen names none.
     */
    public void schedule(final Runnable task, long delay, TimeUnit unit, String tag, String group) {
        // Only the wait is timed on the main looper; when it ends, the task is handed to the pool
        // and never runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, unit.toMillis(delay));
    }
}
