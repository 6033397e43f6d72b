/*
 * Stand-in for the host's sign-in plug-in (not served anywhere): the user is not signed in, and
 * the sign-in page is only logged. Nothing here signs in; a test may, from its own code.
 */
package com.elrotec.plugable.api.usermgr.impl;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

public class UserMgrService implements IServiceUserMgr {
    private static final String TAG = "UserMgrService";

    private boolean loggedIn;

    @Override
    public boolean isLogin() {
        return loggedIn;
    }

    @Override
    public void startLoginActivity(String from, String target, String extra) {
        Logger.i(TAG, "sign-in page asked for: from=" + from + ", target=" + target + ", extra=" + extra);
    }
}
