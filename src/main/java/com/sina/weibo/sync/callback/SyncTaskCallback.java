package com.sina.weibo.sync.callback;

/** Hears a task's result on the main thread; task 1 is the list, 2 the hide, 3 the bind check. */
public interface SyncTaskCallback {

    void onTaskResult(int task, Object result);
}
