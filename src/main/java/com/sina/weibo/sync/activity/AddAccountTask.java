package com.sina.weibo.sync.activity;

import com.sina.weibo.syncinterface.AccountManagerHelper;

/** Adds the sync account, turns its syncs on and requests the contacts sync. */
class AddAccountTask implements Runnable {

  final ContactsStartPage startPage;

  AddAccountTask(ContactsStartPage startPage) {
    this.startPage = startPage;
  }

  @Override
  public void run() {
    AccountManagerHelper accountManager = startPage.accountManager;
    accountManager.checkAccount();
    accountManager.setSyncState("com.android.contacts", true, true);
    accountManager.setSyncState("com.sina.weibolite.sync.authority", true, true);
    accountManager.requestSync("com.android.contacts");
  }
}
