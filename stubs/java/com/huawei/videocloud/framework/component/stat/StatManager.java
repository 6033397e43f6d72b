/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the statistics channel. An
 * event is only logged; nothing is sent anywhere.
 */
package com.huawei.videocloud.framework.component.stat;

import com.elrotec.framework.plugable.Logger;

public final class StatManager {
    private static final String TAG = "StatManager";

    private static final StatManager INSTANCE = new StatManager();

    private StatManager() {
    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        Logger.i(TAG, "event: " + event);
    }
}
