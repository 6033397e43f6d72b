/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): a small working replacement
 * for the programme-guide server. Each request is answered from the data file (see GuideData),
 * read anew for each request, and computed from the request; the answer goes to the bridge's
 * onSuccess or onFailed, which post it to the main thread.
 *
 * System properties: "videosdk.data" (path of the data file, default the class-path resource
 * /guide.json); "videosdk.days.back" and "videosdk.days.ahead" (the days before and after today
 * that search covers, default 7 each).
 */
package com.elrotec.plugable.api.videosdk.impl;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Content;
import com.elrotec.plugable.api.videosdk.data.LogicalChannel;
import com.elrotec.plugable.api.videosdk.data.PlayBill;
import com.elrotec.plugable.api.videosdk.request.BaseRequest;
import com.elrotec.plugable.api.videosdk.request.BaseResponse;
import com.elrotec.plugable.api.videosdk.request.PagedRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.content.search.SearchRequest;
import com.elrotec.plugable.api.videosdk.request.content.search.SearchResponse;
import com.elrotec.plugable.api.videosdk.request.livevideo.channellist.ChannelListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.channellist.ChannelListResponse;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListRequest;
import com.elrotec.plugable.api.videosdk.request.livevideo.playbilllist.PlayBillListResponse;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class VideoSDKService implements IServiceVideoSDK {
    private static final String TAG = "VideoSDKService";

    /**
     * A request without its id, or with a count, offset or time that is not one.
     */
    public static final int ERROR_BAD_REQUEST = 400;

    /**
     * An id that names no category or channel of the data.
     */
    public static final int ERROR_NOT_FOUND = 404;

    /**
     * The data file cannot be read, or the request is of a kind this server does not know.
     */
    public static final int ERROR_SERVER = 500;

    private static final String DAYS_BACK_PROPERTY = "videosdk.days.back";

    private static final String DAYS_AHEAD_PROPERTY = "videosdk.days.ahead";

    private static final int DEFAULT_DAYS = 7;

    private static final String STATUS_OK = "0";

    @Override
    public void send(BaseRequest request, CallbackBridge callback) {
        ResultData resultData = new ResultData();
        try {
            GuideData data = GuideData.load();
            BaseResponse response;
            if (request instanceof CategoryListRequest) {
                response = answer(data, (CategoryListRequest) request);
            } else if (request instanceof ChannelListRequest) {
                response = answer(data, (ChannelListRequest) request);
            } else if (request instanceof PlayBillListRequest) {
                response = answer(data, (PlayBillListRequest) request);
            } else if (request instanceof ContentDetailRequest) {
                response = answer(data, (ContentDetailRequest) request);
            } else if (request instanceof SearchRequest) {
                response = answer(data, (SearchRequest) request);
            } else {
                throw new RequestException(ERROR_SERVER, "unknown request " + request);
            }
            response.setResultStatus(STATUS_OK);
            resultData.setData(response);
            callback.onSuccess(resultData);
        } catch (RequestException e) {
            fail(callback, resultData, e.code, e.getMessage());
        } catch (Exception e) {
            fail(callback, resultData, ERROR_SERVER, "data file: " + e);
        }
    }

    private void fail(CallbackBridge callback, ResultData resultData, int code, String message) {
        Logger.w(TAG, "request failed, " + code + ": " + message);
        resultData.setErrorCode(code);
        resultData.setErrorMessage(message);
        callback.onFailed(resultData);
    }

    private CategoryListResponse answer(GuideData data, CategoryListRequest request) throws RequestException {
        JSONObject category = data.findCategory(required(request.getCategoryid(), "categoryid"));
        if (category == null) {
            throw new RequestException(ERROR_NOT_FOUND, "no category " + request.getCategoryid());
        }
        CategoryListResponse response = new CategoryListResponse();
        response.setCategorylist(page(data.childrenOf(category), request));
        return response;
    }

    private ChannelListResponse answer(GuideData data, ChannelListRequest request) throws RequestException {
        String categoryId = required(request.getCategoryid(), "categoryid");
        if (data.findCategory(categoryId) == null) {
            throw new RequestException(ERROR_NOT_FOUND, "no category " + categoryId);
        }
        List<LogicalChannel> channels = new ArrayList<LogicalChannel>();
        for (JSONObject channel : data.channelsOf(categoryId)) {
            channels.add(data.toLogicalChannel(channel));
        }
        ChannelListResponse response = new ChannelListResponse();
        response.setChannellist(page(channels, request));
        response.setCounttotal(String.valueOf(channels.size()));
        return response;
    }

    private PlayBillListResponse answer(GuideData data, PlayBillListRequest request) throws RequestException {
        String channelId = required(request.getChannelid(), "channelid");
        JSONObject channel = data.findChannel(channelId);
        if (channel == null) {
            throw new RequestException(ERROR_NOT_FOUND, "no channel " + channelId);
        }
        Date begin = time(request.getBegintime(), "begintime");
        Date end = time(request.getEndtime(), "endtime");
        PlayBillListResponse response = new PlayBillListResponse();
        response.setPlaybilllist(page(data.programmes(channel, begin, end), request));
        return response;
    }

    private ContentDetailResponse answer(GuideData data, ContentDetailRequest request) throws RequestException {
        Set<String> playbillIds = ids(request.getPlaybill());
        Set<String> channelIds = ids(request.getChannel());
        if (playbillIds.isEmpty() && channelIds.isEmpty()) {
            throw new RequestException(ERROR_BAD_REQUEST, "no playbill or channel ids");
        }
        List<PlayBill> playBills = new ArrayList<PlayBill>();
        for (String id : playbillIds) {
            PlayBill playBill = data.findProgramme(id);
            if (playBill != null) {
                playBills.add(playBill);
            }
        }
        List<LogicalChannel> channels = new ArrayList<LogicalChannel>();
        for (String id : channelIds) {
            JSONObject channel = data.findChannel(id);
            if (channel != null) {
                channels.add(data.toLogicalChannel(channel));
            }
        }
        ContentDetailResponse response = new ContentDetailResponse();
        response.setPlaybilllist(playBills);
        response.setChannellist(channels);
        return response;
    }

    private SearchResponse answer(GuideData data, SearchRequest request) throws RequestException {
        String key = required(request.getKey(), "key").toLowerCase(Locale.ROOT);
        Calendar from = GuideData.startOfDay(new Date());
        from.add(Calendar.DAY_OF_MONTH, -Integer.getInteger(DAYS_BACK_PROPERTY, DEFAULT_DAYS));
        Calendar to = GuideData.startOfDay(new Date());
        to.add(Calendar.DAY_OF_MONTH, Integer.getInteger(DAYS_AHEAD_PROPERTY, DEFAULT_DAYS) + 1);
        to.add(Calendar.SECOND, -1);

        List<PlayBill> found = new ArrayList<PlayBill>();
        for (JSONObject channel : data.allChannels()) {
            for (PlayBill playBill : data.programmes(channel, from.getTime(), to.getTime())) {
                if (playBill.getName().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(playBill);
                }
            }
        }
        // Start order; programmes starting together keep the order of their channels.
        Collections.sort(found, new Comparator<PlayBill>() {
            @Override
            public int compare(PlayBill left, PlayBill right) {
                return left.getStarttime().compareTo(right.getStarttime());
            }
        });
        List<Content> contents = new ArrayList<Content>();
        for (PlayBill playBill : page(found, request)) {
            Content content = new Content();
            content.setId(playBill.getId());
            contents.add(content);
        }
        SearchResponse response = new SearchResponse();
        response.setContentlist(contents);
        response.setCounttotal(String.valueOf(found.size()));
        return response;
    }

    /**
     * count items from offset; a count below 0 (or none) means all the rest.
     */
    private static <T> List<T> page(List<T> list, PagedRequest request) throws RequestException {
        int from = number(request.getOffset(), 0, "offset");
        int size = number(request.getCount(), -1, "count");
        if (from < 0) {
            from = 0;
        }
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        int to = size < 0 ? list.size() : Math.min(list.size(), from + size);
        return new ArrayList<T>(list.subList(from, to));
    }

    private static int number(String text, int fallback, String name) throws RequestException {
        if (text == null || text.trim().length() == 0) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new RequestException(ERROR_BAD_REQUEST, name + " is not a number: " + text);
        }
    }

    private static String required(String value, String name) throws RequestException {
        if (value == null || value.trim().length() == 0) {
            throw new RequestException(ERROR_BAD_REQUEST, "no " + name);
        }
        return value.trim();
    }

    private static Date time(String text, String name) throws RequestException {
        Date date = GuideData.parseTime(required(text, name));
        if (date == null) {
            throw new RequestException(ERROR_BAD_REQUEST, name + " is not yyyyMMddHHmmss: " + text);
        }
        return date;
    }

    /**
     * The comma-separated ids, each once, in their first order.
     */
    private static Set<String> ids(String text) {
        Set<String> ids = new LinkedHashSet<String>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static class RequestException extends Exception {
        private final int code;

        RequestException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
