package com.sina.weibo.net;

import android.content.Context;
import android.net.Uri;

import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.exception.WeiboParseException;
import com.sina.weibo.models.AccessCode;
import com.sina.weibo.requestmodels.HideContactsPrivacyParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Talks to the server: a form POST to the base URL plus a path, answered with JSON. An answer
 * holding "errno" is the server's error.
 */
public class NetManager {

    /** The setting that holds the server's base URL. */
    public static final String PREFS = "net";
    public static final String KEY_API_URL = "api_url";
    private static final String DEFAULT_API_URL = "https://api.social.example/";

    private final Context context;

    private NetManager(Context context) {
        this.context = context;
    }

    public static NetManager getInstance(Context context) {
        return new NetManager(context.getApplicationContext());
    }

    public boolean hideContactsPrivacy(HideContactsPrivacyParam param)
            throws WeiboIOException, WeiboParseException, WeiboApiException {
        return request("contacts/hide", param.getParams()).optBoolean("result");
    }

    public JSONObject request(String path, Map<String, String> params)
            throws WeiboIOException, WeiboParseException, WeiboApiException {
        String base = context.getSharedPreferences(PREFS, 0).getString(KEY_API_URL, DEFAULT_API_URL);
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        String answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            in.close();
            answer = body.toString("UTF-8");
        } catch (IOException e) {
            throw new WeiboIOException(e);
        }
        try {
            JSONObject json = new JSONObject(answer);
            if (json.has("errno")) {
                JSONObject accessCode = json.optJSONObject("accesscode");
                throw new WeiboApiException(json.getString("errno"), json.optString("error"),
                        accessCode == null ? null : new AccessCode(accessCode));
            }
            return json;
        } catch (JSONException e) {
            throw new WeiboParseException(e);
        }
    }
}
