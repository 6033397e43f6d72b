/*
 * Stand-in for the host's billing plug-in (not served anywhere): whether the user pays for the
 * channels that cost, and the way to the page where one subscribes.
 */
package com.elrotec.plugable.api.subscribe;

import android.app.Activity;

import com.elrotec.framework.foundation.ExposedService;

@ExposedService(impl = "com.elrotec.plugable.api.subscribe.impl.SubscribeService")
public interface IServiceSubscribe {
    boolean isVip();

    void jumpToSubscribePage(Activity activity, String from, String name, String type);
}
