package com.sina.weibo.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Hands AccountSyncHost to Android's account manager. */
public class AccountSyncHostService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AccountSyncHost(this).getIBinder();
    }
}
