/*
 * Adapts the framework's user-management service for the live-video plugin. init() fetches the
 * service by its registry key and must run first, since isLogin() and jumpToLoginPage() delegate
 * to the stored reference.
 */
package com.huawei.odin.plugable.livevideo.logic.impl;

import com.huawei.odin.plugable.livevideo.logic.api.ILogicUserMgr;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

public class UserMgrLogicImpl extends BaseLogic implements ILogicUserMgr{
    // 用户注册登录业务接口
    private IServiceUserMgr userMgrService;

    public void init() {
        userMgrService = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
    }
    @Override
    public boolean isLogin() {
        return userMgrService.isLogin();
    }

    @Override
    public void jumpToLoginPage() {
        userMgrService.startLoginActivity("my", "", "");
    }
}
