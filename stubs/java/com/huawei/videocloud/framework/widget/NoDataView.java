/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the "no data" view, an icon
 * over a reminder text.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoDataView extends LinearLayout {
    private ImageView iconView;

    private TextView remindView;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_dialog_info);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        remindView = new TextView(context);
        remindView.setGravity(Gravity.CENTER);
        remindView.setText("No data");
        addView(remindView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows text under the icon; an empty text hides the text line.
     */
    public void setRemindView(String text) {
        remindView.setText(text);
        remindView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void hideIcon(boolean hide) {
        iconView.setVisibility(hide ? GONE : VISIBLE);
    }
}
