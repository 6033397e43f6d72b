/*
 * Defines the channel logic contract: channel categories, channels of a category (all at once or
 * in pages), a channel's program schedule, timed refresh per category, and search details. It also
 * fixes the integer message codes that implementations attach to results. SearchDataFetcher, for
 * example, sends MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_SUCCESS with its matched search results.
 */
package com.huawei.odin.plugable.livevideo.logic.api;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;

/**
 * The message codes run from 10000001 to 10000019, except MSG_SYNCHRO_LIVE_CHANNEL, which uses
 * 20000016. Any new code must not collide with an existing value, because receivers tell messages
 * apart by the number alone.
 */
public interface ILogicChannel extends ILogicBase {
    /**
     * 成功获取到频道类型
     */
    int MESSAGE_LIVEVIDEO_GETCHANNELTYPES_SUCCESS = 10000001;
    /**
     * 获取频道类型失败
     */
    int MESSAGE_LIVEVIDEO_GETCHANNELTYPES_FAILED = 10000002;
    /**
     * 成功获取频道
     */
    int MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS = 10000003;
    /**
     * 定时器更新频道回调处理
     */
    int MESSAGE_LIVEVIDEO_SCHEDULE_UPDATE_CHANNELS_SUCCESS = 10000004;
    /**
     * 仅刷新角标，不刷新任何画面内容
     */
    int MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_SUCCESS_ONLY_REFRESH = 10000005;
    /**
     * 获取频道失败
     */
    int MESSAGE_LIVEVIDEO_GETCHANNELSBYTYPE_FAILED = 10000006;
    /**
     * 成功获取节目单
     */
    int MESSAGE_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS = 10000007;
    /**
     * 获取节目单失败
     */
    int MESSAGE_LIVEVIDEO_GETPROGRAMSBYCHANNELID_FAILED = 10000008;
    /**
     * 搜索成功
     */
    int MESSAGE_LIVEVIDEO_SEARCHPROGRAM_SUCCESS = 10000009;
    /**
     * 搜索失败
     */
    int MESSAGE_LIVEVIDEO_SEARCHPROGRAM_FAILED = 10000010;
    /**
     * 从搜索列表中获取节目详情，批量获取playbill成功
     */
    int MESSAGE_LIVEVIDEO_SEARCHPROGRAM_PLAYBILLS_SUCCESS = 10000011;
    /**
     * 从搜索列表中获取节目详情，批量获取playbill失败
     */
    int MESSAGE_LIVEVIDEO_SEARCHPROGRAM_PLAYBILLS_FAILED = 10000012;
    /**
     * 从搜索列表中获取节目详情，批量获取logicchannel成功
     */
    int MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_SUCCESS = 10000013;
    /**
     * 从搜索列表中获取节目详情，批量获取logicchannel失败
     */
    int MESSAGE_LIVEVIDEO_SEARCHPROGRAM_CHANNELS_FAILED = 10000014;
    /**
     * 直播信令:同步Banner频道列表
     */
    int MSG_SYNCHRO_LIVE_CHANNEL = 20000016;
    /**
     * Banner页中，成功获取节目单数据
     */
    int MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_SUCCESS = 10000017;
    /**
     * Banner页中，获取节目单数据失败
     */
    int MESSAGE_FROM_BANNER_LIVEVIDEO_GETPROGRAMSBYCHANNELID_FAILED = 10000018;
    /**
     * 获取到当前频道类别下的频道总数
     */
    int MESSAGE_GET_CHANNEL_COUNT_SUCCESS = 10000019;

    /** 无效的索引 **/
    int INVALID_INDEX = -1;

    /**
     * These are fixed string keys for a current and a next program index. Writer and reader must
     * use the same literal for a lookup to find the value.
     */
    String CURRENT_PROGRAM_INDEX_KEY = "current_program_index_key";

    String NEXT_PROGRAM_INDEX_KEY = "next_program_index_key";

    /**
     * 获取频道的频道类型
     *
     * @param categoryId 频道类型
     * @param mListener  回调结果监听
     */
    void getChannelTypes(String categoryId, ICategoryListener mListener);

    /**
     * 获取频道类型下的频道
     *
     * @param channelType 频道类型
     * @param mListener   回调结果监听
     */
    void getChannelsByTypeOne(String channelType, IChannelListener mListener);

    /**
     * 获取频道类型下分页频道
     *
     * @param channelType 频道类型
     * @param offset      偏移量
     * @param count       每页的数量
     * @param mListener   回调结果监听
     */
    void getChannelsByTypeOne(String channelType, IChannelListener mListener, int offset, int count);

    /**
     * 获取频道的节目单
     *
     * @param channelId 频道ID
     */
    void getProgramsByChannelId(String channelId);

    /**
     * 按频道类型设置定时更新
     *
     * @param channelType 频道类型
     */
    void setScheduleByType(String channelType);

    /**
     * Channel IDs are passed as one string. SearchDataFetcher builds strings of this kind by
     * joining IDs with commas.
     */
    void getSearchChannelsDetail(String channelIds);
}
