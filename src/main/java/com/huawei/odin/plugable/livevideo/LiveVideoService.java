/*
 * Exposes the live-video plugin to the host through IServiceLiveVideo: it builds the main and
 * search views, forwards category, channel and schedule requests to the channel logic from
 * LiveVideoLogicCenter, and stores host settings in the LiveVideoConfig singleton. The root
 * category id and share switch can be written by addProperty, by the first reads in
 * setConfigFetcher, or later by onConfigChange. All three write the same LiveVideoConfig entries,
 * so the last writer wins. setConfigFetcher also hands the fetcher and this service to
 * GlobalConfigWrapper, whose getters read the other listed keys when called.
 */
package com.huawei.odin.plugable.livevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.odin.plugable.livevideo.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.livevideo.config.LiveVideoConfig;
import com.huawei.odin.plugable.livevideo.logic.LiveVideoLogicCenter;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.utils.SearchProgremActivityUtils;
import com.huawei.odin.plugable.livevideo.view.live.LiveVideoMainView;
import com.huawei.odin.plugable.livevideo.view.search.SearchProgramActivity;
import com.huawei.odin.plugable.livevideo.view.search.SearchProgramView;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.listener.ICategoryListener;
import com.elrotec.plugable.api.livevideo.listener.IChannelListener;
import com.elrotec.plugable.api.livevideo.listener.ISearchProgremListener;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

/**
 * 直播插件 Service类
 *
 */
public class LiveVideoService implements IServiceLiveVideo {

    IConfigFetcher configFetcher;

    /**
     * Null until setSearchProgremListener is called; while it is null, startSearchProgramActivity
     * always launches a new activity instead of reusing an open one.
     */
    ISearchProgremListener searchProgremListener;


    public LiveVideoService(Context context) {
        LiveVideoConfig.getInstance().setPluginContext(context);
    }

    @Override
    public IViewProxy createLiveVideoView(Activity activity) {
        IViewProxy liveVideoView = new LiveVideoMainView(activity);
        // The activity is recorded only after the view is built, so LiveVideoConfig.getActivity()
        // still returns the previously stored activity while the LiveVideoMainView constructor
        // runs.
        LiveVideoConfig.getInstance().setActivity(activity);
        return liveVideoView;
    }


    /**
     * 获取视图
     *
     * @param activity 上下文
     */
    @Override
    public ISearchViewProxy createSearchProgramView(Activity activity) {
        return new SearchProgramView(activity);
    }

    @Override
    public void setScheduleByType(String type) {
        ILogicChannel channelLogic = LiveVideoLogicCenter.getInstance().getChannelLogic();
        channelLogic.setScheduleByType(type);
    }

    @Override
    public void getCategory(ICategoryListener categoryListener) {
        // Until addProperty, setConfigFetcher or onConfigChange writes the root id, this is
        // whatever ConfigBase holds for an unset key.
        String liveVideoCategoryId = LiveVideoConfig.getInstance().getLiveVideoCategoryId();
        ILogicChannel channelLogic = LiveVideoLogicCenter.getInstance().getChannelLogic();
        channelLogic.getChannelTypes(liveVideoCategoryId, categoryListener);
    }

    @Override
    public void setSearchProgremListener(ISearchProgremListener searchProgremListener) {
        this.searchProgremListener = searchProgremListener;
    }

    @Override
    public void getCategoryChannelList(String categoryType, IChannelListener channelListener) {
        // Delegates with startIndex 0 and count -1, which asks for all channels.
        getCategoryChannelList(categoryType, channelListener, 0, -1);
    }

    @Override
    public void getCategoryChannelList(String categoryType, IChannelListener channelListener, int startIndex, int count) {
        ILogicChannel channelLogic = LiveVideoLogicCenter.getInstance().getChannelLogic();
        // The channel logic reads (count, offset).
        channelLogic.getChannelsByTypeOne(categoryType, channelListener, count, startIndex);
    }

    @Override
    public void addProperty(String property, Object value) {
        // Unknown keys are ignored. For the category key the value must be a String, and for the
        // share key it must be a non-null Boolean: a wrong type throws ClassCastException, and a
        // null Boolean fails when it is unboxed for setShareFlag.
        if (property != null) {
            if (PROPERTY_KEY_LIVE_VIDEO_CATEGORY_ID.equals(property)) {
                LiveVideoConfig.getInstance().setLiveVideoCategoryId((String) value);
            }
            if (SHARE_OPEN_FLAG.equals(property)) {
                LiveVideoConfig.getInstance().setShareFlag((Boolean) value);
            }
        }

    }

    @Override
    public void startSearchProgramActivity(Activity context, String channelCode, String mediaName) {
        Intent intent = new Intent(context, SearchProgramActivity.class);
        Bundle bundle = SearchProgramActivity.initBundleFromBanner(channelCode, mediaName);
        // When a search activity is already on the stack and a listener is registered, the new
        // channel code and media name go to that listener as a bundle, so no second search screen
        // is stacked.
        if (SearchProgremActivityUtils.getInstance().getActivityStackSize() > 0 && searchProgremListener != null) {
            searchProgremListener.setNewBundle(bundle);
        } else {
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Framework.getInstance().startActivity(context, intent);
        }
    }

    /*------------------------------------------------------ 读写配置块开始统一，Begin ------------------------------------------------------------------------------*/

    public void setConfigFetcher(IConfigFetcher fetcher) {
        configFetcher = fetcher;
        // configFetcher must be assigned before these reads. Only the exact string "1" turns
        // sharing on; "0", null or any other value turns it off.
        LiveVideoConfig.getInstance().setLiveVideoCategoryId((String) configFetcher.get("cfg_epg_live_category_root_id", this));
        LiveVideoConfig.getInstance().setShareFlag("1".equals(configFetcher.get("cfg_open_live_func_switch", this)));
        // From this point GlobalConfigWrapper's get has both fetcher and consumer, so its getters
        // stop returning null or fallback values.
        GlobalConfigWrapper.getInstance().register(fetcher, this);
    }

    /**
     * Only the first two keys are cached, by onConfigChange; the rest are read fresh through
     * GlobalConfigWrapper. Each string must match the server key exactly, including the trailing
     * space on the share-text key, which GlobalConfigWrapper queries in the same form.
     */
    public String[] registerReadableConfig() {
        // 返回需要监听变化的配置key
        return new String[]{"cfg_epg_live_category_root_id", "cfg_open_live_func_switch", "cfg_top_live_share_text_map ",
                "cfg_top_live_fb_share_url", "cfg_top_live_tw_share_url", "cfg_app_system_lang",
                "cfg_top_support_catchup_tv", "cfg_top_playbill_days", "cfg_top_live_icon", "cfg_top_live_lable"};
    }

    public String[] registerWritableConfig() {
        return new String[0];
    }

    // 配置监听，只拿需要的配置项
    public void onConfigChange(String key, Object value) {
        // 使用服务端的key，不要随便改
        if (key.equals("cfg_epg_live_category_root_id")) {
            // key must be non-null because equals is called on it. Changes to any other registered
            // key are ignored here, and the share switch uses the same "1" test as
            // setConfigFetcher.
            LiveVideoConfig.getInstance().setLiveVideoCategoryId((String) value);
        } else if (key.equals("cfg_open_live_func_switch")) { // 直播分享开关
            LiveVideoConfig.getInstance().setShareFlag("1".equals(value));
        }
    }

/*------------------------------------------------------ 读写配置块开始统一，End ------------------------------------------------------------------------------*/

}
