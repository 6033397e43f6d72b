/*
 * Stand-in for the host app's plug-in framework (not served anywhere): a message on the event bus,
 * told apart by its type (e.g. "event_login_success").
 */
package com.huawei.videocloud.framework.component.eventbus.data;

public class EventMessage {
    private final String type;

    public EventMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "EventMessage{type=" + type + '}';
    }
}
