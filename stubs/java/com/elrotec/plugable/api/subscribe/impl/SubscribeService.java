/*
 * Stand-in for the host's billing plug-in (not served anywhere): the user has not paid, and the
 * subscribe page is only logged. Nothing here sets paid; a test may, from its own code.
 */
package com.elrotec.plugable.api.subscribe.impl;

import android.app.Activity;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

public class SubscribeService implements IServiceSubscribe {
    private static final String TAG = "SubscribeService";

    private boolean paid;

    @Override
    public boolean isVip() {
        return paid;
    }

    @Override
    public void jumpToSubscribePage(Activity activity, String from, String name, String type) {
        Logger.i(TAG, "subscribe page asked for: from=" + from + ", name=" + name + ", type=" + type);
    }
}
