/*
 * Loads live-TV channel categories, channel lists with their program schedules, a channel's
 * program list and channel details through the video SDK service, and reports results as BaseLogic
 * messages and, for channel lists, to a stored listener. A channel-list response is keyed as
 * categoryId@FROM_SERVER or FROM_CACHE@count@offset. Each key gets one SeqPlaybillDataFetcher,
 * kept in mPlaybillDataFetcherMap, and when that fetcher finishes, its callback marks each
 * channel's current and next program and then sends the list. Later requests for the same key are
 * answered from a finished server fetcher instead of a new request, and an in-flight tag list
 * drops duplicate requests. setScheduleByType starts a handler loop that re-runs the channel
 * request for the stored category every three minutes, so the current-program marks move on. init
 * must be called before any request, since every request goes through the service it looks up.
 */
package com.huawei.odin.plugable.livevideo.logic.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.fetcher.sequence.playbill.SeqPlaybillDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.data.ChannelData;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.livevideo.channellist.ChannelListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.channellist.ChannelListResponse;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class ChannelLogicImpl extends BaseLogic implements ILogicChannel {

    /**
     * 日志标签
     */
    private final static String TAG = "ChannelLogicImpl";

    /**
     * Marks "no program found" in the index map. It equals the -1 that List.indexOf returns, and
     * the checks below use > INVALID_INT_VALUE, so every index of 0 or more passes.
     */
    private static final int INVALID_INT_VALUE = -1;

    /**
     * Passed to every SeqPlaybillDataFetcher as the third constructor argument, next to the
     * channel list, the identifier and the shared callback.
     */
    private static final int GET_PLAYBILL_ONCE_COUNT = 5;

    /**
     * 1000 * 60 * 3 = 180000 ms, the delay before the first scheduled refresh and between later
     * ones.
     */
    private static final int SCHEDULE_DELAY = 1000 * 60 * 3;

    /**
     * 缓存频道相关信息Map
     */
    private Map<String, SeqPlaybillDataFetcher> mPlaybillDataFetcherMap = new HashMap<String, SeqPlaybillDataFetcher>();

    private Map<String, SeqPlaybillDataFetcher> mNewPlaybillDataFetcherMap = new HashMap<String, SeqPlaybillDataFetcher>();

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds this
     * object, and the scheduled refreshes run on that thread.
     */
    private Handler mScheduleHandler = new Handler();

    /**
     * Self-rescheduling refresh: each run reloads the scheduled category and then posts itself
     * again, so the loop goes on until stopScheduleTimer removes it.
     */
    private Runnable mScheduleRunnable = new Runnable() {

        @Override
        public void run() {
            Logger.d(TAG, "mScheduleRunnable, start updateChannelDisplay!");
            updateChannelDisplay();
            mScheduleHandler.postDelayed(this, SCHEDULE_DELAY);
        }
    };

    private IServiceVideoSDK videoSDKService;

    /**
     * Category reloaded by the schedule; an empty value makes each run do nothing. It is read and
     * written under mCurrentScheduleLock.
     */
    private String mCurrentScheduleType = "";

    private final Object mCurrentScheduleLock = new Object();

    /**
     * Last non-null listener handed to getChannelsByTypeOne. Calls with a null listener, such as
     * the scheduled refresh, keep it, so it also receives the lists and totals from those calls.
     */
    private IChannelListener mChannelListener;

    /**
     * Shared callback of all playbill fetchers. The identifier it receives is the fetcher's map
     * key, whose FROM_CACHE or FROM_SERVER part tells the data origin.
     */
    private SequenceFetcherCallback mPlaybillFetcherCallback = new SequenceFetcherCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onFetchDatas(String identifier, List fetcherList) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onFetchDataFinished(String identifier) {
            // An empty identifier cannot match any map key, so nothing is sent for it.
            if((identifier == null) || (identifier.length() == 0)){
                Logger.d(TAG, "onFetchDataFinished, identifier is null!");
                return;
            }

            if(identifier.endsWith("FROM_CACHE")) {
                // Maps a cache key to its server twin by swapping the flag, e.g.
                // news@FROM_CACHE@-1@0 becomes news@FROM_SERVER@-1@0.
                String tempFetcherKey = identifier.replace("FROM_CACHE", "FROM_SERVER");
                //缓存的数据回来时，如果服务的数据已经回来了，不用再走逻辑更新
                SeqPlaybillDataFetcher serverfetcher = mPlaybillDataFetcherMap.get(tempFetcherKey);
                // Cached data is still sent in three cases: no server fetcher exists, it is still
                // fetching, or it finished with an empty list. It is dropped only when non-empty
                // server data is already there.
                if (serverfetcher != null) {
                    if (serverfetcher.isFetching()) {
                        // 服务器数据仍在获取中，照常处理缓存数据
                    } else {
                        // 服务器的数据已经就绪，忽略此次返回的缓存数据
                        List<ChannelData> serverDataList = serverfetcher.getFetchedDataList();
                        if (!serverDataList.isEmpty()) {
                            Logger.d(TAG, "onFetchDataFinished, from server data is already!");
                            return;
                        }
                    }
                }
            }

            Logger.d(TAG, "onFetchDataFinished, start send fetcher's data!");
            // Looked up by the exact identifier, so the fetcher that just finished supplies the
            // list.
            SeqPlaybillDataFetcher fetcherEntry = mPlaybillDataFetcherMap.get(identifier);
            if(fetcherEntry != null) {
                List<ChannelData> channelDataList = fetcherEntry.getFetchedDataList();
                // Sets each channel's current and next program in place before the list is copied
                // out.
                updatePlaybillList(channelDataList);

                // Cache results go out only as a refresh message and skip the listener; server
                // results also reach mChannelListener.
                if(identifier.endsWith("FROM_CACHE")) {
                    sendOnlyRefreshFetchChannelResult(channelDataList, identifier);
                } else {
                    sendFetchChannelResult(channelDataList, identifier);
                }
            } else {
                Logger.d(TAG, "there is no data fetcher:" + identifier);
            }
        }
    };


    /**
     * Must run before any request method, since each of them calls send on videoSDKService without
     * a null check.
     */
    public void init() {
        videoSDKService = (IServiceVideoSDK)Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    @Override
    public void getChannelTypes(final String categoryId, final ICategoryListener categoryListener) {
        // Asks for CHANNEL categories under categoryId with count -1 and offset 0. The listener
        // given here serves only this call and is not stored; with no listener, the outcome goes
        // out as a message.
        CategoryListRequest categoryListRequest = new CategoryListRequest();
        categoryListRequest.setCategoryid(categoryId);
        categoryListRequest.setType("CHANNEL");
        categoryListRequest.setCount("-1");
        categoryListRequest.setOffset("0");
        videoSDKService.send(categoryListRequest, new CallbackBridge() {
            protected void postOnSuccess(ResultData resultData) {
                // A success whose payload is not a CategoryListResponse is dropped, and nothing is
                // reported.
                if (!(resultData.getData() instanceof CategoryListResponse)) {
                    Logger.d(TAG, "getChannelsByTypeOne:resultData.getData() is not instanceof CategoryListResponse!");
                    return;
                }
                if(categoryListener != null){
                    categoryListener.onCategoryFectchedSuccess(resultData);
                } else {
                    sendMessage(MESSAGE_LIVEVIDEO_GETCHANNELTYPES_SUCCESS, resultData);
                }
            }

            protected void postOnFailed(ResultData resultData) {
                 if(categoryListener != null){
                    categoryListener.onCategoryFectchedFailed(resultData);
                } else {
                    sendMessage(MESSAGE_LIVEVIDEO_GETCHANNELTYPES_FAILED, resultData);
                }
            }
        });
    }

    /**
     * 处理频道列表请求成功的结果，按频道分批获取节目单
     */
    private void doGetChannelsByTypeOneSuccess(ResultData resultData, String categoryId, int count, int offset) {

        // Any other payload ends here without a message or a listener call.
        if (!(resultData.getData() instanceof ChannelListResponse)) {
            Logger.d(TAG, "getChannelsByTypeOne:resultData.getData() is not instanceof ChannelListResponse!");
            return;
        }
        StringBuffer successTag = new StringBuffer(categoryId);
        successTag.append("@");
        successTag.append(count);
        successTag.append("@");
        successTag.append(offset);
        // Frees the in-flight key built in getChannelsByTypeOne, e.g. news@-1@0, so the same page
        // can be requested again.
        mChannelsRequestingTag.remove(successTag.toString());

        ChannelListResponse channelListResponse = (ChannelListResponse) resultData.getData();
        String cacheFlag = "FROM_SERVER";
        if(channelListResponse.isCacheData()) {
            cacheFlag = "FROM_CACHE";
        }
        // The same category, count and offset give two separate keys, one per data origin, e.g.
        // news@FROM_CACHE@-1@0 and news@FROM_SERVER@-1@0, so cached and server fetchers never
        // replace each other.
        String idetifier = categoryId + "@" + cacheFlag + "@" + count + "@" + offset;

        // The total is sent before any playbill work, so listeners get the count while the fetcher
        // is still running.
        sendFetchChannelCountResult(channelListResponse.getCounttotal(), idetifier);

        List<LogicalChannel> channelList = channelListResponse.getChannellist();
        SeqPlaybillDataFetcher existedFetcher = mPlaybillDataFetcherMap.get(idetifier);
        List<ChannelData> channelDataList = null;
        // First response for this key: start a fetcher on the new channel list and keep it. Its
        // results arrive later through mPlaybillFetcherCallback.
        if(existedFetcher == null) {
            SeqPlaybillDataFetcher playbillDataFetcher =
                    new SeqPlaybillDataFetcher<ChannelData, LogicalChannel>(channelList, idetifier, GET_PLAYBILL_ONCE_COUNT,
                    mPlaybillFetcherCallback);
            playbillDataFetcher.fetchData();
            mPlaybillDataFetcherMap.put(idetifier, playbillDataFetcher);
        }else {
            if(existedFetcher.isFetching()) {
                Logger.d(TAG, "existedFetcher is fetching now!");
            } else {
                channelDataList = existedFetcher.getFetchedDataList();
                updatePlaybillList(channelDataList);

                // 用于刷新播放列表
                sendFetchChannelResult(channelDataList, idetifier);
            }
        }
    }

    /**
     * In-flight request keys of the form categoryId@count@offset, without the data origin. A key
     * is added before send and removed on success or failure, so one page is not requested twice
     * at once.
     */
    private List<String> mChannelsRequestingTag = new ArrayList<String>();

    @Override
    public void getChannelsByTypeOne(final String categoryId, final IChannelListener channelListener, final int count, final int offset) {
        Logger.d(TAG, "getChannelsByTypeOne, categoryId = " + categoryId + ", channListener = " + channelListener
                + ", count = " + count + ", offset = " + offset);
        if(TextUtils.isEmpty(categoryId)) {
            Logger.i(TAG, "getChannelsByTypeOne, categoryId is empty, ingore.");
            return;
        }

        if(channelListener != null) {
            mChannelListener = channelListener;
            Logger.i(TAG, "getChannelsByTypeOne, channelListener is not null, set channelListener");
        }

        // A server fetcher for this exact key means no new request. Its data is resent if it is
        // done, or it will come through the fetcher callback if it is still running.
        if(getChannelsByCache(categoryId, count, offset)) {
            Logger.i(TAG, "getChannelsByTypeOne, obtain data from cache, return here.");
            return;
        }

        StringBuffer requestingTag = new StringBuffer(categoryId);
        requestingTag.append("@");
        requestingTag.append(count);
        requestingTag.append("@");
        requestingTag.append(offset);
        // Example: a second call with news, -1, 0 while news@-1@0 is listed returns here, and the
        // first request's answer still reaches the stored listener.
        if(mChannelsRequestingTag.contains(requestingTag.toString())) {
            Logger.i(TAG, requestingTag + " is requesting, ingore");
            return;
        } else {
            mChannelsRequestingTag.add(requestingTag.toString());
        }

        ChannelListRequest channelListRequest = createChannelListRequest(categoryId, count, offset);
        videoSDKService.send(channelListRequest, new CallbackBridge() {
            protected void postOnSuccess(ResultData resultData) {
                doGetChannelsByTypeOneSuccess(resultData, categoryId, count, offset);
            }

            // Failure frees the key so a retry can be sent, then reports through both the failure
            // message and the stored listener.
            protected void postOnFailed(ResultData resultData) {
                StringBuffer failedTag = new StringBuffer(categoryId);
                failedTag.append("@");
                failedTag.append(count);
                failedTag.append("@");
                failedTag.append(offset);
                mChannelsRequestingTag.remove(failedTag.toString());

                sendMessage(MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_FAILED, resultData);
                notifyChannelListenerFailed();
            }
        });
    }

    @Override
    public void getChannelsByTypeOne(final String categoryId, final IChannelListener channelListener) {
        // Count -1 and offset 0 give the keys news@FROM_SERVER@-1@0 and news@-1@0. The scheduled
        // refresh uses this form, so it hits the fetcher that an earlier two-argument call
        // created.
        getChannelsByTypeOne(categoryId, channelListener,  -1, 0);
    }

    /**
     * Count and offset go into the request as decimal strings, e.g. -1 becomes "-1".
     */
    private ChannelListRequest createChannelListRequest(final String categoryId,final int count,final int offset){
        ChannelListRequest channelListRequest = new ChannelListRequest();
        channelListRequest.setMetaDataVer("Channel/1.1");
        channelListRequest.setCategoryid(categoryId);
        channelListRequest.setCount(String.valueOf(count));
        channelListRequest.setOffset(String.valueOf(offset));
        channelListRequest.setContenttype("CHANNEL");

        return channelListRequest;
    }

    /**
     * 如果已有服务器数据的Fetcher，直接使用其数据
     */
    private boolean getChannelsByCache(String categoryId, int count, int offset) {
        boolean hasCache = false;
        // Only the server key is checked. A cache-only fetcher does not stop a new request, so a
        // later server answer can still arrive.
        String idetifier = categoryId + "@" + "FROM_SERVER" + "@" + count + "@" + offset;
        SeqPlaybillDataFetcher existedFetcher = mPlaybillDataFetcherMap.get(idetifier);
        List<ChannelData> channelDataList;
        if(existedFetcher != null) {
            Logger.d(TAG, "getChannelsByCache, existeFetcher != null, hasCache");
            // Returns true whenever the fetcher exists, even while it is fetching. In that case
            // the caller sends no request and nothing is sent here; the fetcher callback reports
            // when it is done.
            hasCache = true;
            if(existedFetcher.isFetching()) {
                Logger.i(TAG, "existedFetcher is fetching now!");
            } else {
                // Re-marking before sending moves each channel's current and next programs forward
                // by the clock, which is what the scheduled refresh relies on.
                channelDataList = existedFetcher.getFetchedDataList();
                updatePlaybillList(channelDataList);
                sendFetchChannelResult(channelDataList, idetifier);
            }
        }

        return hasCache;
    }

    /**
     * 设置定时刷新的频道类型，每3分钟刷新一次
     */
    @Override
    public void setScheduleByType(String channelType) {
        Logger.d(TAG, "setScheduleByType" + channelType);
        // Stopping first removes any pending run, so switching category never leaves two loops
        // posting. The first refresh then comes one full delay after this call.
        stopScheduleTimer();
        synchronized(mCurrentScheduleLock) {
            mCurrentScheduleType = channelType;
        }

        startScheduleTimer();
    }

    /**
     * 拿到当前时间所播放的节目单
     * @param playBillList
     * @return 当前节目和下一个节目的序号
     */
    private Map findCurrentPlayBillSequence(List<PlayBill> playBillList){
        // Scans in list order. Current is the first bill with start <= now <= end; next is the
        // first bill with start >= now. Example: at 12:30, bills 12:00-13:00 and 13:00-14:00 give
        // current 0 and next 1. A bill starting exactly now counts as both.
        PlayBill currentPlayBill = null;
        PlayBill nextPlayBill = null;
        for(PlayBill playBill: playBillList) {
            String startTime = playBill.getStarttime();
            String endTime = playBill.getEndtime();

            // The format and the clock are created per bill, so "now" can move slightly during one
            // scan.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date nowTimeDate = new Date();   // 当前时间
            long nowDateTimeValue = nowTimeDate.getTime();

            try {
                // Times are parsed as yyyyMMddHHmmss. A bill that fails to parse is skipped, and
                // the scan goes on.
                Date startTimeDate = format.parse(startTime);
                Date endTimeDate = format.parse(endTime);
                long startDateValue = startTimeDate.getTime();
                long endDateValue = endTimeDate.getTime();
                if(startDateValue <= nowDateTimeValue && endDateValue >= nowDateTimeValue) {
                    if(currentPlayBill == null) {
                        currentPlayBill = playBill;
                    }
                }

                if(startDateValue >= nowDateTimeValue) {
                    if(nextPlayBill == null) {
                        nextPlayBill = playBill;
                    }
                }

                // Ending here means only the bills up to the first future one are checked for
                // current.
                if(nextPlayBill != null) {
                    Logger.d(TAG, "nextPlayBill is not null, dont care currentPlayBill break.");
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Indexes come from indexOf on the same list; -1 stays when no bill matched.
        int currentPlayBillSeq = INVALID_INT_VALUE;
        if(currentPlayBill != null) {
            currentPlayBillSeq = playBillList.indexOf(currentPlayBill);
        }
        int nextPlayBillSeq = INVALID_INT_VALUE;

        if(nextPlayBill != null) {
            nextPlayBillSeq = playBillList.indexOf(nextPlayBill);
        }

        // Raw map with Integer values under the two index keys; updatePlaybillList unboxes both.
        Map resultMap = new HashMap();
        resultMap.put(CURRENT_PROGRAM_INDEX_KEY, currentPlayBillSeq);
        resultMap.put(NEXT_PROGRAM_INDEX_KEY, nextPlayBillSeq);

        return resultMap;
    }

    /**
     * 针对频道列表更新当前播放和下一个播放的PlayBill
     * @param channelDataList 需要更新播放列表
     * @return true: 表示有更新的节目单， false: 表示没有更新的节目单
     */
    private boolean updatePlaybillList(List<ChannelData> channelDataList) {
        // Null or empty input changes nothing and returns false.
        if((channelDataList == null) || (channelDataList.size() == 0)) {
            Logger.d(TAG, "updatePlaybillList, input channel list is empty!");
            return false;
        }

        boolean hasPlaybillUpdated = false;
        for(ChannelData channelData:channelDataList) {
            if(channelData != null) {
                List<PlayBill> playBillList = channelData.getPlayBillList();
                if((playBillList != null) && (playBillList.size() > 0)) {
                    // 能够提取出当前播放节目和 下一个播放节目
                    Map resultMap = findCurrentPlayBillSequence(playBillList);
                    int currentPlaybillSeq = (Integer)resultMap.get(CURRENT_PROGRAM_INDEX_KEY);

                    // 判断节目单是否更新
                    PlayBill oldCurrentPlayBill = channelData.getCurrentPlayBill();
                    // With a valid index, the next program is the bill right after current in the
                    // list, not the scanned next index. Example: with current 2 of 3 bills there
                    // is no follower, so next is cleared here and then filled from the scanned
                    // index below if one was found.
                    if(currentPlaybillSeq > INVALID_INT_VALUE) {
                        PlayBill currentPlayBill = playBillList.get(currentPlaybillSeq);
                        if(oldCurrentPlayBill == null) {
                            hasPlaybillUpdated = true;
                        } else if(oldCurrentPlayBill != currentPlayBill) {
                            hasPlaybillUpdated = true;
                        }

                        channelData.setCurrentPlayBill(currentPlayBill);
                        if((currentPlaybillSeq + 1) < playBillList.size()) {
                            channelData.setNextPlayBill(playBillList.get(currentPlaybillSeq + 1));
                        } else {
                            channelData.setNextPlayBill(null);
                        }
                    } else {
                        // Losing a current program counts as an update. Both fields are cleared,
                        // and next may still be refilled by the fallback below.
                        if(oldCurrentPlayBill != null) {
                            hasPlaybillUpdated = true;
                        }

                        channelData.setCurrentPlayBill(null);
                        channelData.setNextPlayBill(null);
                    }

                    // Fallback when there is no follower or no current: use the first bill
                    // starting at or after now, e.g. during a gap between programs.
                    if(channelData.getNextPlayBill() == null) {
                        int nexPlaybillSeq = (Integer)resultMap.get(NEXT_PROGRAM_INDEX_KEY);
                        if(nexPlaybillSeq > INVALID_INT_VALUE) {
                            PlayBill nextPlayBill = playBillList.get(nexPlaybillSeq);
                            channelData.setNextPlayBill(nextPlayBill);
                            Logger.d(TAG, "set Next PlayBill.");
                        }
                    }
                }
            }
        }

        // True if any channel gained, changed or lost its current program.
        return hasPlaybillUpdated;
    }

    /**
     * 获取频道总数
     * @param totalCount
     * @param identifier
     */
    private void sendFetchChannelCountResult(String totalCount, String identifier) {
        // A total that is not a number, or is null, is sent as 0. The invoker tag carries the full
        // identifier, including its data origin.
        int channelCount = 0;
        try {
            channelCount = Integer.parseInt(totalCount);
        } catch (NumberFormatException ex) {
            Logger.e(TAG, "format channelCount exception:" + ex.getMessage());
        }

        ResultData resultData = new ResultData();
        resultData.setData(channelCount);
        resultData.setInvokerTag(identifier);
        sendMessage(MESSAGE_GET_CHANNEL_COUNT_SUCCESS, resultData);
        notifyChannelListTotal(resultData);
    }

    private void sendFetchChannelResult(List<ChannelData> fetchedChannelDataList, String identifier) {
        Logger.d(TAG, "sendFetchChannelResult, identifier = " + identifier);
        ResultData resultData = new ResultData();
        // Receivers get a new list, but the ChannelData objects in it are the same ones the
        // fetcher holds and updatePlaybillList edits later.
        List<ChannelData> channelDataList = new ArrayList<ChannelData>();
        channelDataList.addAll(fetchedChannelDataList);
        resultData.setData(channelDataList);
        resultData.setInvokerTag(identifier);
        sendMessage(MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS, resultData);
        notifyChannelListenerSuccess(resultData);
    }

    private void notifyChannelListenerSuccess(ResultData resultData){
        Logger.d(TAG, "notifyChannelListenerSuccess, mChannelListener = " + mChannelListener);
        if(mChannelListener != null) {
            Logger.d(TAG, "mChannelListener notifyChannelListenerSuccess :" + mChannelListener);
            mChannelListener.onChannelFectchedSuccess(resultData);
        }
    }

    private void notifyChannelListenerFailed(){
        if(mChannelListener != null) {
            Logger.d(TAG, "mChannelListener notifyChannelListenerFailed :" + mChannelListener);
            mChannelListener.onChannelFetchedFailed();
        }
    }

    private void notifyChannelListTotal(ResultData resultData){
        if(mChannelListener != null) {
            mChannelListener.onGetChannelTotalCount(resultData);
        }
    }

    /**
     * Used for cache data: the same payload as sendFetchChannelResult, but under the refresh-only
     * message and without a listener call.
     */
    private void sendOnlyRefreshFetchChannelResult(List<ChannelData> fetchedChannelDataList, String identifier) {
        ResultData resultData = new ResultData();
        List<ChannelData> channelDataList = new ArrayList<ChannelData>();
        channelDataList.addAll(fetchedChannelDataList);
        resultData.setData(channelDataList);
        resultData.setInvokerTag(identifier);
        sendMessage(MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS_ONLY_REFRESH, resultData);
    }

    /**
     * Same copy-and-tag pattern, sent under the scheduled-update message id.
     */
    private void sendScheduleUpdateResult(List<ChannelData> fetchedChannelDataList, String identifier) {
        ResultData resultData = new ResultData();
        List<ChannelData> channelDataList = new ArrayList<ChannelData>();
        channelDataList.addAll(fetchedChannelDataList);
        resultData.setData(channelDataList);
        resultData.setInvokerTag(identifier);
        sendMessage(MESSAGE_LIVEVIDEO_SCHEDULE_UPDATE_CHANNELS_SUCCESS, resultData);
    }


    /**
     * Pairs with stopScheduleTimer; setScheduleByType stops first, so only one copy of the
     * runnable is pending.
     */
    private void startScheduleTimer(){
        mScheduleHandler.postDelayed(mScheduleRunnable, SCHEDULE_DELAY);
    }

    private void stopScheduleTimer(){
        mScheduleHandler.removeCallbacks(mScheduleRunnable);
    }

    /**
     * Holds the schedule lock until the request has been issued, so a setScheduleByType on another
     * thread waits before changing the category.
     */
    private void updateChannelDisplay() {
        synchronized(mCurrentScheduleLock) {
            if((mCurrentScheduleType != null) && (mCurrentScheduleType.length() != 0)) {
                // The null listener keeps the stored one, which then receives the refreshed list.
                getChannelsByTypeOne(mCurrentScheduleType,null);
            } else {
                Logger.d(TAG, "updateChannelDisplay, mCurrentScheduleType = null, return!");
            }
        }
    }

    @Override
    public void getProgramsByChannelId(final String channelId){
        PlayBillListRequest playBillListRequest = new PlayBillListRequest();
        playBillListRequest.setChannelid(channelId);
        playBillListRequest.setCount("-1");
        playBillListRequest.setOffset("0");
        playBillListRequest.setType("2");
        String begintimeStr;
        String endtimeStr;

        Date todayDate = new Date();
        // Needs at least two entries: index 0 is the number of days back from today and index 1
        // the number of days ahead. An entry that is not a number counts as 0.
        String[] playBillDayArr = GlobalConfigWrapper.getInstance().getPlayBillDays();
        int[] playBillDays = new int[playBillDayArr.length];
        for(int i = 0; i < playBillDayArr.length; i++) {
            playBillDays[i] = this.parseInt(playBillDayArr[i]);
        }

        // 按配置的天数计算节目单的起止时间
        Date beginDate = DateUtils.addDays(todayDate, -playBillDays[0]);
        // The window covers whole days. With entries 1 and 2, it starts yesterday at 000000 and
        // ends the day after tomorrow at 235959, in the same yyyyMMddHHmmss form parsed above.
        begintimeStr = DateFormatUtils.format(beginDate, "yyyyMMdd");
        begintimeStr = begintimeStr + "000000";
        playBillListRequest.setBegintime(begintimeStr);

        Date endDate = DateUtils.addDays(todayDate,playBillDays[1]);
        endtimeStr = DateFormatUtils.format(endDate, "yyyyMMdd");
        endtimeStr = endtimeStr + "235959";

        playBillListRequest.setEndtime(endtimeStr);
        videoSDKService.send(playBillListRequest, new CallbackBridge() {
            protected void postOnSuccess(ResultData resultData) {
                if (!(resultData.getData() instanceof PlayBillListResponse)) {
                    Logger.d(TAG, "getProgramsByChannelId:resultData.getData() is not instanceof PlayBillListResponse!");
                    return;
                }

                PlayBillListResponse playBillListResponse = (PlayBillListResponse) resultData.getData();
                String cacheFlag = "FROM_SERVER";
                if(playBillListResponse.isCacheData()) {
                    cacheFlag = "FROM_CACHE";
                }
                // The identifier channelId@FROM_CACHE or channelId@FROM_SERVER lets receivers tell
                // cached program lists from fresh ones; one call can produce both.
                String idetifier = channelId + "@" + cacheFlag;
                // The response object is replaced by a plain list copy, and a null list from the
                // server becomes an empty list.
                List<PlayBill> playBills = new ArrayList<PlayBill>();
                if(playBillListResponse.getPlaybilllist() != null) {
                    playBills.addAll(playBillListResponse.getPlaybilllist());
                }
                resultData.setData(playBills);
                resultData.setInvokerTag(idetifier);
                sendMessage(MESSAGE_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS, resultData);
            }

            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG,"playBillListRequest postOnFailed");
                sendMessage(MESSAGE_LIVEVIDEO_GETPROGRAMSBYCHANNELID_FAILED, resultData);
            }
        });
    }

    /**
     * Outcome of the latest detail request once it has been sent; null until then.
     */
    private ResultData mContentDetailResultData;

    /**
     * Latest request object; callbacks compare it by reference to check that their own request is
     * still the latest.
     */
    private ContentDetailRequest mContentDetailRequest;

    @Override
    public void getSearchChannelsDetail(final String channelIds) {
        // Reset per call. Only the first outcome of the latest request is sent, so a success after
        // a failure, a second success, or an answer to an earlier request is dropped.
        mContentDetailResultData = null;
        Logger.d(TAG, "getSearchChannelsDetail");

        if ((channelIds == null) || (channelIds.length() == 0)) {
            Logger.d(TAG, "getSearchChannelsDetail channelIds = null!");
            return;
        }

        final ContentDetailRequest contentDetailRequest = new ContentDetailRequest();
        contentDetailRequest.setChannel(channelIds);
        contentDetailRequest.setMetaDataVer("Channel/1.1");
        mContentDetailRequest = contentDetailRequest;

        videoSDKService.send(contentDetailRequest, new CallbackBridge() {
            protected void postOnSuccess(ResultData resultData) {
                // A null result is dropped without a message.
                if (resultData == null) {
                    return;
                }
                if (!(resultData.getData() instanceof ContentDetailResponse)) {
                    Logger.d(TAG, "getProgramsByChannelId:resultData.getData() is not instanceof ContentDetailResponse!");
                    return;
                }
                if(mContentDetailResultData == null && mContentDetailRequest == contentDetailRequest) {
                    mContentDetailResultData = resultData;
                    Logger.d(TAG, "getSearchChannelsDetail, postOnSuccess");
                    sendMessage(MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS, resultData);
                }
            }

            protected void postOnFailed(ResultData resultData) {
                if((mContentDetailResultData != null) || (mContentDetailResultData == resultData)
                        || (mContentDetailRequest != contentDetailRequest)) {
                    return;
                }
                Logger.d(TAG, "postOnFailed");
                sendMessage(MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_FAILED, resultData);
                // Stored after sending, so any later callback of this request is dropped.
                mContentDetailResultData = resultData;
            }
        });
    }

    /**
     * Lenient parse for config values: "3" gives 3, while null, blank or "x" give 0 after a
     * printed stack trace.
     */
    private int parseInt(String s) {
        int i;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

}
