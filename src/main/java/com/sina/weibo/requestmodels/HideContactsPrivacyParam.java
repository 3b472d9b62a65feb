package com.sina.weibo.requestmodels;

import android.content.Context;

import com.sina.weibo.models.User;

import java.util.HashMap;
import java.util.Map;

/** The request that hides a user's contacts from the server's matching. */
public class HideContactsPrivacyParam {

    private final User user;

    public HideContactsPrivacyParam(Context context, User user) {
        this.user = user;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", user.uid);
        return params;
    }
}
