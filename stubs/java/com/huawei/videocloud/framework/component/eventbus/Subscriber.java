/*
 * Stand-in for the host app's plug-in framework (not served anywhere): one listener's membership of
 * an event bus: it gets the bus's messages between register() and unregister().
 */
package com.huawei.videocloud.framework.component.eventbus;

public class Subscriber {
    private final EventBus bus;

    private final IEventListener listener;

    Subscriber(EventBus bus, IEventListener listener) {
        this.bus = bus;
        this.listener = listener;
    }

    public void register() {
        bus.add(listener);
    }

    public void unregister() {
        bus.remove(listener);
    }
}
