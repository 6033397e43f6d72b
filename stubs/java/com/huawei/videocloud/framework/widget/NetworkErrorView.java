/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the "network error" view, a
 * centred message asking to tap to retry (the tap itself is the owner's click listener).
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NetworkErrorView extends LinearLayout {
    private TextView messageView;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("Network error. Tap to retry.");
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * White background with dark text.
     */
    public void setNetworkBgWhite() {
        setBackgroundColor(Color.WHITE);
        messageView.setTextColor(Color.DKGRAY);
    }
}
