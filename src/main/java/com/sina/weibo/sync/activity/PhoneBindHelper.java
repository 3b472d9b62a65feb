/*
 * Checks whether the account has a phone bound and lets the user bind one on a page opened through
 * BrowserUtils. startBindTask runs CheckPhoneBindTask, which checks the account, then asks
 * ContactManager off the main thread and reports a non-null Boolean as callback code 3, optionally
 * behind a progress dialog. showContactBind opens the binding page with request code 456, and
 * checkBindResult recognises that code together with RESULT_OK when the result comes back.
 */
package com.sina.weibo.sync.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.resources.R;
import com.sina.weibo.BaseActivity;
import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.exception.WeiboIOException;
import com.sina.weibo.exception.WeiboParseException;
import com.sina.weibo.sync.callback.SyncTaskCallback;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.contact.ContactManager;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.utils.BrowserUtils;
import com.sina.weibo.utils.DialogUtils;
import com.sina.weibo.utils.ExtendedAsyncTask;

public class PhoneBindHelper {

  private static final String TAG = SyncLogger.getTag(PhoneBindHelper.class);

  /** 执行绑定检测任务 */
  public static final void startBindTask(BaseContactsPage controller,
      SyncTaskCallback contactsNetworkInterface, boolean showDialog) {
    SyncLogger.info(TAG, "startBindTask");
    // showDialog decides whether a progress dialog covers the check; when it is false the check
    // runs with no dialog.
    CheckPhoneBindTask checkTask = new CheckPhoneBindTask(controller
        .getActivity(), contactsNetworkInterface, showDialog);
    DialogUtils.executeTask(checkTask, new Void[] {});
  }

  /** 绑定手机 */
  public static final void showContactBind(ContactsSyncActivity activity) {
    SyncLogger.info(TAG, "showContactBind");
    // 跳转到绑定页面
    Bundle params = BrowserUtils.getCommonParams(activity);
    params.putString("entry", "client_contact");
    params.putString("vt", "4");
    params.putString("backurl", "sinaweibo://browser/close");
    Intent intent = BrowserUtils.buildBrowserIntent(activity,
        "https://m.social.example/binding/index", params,
        null, true, true);
    // 456 must match the request code tested in checkBindResult, or the bind result is never
    // recognised.
    activity.startActivityForResult(intent, 456);
  }

  /** 检测绑定返回值 */
  public static final boolean checkBindResult(int requestCode, int resultCode) {
    SyncLogger.info(TAG, "checkBindResult");
    // Any other request code, and any result code other than RESULT_OK, yields false.
    return requestCode == 456
        && resultCode == Activity.RESULT_OK;
  }

  public static class CheckPhoneBindTask extends ExtendedAsyncTask<Void, Void, Boolean> {

    private static final String TAG = SyncLogger.getTag(CheckPhoneBindTask.class);

    private Dialog progressDialog;

    private Context context;
    private SyncTaskCallback networkInterface;
    private boolean showDialog;
    /**
     * Obtained in the constructor so that checkPhoneBind can check the account before querying the
     * bind state.
     */
    private AccountManagerHelper accountManager;

    public CheckPhoneBindTask(Context context,
        SyncTaskCallback contactsNetworkInterface, boolean showDialog) {
      // Both are required because onPostExecute calls the callback without a null check.
      if (null == context || null == contactsNetworkInterface) {
        throw new NullPointerException(
            "Controller and interface must not be null in DisableContactsTask");
      }

      this.context = context;
      this.networkInterface = contactsNetworkInterface;
      this.showDialog = showDialog;
      this.accountManager = AccountManagerHelper.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgress();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      return checkPhoneBind(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      dismissProgress();
      if (null != result) {
        // Code 3 marks a bind-check result to the shared callback; ContactListHelper also sends
        // code 3 with false when errno -200 occurs.
        networkInterface.onTaskResult(3, result);
      } else {
        // A null result means an exception was already posted on SyncBusManager; the callback is
        // not called.
        SyncLogger.warn(TAG, "Invalid result in CheckPhoneBindTask");
      }
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      dismissProgress();
    }

    /**
     * checkAccount runs first. If it throws, isPhoneBound is never queried and null is returned.
     */
    protected Boolean checkPhoneBind(Void... params) {
      SyncLogger.error(TAG, "CheckPhoneBindTask doInBackground");

      Boolean result = null;
      try {
        accountManager.checkAccount();
        result = ContactManager.getInstance(context)
            .isPhoneBound();
      } catch (WeiboParseException e) {
        SyncBusManager.post(e);
        SyncLogger.error(TAG, "Catch WeiboParseException in CheckPhoneBindTask",
            e);
      } catch (WeiboApiException e) {
        SyncBusManager.post(e);
        SyncLogger
            .error(TAG, "Catch WeiboApiException in CheckPhoneBindTask", e);
      } catch (WeiboIOException e) {
        SyncBusManager.post(e);
        SyncLogger.error(TAG, "Catch WeiboIOException in CheckPhoneBindTask",
            e);
      } catch (Exception e) {
        SyncBusManager.post(new ContactException());
        SyncLogger.error(TAG, "Catch Exception in CheckPhoneBindTask", e);
      }
      return result;
    }

    private void showProgress() {
      // The dialog appears only if the caller asked for it and the context is a BaseActivity.
      if (showDialog && context instanceof BaseActivity) {
        if (progressDialog == null) {
          progressDialog = DialogUtils.createProgressDialog(
              R.string.processing, (BaseActivity) context, 1);
          progressDialog.setCancelable(false);
        }
        progressDialog.show();
      }
    }

    private void dismissProgress() {
      // Same conditions as showProgress, so a task started without a dialog never tries to dismiss
      // one.
      if (showDialog && context instanceof BaseActivity
          && null != progressDialog) {
        progressDialog.dismiss();
      }
    }
  }
}
