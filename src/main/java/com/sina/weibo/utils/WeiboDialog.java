package com.sina.weibo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's confirm dialog. Its positive button is the left click, its negative one the right. */
public class WeiboDialog {

    public interface DialogClickListener {
        /**
         * Each click sets exactly one of left and right to true; mid is always false here.
         */
        void onDialogClick(boolean bLeftClick, boolean bMidClick, boolean bRightClick);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private final DialogClickListener listener;

        private Builder(Context context, DialogClickListener listener) {
            this.builder = new AlertDialog.Builder(context);
            this.listener = listener;
        }

        public static Builder create(Context context, DialogClickListener listener) {
            return new Builder(context, listener);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * A second call replaces the earlier positive button.
         */
        public Builder setPositiveButton(String text) {
            builder.setPositiveButton(text, click(true));
            return this;
        }

        public Builder setNegativeButton(String text) {
            builder.setNegativeButton(text, click(false));
            return this;
        }

        /**
         * left is true for the positive button, so the listener gets (true, false, false); for the
         * negative button it gets (false, false, true).
         */
        private DialogInterface.OnClickListener click(final boolean left) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onDialogClick(left, false, !left);
                }
            };
        }

        /**
         * Builds and shows a dialog in one step; setters called on this builder afterwards do not
         * change the shown dialog.
         */
        public Dialog show() {
            return builder.show();
        }
    }
}
