/*
 * Stand-in for the host app's plug-in framework (not served anywhere): an event bus. post(message)
 * hands the message, on the main thread, to every listener registered when it is delivered.
 */
package com.huawei.videocloud.framework.component.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<IEventListener> listeners = new ArrayList<IEventListener>();

    public Subscriber getSubscriber(IEventListener listener) {
        return new Subscriber(this, listener);
    }

    /**
     * Host side: posts the message to the main thread, to every registered listener.
     */
    public void post(final EventMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IEventListener> receivers;
                synchronized (listeners) {
                    receivers = new ArrayList<IEventListener>(listeners);
                }
                for (IEventListener listener : receivers) {
                    if (isRegistered(listener)) {
                        listener.handlerMessage(message);
                    }
                }
            }
        });
    }

    void add(IEventListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    void remove(IEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private boolean isRegistered(IEventListener listener) {
        synchronized (listeners) {
            return listeners.contains(listener);
        }
    }
}
