package com.sina.weibo.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the contact upload's broadcasts: start, progress (0 to 100) and done with its result.
 */
public abstract class SyncProgressReceiver extends BroadcastReceiver {

    public static final String ACTION_START = "com.sina.weibo.sync.UPLOAD_START";
    public static final String ACTION_PROGRESS = "com.sina.weibo.sync.UPLOAD_PROGRESS";
    public static final String ACTION_DONE = "com.sina.weibo.sync.UPLOAD_DONE";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_SUCCESS = "success";

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_START);
        filter.addAction(ACTION_PROGRESS);
        filter.addAction(ACTION_DONE);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            startUpload();
        } else if (ACTION_PROGRESS.equals(action)) {
            updateProgress(intent.getIntExtra(EXTRA_PROGRESS, 0));
        } else if (ACTION_DONE.equals(action)) {
            uploadDone(intent.getBooleanExtra(EXTRA_SUCCESS, false));
        }
    }

    public abstract void startUpload();

    public abstract void updateProgress(int progress);

    public abstract void uploadDone(Boolean success);
}
