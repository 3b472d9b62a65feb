/*
 * Feeds a ListView with three sections of contacts taken from ContactManager: unfollowed contacts,
 * then friends of friends, then contacts with no Weibo account. Each section is preceded by a
 * one-line hint row, which appears only when that section is non-empty. No row positions are
 * stored. getItemViewType, getView and the per-section view builders recompute section boundaries
 * from the current list sizes on every call, through getHintCount and getSectionHeaderPosition.
 * getView picks a builder by view type, and each builder turns the absolute position into an index
 * into its own list.
 */
package com.sina.weibo.sync.activity;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.resources.R;
import com.sina.weibo.models.JsonContactUser;
import com.sina.weibo.sync.view.ContactUserItemView;
import com.sina.weibo.syncinterface.contact.ContactManager;

import java.util.List;

/**
 * 联系人列表适配器
 *
 * 视图类型: 0 未关注联系人, 1 未关注提示, 2 好友的好友, 3 好友的好友提示, 4 未注册联系人, 5 未注册提示
 */
public class ContactListAdapter extends BaseAdapter {

    /** 控制器 */
    private ContactsListPage controller;
    /**
     * Used as the Context for strings, resources and new row views; it is taken from the
     * controller in the constructor.
     */
    private ContactsSyncActivity activity;

    /** 未关注的联系人列表 */
    private List<JsonContactUser> unfollowedContacts;

    /** 未注册微博的联系人列表 */
    private List<JsonContactUser> unregisteredContacts;

    /** 朋友的朋友联系人列表 */
    private List<JsonContactUser> foafContacts;

