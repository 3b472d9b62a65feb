package com.sina.weibo.models;

import org.json.JSONObject;

/**
 * One phone contact as the server matched it: the user behind the number, if any, and how the
 * signed-in user stands to them (mFlag).
 */
public class JsonContactUser {

    public User mUserInfo;
    public int mFlag;
    public String mName;
    public String mPhone;

    public JsonContactUser(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        mUserInfo = user == null ? null : new User(user);
        mFlag = json.optInt("flag");
        mName = json.optString("name");
        mPhone = json.optString("phone");
    }
}
