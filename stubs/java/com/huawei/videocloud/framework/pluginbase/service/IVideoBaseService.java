/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the base of a plug-in's
 * service interface; the host hands the service its config center as to any config consumer.
 */
package com.huawei.videocloud.framework.pluginbase.service;

import com.huawei.videocloud.framework.center.IConfigConsumer;

public interface IVideoBaseService extends IConfigConsumer {
}
