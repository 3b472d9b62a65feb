package com.sina.weibo.sync;

import com.sina.weibo.syncinterface.contact.ContactManager;

/** Cleans the contact data that an earlier sync left behind: the matched sections and their cache. */
public class ContactSyncCleaner {

    public static void clear() {
        ContactManager manager = ContactManager.peekInstance();
        if (manager != null) {
            manager.deleteAll();
        }
    }
}
