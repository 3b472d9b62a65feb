package com.sina.weibo.sync.exception;

/** An error of the contact sync whose message is shown to the user as it is. */
public class ContactException extends RuntimeException {

    public ContactException() {
    }

    public ContactException(String message) {
        super(message);
    }
}
