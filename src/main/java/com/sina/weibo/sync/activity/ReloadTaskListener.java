package com.sina.weibo.sync.activity;

import com.sina.weibo.sync.callback.ReloadTaskInterface;

/** Reloads a page's content. */
class ReloadTaskListener implements ReloadTaskInterface {

  final BaseContactsPage page;

  ReloadTaskListener(BaseContactsPage page) {
    this.page = page;
  }

  @Override
  public void reload() {
    page.reloadContent();
  }
}
