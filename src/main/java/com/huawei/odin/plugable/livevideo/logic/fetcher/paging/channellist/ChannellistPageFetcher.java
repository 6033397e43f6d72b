/*
 * Fetches the channels of one category page by page through the video SDK service. The base paging
 * fetcher picks count and offset and calls sendFetcherRequest. That method builds a
 * ChannelListRequest for the wrapped channel type. On success, the callback returns the channel
 * list, the parsed total, the cache flag, the request and the wrapper to the base through
 * fetchDataSuccess. On failure, or when the payload has the wrong type, it calls fetchDataFailed
 * instead. getCurrentPage and getPageData read paging state that the base class keeps.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.paging.channellist;

import android.text.TextUtils;

import com.huawei.odin.plugable.livevideo.logic.fetcher.wrapper.CategoryIdWrapper;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.BasePageDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.request.livevideo.channellist.ChannelListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.channellist.ChannelListResponse;

import java.util.List;

public class ChannellistPageFetcher extends BasePageDataFetcher {
    private static final String TAG = "ChannellistPageFetcher";

    protected IServiceVideoSDK mVideoSDKService;

    private CategoryIdWrapper mCategoryIdWrapper;

    public ChannellistPageFetcher(final CategoryIdWrapper categoryIdWrapper,
                                  final PageFetcherCallback pageFetcherCallback) {
        // The page size is passed to the base class as the string "5", so each request asks for
        // five channels.
        super("5", pageFetcherCallback);
        this.mCategoryIdWrapper = categoryIdWrapper;
        // The service is looked up once by its registered name and reused for every page request.
        mVideoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    @Override
    protected void sendFetcherRequest(final String count, final String offset) {
        // With no wrapper or an empty channel type, nothing is sent and neither fetchDataSuccess
        // nor fetchDataFailed is called, so the base fetcher gets no result for this page.
        if (mCategoryIdWrapper == null || TextUtils.isEmpty(mCategoryIdWrapper.getChannelType())) {
            Logger.d(TAG, "mCategoryIdWrapper or channelType is empty, return.");
            return;
        }

        final ChannelListRequest channelListRequest = new ChannelListRequest();
        channelListRequest.setMetaDataVer("Channel/1.1");
        channelListRequest.setCategoryid(mCategoryIdWrapper.getChannelType());
        channelListRequest.setCount(count);
        channelListRequest.setOffset(offset);
        channelListRequest.setContenttype("CHANNEL");

        mVideoSDKService.send(channelListRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Object data = resultData.getData();
                // A success result with some other payload is reported to the base as a failed
                // fetch for this category.
                if (!(data instanceof ChannelListResponse)) {
                    Logger.d(TAG, "data is not instanceof CategoryListResponse!");
                    fetchDataFailed(mCategoryIdWrapper);
                    return;
                }
                ChannelListResponse channelListResponse = (ChannelListResponse) data;
                // The total arrives as a string and is turned into an int, which gives the base
                // fetcher the size of the whole category for paging.
                int total = LiveVideoUtils.stringToInt(channelListResponse.getCounttotal());
                fetchDataSuccess(channelListResponse.getChannellist(), total,
                        channelListResponse.isCacheData(), channelListRequest, mCategoryIdWrapper);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "postOnFailed, resultData:" + resultData.toString());
                fetchDataFailed(mCategoryIdWrapper);
            }
        });
    }

    /**
     * 获取当前所获得的页数
     */
    public int getCurrentPage() {
        // pageValue is kept by the base fetcher; this method only exposes it.
        return pageValue;
    }

    /**
     * 获取当前页面的数据
     */
    public List<LogicalChannel> getPageData(int dataSize) {
        // The cast is unchecked. It holds because this fetcher passes only getChannellist()
        // results to fetchDataSuccess.
        return (List<LogicalChannel>) getPageDataList(dataSize);
    }
}
