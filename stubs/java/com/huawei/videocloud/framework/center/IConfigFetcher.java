/*
 * Stand-in for the host app's plug-in framework (not served anywhere): what a plug-in sees of the
 * host's config center. A consumer reads only the keys it registered as readable and sets only
 * those it registered as writable.
 */
package com.huawei.videocloud.framework.center;

public interface IConfigFetcher {
    /**
     * The value of key, or null when there is none or the consumer did not register key as
     * readable.
     */
    Object get(String key, IConfigConsumer consumer);

    /**
     * Stores value under key if the consumer registered key as writable; returns whether it did.
     */
    boolean set(String key, Object value, IConfigConsumer consumer);
}
