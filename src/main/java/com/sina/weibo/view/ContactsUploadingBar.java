package com.sina.weibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The contact upload's horizontal progress bar. */
public class ContactsUploadingBar extends ProgressBar {

    public ContactsUploadingBar(Context context, AttributeSet attrs) {
        // Uses the horizontal style, which draws set progress rather than a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
