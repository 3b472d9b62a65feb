package com.sina.weibo.sync.contact.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.sina.res.R;
import com.sina.weibo.StaticInfo;
import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.exception.WeiboParseException;
import com.sina.weibo.net.NetManager;
import com.sina.weibo.sync.SyncProgressReceiver;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.syncinterface.util.SyncSettings;
import com.sina.weibo.utils.ExtendedAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the phone's contacts on a local thread, where the sync adapter does not. It stores and
 * broadcasts its start, progress and result.
 */
public class ContactSyncTask extends ExtendedAsyncTask<Integer, Void, Boolean> {

    private static final String TAG = SyncLogger.getTag(ContactSyncTask.class);

    private final Context context;

    public ContactSyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        SyncSettings.setSyncState(context, 1);
        context.sendBroadcast(new Intent(SyncProgressReceiver.ACTION_START));
        try {
            JSONArray contacts = new JSONArray();
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
            while (cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
            cursor.close();
            if (contacts.length() == 0) {
                throw new ContactException(context.getString(R.string.getfriend_contact_nodata));
            }
            publishUploadProgress(50);
            Map<String, String> upload = new HashMap<String, String>();
            upload.put("uid", StaticInfo.getCurrentUser().uid);
            upload.put("contacts", contacts.toString());
            NetManager.getInstance(context).request("contacts/upload", upload);
            publishUploadProgress(100);
            SyncSettings.setSyncState(context, 2);
            return true;
        } catch (WeiboIOException | WeiboParseException | WeiboApiException | ContactException e) {
            SyncBusManager.post(e);
            SyncLogger.error(TAG, "Catch Exception in ContactSyncTask", e);
        } catch (Exception e) {
            SyncBusManager.post(new ContactException());
            SyncLogger.error(TAG, "Catch Exception in ContactSyncTask", e);
        }
        SyncSettings.resetSyncState(context);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        context.sendBroadcast(new Intent(SyncProgressReceiver.ACTION_DONE)
                .putExtra(SyncProgressReceiver.EXTRA_SUCCESS, result));
    }

    private void publishUploadProgress(int progress) {
        SyncSettings.setProgress(context, progress);
        context.sendBroadcast(new Intent(SyncProgressReceiver.ACTION_PROGRESS)
                .putExtra(SyncProgressReceiver.EXTRA_PROGRESS, progress));
    }
}
