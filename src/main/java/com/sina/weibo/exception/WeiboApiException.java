package com.sina.weibo.exception;

import com.sina.weibo.models.AccessCode;

/**
 * An error that the server answered, with its errno; it carries the access code when the server
 * demands one.
 */
public class WeiboApiException extends Exception {

    private final String errno;
    private final AccessCode accessCode;

    public WeiboApiException(String errno, String message, AccessCode accessCode) {
        super(message);
        this.errno = errno;
        this.accessCode = accessCode;
    }

    public String getErrno() {
        return errno;
    }

    public AccessCode getAccessCode() {
        return accessCode;
    }
}
