package com.sina.weibo.sync.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.res.R;
import com.sina.weibo.models.JsonContactUser;
import com.sina.weibo.sync.activity.ContactsListPage;
import com.sina.weibo.theme.ThemeManager;

/**
 * A contact's row: the user's name, or an unregistered contact's name and number.
 */
public class ContactUserItemView extends LinearLayout {

    private final TextView name;
    private final TextView number;
    private JsonContactUser contactUser;

    public ContactUserItemView(Context context, JsonContactUser contactUser, ContactsListPage page) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.contacts_header_hint_margin_left);
        setPadding(padding, padding, padding, padding);
        ThemeManager theme = ThemeManager.getInstance(context);
        name = new TextView(context);
        name.setTextColor(theme.getColor(R.color.main_content_text_color));
        name.setTextSize(16.0F);
        number = new TextView(context);
        number.setTextColor(theme.getColor(R.color.main_content_subtitle_text_color));
        addView(name);
        addView(number);
        setContactUser(contactUser);
    }

    public void setContactUser(JsonContactUser contactUser) {
        this.contactUser = contactUser;
        boolean registered = contactUser.mUserInfo != null;
        name.setText(registered ? contactUser.mUserInfo.getName() : contactUser.mName);
        number.setText(contactUser.mPhone);
        number.setVisibility(registered ? GONE : VISIBLE);
    }

    public JsonContactUser getContactUser() {
        return contactUser;
    }
}
