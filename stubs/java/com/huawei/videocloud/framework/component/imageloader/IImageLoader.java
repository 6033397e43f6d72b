/*
 * Stand-in for the host app's plug-in framework (not served anywhere): loads an image into an
 * ImageView.
 */
package com.huawei.videocloud.framework.component.imageloader;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(ImageView imageView, String url);

    void loadImage(ImageView imageView, String url, int placeholder);
}
