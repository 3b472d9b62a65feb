package com.sina.weibo.sync.callback;

public interface ReloadTaskInterface {

    void reload();
}
