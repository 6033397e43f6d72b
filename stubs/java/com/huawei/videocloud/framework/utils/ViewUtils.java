/*
 * Stand-in for the host app's plug-in framework (not served anywhere): view helpers.
 */
package com.huawei.videocloud.framework.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Lets the image view's current drawable mirror itself in right-to-left layouts.
     */
    public static void setImageAutoMirrored(ImageView imageView, boolean autoMirrored) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setAutoMirrored(autoMirrored);
        }
    }
}
