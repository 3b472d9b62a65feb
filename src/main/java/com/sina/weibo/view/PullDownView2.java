package com.sina.weibo.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.res.R;
import com.sina.weibo.theme.ThemeManager;

import java.util.Date;

/**
 * Holds a list and reloads it when it is pulled down from its top: a header shows while it is
 * pulled and while the update runs.
 */
public class PullDownView2 extends LinearLayout {

    public interface UpdateHandle {
        /** Called when the user pulls the view down far enough to update. */
        void loadContacts();
    }

    /**
     * Added as the first child in the constructor, so children from the layout come after it.
     */
    private final TextView header;
    private final int touchSlop;
    private UpdateHandle updateHandle;
    private boolean updating;
    private float downY;

    public PullDownView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Top and bottom padding equal to the touch slop.
        header.setPadding(0, touchSlop, 0, touchSlop);
        header.setText(R.string.pull_down_refresh);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUpdateHandle(UpdateHandle updateHandle) {
        this.updateHandle = updateHandle;
    }

    public void initSkin() {
        header.setTextColor(ThemeManager.getInstance(getContext()).getColor(R.color.main_content_subtitle_text_color));
    }

    /**
     * While updating, pulls neither hide the header nor start another load until endUpdate is
     * called.
     */
    public void startUpdate() {
        updating = true;
        header.setText(R.string.loadinfo);
        header.setVisibility(VISIBLE);
    }

    public void endUpdate(Date date) {
        updating = false;
        // The text is kept after the header hides, so every later pull shows the last update time
        // instead of the pull prompt.
        header.setText(getContext().getString(R.string.pull_down_updated,
                DateFormat.getTimeFormat(getContext()).format(date)));
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The DOWN is recorded here because it usually goes to a child and never reaches
        // onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Takes the gesture only on a downward move beyond the slop with nothing able to scroll
        // up, so upward drags and scrolling inside the list stay with the list.
        return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop && isAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured from downY as recorded in onInterceptTouchEvent, or from the DOWN here if no
        // child took it.
        float pulled = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header stays shown during an update, and otherwise only while the pull is
                // beyond the slop.
                header.setVisibility(updating || pulled > touchSlop ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
                // The pull must pass the header's height plus the slop; for example, a 40 px
                // header with an 8 px slop needs more than 48 px. setUpdateHandle must have been
                // called first.
                if (!updating && pulled > header.getHeight() + touchSlop && isAtTop()) {
                    startUpdate();
                    updateHandle.loadContacts();
                } else if (!updating) {
                    header.setVisibility(GONE);
                }
                break;
        }
        // Claims every event, so the rest of the gesture keeps coming here.
        return true;
    }

    /**
     * True when no visible child can scroll further up, and also when there are no children.
     */
    private boolean isAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}
