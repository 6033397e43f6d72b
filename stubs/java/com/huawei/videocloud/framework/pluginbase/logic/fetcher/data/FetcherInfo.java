/*
 * Stand-in for the host app's plug-in framework (not served anywhere): how a fetched item came:
 * from a cache or not, and the server's result status.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.data;

public class FetcherInfo {
    private boolean cache;

    private String resultStatus;

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    @Override
    public String toString() {
        return "FetcherInfo{cache=" + cache + ", resultStatus=" + resultStatus + '}';
    }
}
