package com.sina.weibo;

import com.sina.weibo.models.User;

/**
 * The app's signed-in state. The login screen sets the user; this screen only reads it.
 */
public class StaticInfo {

    private static User currentUser;

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }
}
