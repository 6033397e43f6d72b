package com.elrotec.plugable.api.livevideo;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.livevideo.listener.ISearchProgremListener;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

/**
 * <直播服务接口>.<br/>
 * <p>
 */
@ExposedService(impl = "com.huawei.odin.plugable.livevideo.LiveVideoService")
public interface IServiceLiveVideo extends IVideoBaseService {
    /**
     * 启动直播的分享的属性的KEY
     */
    String SHARE_OPEN_FLAG = "property_key_live_share_open_flag";
    /**
     * 按类别查询的分类ID属性的KEY
     */
    String PROPERTY_KEY_LIVE_VIDEO_CATEGORY_ID = "property_key_live_video_category_id";


    /**
     * 按类型设置预约
     */
    void setScheduleByType(String type);

    /**
     * 创建直播组件View
     *
     * @param activity activity
     * @return 直播组件代理
     */
    IViewProxy createLiveVideoView(Activity activity);

    /**
     * 查询分类列表
     *
     * @param categoryListener categoryListener
     */
    void getCategory(ICategoryListener categoryListener);

    /**
     * 查询频道列表
     *
     * @param categoryId        分类ID
     * @param channelListener   channelListener
     */
    void getCategoryChannelList(String categoryId, IChannelListener channelListener);

    /**
     * 查询频道列表
     *
     * @param categoryId        分类ID
     * @param channelListener   channelListener
     * @param startIndex        起始位置
     * @param count             查询条数
     */
    void getCategoryChannelList(String categoryId, IChannelListener channelListener, int startIndex,
                                int count);

    /**
     * 创建添加一个直播搜索页面代理
     *
     * @param activity 宿主
     * @return 直播搜索页面代理
     */
    ISearchViewProxy createSearchProgramView(Activity activity);

    /**
     * <启动搜索节目Activity>.<br/>
     *
     * @param activity   宿主Activity
     * @param orderType  搜索条件
     * @param searchType 搜索的内容，包括节目或者频道
     */
    void startSearchProgramActivity(Activity activity, final String orderType, final String searchType);

    /**
     * <设置搜索节目监听>.<br/>
     *
     * @param searchProgremListener searchProgremListener
     */
    void setSearchProgremListener(ISearchProgremListener searchProgremListener);

    /**
     * Stores a value under a property key. SHARE_OPEN_FLAG and PROPERTY_KEY_LIVE_VIDEO_CATEGORY_ID
     * above are the keys this interface declares for it. The value is an Object, so the caller and
     * the reader must agree on its actual type, because nothing in this signature checks it.
     */
    void addProperty(String key, Object value);
}
