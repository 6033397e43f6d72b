/*
 * Shows live programmes found for a keyword in a list that loads more results as it is scrolled.
 * search resets the state and starts a SearchDataFetcher whose pages reach SearchPageCallback;
 * each page only records programme ids in mPendingIds. Details come later as logic messages, and
 * handlerSearchChannelsSuccess appends those matching a pending id to mSearchDataList, the list
 * the adapter shows. Scrolling to the bottom calls onLoading, which asks the fetcher for the next
 * page, and a tap on a row opens SearchProgramActivity. mPageCallback ties the pages to the
 * current search, so answers for an earlier keyword are ignored.
 */
package com.huawei.odin.plugable.livevideo.view.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.odin.plugable.livevideo.R;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.odin.plugable.livevideo.logic.fetcher.paging.search.SearchDataFetcher;
import com.huawei.odin.plugable.livevideo.view.live.LoadListView;
import com.huawei.odin.plugable.livevideo.view.search.adapter.SearchListViewAdapter;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.elrotec.plugable.api.videosdk.data.Content;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Search result list of live programmes: pages of a SearchDataFetcher, more on scrolling to the
 * bottom; a tap opens SearchProgramActivity on the programme.
 */
public class SearchProgramView extends BaseViewProxy implements ISearchViewProxy, LoadListView.ILoadListener {
    private static final String TAG = "SearchProgramView";

    // request data length
    private static final String SEARCH_ONE_PAGE_COUNT = "10";

    private LoadListView listView;

    private View mNoDataView;

    private SearchListViewAdapter searchListViewAdapter;

    /**
     * The same list object is given to the adapter when the view is built and on each setData; the
     * view only clears it and appends to it.
     */
    private List<SearchData> mSearchDataList = new ArrayList<>();

    private SearchDataFetcher searchDataFetcher;

    /**
     * Callback of the current fetcher; pages reported to an older one are ignored.
     */
    private PageFetcherCallback mPageCallback;

    /**
     * Programme ids of the current search's pages whose details have not been shown yet. Details
     * are sent to every view, so only those matching an id here are taken, each once.
     */
    private Set<String> mPendingIds = new HashSet<>();

    public SearchProgramView(Activity activity) {
        super(activity);
    }

    @Override
    protected View onViewCreated() {
        return View.inflate(activity, R.layout.view_search_program, null);
    }

