/*
 * Defines subscription logic: whether the user has VIP status, and opening the subscription
 * package page from an activity for a named source.
 */
package com.huawei.odin.plugable.livevideo.logic.api;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

public interface ILogicSubscribe extends ILogicBase {

    boolean isVip();

    /**
     * 跳转到订购包页面
     *
     * @param activity
     * @param buyFrom  订购包来源
     */
    void jumpToSubscribePage(Activity activity, String buyFrom);

}
