/*
 * Stand-in for the host app's plug-in framework (not served anywhere): fetches data for a list of
 * requests in order, at most fetcherSize at a time. fetchData() sends a batch through
 * sendFetcherRequest; each answer comes back through finishFetchedData and is stored in its
 * request's place; when the batch is complete the callback gets onFetchDatas and the next batch is
 * sent, after the last one onFetchDataFinished. Both callbacks are posted to the main thread, never
 * made inside fetchData() or finishFetchedData().
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence;

import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherInfo;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSequenceDataFetcher<T, R> {
    private static final String TAG = "BaseSequenceDataFetcher";

    private final List<R> requests;

    private final String identifier;

    private final int fetcherSize;

    private final SequenceFetcherCallback callback;

    private final Object[] fetched;

    private final boolean[] done;

    private boolean fetching;

    /**
     * Counts fetchData() calls, so that answers of an earlier round are dropped.
     */
    private int round;

    private int batchStart;

    private int batchEnd;

    public BaseSequenceDataFetcher(List<R> requests, String identifier, int fetcherSize,
                                   SequenceFetcherCallback callback) {
        this.requests = requests == null ? new ArrayList<R>() : new ArrayList<R>(requests);
        this.identifier = identifier;
        this.fetcherSize = fetcherSize > 0 ? fetcherSize : Math.max(1, this.requests.size());
        this.callback = callback;
        this.fetched = new Object[this.requests.size()];
        this.done = new boolean[this.requests.size()];
    }

    /**
     * Starts fetching all requests again from the first; ignored while a fetch is running.
     */
    public void fetchData() {
        synchronized (this) {
            if (fetching) {
                Logger.d(TAG, "fetchData ignored, still fetching: " + identifier);
                return;
            }
            fetching = true;
            round++;
            for (int i = 0; i < fetched.length; i++) {
                fetched[i] = null;
                done[i] = false;
            }
            batchStart = 0;
            batchEnd = 0;
        }
        if (requests.isEmpty()) {
            postBatchFinished(round);
        } else {
            sendNextBatch();
        }
    }

    protected abstract void sendFetcherRequest(R request);

    /**
     * The answer to request: data is stored in that request's place.
     */
    protected void finishFetchedData(Object data, FetcherInfo fetcherInfo, R request) {
        int currentRound;
        synchronized (this) {
            int index = findPending(request);
            if (index < 0) {
                Logger.w(TAG, "finishFetchedData for a request not pending, ignored: " + request);
                return;
            }
            fetched[index] = data;
            done[index] = true;
            for (int i = batchStart; i < batchEnd; i++) {
                if (!done[i]) {
                    return;
                }
            }
            currentRound = round;
        }
        Logger.d(TAG, identifier + " batch done, " + fetcherInfo);
        postBatchFinished(currentRound);
    }

    public synchronized boolean isFetching() {
        return fetching;
    }

    /**
     * The data fetched so far, in request order.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<T> getFetchedDataList() {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < fetched.length; i++) {
            if (done[i]) {
                list.add((T) fetched[i]);
            }
        }
        return list;
    }

    private void sendNextBatch() {
        List<R> batch;
        synchronized (this) {
            batchStart = batchEnd;
            batchEnd = Math.min(batchStart + fetcherSize, requests.size());
            batch = new ArrayList<R>(requests.subList(batchStart, batchEnd));
        }
        for (R request : batch) {
            sendFetcherRequest(request);
        }
    }

    private int findPending(R request) {
        for (int i = batchStart; i < batchEnd; i++) {
            if (!done[i] && requests.get(i) == request) {
                return i;
            }
        }
        for (int i = batchStart; i < batchEnd; i++) {
            if (!done[i] && requests.get(i) != null && requests.get(i).equals(request)) {
                return i;
            }
        }
        return -1;
    }

    private void postBatchFinished(final int batchRound) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onBatchFinished(batchRound);
            }
        });
    }

    private void onBatchFinished(int batchRound) {
        List<Object> batchData = new ArrayList<Object>();
        boolean last;
        synchronized (this) {
            if (batchRound != round || !fetching) {
                return;
            }
            for (int i = batchStart; i < batchEnd; i++) {
                batchData.add(fetched[i]);
            }
            last = batchEnd >= requests.size();
            if (last) {
                fetching = false;
            }
        }
        if (callback != null && !batchData.isEmpty()) {
            callback.onFetchDatas(identifier, batchData);
        }
        if (last) {
            if (callback != null) {
                callback.onFetchDataFinished(identifier);
            }
        } else {
            sendNextBatch();
        }
    }
}
