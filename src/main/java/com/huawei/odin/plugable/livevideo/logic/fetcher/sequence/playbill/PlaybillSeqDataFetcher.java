/*
 * Sends each playbill list request it is handed to the video SDK service and reports one
 * PlaybillListWrapper per request to the sequence base class through finishFetchedData. Items that
 * are not PlayBillListRequest are only logged and never finished. Every reply path builds the
 * wrapper the same way, with the request's channel id and a non-null list. The server-success flag
 * and the FetcherInfo cache and status fields are what tell a real response apart from a failure
 * or an unexpected payload.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.sequence.playbill;

import com.huawei.odin.plugable.livevideo.logic.fetcher.wrapper.PlaybillListWrapper;
import com.huawei.odin.plugable.livevideo.utils.LiveVideoUtils;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherInfo;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.BaseSequenceDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 串行节目单数据拉取类
 * <p>
 * Fetcher that takes ready-built PlayBillListRequest items and delivers one
 * PlaybillListWrapper per request through finishFetchedData.
 */
public class PlaybillSeqDataFetcher<T, R> extends BaseSequenceDataFetcher<T, R> {
    private static final String TAG = "PlaybillSeqDataFetcher";
    /**
     * Looked up by service name from the framework whenever an instance is built, and used for
     * every send.
     */
    protected IServiceVideoSDK mVideoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");

    public PlaybillSeqDataFetcher(List<R> reqFetchedList, String identifier, SequenceFetcherCallback callback) {
        // The default size goes into the same base-constructor slot that SeqPlaybillDataFetcher
        // fills from its fetcherSize argument.
        super(reqFetchedList, identifier, LiveVideoUtils.DEFAULT_SEQ_FETCHER_SIZE, callback);
    }

    @Override
    protected void sendFetcherRequest(R requestData) {
        // Requests of any other type take the else branch, which only logs, so finishFetchedData
        // is not called for them.
        if (requestData instanceof PlayBillListRequest) {
            // Final so the anonymous callback can still read the channel id when the reply
            // arrives.
            final PlayBillListRequest playBillListRequest = (PlayBillListRequest) requestData;
            Logger.d(TAG, "sendFetcherRequest:" + requestData.toString());
            mVideoSDKService.send(playBillListRequest, new CallbackBridge() {
                @Override
                protected void postOnSuccess(ResultData resultData) {
                    Object data = resultData.getData();
                    // An unexpected payload is reported the same way as a failure: empty list,
                    // server success false, not cached, and no result status set.
                    if (!(data instanceof PlayBillListResponse)){
                        Logger.d(TAG, "data is not instanceof VodListResponse!");
                        List<PlayBill> playBillLists = new ArrayList<>();
                        PlaybillListWrapper playbillListWrapper = new PlaybillListWrapper();
                        playbillListWrapper.setChannelId(playBillListRequest.getChannelid());
                        playbillListWrapper.setPlayBillList(playBillLists);
                        playbillListWrapper.setServerSuccess(false);
                        FetcherInfo fetcherInfo = new FetcherInfo();
                        fetcherInfo.setCache(false);
                        finishFetchedData(playbillListWrapper, fetcherInfo, requestData);

                    }else {
                        PlayBillListResponse playBillListResponse = (PlayBillListResponse) data;
                        Logger.d(TAG, "PlayBillList postOnSuccess:" + playBillListRequest.getChannelid());
                        List<PlayBill> playBillLists = playBillListResponse.getPlaybilllist();
                        // A null list from the response is replaced by an empty one, so the
                        // wrapper's list is non-null on every path.
                        if(playBillLists==null){
                            playBillLists = new ArrayList<>();
                        }
                        PlaybillListWrapper playbillListWrapper = new PlaybillListWrapper();
                        playbillListWrapper.setChannelId(playBillListRequest.getChannelid());
                        playbillListWrapper.setPlayBillList(playBillLists);
                        // Only this branch marks the server call as successful, and only here are
                        // the cache flag and result status copied from the response.
                        playbillListWrapper.setServerSuccess(true);
                        FetcherInfo fetcherInfo = new FetcherInfo();
                        fetcherInfo.setCache(playBillListResponse.isCacheData());
                        fetcherInfo.setResultStatus(playBillListResponse.getResultStatus());
                        finishFetchedData(playbillListWrapper, fetcherInfo, requestData);
                    }
                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                    // A failed call still finishes the request with an empty wrapper, so the
                    // sequence gets a result for this channel either way.
                    Logger.d(TAG, "PlayBillList postOnFailed :" + playBillListRequest.getChannelid());
                    List<PlayBill> playBillLists = new ArrayList<>();
                    PlaybillListWrapper playbillListWrapper = new PlaybillListWrapper();
                    playbillListWrapper.setChannelId(playBillListRequest.getChannelid());
                    playbillListWrapper.setPlayBillList(playBillLists);
                    playbillListWrapper.setServerSuccess(false);
                    FetcherInfo fetcherInfo = new FetcherInfo();
                    fetcherInfo.setCache(false);
                    finishFetchedData(playbillListWrapper, fetcherInfo, requestData);
                }
            });
        } else {
            Logger.d(TAG, "input request data is not PlayBillListRequest, ignore!");
        }
    }
}
