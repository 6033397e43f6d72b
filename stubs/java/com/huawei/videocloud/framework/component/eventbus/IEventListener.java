/*
 * Stand-in for the host app's plug-in framework (not served anywhere): receives the event bus's
 * messages on the main thread while its Subscriber is registered.
 */
package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

public interface IEventListener {
    void handlerMessage(EventMessage eventMessage);
}
