package com.sina.weibo.sync.activity;

import com.sina.weibo.models.AccessCode;
import com.sina.weibo.sync.callback.ReloadTaskInterface;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.view.AccessCodeDialog;

/***
 * It is used to handle the accesscode change happend.
 */

public class AccessCodeHandler implements AccessCodeDialog.AccessCodeListener{
    /**
     * Holds the latest AccessCode from the dialog. It is set on change and post, and cleared to
     * null on cancel.
     */
    private static final String TAG = SyncLogger.getTag(AccessCodeHandler.class);
    private AccessCode accessCode;
    private ReloadTaskInterface reloadTask;
    
    public AccessCodeHandler(ReloadTaskInterface reloadTask){
        this.reloadTask = reloadTask;
    }

    @Override
    public void onAccessChange(AccessCode accessCode) {
        SyncLogger.info(TAG,"onAccessChange");
        this.accessCode = accessCode;
    }

    @Override
    public void onPostAccessCode(AccessCode accessCode) {
        SyncLogger.info(TAG,"onPostAccessCode");
        this.accessCode = accessCode;
        // Only a post triggers a reload; a change just stores the code.
        if(reloadTask!=null){
            reloadTask.reload();
        }
    }

    @Override
    public void onAccessCancel() {
        SyncLogger.info(TAG,"onAccessCancel");
        accessCode = null;
    }

    public AccessCode getAccessCode(){
        return accessCode;
    }

    
}
