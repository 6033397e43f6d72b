/*
 * Stand-in for the host app's plug-in framework (not served anywhere): statistics helpers; the user
 * type comes from the sign-in service.
 */
package com.huawei.videocloud.buypoints;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

public final class BuypointUtil {
    public static final String USER_TYPE_LOGGED_IN = "logged_in";

    public static final String USER_TYPE_GUEST = "guest";

    private BuypointUtil() {
    }

    public static String getUserType() {
        IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        return userMgr.isLogin() ? USER_TYPE_LOGGED_IN : USER_TYPE_GUEST;
    }
}
