package com.sina.weibo.models;

import org.json.JSONObject;

/**
 * An access code that the server demands: its id (cpt), what it shows the user, and the code that
 * the user typed.
 */
public class AccessCode {

    public String cpt;
    public String prompt;
    public String code;

    public AccessCode(JSONObject json) {
        cpt = json.optString("cpt");
        prompt = json.optString("prompt");
    }
}
