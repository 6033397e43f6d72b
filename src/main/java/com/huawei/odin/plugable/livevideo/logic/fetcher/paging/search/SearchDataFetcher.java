/*
 * Runs a paged program search, then enriches each page with two more SDK requests. On success,
 * sendFetcherRequest passes the raw content list to the base fetcher and starts
 * fetchSearchDetails. That method requests playbill details by the comma-joined content IDs. From
 * those playbills it requests channel details by the comma-joined channel IDs.
 * handleSearchContents then joins content, playbill and channel into SearchData entries. The
 * entries are appended to fetchedSearchList and sent as
 * MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_SUCCESS. A failure or empty result in either detail
 * step only logs and sends no message.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.paging.search;

import android.text.TextUtils;

import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.data.SearchData;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.BasePageDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Content;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.content.search.SearchRequest;
import com.elrotec.plugable.api.videosdk.request.content.search.SearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对节目搜索结果的fetcher
 * 根据Offset和Count来设定每次搜索多少条结果和从哪里开始搜索结果
 * key是搜索关键字
 * 检索时通过PlayBill接口获取检索结果，通过LogicChannel接口获取检索结果对应的频道资料
 */
public class SearchDataFetcher extends BasePageDataFetcher {
    private static final String TAG = "SearchDataFetcher";

    protected IServiceVideoSDK videoSDKService;

    private String key;
    /**
     * Collects matched results across the pages of the current search. It is cleared when a page
     * at offset 0 succeeds.
     */
    private List<SearchData> fetchedSearchList = new ArrayList<SearchData>();

