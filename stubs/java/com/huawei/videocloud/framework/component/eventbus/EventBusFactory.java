/*
 * Stand-in for the host app's plug-in framework (not served anywhere): hands out the host's common
 * event bus.
 */
package com.huawei.videocloud.framework.component.eventbus;

public final class EventBusFactory {
    private static final EventBusFactory INSTANCE = new EventBusFactory();

    private final EventBus common = new EventBus();

    private EventBusFactory() {
    }

    public static EventBusFactory getInstance() {
        return INSTANCE;
    }

    public EventBus getCommon() {
        return common;
    }
}
