/*
 * Handles taps in the menu built by showMoreMenu. The tapped position indexes the shared list of
 * string resource ids, and only the hide entry opens the confirmation dialog, so the cancel entry
 * does nothing here.
 */
package com.sina.weibo.sync.activity;

import android.app.Activity;

import com.sina.resources.R;
import com.sina.weibo.utils.WeiboDialog.DialogClickListener;
import com.sina.weibo.view.ListMenuDialog;

import java.util.List;

/** 菜单点击事件 */
final class MoreMenuClickListener implements ListMenuDialog.OnItemClickListener {

  final List items;
  final Activity activity;
  final DialogClickListener listener;

  MoreMenuClickListener(List items, Activity activity,
      DialogClickListener listener) {
    this.items = items;
    this.activity = activity;
    this.listener = listener;
  }

  public void onItemClick(int pos) {
    if (((Integer) items.get(pos)).intValue() == R.string.contacts_hidden) {
      ContactsDisableHelper.showDisableContactDialog(activity,
          listener);
    }
  }
}
