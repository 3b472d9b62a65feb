/*
 * Runs on a ContactsStartPage to see whether the system contacts sync adapter has started, and if
 * it has not, uploads through a local ContactSyncTask instead.
 */
package com.sina.weibo.sync.activity;

import com.sina.weibo.sync.contact.task.ContactSyncTask;
import com.sina.weibo.syncinterface.util.SyncSettings;
import com.sina.weibo.utils.DialogUtils;
import com.sina.weibo.utils.LogUtil;

/** 系统同步库开关状态检测 */
class SyncAdapterCheck implements Runnable {

  final ContactsStartPage contactsStartPage;

  SyncAdapterCheck(ContactsStartPage contactsStartPage) {
    this.contactsStartPage = contactsStartPage;
  }

  @Override
  public void run() {
    boolean isCPSyncOpen = contactsStartPage.accountManager
        .isSyncActive("com.android.contacts");
    // 系统同步库状态
    int syncProgress = SyncSettings.getProgress(contactsStartPage.activity);
    int syncState = SyncSettings.getSyncState(contactsStartPage.activity);
    LogUtil.debug(ContactsStartPage.TAG, "isActive:" + isCPSyncOpen + " progress:"
        + syncProgress + " syncState:" + syncState);
    // SyncAdapter 仍未生效时，改用本地线程上传
    if ((!isCPSyncOpen || syncProgress < 5) && syncState == 0) {
      LogUtil.debug(ContactsStartPage.TAG,
          "Find SyncAdapter still not active,just start local thread to upload and unregister the broadcast");
      // The task is stored on the page so that it stays reachable there. It starts only when sync
      // is inactive or progress is below 5, and the sync state is 0.
      contactsStartPage.syncTask = new ContactSyncTask(
          contactsStartPage.getContext());
      DialogUtils.executeTask(contactsStartPage.syncTask, new Integer[0]);
    }
  }
}
