/*
 * Stand-in for the host app's plug-in framework (not served anywhere): what a BasePageDataFetcher
 * reports for each page it asked for.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback;

import java.util.List;

public interface PageFetcherCallback {
    /**
     * A page arrived: its items, the total the server reports, whether it came from a cache, and
     * the request and tag the fetcher passed along.
     */
    void onFetchDataSuccess(List<?> pageList, int total, boolean isCache, Object request, Object tag);

    void onFetchDataFailed(Object tag);
}
