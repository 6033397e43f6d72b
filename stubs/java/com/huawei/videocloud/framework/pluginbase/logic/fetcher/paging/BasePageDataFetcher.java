/*
 * Stand-in for the host app's plug-in framework (not served anywhere): fetches a list page by
 * page. Each fetchData() asks sendFetcherRequest(count, offset) for the next page (offset = items
 * kept so far); the subclass answers with fetchDataSuccess (the page is kept in its place, with the
 * total) or fetchDataFailed, and the callback is told. sendMessage delivers Message(what, obj) on
 * the main thread to every view proxy alive, as BaseLogic does.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.view.ViewProxyRegistry;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageDataFetcher {
    private static final String TAG = "BasePageDataFetcher";

    private final String count;

    private final PageFetcherCallback callback;

    private final List<Object> dataList = new ArrayList<Object>();

    /**
     * -1 until the first page tells it.
     */
    private int total = -1;

    private boolean lastPageEmpty;

    private boolean fetching;

    private int requestedOffset;

    public BasePageDataFetcher(String count, PageFetcherCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    /**
     * Asks for the next page; ignored while a page is on its way or when no page remains.
     */
    public void fetchData() {
        synchronized (this) {
            if (fetching) {
                Logger.d(TAG, "fetchData ignored, a page is on its way");
                return;
            }
            if (!hasMoreData()) {
                Logger.d(TAG, "fetchData ignored, no more pages");
                return;
            }
            fetching = true;
            requestedOffset = dataList.size();
        }
        sendFetcherRequest(count, String.valueOf(requestedOffset));
    }

    protected abstract void sendFetcherRequest(String count, String offset);

    protected void fetchDataSuccess(List<?> list, int total, boolean isCache, Object request, Object tag) {
        synchronized (this) {
            fetching = false;
            while (dataList.size() > requestedOffset) {
                dataList.remove(dataList.size() - 1);
            }
            if (list != null) {
                dataList.addAll(list);
            }
            this.total = total;
            lastPageEmpty = list == null || list.isEmpty();
        }
        if (callback != null) {
            callback.onFetchDataSuccess(list, total, isCache, request, tag);
        }
    }

    protected void fetchDataFailed(Object tag) {
        synchronized (this) {
            fetching = false;
        }
        if (callback != null) {
            callback.onFetchDataFailed(tag);
        }
    }

    /**
     * True before the first page, then while fewer items than the total have come (and the last
     * page was not empty).
     */
    public synchronized boolean hasMoreData() {
        return total < 0 || (!lastPageEmpty && dataList.size() < total);
    }

    public synchronized boolean isFetching() {
        return fetching;
    }

    public synchronized int getTotal() {
        return total;
    }

    /**
     * The items of all pages so far, in order.
     */
    public synchronized List<Object> getFetchedDataList() {
        return new ArrayList<Object>(dataList);
    }

    protected void sendMessage(int what, Object obj) {
        ViewProxyRegistry.sendMessage(what, obj);
    }
}
