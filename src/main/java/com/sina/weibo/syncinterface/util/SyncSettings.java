package com.sina.weibo.syncinterface.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The contact sync's stored state: upload progress (0 to 100), sync state (0 none, 1 uploading,
 * 2 uploaded), function state (0 default, 1 enable clicked, 2 enabled after a hide, 3 fully
 * uploaded), whether the user hid the contacts, and whether the list must reload.
 */
public class SyncSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("contacts_sync", Context.MODE_PRIVATE);
    }

    public static int getProgress(Context context) {
        return prefs(context).getInt("progress", 0);
    }

    public static void setProgress(Context context, int progress) {
        prefs(context).edit().putInt("progress", progress).commit();
    }

    public static int getSyncState(Context context) {
        return prefs(context).getInt("sync_state", 0);
    }

    public static void setSyncState(Context context, int state) {
        prefs(context).edit().putInt("sync_state", state).commit();
    }

    public static void resetSyncState(Context context) {
        setSyncState(context, 0);
    }

    public static int getFunctionState(Context context) {
        return prefs(context).getInt("function_state", 0);
    }

    public static void setFunctionState(Context context, int state) {
        prefs(context).edit().putInt("function_state", state).commit();
    }

    public static boolean hasDisabled(Context context) {
        return prefs(context).getBoolean("disabled", false);
    }

    public static void setDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean("disabled", disabled).commit();
    }

    public static boolean isNeedReload(Context context) {
        return prefs(context).getBoolean("need_reload", false);
    }

    public static void setNeedReload(Context context, boolean needReload) {
        prefs(context).edit().putBoolean("need_reload", needReload).commit();
    }
}
