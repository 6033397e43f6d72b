/*
 * Stand-in for the host app's plug-in framework (not served anywhere): a plug-in that uses the
 * host's config center: the keys it reads and writes, and the changes of the keys it reads.
 */
package com.huawei.videocloud.framework.center;

public interface IConfigConsumer {
    String[] registerReadableConfig();

    String[] registerWritableConfig();

    void onConfigChange(String key, Object value);

    void setConfigFetcher(IConfigFetcher fetcher);
}
