package com.sina.weibo.sync.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/** The contact sync's event bus, on the main thread. */
public class SyncBusManager {

    private static final Bus MAIN_THREAD = new Bus();

    public static Bus getMainThread() {
        return MAIN_THREAD;
    }

    /** Posts the error, from any thread, as an ExceptionEvent on the main thread. */
    public static void post(final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MAIN_THREAD.post(new ExceptionEvent(error));
            }
        });
    }
}
