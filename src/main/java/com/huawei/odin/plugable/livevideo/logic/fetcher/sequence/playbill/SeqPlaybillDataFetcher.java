/*
 * Builds one playbill list request for each LogicalChannel it is handed, over a day window read
 * from the global config, and sends it through the video SDK service. Each reply becomes one
 * ChannelData passed to finishFetchedData. On success it holds the channel with the response's
 * playbill list and the failed flag cleared. On a failure or an unexpected payload it holds an
 * empty list with the failed flag set. Items that are not LogicalChannel are only logged, and the
 * batch size given to the constructor goes straight to the base class.
 */
package com.huawei.odin.plugable.livevideo.logic.fetcher.sequence.playbill;

import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherInfo;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.BaseSequenceDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 串行节目单数据拉取类
 * <p>
 * Fetcher that turns each LogicalChannel into a playbill request over a configured day window
 * and delivers a ChannelData per channel.
 */
public class SeqPlaybillDataFetcher<T, R> extends BaseSequenceDataFetcher<T, R> {
    private static final String TAG = "SeqPlaybillDataFetcher";
    protected IServiceVideoSDK videoSDKService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");

    public SeqPlaybillDataFetcher(List<R> reqFetchedList, String identifier, int fetcherSize, SequenceFetcherCallback callback) {
        super(reqFetchedList, identifier, fetcherSize, callback);
    }

    @Override
    protected void sendFetcherRequest(R requestData) {
        if (requestData instanceof LogicalChannel) {
            final LogicalChannel logicalChannel = (LogicalChannel) requestData;
            PlayBillListRequest playBillListRequest = new PlayBillListRequest();
            // The channel's content id becomes the request's channel id; count, offset and type
            // are the same fixed strings on every request.
            playBillListRequest.setChannelid(logicalChannel.getContentId());
            playBillListRequest.setCount("-1");
            playBillListRequest.setOffset("0");
            playBillListRequest.setType("2");
            // The config entries are read as day counts: index 0 is how many days back the window
            // starts and index 1 how many days ahead it ends, so at least two entries are needed.
            String[] playBillDays = GlobalConfigWrapper.getInstance().getPlayBillDays();
            int[] playBillDayCounts = new int[playBillDays.length];
            for (int i = 0; i < playBillDays.length; i++) {
                // A value that is not an integer counts as 0 days, see parseInt.
                playBillDayCounts[i] = parseInt(playBillDays[i]);
            }
            Date currentDate = new Date();
            // The date is formatted as yyyyMMdd and padded to yyyyMMddHHmmss in the default time
            // zone: with counts 3 and 7, begin is the first second of the day three days before
            // today (suffix 000000), and end is the last second of the day seven days after today
            // (suffix 235959).
            String beginTime = DateFormatUtils.format(DateUtils.addDays(currentDate, -playBillDayCounts[0]), "yyyyMMdd");
            beginTime = beginTime + "000000";
            playBillListRequest.setBegintime(beginTime);
            String endTime = DateFormatUtils.format(DateUtils.addDays(currentDate, playBillDayCounts[1]), "yyyyMMdd");
            endTime = endTime + "235959";
            playBillListRequest.setEndtime(endTime);
            // Both callbacks put the captured channel back into the ChannelData, so each result
            // can be matched to its channel.
            videoSDKService.send(playBillListRequest, new CallbackBridge() {
                @Override
                protected void postOnSuccess(ResultData resultData) {
                    Object data = resultData.getData();
                    // Taken as a failure, so this channel is still finished and the fetcher goes on.
                    if(!( data instanceof PlayBillListResponse)){
                        Logger.d(TAG, "data is not instanceof PlayBillListResponse");
                        postOnFailed(resultData);
                    }else {
                        PlayBillListResponse playBillListRsp = (PlayBillListResponse) resultData.getData();
                        Logger.d(TAG, "getChannelsPlaybills postOnSuccess:" + logicalChannel.toString());
                        ChannelData channelData = handleGetChannelsPlaybillsSuccess(logicalChannel, resultData);
                        FetcherInfo fetcherInfo = new FetcherInfo();
                        fetcherInfo.setCache(playBillListRsp.isCacheData());
                        fetcherInfo.setResultStatus(playBillListRsp.getResultStatus());
                        finishFetchedData(channelData, fetcherInfo, requestData);
                    }
                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                    Logger.d(TAG, "getChannelsPlaybills postOnFailed :" + logicalChannel.toString());
                    ChannelData channelData = handleGetChannelsPlaybillsFailed(logicalChannel);
                    FetcherInfo fetcherInfo = new FetcherInfo();
                    // A failure never counts as cached; the result status is copied only when the
                    // failed reply still carries a PlayBillListResponse, and is otherwise left
                    // unset.
                    fetcherInfo.setCache(false);
                    Object data = resultData.getData();
                    if(data!= null && data instanceof PlayBillListResponse){
                        PlayBillListResponse playBillListRsp = (PlayBillListResponse) data;
                        fetcherInfo.setResultStatus(playBillListRsp.getResultStatus());
                    }
                    finishFetchedData(channelData, fetcherInfo, requestData);
                }
            });
        } else {
            Logger.d(TAG, "SeqPlaybillDataFetcher, request data is not LogicalChannel class!");
        }
    }

    /**
     * Returns 0 instead of throwing for null or non-numeric input; for example "abc" gives 0,
     * which puts that edge of the window on today.
     */
    private int parseInt(String str) {
        int value;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * The caller has already checked that the data is a PlayBillListResponse, so the cast holds;
     * the playbill list is stored exactly as the response returns it.
     */
    private ChannelData handleGetChannelsPlaybillsSuccess(LogicalChannel logicalChannel, ResultData data) {
        Logger.d(TAG, "handleGetChannelsPlaybillsSuccess:" + logicalChannel.toString());
        ChannelData channelData = new ChannelData();
        channelData.setRequestPlayBillFailed(false);
        channelData.setLogicalChannel(logicalChannel);
        PlayBillListResponse playBillListRsp = (PlayBillListResponse) data.getData();
        List<PlayBill> playBillList = playBillListRsp.getPlaybilllist();
        channelData.setPlayBillList(playBillList);
        return channelData;
    }

    /**
     * Builds a failure result with a new empty list, so the channel is still delivered, with the
     * failed flag set.
     */
    private ChannelData handleGetChannelsPlaybillsFailed(LogicalChannel logicalChannel) {
        Logger.d(TAG, "handleGetChannelsPlaybillsFailed:" + logicalChannel.toString());
        ChannelData channelData = new ChannelData();
        channelData.setRequestPlayBillFailed(true);
        channelData.setLogicalChannel(logicalChannel);
        List<PlayBill> playBills = new ArrayList<>();
        channelData.setPlayBillList(playBills);
        return channelData;
    }
}
