package com.sina.weibo.syncinterface;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.StaticInfo;

/**
 * The signed-in user's sync account and its sync settings.
 */
public class AccountManagerHelper {

    private static final String ACCOUNT_TYPE = "com.sina.weibolite.account";

    private final AccountManager accountManager;

    private AccountManagerHelper(Context context) {
        accountManager = AccountManager.get(context);
    }

    public static AccountManagerHelper getInstance(Context context) {
        return new AccountManagerHelper(context.getApplicationContext());
    }

    /** The first account of the type, or null. */
    public Account getAccount(String type) {
        Account[] accounts = accountManager.getAccountsByType(type);
        return accounts.length == 0 ? null : accounts[0];
    }

    /** Makes sure that the sync account is the signed-in user's, adding it when it is missing. */
    public void checkAccount() {
        String uid = StaticInfo.getCurrentUser().uid;
        Account account = getAccount(ACCOUNT_TYPE);
        if (account != null && !account.name.equals(uid)) {
            accountManager.removeAccountExplicitly(account);
            account = null;
        }
        if (account == null) {
            accountManager.addAccountExplicitly(new Account(uid, ACCOUNT_TYPE), null, null);
        }
    }

    public void setSyncState(String authority, boolean syncable, boolean automatic) {
        Account account = getAccount(ACCOUNT_TYPE);
        ContentResolver.setIsSyncable(account, authority, syncable ? 1 : 0);
        ContentResolver.setSyncAutomatically(account, authority, automatic);
    }

    public boolean isSyncActive(String authority) {
        return ContentResolver.isSyncActive(getAccount(ACCOUNT_TYPE), authority);
    }

    public void requestSync(String authority) {
        ContentResolver.requestSync(getAccount(ACCOUNT_TYPE), authority, new Bundle());
    }

    public void disableSync(String authority) {
        setSyncState(authority, false, false);
    }
}
