/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the base of a plug-in's
 * logic; sendMessage delivers Message(what, obj) on the main thread to handlerLogicMessage of
 * every view proxy alive.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

import com.huawei.videocloud.framework.pluginbase.view.ViewProxyRegistry;

public abstract class BaseLogic implements ILogicBase {
    @Override
    public void init() {
    }

    protected void sendMessage(int what, Object obj) {
        ViewProxyRegistry.sendMessage(what, obj);
    }
}
