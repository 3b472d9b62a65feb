package com.sina.weibo.sync.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sina.weibo.models.JsonContactUser;
import com.sina.weibo.sync.view.ContactUserItemView;

/** Opens the profile of a registered contact's row; hint rows and unregistered rows open nothing. */
class ListItemClickListener implements AdapterView.OnItemClickListener {

  final ContactsListPage listPage;

  ListItemClickListener(ContactsListPage listPage) {
    this.listPage = listPage;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (view instanceof ContactUserItemView) {
      JsonContactUser contact = ((ContactUserItemView) view).getContactUser();
      if (contact.mUserInfo != null) {
        listPage.openUserProfile(contact);
      }
    }
  }
}
