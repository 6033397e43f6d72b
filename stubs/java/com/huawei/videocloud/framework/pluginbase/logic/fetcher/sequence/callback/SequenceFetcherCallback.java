/*
 * Stand-in for the host app's plug-in framework (not served anywhere): what a
 * BaseSequenceDataFetcher reports: each finished batch, then the end of the whole sequence.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback;

import java.util.List;

public interface SequenceFetcherCallback {
    /**
     * The data of one finished batch, in request order.
     */
    void onFetchDatas(String identifier, List<?> fetchedList);

    /**
     * Every request has been answered (also posted for an empty request list).
     */
    void onFetchDataFinished(String identifier);
}
