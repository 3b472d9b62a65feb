package com.sina.weibo.task;

public class TaskStatus {

    /**
     * ExtendedAsyncTask goes from PENDING to RUNNING on execute, and to FINISHED on the main
     * thread.
     */
    public enum Status {
        PENDING, RUNNING, FINISHED
    }
}
