/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the image loader. The
 * placeholder shows first; a local file path or file: URI is decoded and shown; nothing is fetched
 * from a network (other URLs leave the placeholder, or an empty view).
 */
package com.huawei.videocloud.framework.component.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.elrotec.framework.plugable.Logger;

import java.io.File;

public class ImageLoader implements IImageLoader {
    private static final String TAG = "ImageLoader";

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getImageLoader() {
        return INSTANCE;
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0);
    }

    @Override
    public void loadImage(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        } else {
            imageView.setImageDrawable(null);
        }
        String path = localPath(url);
        if (path == null) {
            Logger.d(TAG, "not a local image, not fetched: " + url);
            return;
        }
        Bitmap bitmap = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            Logger.w(TAG, "cannot decode " + path);
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    private static String localPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith("file:")) {
            return Uri.parse(url).getPath();
        }
        return url.startsWith("/") ? url : null;
    }
}
