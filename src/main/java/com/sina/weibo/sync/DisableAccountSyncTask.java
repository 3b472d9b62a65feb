package com.sina.weibo.sync;

import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.syncinterface.util.SyncSettings;

/**
 * Runnable that switches the contacts and weibolite sync authorities back on through
 * AccountManagerHelper and resets the stored upload progress to 0.
 */
class DisableAccountSyncTask implements Runnable{

    final AccountSyncHost accountSyncHost;
    
    DisableAccountSyncTask(AccountSyncHost accountSyncHost){
        this.accountSyncHost = accountSyncHost;
    }
    
    @Override
    public void run() {
        try {
            AccountManagerHelper account = AccountManagerHelper.getInstance(accountSyncHost.context);

            account.setSyncState("com.android.contacts", true, true);
            account.setSyncState("com.sina.weibolite.sync.authority", true, true);
            SyncSettings.setProgress(accountSyncHost.context,0);
        } catch (Throwable e) {
            SyncLogger.error(AccountSyncHost.LOG_TAG, "Catch Throwable when getAccountRemovalAllowed", e);
        } 
    }

}