    public SearchDataFetcher(String key, String count, PageFetcherCallback pageFetcherCallback) {
        // The caller chooses the page size, which the base fetcher passes back as count.
        super(count, pageFetcherCallback);
        this.key = key;
        videoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    @Override
    protected void sendFetcherRequest(final String count, final String offset) {
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setKey(key);
        searchRequest.setCount(count);
        searchRequest.setOffset(offset);
        // One request covers both programs and TVOD content.
        searchRequest.setContenttype("PROGRAM,TVOD");
        searchRequest.setType("1023");

        videoSDKService.send(searchRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // A null result is reported as a failure with the key, so the base fetcher still
                // gets an outcome for this page.
                if (resultData == null) {
                    Logger.d(TAG, "postOnSuccess, resultData is null!");
                    fetchDataFailed(key);// 继续处理
                    return;
                }
                SearchResponse searchResponse = (SearchResponse) resultData.getData();
                if (searchResponse == null || searchResponse.getContentlist() == null) {
                    Logger.d(TAG, "postOnSuccess, searchResponse || searchResponse.getContentlist() is null!");
                    // 出现异常，进行兼容处理
                    fetchDataFailed(key);// 继续处理
                    return;
                }

                // Offset 0 marks the first page of a new search, so entries cached from an earlier
                // search are dropped. For example, offset "0" with 12 cached entries clears all
                // 12, while offset "10" keeps them and later appends the new page.
                if (LiveVideoUtils.stringToInt(offset) == 0 && fetchedSearchList.size() > 0) {
                    fetchedSearchList.clear();
                }

                int total = LiveVideoUtils.stringToInt(searchResponse.getCounttotal());
                // The base fetcher receives the raw content list right away. The matched details
                // arrive later and separately, through the message sent in
                // getSearchChannelsDetail.
                fetchDataSuccess(searchResponse.getContentlist(), total,
                        searchResponse.isCacheData(), key, null);
                // The detail chain is started only after the base fetcher has the page.
                fetchSearchDetails(searchResponse.getContentlist());
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "postOnFailed, SearchDataFetcher!");
                fetchDataFailed(key);
            }
        });
    }

    /**
     * 执行搜索节目的具体获取流程
     *
     * @param contentList 节目列表
     */
    private void fetchSearchDetails(final List<Content> contentList) {
        // An empty page sends no detail requests and no search-detail message.
        if (contentList.size() <= 0) {
            return;
        }

        String contentIdParams = "";
        // 如果是一个contentId
        if (1 == contentList.size()) {
            // A single ID is used as it is. The loop below would give the same string, because it
            // strips the one trailing comma.
            Content content = contentList.get(0);
            contentIdParams = content.getId();
        } else {
            // 多个contentId用逗号拼接
            StringBuffer stringBuffer = new StringBuffer();
            for (Content content : contentList) {
                stringBuffer.append(content.getId()).append(",");
            }
            // This drops the trailing comma. For example, IDs 11 and 22 build "11,22," of length
            // 6, and substring(0, 5) leaves "11,22".
            contentIdParams = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
        }
        // This callback handles the playbill-detail response. getSearchPlaybillsDetail sends the
        // request with it.
        CallbackBridge searchCallback = new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "fetchSearchDetails : postOnSuccess!");
                ContentDetailResponse contentDetailResponse = (ContentDetailResponse) resultData.getData();
                // With no playbills the chain stops here, so no message is sent for this page.
                if (contentDetailResponse == null || contentDetailResponse.getPlaybilllist() == null
                        || contentDetailResponse.getPlaybilllist().size() <= 0) {
                    Logger.d(TAG, "getSearchPlaybillsDetail : no playbill result!");
                    return;
                }

                List<PlayBill> playbills = contentDetailResponse.getPlaybilllist();
                // 继续执行获取channelDetail的操作
                String channelIdParams = "";
                // The channel IDs are joined the same way, and duplicates are kept. Two playbills
                // on channel 7 give "7,7".
                if (1 == playbills.size()) {
                    PlayBill playBill = playbills.get(0);
                    channelIdParams = playBill.getChannelid();
                } else {
                    StringBuffer channelStringBuffer = new StringBuffer();
                    for (PlayBill playBill : playbills) {
                        channelStringBuffer.append(playBill.getChannelid()).append(",");
                    }
                    channelIdParams = channelStringBuffer.toString().substring(0, channelStringBuffer.length() - 1);
                }
                // contentList is captured from the outer call so the final join can match each
                // content to its playbill.
                getSearchChannelsDetail(channelIdParams, contentList, playbills);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                // A failure ends the chain with only a log entry.
                Logger.d(TAG, "getSearchPlaybillsDetail : postOnFailed!");
            }
        };
        getSearchPlaybillsDetail(contentIdParams, searchCallback);
    }

    /**
     * 执行获取节目详情操作，根据节目ID获取信息
     *
     * @param playbillIds 待传入playBillIds
     * @param callback    获取节目后的回调函数
     */
    private void getSearchPlaybillsDetail(final String playbillIds, CallbackBridge callback) {
        // With an empty ID string no request is sent, so the callback never runs.
        if (TextUtils.isEmpty(playbillIds)) {
            Logger.d(TAG, "getSearchPlaybillsDetail playbillIds = null!");
            return;
        }
        ContentDetailRequest request = new ContentDetailRequest();
        // The content IDs from the search are sent as playbill IDs. handleSearchContents later
        // matches them by comparing content.getId() with playBill.getId().
        request.setPlaybill(playbillIds);
        videoSDKService.send(request, callback);
    }

    /**
     * 执行获取频道信息操作，根据频道ID获取信息
     *
     * @param channelIds channelIds
     * @param contents   搜索到的节目列表
     * @param playbills  搜索到的节目单列表
     */
    private void getSearchChannelsDetail(final String channelIds, final List<Content> contents,
                                         final List<PlayBill> playbills) {
        if (TextUtils.isEmpty(channelIds)) {
            Logger.d(TAG, "getSearchChannelsDetail channelIds = null!");
            return;
        }
        ContentDetailRequest request = new ContentDetailRequest();
        request.setChannel(channelIds);
        // This uses the same channel metadata version as the channel list request in
        // ChannellistPageFetcher.
        request.setMetaDataVer("Channel/1.1");

        videoSDKService.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "getSearchChannelsDetail : postOnSuccess!");
                ContentDetailResponse searchChannelResponse = (ContentDetailResponse) resultData.getData();
                // No channel list ends the chain silently, as no playbills do above.
                if (searchChannelResponse == null || searchChannelResponse.getChannellist() == null) {
                    Logger.d(TAG, "getSearchChannelsDetail : no channel result!");
                    return;
                }
                List<LogicalChannel> channels = searchChannelResponse.getChannellist();
                // 从频道列表中取出
                List<SearchData> searchDataList = handleSearchContents(contents, playbills, channels);
                Logger.d(TAG, "handleSearchContents searchDataList :" + searchDataList.toString());
                // 缓存搜索列表
                fetchedSearchList.addAll(searchDataList);
                ResultData searchResultData = new ResultData();
                searchResultData.setData(searchDataList);
                // 通知对应的Listener处理内容
                sendMessage(ILogicChannel.MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_SUCCESS, searchResultData);
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "getSearchChannelsDetail : postOnFailed!");
            }
        });
    }

    /**
     * 解析传入的数据，按ID将节目、节目单和频道匹配，生成SearchData列表
     */
    private List<SearchData> handleSearchContents(final List<Content> contents, final List<PlayBill> playbills,
                                                  final List<LogicalChannel> logicalChannels) {
        Logger.d(TAG, "handleSearchContents :" + contents + "， playbills :"+ playbills + ", logicalChannels :" + logicalChannels);

        List<SearchData> searchDataList = new ArrayList<SearchData>();
        // Each content does a linear scan of the playbills, then of the channels, and the first
        // match wins. Output follows the content order and can be shorter than the input. For
        // example, with 3 contents where 2 have a playbill and only 1 of those has a channel, the
        // list holds 1 entry.
        for (Content content : contents) {
            PlayBill playBillResult = null;
            for (PlayBill playBill : playbills) {
                if (content.getId().equals(playBill.getId())) {
                    playBillResult = playBill;
                    break;
                }
            }

            if (null == playBillResult) {
                Logger.d(TAG, "not found playbill relate to content:" + content.toString());
                continue;
            }

            LogicalChannel relatedChannelResult = null;
            for (LogicalChannel logicalChannel : logicalChannels) {
                // A playbill's channel ID is matched against the channel's content ID, not its
                // name or number.
                if (playBillResult.getChannelid().equals(logicalChannel.getContentId())) {
                    relatedChannelResult = logicalChannel;
                    break;
                }
            }

            if (null == relatedChannelResult) {
                Logger.d(TAG, "not found channel relate to playbill:" + playBillResult.toString());
                continue;
            }

            // 根据content, playbill, channel取匹配的数据
            SearchData searchData = new SearchData();
            searchData.setPlayBill(playBillResult);
            searchData.setLogicalChannel(relatedChannelResult);
            searchDataList.add(searchData);
        }
        return searchDataList;
    }
}
