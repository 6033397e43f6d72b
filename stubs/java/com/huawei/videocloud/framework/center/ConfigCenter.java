/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the host's config center.
 * The host puts values by key; a consumer reads the keys it registered as readable and sets those
 * it registered as writable; a changed value goes to onConfigChange of every known consumer that
 * registered its key as readable. A consumer becomes known through register(consumer) or its
 * first get or set.
 */
package com.huawei.videocloud.framework.center;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigCenter implements IConfigFetcher {
    private static final String TAG = "ConfigCenter";

    private final Map<String, Object> values = new HashMap<String, Object>();

    private final List<IConfigConsumer> consumers = new ArrayList<IConfigConsumer>();

    /**
     * Host side: makes the consumer known and hands it this center (setConfigFetcher).
     */
    public void register(IConfigConsumer consumer) {
        remember(consumer);
        consumer.setConfigFetcher(this);
    }

    /**
     * Host side: stores value under key; if it changed, tells the consumers that read key.
     */
    public void put(String key, Object value) {
        List<IConfigConsumer> readers = new ArrayList<IConfigConsumer>();
        synchronized (this) {
            Object old = values.put(key, value);
            if (old == null ? value == null : old.equals(value)) {
                return;
            }
            for (IConfigConsumer consumer : consumers) {
                if (contains(consumer.registerReadableConfig(), key)) {
                    readers.add(consumer);
                }
            }
        }
        for (IConfigConsumer reader : readers) {
            reader.onConfigChange(key, value);
        }
    }

    @Override
    public Object get(String key, IConfigConsumer consumer) {
        if (consumer == null || !contains(consumer.registerReadableConfig(), key)) {
            Logger.w(TAG, "get refused, key not registered as readable: " + key);
            return null;
        }
        remember(consumer);
        synchronized (this) {
            return values.get(key);
        }
    }

    @Override
    public boolean set(String key, Object value, IConfigConsumer consumer) {
        if (consumer == null || !contains(consumer.registerWritableConfig(), key)) {
            Logger.w(TAG, "set refused, key not registered as writable: " + key);
            return false;
        }
        remember(consumer);
        put(key, value);
        return true;
    }

    private synchronized void remember(IConfigConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    private static boolean contains(String[] keys, String key) {
        if (keys == null || key == null) {
            return false;
        }
        for (String k : keys) {
            if (key.equals(k)) {
                return true;
            }
        }
        return false;
    }
}
