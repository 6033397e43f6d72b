/*
 * Stand-in for the host app's plug-in framework (not served anywhere): a plug-in activity as the
 * framework holds it (BasePluginActivity is one).
 */
package com.huawei.videocloud.framework.pluginbase.view;

public interface BaseActivityProxy {
    void finish();
}
