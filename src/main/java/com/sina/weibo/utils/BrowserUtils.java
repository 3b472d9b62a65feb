package com.sina.weibo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sina.weibo.StaticInfo;
import com.sina.weibo.models.User;

/** Opens the app's web pages in the browser. */
public class BrowserUtils {

    /** The parameters that every web page gets: who is signed in. */
    public static Bundle getCommonParams(Context context) {
        Bundle params = new Bundle();
        User user = StaticInfo.getCurrentUser();
        // With nobody signed in, the bundle stays empty and pages get no uid.
        if (user != null) {
            params.putString("uid", user.uid);
        }
        return params;
    }

    /**
     * An intent that opens the page with the parameters in its query.
     * @param title shown by the browser while the page loads, when not null.
     * @param showTitleBar and closeOnBack are the in-app browser's options, passed on as extras.
     */
    public static Intent buildBrowserIntent(Context context, String url, Bundle params,
            String title, boolean showTitleBar, boolean closeOnBack) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        // Each key is appended after any query the url already has; getString yields null for a
        // value stored as another type.
        for (String key : params.keySet()) {
            uri.appendQueryParameter(key, params.getString(key));
        }
        // The three extras are always put, so a receiver reading "title" may get null.
        return new Intent(Intent.ACTION_VIEW, uri.build()).putExtra("title", title)
                .putExtra("show_title_bar", showTitleBar).putExtra("close_on_back", closeOnBack);
    }
}
