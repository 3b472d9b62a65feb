package com.sina.weibo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.res.R;
import com.sina.weibo.theme.ThemeManager;
import com.sina.weibo.utils.ToastUtils;

/**
 * Base of the app's screens: a title bar above the screen's own layout.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    protected ViewGroup titleBar;
    private TextView titleLeft, titleText, titleRight;

    /**
     * Shows the given layout below the title bar.
     */
    public void setView(int layout) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        titleBar = (ViewGroup) getLayoutInflater().inflate(R.layout.title_bar, content, false);
        titleLeft = (TextView) titleBar.findViewById(R.id.titleLeft);
        titleText = (TextView) titleBar.findViewById(R.id.titleText);
        titleRight = (TextView) titleBar.findViewById(R.id.titleRight);
        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        content.addView(titleBar);
        getLayoutInflater().inflate(layout, content, true);
        setContentView(content);
    }

    /**
     * Sets the title bar's texts; a null right text hides the right button.
     * @param type the title bar's kind; 1 is a bar with a back button, the only kind used here.
     */
    public void setTitleBar(int type, String left, String title, String right) {
        titleLeft.setText(left);
        titleText.setText(title);
        titleRight.setText(right);
        titleRight.setVisibility(right == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        handleTitleBarEvent(v == titleLeft ? 1 : 0);
    }

    /**
     * @param type 1 for the left button, 0 for the right one.
     */
    protected void handleTitleBarEvent(int type) {
    }

    /**
     * Applies the theme to the title bar.
     */
    public void initSkin() {
        titleText.setTextColor(ThemeManager.getInstance(this).getColor(R.color.main_content_text_color));
    }

    /**
     * Shows an error that the screen does not handle itself.
     */
    public void handleErrorEvent(Throwable e, Activity activity, boolean showToast) {
        String text = e.getMessage();
        if (showToast) {
            ToastUtils.showToast(activity, TextUtils.isEmpty(text) ? activity.getString(R.string.OthersException) : text);
        }
    }

    /**
     * Where a page opened from this screen was reached from.
     */
    public String getStatisticInfo() {
        return getClass().getSimpleName();
    }
}
