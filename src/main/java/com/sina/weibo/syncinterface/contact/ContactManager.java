package com.sina.weibo.syncinterface.contact;

import android.content.Context;
import android.database.DataSetObservable;

import com.sina.weibo.StaticInfo;
import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.exception.WeiboParseException;
import com.sina.weibo.models.AccessCode;
import com.sina.weibo.models.JsonContactUser;
import com.sina.weibo.models.JsonContactUserList;
import com.sina.weibo.net.NetManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's matched contacts: the server's list, the three sections that the screen
 * shows (filled and cleared in place), and the list's local cache. Observers hear of its changes.
 */
public class ContactManager extends DataSetObservable {

    private static final String CACHE_FILE = "contacts_cache.json";
    private static ContactManager instance;

    private final Context context;
    private final List<JsonContactUser> unfollowedContacts = new ArrayList<JsonContactUser>();
    private final List<JsonContactUser> unregisteredContacts = new ArrayList<JsonContactUser>();
    private final List<JsonContactUser> foafContacts = new ArrayList<JsonContactUser>();
    /** The server's last answer to the list request. */
    private String lastList;

    private ContactManager(Context context) {
        this.context = context;
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance if one was made, else null. */
    public static synchronized ContactManager peekInstance() {
        return instance;
    }

    public List<JsonContactUser> getUnfollowedContacts() {
        return unfollowedContacts;
    }

    public List<JsonContactUser> getUnregisteredContacts() {
        return unregisteredContacts;
    }

    public List<JsonContactUser> getFoafContacts() {
        return foafContacts;
    }

    public void clearContactUsers() {
        unfollowedContacts.clear();
        unregisteredContacts.clear();
        foafContacts.clear();
    }

    public boolean isPhoneBound() throws WeiboIOException, WeiboParseException, WeiboApiException {
        return NetManager.getInstance(context).request("contacts/bind_state", userParams()).optBoolean("bound");
    }

    public JsonContactUserList fetchContactList(AccessCode accessCode)
            throws WeiboIOException, WeiboParseException, WeiboApiException {
        Map<String, String> params = userParams();
        if (accessCode != null && accessCode.code != null) {
            params.put("cpt", accessCode.cpt);
            params.put("code", accessCode.code);
        }
        JSONObject json = NetManager.getInstance(context).request("contacts/list", params);
        try {
            JsonContactUserList list = new JsonContactUserList(json);
            lastList = json.toString();
            return list;
        } catch (JSONException e) {
            throw new WeiboParseException(e);
        }
    }

    /** Keeps the last list on the phone. */
    public void saveToCache() throws IOException {
        FileOutputStream out = context.openFileOutput(CACHE_FILE, Context.MODE_PRIVATE);
        out.write(lastList.getBytes("UTF-8"));
        out.close();
    }

    /** Drops the sections and the cache. */
    public void deleteAll() {
        clearContactUsers();
        lastList = null;
        context.deleteFile(CACHE_FILE);
        notifyChanged();
    }

    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", StaticInfo.getCurrentUser().uid);
        return params;
    }
}
