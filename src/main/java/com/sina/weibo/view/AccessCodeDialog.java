package com.sina.weibo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sina.res.R;
import com.sina.weibo.models.AccessCode;

/**
 * Shows the access code that the server demands and takes the code that the user types.
 */
public class AccessCodeDialog {

    /**
     * onAccessChange fires on every edit, onPostAccessCode on OK and onAccessCancel on Cancel.
     */
    public interface AccessCodeListener {
        void onAccessChange(AccessCode accessCode);

        void onPostAccessCode(AccessCode accessCode);

        void onAccessCancel();
    }

    private final AlertDialog dialog;

    public AccessCodeDialog(Context context, final AccessCode accessCode, final AccessCodeListener listener) {
        final EditText input = new EditText(context);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The shared AccessCode is changed in place on every keystroke, so the caller sees
                // a half-typed code before OK.
                accessCode.code = s.toString();
                listener.onAccessChange(accessCode);
            }
        });
        DialogInterface.OnClickListener post = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Read from the field again at OK, so the posted code is the text as it stood at
                // the click.
                accessCode.code = input.getText().toString();
                listener.onPostAccessCode(accessCode);
            }
        };
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Cancel leaves accessCode.code as last typed; any clearing is up to the listener.
                listener.onAccessCancel();
            }
        };
        // Not cancelable, so back and outside touches do nothing and the dialog ends only through
        // OK or Cancel.
        dialog = new AlertDialog.Builder(context).setTitle(R.string.access_code_title)
                .setMessage(accessCode.prompt).setView(input).setPositiveButton(R.string.ok, post)
                .setNegativeButton(R.string.cancel, cancel).setCancelable(false).create();
    }

    public void show() {
        dialog.show();
    }
}
