package com.sina.weibo.sync.activity;

import com.sina.weibo.sync.SyncProgressReceiver;
import com.sina.weibo.syncinterface.util.SyncLogger;
import com.sina.weibo.syncinterface.util.SyncSettings;
import com.sina.weibo.view.ContactsUploadingBar;

/**
 * Mirrors upload progress onto the uploading bar and turns the upload result into a function
 * state.
 */
public class ContactProgressReceiver extends SyncProgressReceiver {
    private static final String LOG_TAG = SyncLogger.getTag(ContactProgressReceiver.class);
    private ContactsSyncActivity activity = null;
    private ContactsUploadingBar uploadingBar = null;
    
    public ContactProgressReceiver(ContactsSyncActivity activity) {
        this.activity = activity;
    }

    public void setUploadingBar(ContactsUploadingBar uploadingBar) {
        this.uploadingBar = uploadingBar;
    }

    @Override
    public void startUpload() {
        SyncLogger.info(LOG_TAG,"startUpload");
        if(uploadingBar!=null){
            // Shows a small non-zero start value; ContactsStartPage.isSyncing treats progress
            // above 0 as uploaded.
            uploadingBar.setProgress(5);
        }
    }

    @Override
    public void updateProgress(int progress) {
        SyncLogger.info(LOG_TAG,"updateProgress progress:"+progress);
        if (uploadingBar != null) {
            //asure the uploaded progress is increasing and correct.
            int currentProgress = uploadingBar.getProgress();

            // Only forward moves are applied, so late or repeated callbacks with a lower value
            // never move the bar back.
            if (progress > currentProgress) {
                uploadingBar.setProgress(progress);
            } 
        }
    }

    @Override
    public void uploadDone(Boolean success) {
        SyncLogger.info(LOG_TAG,"uploadDone success:"+success);
        if (uploadingBar != null) {
            // A null result counts as failure and resets the function state to 0.
            if (success!=null&&success) {
                int fState = SyncSettings.getFunctionState(activity.getApplicationContext());
                // Only a state already above 0 is promoted to 3, so an upload finishing after a
                // reset does not re-enable the feature.
                if(fState>0){
                    SyncSettings.setFunctionState(activity.getApplicationContext(), 3);
                }
                
            } else {
                SyncSettings.setFunctionState(activity.getApplicationContext(), 0);
            }
            // Runs only when an uploading bar is attached; without one, neither the state nor the
            // view changes.
            activity.checkStateAndShow();
            
        }
    }
}
