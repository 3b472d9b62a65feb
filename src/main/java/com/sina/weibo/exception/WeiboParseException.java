package com.sina.weibo.exception;

/** The server's answer could not be read. */
public class WeiboParseException extends Exception {

    public WeiboParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
