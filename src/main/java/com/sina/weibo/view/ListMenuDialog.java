package com.sina.weibo.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/** A menu of texts, given as string ids; choosing one closes it. */
public class ListMenuDialog {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final AlertDialog.Builder builder;

    private ListMenuDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ListMenuDialog create(Context context) {
        return new ListMenuDialog(context);
    }

    /**
     * Every item must be an Integer string id, or the cast throws ClassCastException. An empty
     * list gives an empty menu.
     */
    public ListMenuDialog setItems(List<?> items, final OnItemClickListener listener) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = builder.getContext().getString((Integer) items.get(i));
        }
        builder.setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, so pos follows the list's order.
                listener.onItemClick(which);
            }
        });
        return this;
    }

    public Dialog show() {
        // Each call shows a new dialog; picking an item dismisses it.
        return builder.show();
    }
}
