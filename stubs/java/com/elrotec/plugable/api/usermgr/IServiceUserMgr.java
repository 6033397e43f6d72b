/*
 * Stand-in for the host's sign-in plug-in (not served anywhere): whether the user is signed in,
 * and the way to the sign-in page.
 */
package com.elrotec.plugable.api.usermgr;

import com.elrotec.framework.foundation.ExposedService;

@ExposedService(impl = "com.elrotec.plugable.api.usermgr.impl.UserMgrService")
public interface IServiceUserMgr {
    boolean isLogin();

    void startLoginActivity(String from, String target, String extra);
}
