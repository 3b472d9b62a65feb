package com.sina.weibo.syncinterface.util;

import android.util.Log;

/** The contact sync's log. */
public class SyncLogger {

    public static String getTag(Class<?> cls) {
        return "ContactSync." + cls.getSimpleName();
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
