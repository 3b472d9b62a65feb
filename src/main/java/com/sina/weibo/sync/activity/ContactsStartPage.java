package com.sina.weibo.sync.activity;

import android.content.ContentResolver;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.res.R;
import com.sina.weibo.sync.callback.SyncTaskCallback;
import com.sina.weibo.sync.contact.task.ContactSyncTask;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.syncinterface.util.SyncSettings;
import com.sina.weibo.task.TaskExecutor;
import com.sina.weibo.task.TaskStatus;
import com.sina.weibo.theme.ThemeManager;
import com.sina.weibo.view.ContactsUploadingBar;

import java.util.concurrent.TimeUnit;

/***
 * Contact sync's first start page, 
 * it will be replaced by ContactsListPage when contacts sync done.
 */

public class ContactsStartPage extends BaseContactsPage implements View.OnClickListener,SyncTaskCallback{
    final static String TAG = SyncLogger.getTag(ContactsStartPage.class);
   
    private LinearLayout startContainer;
    private LinearLayout  syncContainer;
    private ImageView promptIcon;
    private TextView startTitle,startButton;
    private ContactsUploadingBar uploadingBar;  
    ContactSyncTask syncTask;
    /**
     * Set during construction through the activity, which the super constructor has already
     * assigned.
     */
    AccountManagerHelper accountManager = getAccountManager();
    
    public ContactsStartPage(ContactsSyncActivity activity,ViewGroup layout){
        super(activity,layout);
    }
    
    /**
     * Init view and listener.
     */
    protected void initView() {
        SyncLogger.info(TAG,"initView");
        startContainer = (LinearLayout) layout.findViewById(R.id.ly_contact_start);
        syncContainer = (LinearLayout)layout.findViewById(R.id.ly_contact_doing);
        promptIcon = (ImageView) layout.findViewById(R.id.iv_contact_prompt);
        startTitle = (TextView) layout.findViewById(R.id.tv_contact_start_title);
        startButton = (TextView) layout.findViewById(R.id.tv_contact_start_operate);
        startButton.setOnClickListener(this);
        uploadingBar = (ContactsUploadingBar)layout.findViewById(R.id.cub_contact_bar);
        getProgressReceiver().setUploadingBar(uploadingBar);
       
    }
    
    /**
     * Set ui as weibo skin's styles.
     */
    protected void initSkin() {
        SyncLogger.info(TAG,"initSkin");
        ThemeManager theme = ThemeManager.getInstance(activity.getApplication());
        startTitle.setTextColor(theme.getColor(R.color.main_content_text_color));
        startButton.setBackgroundDrawable(theme.getDrawable(R.drawable.common_button_big_green_bg));
        uploadingBar.setBackgroundDrawable(theme.getDrawable(R.drawable.findfriends_contacts_progressbar_bg));
        promptIcon.setImageDrawable(theme.getDrawable(R.drawable.findfriend_icon_contactlogo));
    }

    /**
     * show contact uploading and syncing view according to viewState.
     * @param viewState
     */
    protected void showView(int viewState){
        SyncLogger.info(TAG,"showView viewState:"+viewState);
        switch(viewState){
            case 1:{
                layout.setVisibility(View.VISIBLE);
                startContainer.setVisibility(View.VISIBLE);
                syncContainer.setVisibility(View.GONE);
                break;
                    
            }case 2:{
                // Entering state 2 clears progress and starts the account add and sync. Each call
                // to showView(2) starts a new sync.
                resetViewState();
                startSync();
                layout.setVisibility(View.VISIBLE);
                startContainer.setVisibility(View.GONE);
                syncContainer.setVisibility(View.VISIBLE);
                break;
                
            }case 3:{
                int progress = SyncSettings.getProgress(getContext());
                uploadingBar.setProgress(progress);
                layout.setVisibility(View.VISIBLE);
                startContainer.setVisibility(View.GONE);
                syncContainer.setVisibility(View.VISIBLE);
                break; 
            }case 4:{
                layout.setVisibility(View.GONE);
                break;
            }
        }
    }
    
    /**
     * Add account and request to sync server which binded by user's phone number.
     */
    
    private void startSync(){
        SyncLogger.info(TAG,"startSync");
        asyncAddAccountAndSync();
        //Scheduled with a 5 seconds delay.
        TaskExecutor.getInstance().schedule(new SyncAdapterCheck(this),5000,TimeUnit.MILLISECONDS, null, null);
    }
    
    /**
     * Add account and start syncing. 
     */
    private void asyncAddAccountAndSync(){
        SyncLogger.info(TAG,"asyncAddAccountAndSync");
        //Run on a new thread for avoiding block ui thread.
        TaskExecutor.getInstance().execute(new AddAccountTask(this));
    }
  
    @Override
    public void onClick(View v) {
        SyncLogger.error(TAG,"onClick");
        if (v.getId() == R.id.tv_contact_start_operate) {
            PhoneBindHelper.startBindTask(this,this,true);
        }
    }
    
    @Override
    public void onTaskResult(int task, Object result) {
        SyncLogger.info(TAG,"onSuccessed");
        switch (task) {
            case 3: {
                boolean ifBinded = result != null && (Boolean) result;
                SyncLogger.info(TAG,"onSuccessed TASK_CHECH_PHONE_BIND ifBinded:"+ifBinded);
                if (ifBinded) {
                    boolean hasDisabled = SyncSettings.hasDisabled(getContext());
                    // Users who disabled sync before go straight to state 2 (list) with a forced
                    // reload and a new account add. Others get state 1, and showView(2) then
                    // starts the sync.
                    if(hasDisabled){
                        SyncSettings.setNeedReload(activity,true);
                        SyncSettings.setFunctionState(activity, 2);
                        asyncAddAccountAndSync();
                    }else{
                        SyncSettings.setFunctionState(activity,1);
                    }
                    // Cleared after the hasDisabled read above, so that branch still sees the old
                    // value.
                    SyncSettings.setDisabled(getContext(),false);
                    refreshState();
                }else{
                    // Not bound: the upload is reset and the bind dialog is shown.
                    resetUpload();
                    PhoneBindHelper.showContactBind(activity);
                }
                break;
                    
            } default:{
                break;
            }
        }
    }
    
    public boolean isSyncing(){
        boolean result = false;
        // A sync counts as pending only when the contacts sync is active and the stored sync
        // status is 0.
        boolean isPendingSync = ContentResolver.isSyncActive( 
                accountManager.getAccount("com.sina.weibolite.account"),  
                ContactsContract.AUTHORITY)&&
                SyncSettings.getSyncState(activity) == 0;
        boolean isTaskDoing = syncTask!=null&&syncTask.getStatus()==TaskStatus.Status.RUNNING; 
        boolean isUploaded = uploadingBar.getProgress() > 0;
        
        // Progress must also be above 0; a running sync with an empty bar is not reported as
        // syncing.
        if((isPendingSync||isTaskDoing)&&isUploaded){
            result = true;
        }
        return result;
    }
    
    public void resetViewState(){
        // Stored and shown progress are both zeroed, so a later state 3 does not restore an old
        // value.
        SyncSettings.setProgress(getContext(),0);
        uploadingBar.setProgress(0);
    }

    @Override
    protected void reloadContent() {
    }
}
