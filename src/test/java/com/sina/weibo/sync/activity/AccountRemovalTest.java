package com.sina.weibo.sync.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sync.AccountSyncHostService;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountRemovalTest extends ScreenTestBase {

    @Test
    public void removingTheAccountTurnsItsSyncsBackOnAndResetsTheProgress() throws Exception {
        finishSync();
        AccountManagerHelper accounts = AccountManagerHelper.getInstance(app);
        // Both syncs are turned off first, so the test can see that removal turns them back on.
        accounts.disableSync("com.android.contacts");
        accounts.disableSync("com.sina.weibolite.sync.authority");
        Account account = accounts.getAccount("com.sina.weibolite.account");
        // Granted so that the authenticator runs with the permission the system holds when it
        // asks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // A one-element array lets the anonymous response store the result. It is read right after
        // the call, so the answer must arrive synchronously.
        Bundle[] answer = new Bundle[1];
        // Binds the authenticator through its service with the action the system uses, and asks it
        // whether the account may go.
        IAccountAuthenticator.Stub.asInterface(Robolectric.setupService(AccountSyncHostService.class)
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
                .getAccountRemovalAllowed(new IAccountAuthenticatorResponse.Stub() {
                    @Override
                    public void onResult(Bundle result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onRequestContinued() {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                }, account);

        // Removal must be allowed.
        assertTrue(answer[0].getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        for (String authority : new String[] {"com.android.contacts", "com.sina.weibolite.sync.authority"}) {
            // 1 means syncable; each authority must also sync automatically again.
            assertEquals(1, ContentResolver.getIsSyncable(account, authority));
            assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        }
        // The stored progress is reset to 0.
        assertEquals(0, SyncSettings.getProgress(app));
    }
}
