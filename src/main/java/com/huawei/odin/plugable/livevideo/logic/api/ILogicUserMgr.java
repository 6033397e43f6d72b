/*
 * Defines login logic: checking login state and opening the login page.
 */
package com.huawei.odin.plugable.livevideo.logic.api;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

public interface ILogicUserMgr extends ILogicBase {

    boolean isLogin();

    void jumpToLoginPage();
}
