/*
 * Runnable whose run asks the contacts sync activity's account manager to request a sync for the
 * com.android.contacts authority.
 */
package com.sina.weibo.sync.activity;

/** 显式的启动同步开关 */
class ContactsSyncStarter implements Runnable {

  final ContactsSyncActivity contactsSyncActivity;

  ContactsSyncStarter(ContactsSyncActivity contactsSyncActivity) {
    this.contactsSyncActivity = contactsSyncActivity;
  }

  @Override
  public void run() {
    contactsSyncActivity.accountManager.requestSync("com.android.contacts");
  }
}
