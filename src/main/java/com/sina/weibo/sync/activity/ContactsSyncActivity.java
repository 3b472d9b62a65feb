package com.sina.weibo.sync.activity;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sina.res.R;
import com.sina.weibo.BaseActivity;
import com.sina.weibo.StaticInfo;
import com.sina.weibo.exception.WeiboApiException;
import com.sina.weibo.models.User;
import com.sina.weibo.sync.ContactSyncCleaner;
import com.sina.weibo.sync.events.ExceptionEvent;
import com.sina.weibo.sync.events.SyncBusManager;
import com.sina.weibo.sync.exception.ContactException;
import com.sina.weibo.syncinterface.AccountManagerHelper;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.syncinterface.util.SyncSettings;
import com.sina.weibo.task.TaskExecutor;
import com.sina.weibo.theme.ThemeManager;
import com.sina.weibo.utils.ToastUtils;
import com.sina.weibo.view.AccessCodeDialog;
import com.squareup.otto.Subscribe;

/**
 * Hosts the start page and the list page in one screen and picks which to show from login, account
 * and function state.
 */
public class ContactsSyncActivity extends BaseActivity{

    /**
     * Static, so the last created pages outlive their activity; each onCreate replaces them.
     */
    private static ContactsStartPage startPage;
    private static ContactsListPage listPage;
    
    private static final String LOG_TAG = SyncLogger.getTag(ContactsSyncActivity.class);
    /**
     * View states: 1 start, 2 enable clicked, 3 uploading, 4 list. Static, so it is shared across
     * instances.
     */
    private static int viewState = 1;
    private ViewGroup uploadLayout;
    private ViewGroup listLayout;
    
