package com.sina.weibo.sync.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.res.R;
import com.sina.weibo.models.JsonContactUser;
import com.sina.weibo.models.JsonContactUserList;
import com.sina.weibo.sync.callback.ContactsListCallback;
import com.sina.weibo.sync.callback.SyncTaskCallback;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.contact.ContactManager;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.syncinterface.util.SyncSettings;
import com.sina.weibo.theme.ThemeManager;
import com.sina.weibo.utils.DialogUtils;
import com.sina.weibo.view.PullDownView2;

import java.util.Date;

/***
 * Contact sync finished and success. weibo friends list will be displayed. 
 * @see ContactsListCallback
 */

public class  ContactsListPage extends BaseContactsPage implements ContactsListCallback,SyncTaskCallback,
        PullDownView2.UpdateHandle{
    public static final String TAG = SyncLogger.getTag(ContactsListPage.class);
    private PullDownView2 pullDownView;
    private ListView listView;
    private TextView emptyText;
    private Dialog loadingDialog;
    private ContactManager contactManager;
    ContactListAdapter adapter;
    public ContactsListPage(ContactsSyncActivity activity,ViewGroup layout){
        super(activity, layout);
        contactManager = ContactManager.getInstance(activity);
    }
    
    protected void initView(){
        SyncLogger.info(TAG,"initView");
        // The layout passed in must itself be a PullDownView2, or this cast fails.
        pullDownView = (PullDownView2)layout;
        pullDownView.setUpdateHandle(this);
        listView = (ListView) layout.findViewById(R.id.lv_contact);
        initPullDownView();
       
    }
    /**
     * Must run after initView, since emptyText is only assigned in initPullDownView.
     */
    protected void initSkin(){
        SyncLogger.info(TAG,"initSkin");
        ThemeManager theme = ThemeManager.getInstance(activity.getApplicationContext());
        pullDownView.initSkin();
        listView.setDivider(theme.getDrawable(R.drawable.divider_horizontal_timeline));
        emptyText.setTextColor(theme.getColor(R.color.getfriend_selection_text_highlighted));
      
    }
    
    private void initPullDownView(){
        SyncLogger.info(TAG,"initPullDownView");
        adapter = new ContactListAdapter(this);
        
        listView.setAdapter(adapter);
        View emptyView = layout.findViewById(R.id.rl_contact_empty);
        listView.setEmptyView(emptyView);
        emptyText = (TextView)emptyView.findViewById(R.id.tv_contact_nodata);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        
    }
    
    protected void applyViewState(int viewState) {
        if(viewState == 4){
            layout.setVisibility(View.VISIBLE);
            // Reloads when a reload was flagged or the adapter is empty; the flag is cleared right
            // after the reload starts.
            if(SyncSettings.isNeedReload(getContext())||adapter.getCount() ==0){
                reloadContent();
                SyncSettings.setNeedReload(getContext(),false);
            }
        }else{
            layout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onLoadStart() {
        contactManager.notifyChanged();
    }
    @Override
    public void onLoadEnd() {
        contactManager.notifyChanged();
    }
    
    @Override
    public void showLoading() {
        if(loadingDialog==null){
            loadingDialog = DialogUtils.createLoadingDialog(R.string.loadinfo, activity, 1);
        }
        loadingDialog.show();
    }
    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
        
    }

    void openUserProfile(JsonContactUser userInfo) {
        SyncLogger.info(TAG,"openUserProfilePage");
        DialogUtils.openUserInfo(activity, 
                userInfo.mUserInfo.getId(), 
                userInfo.mUserInfo.getName(), 
                false, 
                null, 
                null, 
                null, 
                activity.getStatisticInfo());

    }

    public void loadContacts() {
        SyncLogger.info(TAG,"onUpdate");
        // Checks the phone bind first; the result comes back as task 3, and only a bound phone
        // leads on to the list request (task 1).
        PhoneBindHelper.startBindTask(this, this, false);
    }
    
    /**
     * Refresh contact list data.
     * @see PhoneBindHelper
     * @see ContactListHelper
     */

    @Override
    protected void reloadContent() {
        SyncLogger.info(TAG,"reloadList");
        // Scrolls to the top before the pull-down spinner starts, so the refresh indicator is
        // visible.
        listView.setSelection(0);
        pullDownView.startUpdate();
        loadContacts();
    }
    
    @Override
    public void onTaskResult(int task, Object result) {
        SyncLogger.info(TAG,"onSuccessed");
        switch (task) {
            case 1: {
                SyncLogger.info(TAG,"onSuccessed TASK_UPDATE_CONTACT_LIST");
                // The pull-down is ended even when result is null, so the spinner never stays
                // open.
                pullDownView.endUpdate(new Date());
                if (result != null) {
                    JsonContactUserList contactList = (JsonContactUserList) result;
                    // The old users are cleared before filtering, so the list holds only this
                    // response.
                    contactManager.clearContactUsers();
                    ContactListHelper.filterContacts(activity,contactList.mContactUsers);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 2: {
                SyncLogger.info(TAG,"onSuccessed TASK_DISABLE_CONTACT");
                boolean hasDisabled = result != null && (Boolean) result;
                if(result!=null){
                    if(hasDisabled){
                        contactManager.notifyChanged();
                        // Removes local contact data, turns off the weibolite sync and marks the
                        // feature disabled with state 0. refreshState then shows the start page.
                        contactManager.deleteAll();
                        getAccountManager().disableSync("com.sina.weibolite.sync.authority");
                        SyncSettings.setDisabled(getContext(),true);
                        SyncSettings.setFunctionState(getContext(), 0);
                        refreshState();
                    }
                }
                break;
            }
            case 3: {
                boolean ifBinded = result != null && (Boolean) result;
                SyncLogger.info(TAG,"onSuccessed TASK_CHECH_PHONE_BIND ifBinded:"+ifBinded);
                if(result!=null&&ifBinded){
                    ContactListHelper.updateListData(this, this);
                    
                }else{
                    // Not bound: local data and progress are wiped, an error is posted on the bus
                    // and the bind dialog is offered.
                    resetUpload();
                    pullDownView.endUpdate(new Date());
                    contactManager.deleteAll();
                    SyncSettings.setFunctionState(getContext(), 0);
                    SyncSettings.setProgress(getContext(),0);
                    refreshState();
                    ContactException e = new ContactException(activity.getString(R.string.getfriend_contact_bind_prompt1));
                    SyncBusManager.post(e);
                    
                    //Show binding dialog for the user has no phone number binded. 
                    PhoneBindHelper.showContactBind(activity);
                }
                break;
            }
       }
    }

    public void showMoreMenu() {
        SyncLogger.info(TAG,"showMoreMenu");
        // The left button of the more menu disables contacts, via MoreMenuListener.
        ContactsDisableHelper.showMoreMenu(activity, new MoreMenuListener(this));
    }
   

    

}
