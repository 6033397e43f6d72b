/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the base of a plug-in's
 * logic interfaces; BaseLogicCenter runs init() once when it builds the logic.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

public interface ILogicBase {
    void init();
}
