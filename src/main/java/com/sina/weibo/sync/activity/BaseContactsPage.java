package com.sina.weibo.sync.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.sina.weibo.models.User;
import com.sina.weibo.syncinterface.AccountManagerHelper;

/**
 * 
 * Base class of the pages of contact sync activity.
 * 
 * it has 2 pages: ContactsStartPage for first time use contacts sync, 
 * when contacts sync finished and success, 
 * it will show ContactsListPage, weibo friends list will be displayed.
 */

public abstract class BaseContactsPage {
    protected ContactsSyncActivity activity;
    protected ViewGroup layout;
    protected AccessCodeHandler accessHandler;
    
    protected BaseContactsPage(ContactsSyncActivity activity,ViewGroup layout) {
        this.activity = activity;
        this.layout = layout;
        // Each page gets its own handler, whose reload goes back to this page through
        // ReloadTaskListener.
        this.accessHandler = new AccessCodeHandler(new ReloadTaskListener(this));
    }
    
    public Context getContext() {
        return activity.getApplicationContext();
    }

    public AccountManagerHelper getAccountManager() {
        return activity.getAccountManager();
    }

    public User getUserInfo() {
        return activity.getUserInfo();
    }

    public final ContactsSyncActivity getActivity() {
        return activity;
    }
    
    public void refreshState(){
        activity.checkStateAndShow();
    }
    
    public AccessCodeHandler getAccessHandler() {
        return accessHandler;
    }

    public ContactProgressReceiver getProgressReceiver() {
        return activity.getProgressReceiver();
    }
    
    public void resetUpload(){
        activity.resetUpload();
    }
    
    /**
     * Called when the access code is posted; pages with nothing to refresh may leave it empty.
     */
    protected abstract void reloadContent();
    
}
