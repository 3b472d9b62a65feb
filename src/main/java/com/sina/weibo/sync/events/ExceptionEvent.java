package com.sina.weibo.sync.events;

/** An error of the contact sync, posted on SyncBusManager. */
public class ExceptionEvent {

    private final Throwable error;

    public ExceptionEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
