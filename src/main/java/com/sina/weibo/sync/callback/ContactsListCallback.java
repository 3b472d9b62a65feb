package com.sina.weibo.sync.callback;

/** What a contact list page does around a load. */
public interface ContactsListCallback {

    void onLoadStart();

    void onLoadEnd();

    void showLoading();

    void hideLoading();
}
