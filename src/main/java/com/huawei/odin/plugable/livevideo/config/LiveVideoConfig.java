/*
 * Holds the live-video plugin's settings in one ConfigBase singleton named "LiveVideoConfig", plus
 * direct references to the plugin Context and the current Activity. The root category id and share
 * flag use ConfigBase's plain put and get calls. Playing info, the SurfaceView flag and the
 * full-player guide flag use the WithSP variants, so the two groups go through different
 * ConfigBase paths. Each setter and getter pair shares a key from ConfigKey.
 */
package com.huawei.odin.plugable.livevideo.config;

import android.app.Activity;
import android.content.Context;

import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.elrotec.framework.plugable.Logger;

/**
 * 直播插件本地配置
 *
 */
public class LiveVideoConfig extends ConfigBase {
    private static final LiveVideoConfig OURINSTANCE;
    private static final String TAG = "LiveVideoConfig";

    static {
        // Built in the static initializer, so the single instance exists before getInstance is
        // first called.
        OURINSTANCE = new LiveVideoConfig("LiveVideoConfig");
    }

    private Context pluginContext;

    /**
     * Overwritten by each setActivity call, so it holds only the most recently set Activity.
     */
    private Activity activity;

    /**
     * 构造方法
     *
     * @param name 名字
     */
    protected LiveVideoConfig(String name) {
        super(name);
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static LiveVideoConfig getInstance() {
        return OURINSTANCE;
    }

    public Context getPluginContext() {
        return pluginContext;
    }

    public void setPluginContext(Context pluginContext) {
        this.pluginContext = pluginContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        Logger.d(TAG, "set activity!");
        this.activity = activity;
    }

    /**
     * 直播服务端树形结构分类 根目录ID
     *
     * @param categoryId ID
     */
    public void setLiveVideoCategoryId(String categoryId) {
        put(ConfigKey.LIVE_VIDEO_CATEGORY_ID, categoryId);
    }

    /**
     * 直播服务端树形结构分类 根目录ID
     */
    public String getLiveVideoCategoryId() {
        return getString(ConfigKey.LIVE_VIDEO_CATEGORY_ID);
    }

    /**
     * 播放频道信息 保存
     */
    public void setPlayingInfo(String playingInfoStr) {
        putWithSP(ConfigKey.LIVE_VIDEO_PLAYING_INFO, playingInfoStr);
    }

    /**
     * 播放频道信息 获取
     */
    public String getPlayingInfo() {
        // A missing value comes back as the empty string, so callers need not check for null.
        String playingInfo = getStringWithSP(ConfigKey.LIVE_VIDEO_PLAYING_INFO);
        if (playingInfo == null) {
            playingInfo = "";
        }
        return playingInfo;
    }


    /**
     * 设置分享开启标识
     */
    public void setShareFlag(boolean shareOpenFlag) {
        put(ConfigKey.SHARE_OPEN_FLAG, shareOpenFlag);
    }

    /**
     * 获取分享开启标识
     */
    public boolean getShareFlag() {
        return getBoolean(ConfigKey.SHARE_OPEN_FLAG);
    }

    /**
     * 设置播放器是否使用了SurfaceView
     */
    public void setSurfaceViewUsed(boolean isUsed) {
        putWithSP(ConfigKey.SURFACE_VIEW_USED, isUsed);
    }

    /**
     * 获取播放器是否使用了SurfaceView
     */
    public boolean getSurfaceViewUsed() {
        return getBooleanWithSP(ConfigKey.SURFACE_VIEW_USED);
    }

    /***
     * 设置是否第一次进入全屏播放页面
     */

    public void setFullPlayerGuide(boolean isGuide) {
        putWithSP(ConfigKey.FULL_PLAYER_GUIDE, isGuide);
    }

    /**
     * 获取是否第一次进入全屏播放页面
     */
    public boolean getFullPlayerGuide() {
        return getBooleanWithSP(ConfigKey.FULL_PLAYER_GUIDE);
    }


    /**
     * Every key literal begins with the value of LIVE_VIDEO_KEY_PREFIX. If a key string is
     * renamed, values already stored under the old string are no longer read back.
     */
    private static final class ConfigKey {
        private static final String LIVE_VIDEO_KEY_PREFIX = "key_live_video_";

        private static final String LIVE_VIDEO_CATEGORY_ID = "key_live_video_category_id";

        private static final String LIVE_VIDEO_PLAYING_INFO = "key_live_video_playing_info";

        private static final String SHARE_OPEN_FLAG = "key_live_video_share_open_flag";

        private static final String SURFACE_VIEW_USED = "key_live_video_surface_view_used";

        private static final String FULL_PLAYER_GUIDE = "key_live_video_full_player_guide";
    }
}
