package com.huawei.odin.plugable.livevideo.utils;

import android.view.View;

import com.elrotec.framework.plugable.Logger;

/**
 * Slide animations for panels that enter and leave from the right edge.
 */
public class AnimationUtils {
    private static final String TAG = "AnimationUtils";

    private static final long DURATION = 300;

    private AnimationUtils() {
    }

    /**
     * Makes the view visible at once and slides it in from the right.
     */
    public static void showFromRight(View view) {
        if (view == null) {
            Logger.w(TAG, "showFromRight, view is null");
            return;
        }
        // A running hide is cancelled, so its end action does not hide the view again.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(getDistance(view));
        view.animate().translationX(0).setDuration(DURATION).start();
    }

    /**
     * Slides the view out to the right, then sets it gone.
     */
    public static void hideIntoRight(final View view) {
        if (view == null) {
            Logger.w(TAG, "hideIntoRight, view is null");
            return;
        }
        view.animate().cancel();
        view.animate().translationX(getDistance(view)).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setTranslationX(0);
            }
        }).start();
    }

    /**
     * The view's width, or the screen width while the view has not been laid out.
     */
    private static float getDistance(View view) {
        int width = view.getWidth();
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }
}
