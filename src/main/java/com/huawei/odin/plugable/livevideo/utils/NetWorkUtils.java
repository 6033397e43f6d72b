/*
 * Reports whether the device has a connected active network. A null context or a missing
 * ConnectivityManager is logged as a warning and counts as no network.
 */
package com.huawei.odin.plugable.livevideo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrotec.framework.plugable.Logger;

/**
 * Network state helpers.
 */
public class NetWorkUtils {
    private static final String TAG = "NetWorkUtils";

    private NetWorkUtils() {
    }

    /**
     * True when the ConnectivityManager reports a connected active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            Logger.w(TAG, "isNetworkAvailable, context is null");
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Logger.w(TAG, "isNetworkAvailable, no ConnectivityManager");
            return false;
        }
        // No active network gives null here, which also reads as unavailable; a network that
        // exists but is still connecting gives false from isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
