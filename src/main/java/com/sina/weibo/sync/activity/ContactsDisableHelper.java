/*
 * Lets the user hide their contacts by sending a request to the server. showMoreMenu opens a
 * two-item menu, and its MoreMenuClickListener calls showDisableContactDialog for the hide entry,
 * passing the caller's DialogClickListener to the confirmation dialog. disableContacts starts
 * DisableContactsTask. That task shows a non-cancelable progress dialog, makes the request off the
 * main thread and reports a non-null Boolean outcome as callback code 2.
 */
package com.sina.weibo.sync.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sina.resources.R;
import com.sina.weibo.BaseActivity;
import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.exception.WeiboParseException;
import com.sina.weibo.models.User;
import com.sina.weibo.net.NetManager;
import com.sina.weibo.requestmodels.HideContactsPrivacyParam;
import com.sina.weibo.sync.callback.SyncTaskCallback;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.utils.DialogUtils;
import com.sina.weibo.utils.ExtendedAsyncTask;
import com.sina.weibo.utils.WeiboDialog;
import com.sina.weibo.utils.WeiboDialog.DialogClickListener;
import com.sina.weibo.view.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

/** 联系人屏蔽上传 */
public class ContactsDisableHelper {

  private static final String TAG = SyncLogger.getTag(ContactsDisableHelper.class);

  public static void disableContacts(ContactsListPage contactsListPage,
      SyncTaskCallback contactsNetworkInterface) {
    SyncLogger.info(TAG, "disableContactFunction");
    // The user comes from the page; the task's constructor throws if the user, the activity or the
    // callback is null.
    DisableContactsTask disableTask = new DisableContactsTask(contactsListPage
        .getActivity(), contactsListPage.getUserInfo(),
        contactsNetworkInterface);
    DialogUtils.executeTask(disableTask, new Void[] {});
  }

  /** 显示联系人菜单 */
  public static final void showMoreMenu(final Activity activity,
      final DialogClickListener onDialogClickListener) {
    SyncLogger.info(TAG, "showMoreMenu");
    // 显示屏蔽和取消
    List<Object> items = new ArrayList<Object>();
    // Items are string resource ids boxed as Integer. MoreMenuClickListener compares them by id,
    // so this order sets the menu positions but not what each entry does.
    items.add(Integer.valueOf(R.string.contacts_hidden));
    items.add(Integer.valueOf(R.string.cancel));
    // The same list goes to the listener, so a tapped position resolves to the id shown at that
    // position.
    ListMenuDialog.create(activity).setItems(items, new MoreMenuClickListener(items, activity,
        onDialogClickListener)).show();
  }

  /**
   * Package-private so that MoreMenuClickListener can open it; it only shows the dialog and does
   * not start the request.
   */
  static final void showDisableContactDialog(Activity activity,
      DialogClickListener onDialogClickListener) {

    SyncLogger.info(TAG, "showDisableContactDialog");
    WeiboDialog.Builder.create(activity, onDialogClickListener)
        .setMessage(activity.getString(R.string.contacts_hidden_tips))
        .setTitle(activity.getString(R.string.contacts_hidden_title))
        .setPositiveButton(activity.getString(R.string.contacts_hidden_confirm))
        .setNegativeButton(activity.getString(R.string.cancel)).show();
  }

  /**
   * 联系人相关服务端请求异步任务
   */
  public static class DisableContactsTask extends ExtendedAsyncTask<Void, Void, Boolean> {

    private Context context;
    private User user;
    private SyncTaskCallback networkInterface;

    /**
     * Created lazily by showProgress and kept for dismissProgress; it stays null when the context
     * is not a BaseActivity.
     */
    private Dialog progressDialog;

    public DisableContactsTask(Context context, User user,
        SyncTaskCallback contactsNetworkInterface) {
      // All three are required because onPostExecute calls the callback without a null check.
      if (null == context || null == user || null == contactsNetworkInterface) {
        throw new NullPointerException(
            "context, user and interface must not be null in DisableContactsTask");
      }

      this.context = context;
      this.user = user;
      this.networkInterface = contactsNetworkInterface;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgress();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      return disableContactsRequest(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      dismissProgress();
      // A null result means the request failed and the error has already been posted on
      // SyncBusManager; in that case the callback is not called.
      if (null != result) {
        networkInterface.onTaskResult(2, result);
      } else {
        SyncLogger.warn(TAG, "Invalid result in DisableContactsTask");
      }
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      // Cancelling must also dismiss the dialog, because the user cannot cancel it.
      dismissProgress();

    }

    /**
     * Runs on the background thread and returns the server's answer. After any exception it
     * returns null: the three Weibo exception types are posted as they are, and anything else is
     * posted as a ContactException.
     */
    protected Boolean disableContactsRequest(Void... params) {
      try {
        HideContactsPrivacyParam hideContactsPrivacyParam = new HideContactsPrivacyParam(context,
            user);
        // 将屏蔽操作提交服务端
        return NetManager.getInstance(
            context).hideContactsPrivacy(hideContactsPrivacyParam);
      } catch (WeiboIOException e) {
        SyncBusManager.post(e);
        SyncLogger.error(TAG, "Catch WeiboIOException in DisableContactsTask", e);
      } catch (WeiboParseException e) {
        SyncBusManager.post(e);
        SyncLogger.error(TAG, "Catch WeiboParseException in DisableContactsTask", e);
      } catch (WeiboApiException e) {
        SyncBusManager.post(e);
        SyncLogger.error(TAG, "Catch WeiboApiException in DisableContactsTask", e);
      } catch (Exception e) {
        SyncBusManager.post(new ContactException());
        SyncLogger.error(TAG, "Catch Exception in DisableContactsTask", e);
      }
      return null;
    }

    private void showProgress() {
      // Only a BaseActivity context gets a progress dialog, cast to Activity for the dialog
      // utility; any other context runs without one.
      if (context instanceof BaseActivity) {
        if (progressDialog == null) {
          progressDialog = DialogUtils.createProgressDialog(
              R.string.processing, (Activity) context, 1);
          progressDialog.setCancelable(false);
        }
        progressDialog.show();
      }
    }

    private void dismissProgress() {
      // Guarded like showProgress, so when no dialog was created, dismissing does nothing.
      if (context instanceof BaseActivity && null != progressDialog) {
        progressDialog.dismiss();
      }
    }
  }
}
