package com.sina.weibo.sync.activity;

import com.sina.weibo.utils.WeiboDialog;

/**
 * Dialog callback for the more menu; only the left button acts, by disabling contact sync for the
 * page.
 */
class MoreMenuListener implements WeiboDialog.DialogClickListener{
    final ContactsListPage page;
    
    MoreMenuListener(ContactsListPage page){
        this.page = page;
    }
    @Override
    public void onDialogClick(boolean bLeftClick, boolean bMidClick,
            boolean bRightClick) {
        if(bLeftClick){
            // The page is passed both as the page and as the task callback, so the disable result
            // comes back to it as task 2.
            ContactsDisableHelper.disableContacts(page,page);
        }
        
    }
    
}
