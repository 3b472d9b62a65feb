package com.sina.weibo.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonContactUserList {

    public List<JsonContactUser> mContactUsers = new ArrayList<JsonContactUser>();

    public JsonContactUserList(JSONObject json) throws JSONException {
        JSONArray contacts = json.getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            mContactUsers.add(new JsonContactUser(contacts.getJSONObject(i)));
        }
    }
}
