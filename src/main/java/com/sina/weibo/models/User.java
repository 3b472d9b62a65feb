package com.sina.weibo.models;

import org.json.JSONObject;

public class User {

    public String uid;
    private String name;

    public User(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public User(JSONObject json) {
        this(json.optString("id"), json.optString("name"));
    }

    public String getId() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
