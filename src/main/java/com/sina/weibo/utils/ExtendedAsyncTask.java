package com.sina.weibo.utils;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.task.TaskExecutor;
import com.sina.weibo.task.TaskStatus;

/**
 * Like AsyncTask: onPreExecute on the calling thread, doInBackground on TaskExecutor, then
 * onPostExecute on the main thread.
 */
public abstract class ExtendedAsyncTask<Params, Progress, Result> {

    /**
     * Volatile because the calling thread and the main thread both write it, and any thread may
     * read it.
     */
    private volatile TaskStatus.Status status = TaskStatus.Status.PENDING;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final TaskStatus.Status getStatus() {
        return status;
    }

    public final void execute(final Params... params) {
        // Set before onPreExecute, so getStatus already reads RUNNING inside it.
        status = TaskStatus.Status.RUNNING;
        onPreExecute();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, nothing is posted: onPostExecute never runs and the status stays
                // RUNNING.
                final Result result = doInBackground(params);
                // Posting to the main looper puts onPostExecute on the main thread, after
                // doInBackground has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // FINISHED is set before onPostExecute, so the status already reads
                        // finished inside it.
                        status = TaskStatus.Status.FINISHED;
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