    /**
     * Keeps the three list references returned by ContactManager for the adapter's whole life.
     * Sizes are read from them on every call rather than copied into fields, so there are no
     * separate counts to fall out of date.
     */
    public ContactListAdapter(ContactsListPage controller) {
        this.controller = controller;
        activity = controller.getActivity();

        ContactManager contactManager = ContactManager.getInstance(activity);

        unfollowedContacts = contactManager.getUnfollowedContacts();
        unregisteredContacts = contactManager.getUnregisteredContacts();
        foafContacts = contactManager.getFoafContacts();
        // What the ContactManager changes and notifies by itself, such as deleteAll, reaches the list.
        contactManager.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // 联系人数量 + 提示数量
        int unfollowedContactCount = unfollowedContacts.size();
        int unregisteredContactCount = unregisteredContacts.size();
        int FOAFContactCount = foafContacts.size();

        // Each non-empty section adds one hint row. Example: 2 unfollowed, 3 friends of friends
        // and 1 unregistered give 6 contacts plus getHintCount(4) = 3 hints, so 9 rows.
        return (unfollowedContactCount
                + unregisteredContactCount
                + FOAFContactCount
                + getHintCount(4));
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned, not a JsonContactUser; contacts are looked up only
        // inside the per-section view builders.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the six types 0 to 5 that getItemViewType returns, because the ListView keeps
        // recycled views per type and indexes them by that value.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Sections are tested in display order. With counts 2, 3 and 1: row 0 is type 1, rows 1-2
        // are type 0, row 3 is type 3, rows 4-6 are type 2, row 7 is type 5 and row 8 is type 4.
        int viewType = 2;

        int unfollowedContactCount = unfollowedContacts.size();
        int FOAFContactCount = foafContacts.size();
        int unregisteredContactCount = unregisteredContacts.size();

        // The unfollowed hint, when present, is always row 0, so its contacts fill rows 1 up to
        // the unfollowed count inclusive; that is why the test uses <= here.
        if (unfollowedContactCount > 0
                && position == 0) {
            viewType = 1;
        } else if (unfollowedContactCount > 0
                && position <= unfollowedContactCount) {
            viewType = 0;
        } else {
            // 获取FOAFHeader的位置
            int FOAFHeaderPos = getSectionHeaderPosition(2);
            // getSectionHeaderPosition returns the section's first contact row, so its hint sits
            // one row before it.
            if (FOAFContactCount > 0
                    && (FOAFHeaderPos - 1) == position) {
                viewType = 3;
            } else if (FOAFContactCount > 0
                    && position >= FOAFHeaderPos
                    && position < FOAFHeaderPos + FOAFContactCount) {
                viewType = 2;
            } else {
                // 获取UnregisteredHeader的位置
                int unregisteredHeaderPos = getSectionHeaderPosition(4);
                if (unregisteredContactCount > 0
                        && (unregisteredHeaderPos - 1) == position) {
                    viewType = 5;
                } else if (unregisteredContactCount > 0
                        && position >= unregisteredHeaderPos
                        && position < unregisteredHeaderPos + unregisteredContactCount) {
                    viewType = 4;
                } else {
                    // Positions matched by no section also get type 4.
                    viewType = 4;
                }
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        int viewType = getItemViewType(position);
        if (1 == viewType
                || 3 == viewType
                || 5 == viewType) {
            // All three hint types share one TextView builder, which chooses the text from the
            // type.
            view = getHintView(convertView, viewType);
        } else if (0 == viewType) {
            view = getUnfollowedView(position, convertView);
        } else if (4 == viewType) {
            view = getUnregisteredView(position, convertView);
        } else if (2 == viewType) {
            view = getFoafView(position, convertView);
        } else {
            view = getUnregisteredView(position, convertView);
        }
        return view;
    }

    private View getHintView(View convertView, int viewType) {
        String title = null;
        if (1 == viewType) {
            title = activity.getString(R.string.contacts_unfollowed_hint);
        } else if (3 == viewType) {
            title = activity.getString(R.string.contacts_foaf_hint);
        } else {
            title = activity.getString(R.string.contacts_unregistered_hint);
        }

        TextView text;
        // A recycled view is reused only if it is a TextView. Views are recycled per view type, so
        // a recycled hint row is one built here.
        if (null != convertView && convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            Resources res = activity.getResources();
            text = new TextView(activity);
            // Rows in a ListView take AbsListView.LayoutParams: full list width, and a height that
            // wraps the single line.
            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            text.setTextColor(res.getColor(R.color.main_content_subtitle_text_color));
            // The float overload is in scaled pixels, so the size follows the user's font scale.
            text.setTextSize(12.0F);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            // The left margin dimension pads both the left and the right side.
            text.setPadding(res.getDimensionPixelOffset(R.dimen.contacts_header_hint_margin_left),
                    res.getDimensionPixelOffset(R.dimen.contacts_header_hint_margin_top),
                    res.getDimensionPixelOffset(R.dimen.contacts_header_hint_margin_left),
                    res.getDimensionPixelOffset(R.dimen.contacts_header_hint_margin_bottom));
        }

        text.setText(title);
        return text;
    }

    /**
     * Builds a new row for an unfollowed contact or rebinds a recycled one.
     */
    private ContactUserItemView getUnfollowedView(int position, View convertView) {
        ContactUserItemView vContact = null;
        // getSectionHeaderPosition(0) is 1 when the hint row exists, so position 1 maps to list
        // index 0.
        int tempPos = position - getSectionHeaderPosition(0);
        if (convertView == null) {
            vContact = new ContactUserItemView(activity, unfollowedContacts.get(tempPos), controller);
        } else {
            try {
                // Either the cast or the rebind may throw. Any exception leads to a fresh
                // ContactUserItemView for the same contact instead.
                vContact = (ContactUserItemView) convertView;
                vContact.setContactUser(unfollowedContacts.get(tempPos));
            } catch (Exception e) {
                vContact = new ContactUserItemView(activity, unfollowedContacts.get(tempPos), controller);
            }
        }
        return vContact;
    }

    private ContactUserItemView getFoafView(int position, View convertView) {
        ContactUserItemView vContact = null;
        // Same pattern as getUnfollowedView. With 2 unfollowed and 3 friends of friends, the first
        // friend-of-friend row is 4, so position 6 maps to index 2.
        int tempPos = position - getSectionHeaderPosition(2);
        if (convertView == null) {
            vContact = new ContactUserItemView(activity, foafContacts.get(tempPos), controller);
        } else {
            try {
                vContact = (ContactUserItemView) convertView;
                vContact.setContactUser(foafContacts.get(tempPos));
            } catch (Exception e) {
                vContact = new ContactUserItemView(activity, foafContacts.get(tempPos), controller);
            }
        }
        return vContact;
    }

    private ContactUserItemView getUnregisteredView(int position, View convertView) {
        ContactUserItemView vContact = null;
        // The section starts after both earlier sections and all hint rows. With counts 2, 3 and 1
        // that is row 8, which maps to index 0.
        int tempPos = position - getSectionHeaderPosition(4);
        if (convertView == null) {
            vContact = new ContactUserItemView(activity, unregisteredContacts.get(tempPos), controller);
        } else {
            try {
                vContact = (ContactUserItemView) convertView;
                vContact.setContactUser(unregisteredContacts.get(tempPos));
            } catch (Exception e) {
                vContact = new ContactUserItemView(activity, unregisteredContacts.get(tempPos), controller);
            }
        }
        return vContact;
    }

    /**
     * Returns the absolute position of a section's first contact row, the row just after its hint.
     * Any view type other than 0, 2 or 4 yields 0.
     */
    private int getSectionHeaderPosition(int viewType) {
        int unfollowedContactCount = unfollowedContacts.size();
        int FOAFContactCount = foafContacts.size();

        int header = 0;
        switch (viewType) {
            case 0:
                header = (0 + getHintCount(0));
                break;
            case 2:
                // Example: 2 unfollowed and 3 friends of friends give 2 + getHintCount(2) = 2 + 2
                // = 4.
                header = (unfollowedContactCount + getHintCount(2));
                break;
            case 4:
                header = (unfollowedContactCount + FOAFContactCount + getHintCount(4));
                break;
        }

        return header;
    }

    /**
     * Counts hint rows for the given section and every section above it, one per non-empty
     * section. A view type other than 0, 2 or 4 matches no case and returns 0.
     */
    private int getHintCount(int viewType) {
        int unfollowedContactCount = unfollowedContacts.size();
        int FOAFContactCount = foafContacts.size();
        int unregisteredContactCount = unregisteredContacts.size();

        // 逐级贯穿，累加当前分组及其之前各分组的提示数量
        int hints = 0;
        switch (viewType) {
            case 4:
                // Case 4 starts the run through all three sections, so getHintCount(4) is the
                // total number of hint rows, which is the value getCount adds.
                if (unregisteredContactCount > 0) {
                    ++hints;
                }
            case 2:
                if (FOAFContactCount > 0) {
                    ++hints;
                }
            case 0:
                if (unfollowedContactCount > 0) {
                    ++hints;
                }
                break;
        }

        return hints;
    }

}
