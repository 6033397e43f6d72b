/*
 * Adapts the framework's subscription service for the live-video plugin. init() looks the service
 * up by its registry key and must run before isVip() or jumpToSubscribePage(), which only delegate
 * to it. The subscribe page is opened with fixed "play" and "live" arguments around the program
 * name.
 */
package com.huawei.odin.plugable.livevideo.logic.impl;

import android.app.Activity;

import com.huawei.odin.plugable.livevideo.logic.api.ILogicSubscribe;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

public class SubscribeLogicImpl extends BaseLogic implements ILogicSubscribe{
    // 订阅业务接口
    private IServiceSubscribe subscribeService;

    public void init() {
        subscribeService = (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");
    }

    @Override
    public boolean isVip() {
        return subscribeService.isVip();
    }

    @Override
    public void jumpToSubscribePage(Activity activity, String playName) {
        subscribeService.jumpToSubscribePage(activity, "play", playName, "live");
    }
}