    AccountManagerHelper accountManager = null;
    private ContactProgressReceiver progressReceiver = null;
    private User userInfo = null;
    
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.contacts_sync_activity);
        // Registered here and unregistered in onDestroy, so exception events arrive for the whole
        // activity lifetime.
        SyncBusManager.getMainThread().register(this);
        initialize();
        
    }

    private void initialize(){
        SyncLogger.info(LOG_TAG,"initialize");
        accountManager = AccountManagerHelper.getInstance(getApplicationContext());
        userInfo = StaticInfo.getCurrentUser();
        progressReceiver = new ContactProgressReceiver(this);
        uploadLayout = (ViewGroup)findViewById(R.id.contact_upload_layout);
        listLayout = (ViewGroup)findViewById(R.id.contact_list_layout);
        startPage = new ContactsStartPage(this,uploadLayout);
        listPage = new ContactsListPage(this, listLayout);
        initViews();
        initSkin();
    }
    
    /**
     * Recheck current state and refresh view when resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SyncLogger.info(LOG_TAG,"onResume");
        // Registered on resume and unregistered on pause, so progress updates only reach a visible
        // activity.
        progressReceiver.register(this);
        checkStateAndShow();
    }
    
   
    /** 
     * Unregister progress listener.
     */
    
    @Override
    protected void onPause() {
        super.onPause();
        progressReceiver.unregister(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SyncBusManager.getMainThread().unregister(this);
    }

    /**
     * Handle exception when contact uploaded by using ExceptionEvent.
     */
    @Subscribe
    public void handleExceptionEvent(ExceptionEvent event){
        SyncLogger.info(LOG_TAG,"handleExceptionEvent");
        // A demanded access code is asked for in any state, for the list page to send.
        if(event.getError() instanceof WeiboApiException
                &&((WeiboApiException)event.getError()).getAccessCode()!=null){
            new AccessCodeDialog(this,((WeiboApiException)event.getError()).getAccessCode(),
                    listPage.getAccessHandler()).show();
        // Errors are ignored once state is 3 (fully uploaded); otherwise non-ContactException
        // errors fall through to the generic handler.
        }else if(SyncSettings.getFunctionState(getApplicationContext())!=3
                &&!handleContactException(event.getError(),true)){
            handleErrorEvent(event.getError(),this,true);
        }
        
    }
    
    /**
     * Set ui as weibo skin's styles.
     */
    @Override
    public void initSkin() {
        super.initSkin();
        
        ThemeManager mTheme = ThemeManager.getInstance(getApplication());
        View titleView = titleBar.findViewById(R.id.titleBack);
        
        titleView.setBackgroundDrawable(mTheme.getDrawable(R.drawable.title_back));

        startPage.initSkin();
        listPage.initSkin();
    }
    
    public void initViews(){
        startPage.initView();
        listPage.initView();
    }
    
    public void showTitleBar(int viewState) {
        // Only the list view offers the "more" button, which handleTitleBarEvent case 0 maps to
        // the more menu.
        if(viewState==4){
            setTitleBar(1, getString(R.string.imageviewer_back), 
                    getString(R.string.getfriend_contact), getString(R.string.more));
        }else{
            setTitleBar(1, getString(R.string.imageviewer_back), 
                    getString(R.string.getfriend_contact), null);
        }
    }

    protected void handleTitleBarEvent(int type) {
        switch (type) {
        case 0:
            // Reads the static viewState, so the menu opens only while the list is the current
            // view.
            if(viewState==4){
                listPage.showMoreMenu();
            }
            break;
        case 1:
            finish();
            break;
        default:
            return;
        }
    }
    
    /**
     * Refresh the view state.
     * @param viewState
     */
    private void applyViewState(int viewState){
        showTitleBar(viewState);
        startPage.showView(viewState);
        listPage.applyViewState(viewState);

    }
    
    private void setViewState(int state) {
        viewState = state;
        applyViewState(state);
    }
    
    /**
     * To determine current viewstate.
     */
    private int computeViewState(){
        // Defaults to 1 (start); each branch that leaves it there also resets the upload.
        int viewState = 1;
        //Check login state.
        if(userInfo==null||TextUtils.isEmpty(userInfo.uid)){
            SyncLogger.info(LOG_TAG,"Invalid userInfo");
            resetUpload();
            ContactException e = new ContactException(getString(R.string.nologin_warning));
            handleContactException(e,true);
            
        }else{
            Account account = accountManager.getAccount("com.sina.weibolite.account");
            
            if(account==null){
                SyncLogger.info(LOG_TAG,"No account show VIEW_STATE_UPLOAD_START");
                resetUpload();
            }else{
                int functionState = SyncSettings.getFunctionState(getApplicationContext());
                // States 3 and 2 both show the list directly without checking the upload progress.
                if(functionState==3||
                        functionState==2){
                    SyncLogger.info(LOG_TAG,"FULLY_UPLOADED or HAS_ENABLED show VIEW_STATE_LIST");
                    viewState = 4;

                }else if(functionState==0){
                    SyncLogger.info(LOG_TAG,"DEFAULT show VIEW_STATE_UPLOAD_DEFAULT");
                    
                }else if(isProgressing(functionState)){
                    SyncLogger.info(LOG_TAG,"isProgressing show VIEW_STATE_UPLOAD_PROGRESSING");
                    viewState = 3;
                    
                }else if(functionState==1){
                    SyncLogger.info(LOG_TAG,"ENABLE_CLICKED show VIEW_STATE_UPLOAD_START");
                    viewState = 2;
                    
                }else{
                    SyncLogger.info(LOG_TAG,"noMatch show VIEW_STATE_UPLOAD_START");
                    resetUpload();
                }
            }
        }
        return viewState;
    }
    
    /**
     * True only for state 1 with sync under way, per startPage.isSyncing.
     */
    private boolean isProgressing(int functionState){
        boolean isProgress = false;
        if(functionState == 1){
            isProgress = startPage.isSyncing();
        }
        return isProgress;
    }
    
    /**
     * Determine the current state and show correct view.
     */
    public void checkStateAndShow(){
        int viewToShow = computeViewState();
        SyncLogger.info(LOG_TAG,"checkStateAndShow viewToShow:"+viewToShow); 
        setViewState(viewToShow);
    }
    
    /**
     * Reset as UPLOAD_DEFAUlT and clean down old contact data  
     */
    public void resetUpload(){
        startPage.resetViewState();
        SyncSettings.setFunctionState(getApplicationContext(),0);
        ContactSyncCleaner.clear();
        SyncSettings.resetSyncState(this);
        TaskExecutor.getInstance().execute(new ContactsSyncStarter(this));
    }
    
    /**
     * Handle the ContactException events.
     * @param throwable
     * @param isOption to determine option has been operated or not.
     * @return true if e is a type of ContactException.
     */
    public boolean handleContactException(Throwable throwable,boolean isOption){
        SyncLogger.info(LOG_TAG,"handleUnexpectedContactException");
        boolean isContactException = false;
        // Returns false for null or other types, so callers can fall back to generic error
        // handling.
        if(throwable!=null&&throwable instanceof ContactException){
            SyncLogger.error(LOG_TAG, "Catch UnexpectedContactException", throwable);
            String text = throwable.getMessage();
            if (TextUtils.isEmpty(text)) {
                text = getString(R.string.OthersException);
            }
            if(isOption){ 
                ToastUtils.showToast(this, text);
            }
            isContactException = true;
            //It means the contacts result is no data for our server. 
            if (text.equals(getResources().getString(R.string.getfriend_contact_nodata))) {
                resetUpload();
                checkStateAndShow();
            }
        }
        return isContactException;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SyncLogger.info(LOG_TAG,"onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);  
        // After a successful phone bind, a user who disabled sync before goes to state 2 (list);
        // otherwise to state 1 (start syncing).
        if(PhoneBindHelper.checkBindResult(requestCode,resultCode)){
            if(SyncSettings.hasDisabled(getApplicationContext())){
                SyncSettings.setFunctionState(getApplicationContext(),2);
            }else{
                SyncSettings.setFunctionState(getApplicationContext(),1);
            }
            checkStateAndShow();
        }
    }
    
    protected AccountManagerHelper getAccountManager() {
        return accountManager;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public ContactProgressReceiver getProgressReceiver() {
        return progressReceiver;
    }
    
    
}
