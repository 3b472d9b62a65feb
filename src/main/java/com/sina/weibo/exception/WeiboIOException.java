package com.sina.weibo.exception;

/** The server could not be reached. */
public class WeiboIOException extends Exception {

    public WeiboIOException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
