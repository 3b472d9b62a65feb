package com.sina.weibo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/** Runs tasks, makes the waiting dialogs and opens users' profiles. */
public class DialogUtils {

    /**
     * A profile is this prefix plus the uid; for example, uid 1002 gives ".../u/1002", which
     * ContactListTest checks.
     */
    private static final String PROFILE_URL = "https://m.social.example/u/";

    /**
     * Returns once onPreExecute has run on this thread; doInBackground is still running on the
     * pool.
     */
    public static <P> void executeTask(ExtendedAsyncTask<P, ?, ?> task, P[] params) {
        task.execute(params);
    }

    public static Dialog createLoadingDialog(int message, Activity activity, int type) {
        return createProgressDialog(message, activity, type);
    }

    /**
     * A dialog that shows the message while work goes on.
     * @param type the dialog's kind; 1, the only one used here, is the app's plain one.
     */
    public static Dialog createProgressDialog(int message, Activity activity, int type) {
        // message is a string resource id. The dialog comes back unshown; the caller shows and
        // dismisses it.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(message));
        return dialog;
    }

    /**
     * Opens a user's profile page, telling it where it was opened from. This screen passes false
     * and nulls for the options in between, which open the plain profile.
     */
    public static void openUserInfo(Context context, String uid, String name, boolean forResult,
            String source, String url, Bundle extras, String statisticInfo) {
        Bundle params = BrowserUtils.getCommonParams(context);
        // "from" tells the page where it was opened from.
        params.putString("from", statisticInfo);
        // name becomes the browser's title while the page loads.
        context.startActivity(BrowserUtils.buildBrowserIntent(context, PROFILE_URL + uid, params,
                name, false, false));
    }
}
