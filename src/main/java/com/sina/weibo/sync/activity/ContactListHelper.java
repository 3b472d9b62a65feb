/*
 * Loads the user's contact list from the server in the background and sorts the returned contacts
 * into ContactManager's unfollowed, friend-of-friend and unregistered lists. updateListData starts
 * UpdateContactListTask. Its doInBackground fetches and caches the list, and its onPostExecute
 * passes the contacts to filterContacts and then reports to the SyncTaskCallback. Errors are
 * posted on SyncBusManager instead of being thrown to the caller.
 */
package com.sina.weibo.sync.activity;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.StaticInfo;
import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.exception.WeiboParseException;
import com.sina.weibo.models.AccessCode;
import com.sina.weibo.models.JsonContactUser;
import com.sina.weibo.models.JsonContactUserList;
import com.sina.weibo.models.User;
import com.sina.weibo.sync.callback.SyncTaskCallback;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.contact.ContactManager;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.utils.DialogUtils;
import com.sina.weibo.utils.ExtendedAsyncTask;

import java.util.List;

/** 联系人逻辑通用助手 */
public class ContactListHelper {

    private static final String TAG = SyncLogger.getTag(ContactListHelper.class);

    /**
     * 启动更新联系人列表任务
     */
    public static void updateListData(ContactsListPage controller, SyncTaskCallback updateContactInterface) {
        SyncLogger.info(TAG, "updateListData");
        // The access code is read now, on the calling thread, and the task keeps it for its
        // background fetch.
        UpdateContactListTask updateTask = new UpdateContactListTask(controller.getActivity(), controller.getAccessHandler().getAccessCode(),
                updateContactInterface);
        DialogUtils.executeTask(updateTask, new Void[] {});
    }

    /** 过滤通讯录数据 */
    public static final void filterContacts(Context context, List<JsonContactUser> jsonContactUsers) {
        SyncLogger.info(TAG, "filterContacts");
        // Contacts are compared with the current user's uid, so the user's own entry with flag 1
        // or 2 is left out of the unfollowed list. Without a user or a uid, nothing is sorted.
        User currentUser = StaticInfo.getCurrentUser();
        if (null == currentUser
                || TextUtils.isEmpty(currentUser.uid)) {
            SyncLogger.error(TAG, "INVALID USER when filterContact");
            return;
        }

        // A null or empty input leaves all three lists untouched.
        if (null == jsonContactUsers
                || jsonContactUsers.size() == 0) {
            SyncLogger.error(TAG, "INVALID jsonContactUsers when filterContact");
            return;
        }

        ContactManager contactManager = ContactManager.getInstance(context);

        List<JsonContactUser> FOAFContactInfos = contactManager.getFoafContacts();
        List<JsonContactUser> unregisteredContactInfos = contactManager.getUnregisteredContacts();
        List<JsonContactUser> unfollowedContactInfos = contactManager.getUnfollowedContacts();

        // Contacts are appended to the existing lists; nothing here clears the lists first. Each
        // contact goes into at most one list, and a registered contact whose flag is not 1, 2 or 5
        // is dropped.
        for (JsonContactUser jcuser : jsonContactUsers) {
            // A missing mUserInfo alone decides this branch, whatever the contact's flag.
            if (null == jcuser.mUserInfo) {
                // 未注册微博
                unregisteredContactInfos.add(jcuser);
            } else {
                if ((jcuser.mFlag == 1
                        || jcuser.mFlag == 2)
                        && !jcuser.mUserInfo.getId().equals(currentUser.uid)) {
                    // 未关注
                    unfollowedContactInfos.add(jcuser);
                } else if (jcuser.mFlag == 5) {
                    // 关注好友的好友
                    FOAFContactInfos.add(jcuser);
                }
            }
        }
    }

    /**
     * 更新联系人列表的异步任务
     */
    public static class UpdateContactListTask extends ExtendedAsyncTask<Void, Integer, JsonContactUserList> {

        private static final String TAG = SyncLogger.getTag(UpdateContactListTask.class);

        private Context context;
        private AccessCode accessCode;
        private SyncTaskCallback networkInterface;
        /**
         * Set only for WeiboApiException, so that onPostExecute can read its errno once the
         * background work is over.
         */
        private WeiboApiException exception;

        public UpdateContactListTask(Context context, AccessCode accessCode, SyncTaskCallback updateContactInterface) {
            // Only the context is checked. The access code and the callback may be null, and a
            // null callback only produces a warning in onPostExecute.
            if (null == context) {
                throw new NullPointerException("context must not be null in UpdateContactList");
            }

            this.context = context;
            this.accessCode = accessCode;
            this.networkInterface = updateContactInterface;
        }

        @Override
        protected void onPreExecute() {
            SyncLogger.info(TAG, "UpdateContactList onPreExecute");
            super.onPreExecute();

        }

        @Override
        protected JsonContactUserList doInBackground(Void... params) {
            SyncLogger.info(TAG, "UpdateContactList doInBackground");
            try {
                ContactManager contactManager = ContactManager.getInstance(context);
                JsonContactUserList result = contactManager.fetchContactList(accessCode);
                if (result != null) {
                    // The result is cached here and filtered into the shared lists on the main
                    // thread, where the list reads them. Both steps are skipped when the fetch
                    // yields null.
                    contactManager.saveToCache();
                }
                return result;
            } catch (WeiboParseException e) {
                SyncBusManager.post(e);
                SyncLogger.error(TAG, "Catch WeiboParseException in UpdateContactListTask", e);
            } catch (WeiboApiException e) {
                this.exception = e;
                SyncBusManager.post(e);
                SyncLogger.error(TAG, "Catch WeiboApiException in UpdateContactListTask", e);
            } catch (WeiboIOException e) {
                SyncBusManager.post(e);
                SyncLogger.error(TAG, "Catch WeiboIOException in UpdateContactListTask", e);
            } catch (Exception e) {
                // Errors other than the three Weibo exception types are posted as a generic
                // ContactException; the original exception is only logged.
                SyncBusManager.post(new ContactException());
                SyncLogger.error(TAG, "Catch Exception in UpdateContactListTask", e);
            }
            // Every failure path ends here, so onPostExecute receives null and skips filtering.
            return null;
        }

        @Override
        protected void onPostExecute(JsonContactUserList result) {
            super.onPostExecute(result);
            // If result.mContactUsers is null or empty, filterContacts logs the problem and
            // returns without changing the lists.
            if (result != null) {
                ContactListHelper.filterContacts(context, result.mContactUsers);
            }
            if (null != networkInterface) {
                // Errno -200 is reported as code 3 with false, the same code CheckPhoneBindTask
                // uses for its bind-check result. Every other outcome, including other failures
                // with a null result, is sent as code 1 with the result.
                if (this.exception != null && "-200".equals(this.exception.getErrno()))
                    networkInterface.onTaskResult(3, false);
                else
                    networkInterface.onTaskResult(1, result);
            } else {
                SyncLogger.warn(TAG, "Invalid result in UpdateContactListTask");
            }
        }
    }
}