    @Override
    protected void onViewInit(View view) {
        listView = (LoadListView) view.findViewById(R.id.lv_search_program);
        mNoDataView = view.findViewById(R.id.rl_no_data);
        searchListViewAdapter = new SearchListViewAdapter(activity, mSearchDataList);
        listView.setAdapter(searchListViewAdapter);
        listView.setLoadListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The footer row added by LoadListView lies past the data and is ignored.
                if (position >= mSearchDataList.size()) {
                    return;
                }
                openProgram(mSearchDataList.get(position));
            }
        });
    }

    /**
     * Starts over with a new keyword: the list is emptied and its first page requested.
     */
    @Override
    public void search(String searchCode) {
        Logger.d(TAG, "search, keyword = " + searchCode);
        getView();
        mSearchDataList.clear();
        // Dropping the pending ids makes details still on their way for the previous keyword match
        // nothing when they arrive.
        mPendingIds.clear();
        searchListViewAdapter.setData(mSearchDataList);
        // The footer's loading state is reset in case the previous search was in the middle of
        // loading a page.
        listView.loadComplete();
        showListView();
        // With an empty keyword there is no fetcher, so the list stays empty and a later onLoading
        // only ends the footer.
        if (TextUtils.isEmpty(searchCode)) {
            searchDataFetcher = null;
            mPageCallback = null;
            return;
        }
        // A fresh callback object per search lets the identity checks in SearchPageCallback drop
        // answers addressed to earlier fetchers.
        mPageCallback = new SearchPageCallback();
        searchDataFetcher = new SearchDataFetcher(searchCode, SEARCH_ONE_PAGE_COUNT, mPageCallback);
        searchDataFetcher.fetchData();
    }

    @Override
    protected void handlerLogicMessage(Message msg) {
        super.handlerLogicMessage(msg);
        switch (msg.what) {
            case ILogicChannel.MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_SUCCESS:
                handlerSearchChannelsSuccess((ResultData) msg.obj);
                break;
            default:
                break;
        }
    }

    private void handlerSearchChannelsSuccess(ResultData resultData) {
        if (resultData == null || !(resultData.getData() instanceof List)) {
            Logger.d(TAG, "handlerSearchChannelsSuccess, no data, ingore.");
            return;
        }
        boolean added = false;
        for (Object item : (List<?>) resultData.getData()) {
            SearchData searchData = (SearchData) item;
            // Set.remove returns true only for an id still pending, so each programme is added
            // once. For example, with {a, b} pending, details [a, c, a] add a once, ignore c, and
            // leave b pending.
            if (searchData.getPlayBill() != null && mPendingIds.remove(searchData.getPlayBill().getId())) {
                mSearchDataList.add(searchData);
                added = true;
            }
        }
        // When nothing matched, the adapter and the visible views are left as they are.
        if (!added) {
            Logger.d(TAG, "handlerSearchChannelsSuccess, not for this search, ingore.");
            return;
        }
        searchListViewAdapter.setData(mSearchDataList);
        showListView();
    }

    @Override
    public void onLoading() {
        Logger.d(TAG, "onLoading.");
        // No fetcher means no search is active, so the footer is simply returned to its idle
        // state.
        if (searchDataFetcher == null) {
            listView.loadComplete();
        } else if (searchDataFetcher.hasMoreData()) {
            // Ignored by the fetcher while a page is on its way; that page's answer ends the load.
            searchDataFetcher.fetchData();
        } else if (mSearchDataList.isEmpty()) {
            // With no more data and no results, the footer is reset rather than showing that there
            // is no more data.
            listView.loadComplete();
        } else {
            listView.loadHasNoMoreData();
        }
    }

    private void openProgram(SearchData searchData) {
        Logger.d(TAG, "openProgram, " + searchData);
        // Both parts are needed because the page's extras take the channel's content id and the
        // programme's fields.
        if (searchData.getLogicalChannel() == null || searchData.getPlayBill() == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchProgramActivity.class);
        intent.putExtras(SearchProgramActivity.initBundleFromSearch(searchData));
        Framework.getInstance().startActivity(activity, intent);
    }

    private void showListView() {
        mNoDataView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showNoDataView() {
        listView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Hears the raw pages of one fetcher. A page ends the footer's loading state; its ids are
     * kept until its details arrive.
     */
    private class SearchPageCallback implements PageFetcherCallback {
        @Override
        public void onFetchDataSuccess(List<?> pageList, int total, boolean isCache, Object request, Object tag) {
            // Answers to a callback that is no longer current come from an older search and change
            // nothing.
            if (this != mPageCallback) {
                return;
            }
            Logger.d(TAG, "onFetchDataSuccess, total = " + total);
            listView.loadComplete();
            if (pageList != null) {
                for (Object content : pageList) {
                    // Each page item is treated as a Content; only its id is kept until the
                    // matching details arrive as a logic message.
                    mPendingIds.add(((Content) content).getId());
                }
            }
            // An empty page with nothing shown and nothing pending means no results will come, so
            // the empty view replaces the list.
            if (mSearchDataList.isEmpty() && mPendingIds.isEmpty()) {
                showNoDataView();
            }
        }

        @Override
        public void onFetchDataFailed(Object tag) {
            if (this != mPageCallback) {
                return;
            }
            Logger.d(TAG, "onFetchDataFailed, keyword = " + tag);
            listView.loadComplete();
            // A failed page hides the list only when it is still empty; results already shown stay
            // on screen.
            if (mSearchDataList.isEmpty()) {
                showNoDataView();
            }
        }
    }
}
