/*
 * Names the broadcast action strings used by the live-video plugin. They are String constants that
 * are implicitly public, static and final because they sit in an interface. Some values use a
 * dotted package style and others are bare lowercase words.
 */
package com.huawei.odin.plugable.livevideo.config;

import android.net.ConnectivityManager;

public interface BroadCastConstantExt {
    /**
     * Broadcast actions are matched by exact string, so changing a value here breaks any sender or
     * intent filter that still uses the old text.
     */
    String ACTION_VIP_QUERY_LIST = "com.huawei.query.list.success";
    String ACTION_SET_VIPEXPIRETIME_END = "com.huawei.setvipexpiretime.end";
    /**
     * 收藏成功
     **/
    String ACTION_ADDBOOKMARK_SUCCESS = "com.huawei.addbookmarksuccess";
    String ACTION_DOWNLOAD_SUCCESS = "com.huawei.downloadsuccess";
    /**
     * 搜索节目成功
     */
    String ACTION_SEARCH_PROGRAM_SUCCESS = "search_program_success";
    /**
     * 订购成功
     */
    String ORDER_VIP_PACKAGE_SUCCESS = "order_vip_package_success";
    /**
     * 刷新VIP状态
     */
    String REFRESH_VIP_STATUS = "refresh_vip_status";


    /**
     * user 登录成功
     */
    String USER_LOGIN_SUCCESS_BROADCAST = "user_login_success";
    /**
     * user 退出登录成功
     */
    String USER_LOGOUT_SUCCESS_BROADCAST = "user_logout_success";
    /**
     * 删除SurfaceView
     */
    String REMOVE_SURFACEVIEW = "remove_surfaceview";
    String FULL_LIVE_BACK = "full_live_back";
    String SET_MINI_TITLE = "set_mini_title";

    String GRAVITY_LISTENER = "gravity_listener";
    String ACTIVITY_FINISH = "activity_finish";
    String LIVE_ON_BACK = "live_on_back";
    /**
     * This value and the next keep their mixed case, and action matching is case-sensitive, so the
     * exact casing must be used on both sides.
     */
    String HIDE_MAINGRIDVIEW = "hide_mainGridView";
    String SHOW_MAINGRIDVIEW = "show_mainGridView";

    /**
     * Reuses Android's own connectivity-change action, so network broadcasts can be checked
     * against this interface the same way as the plugin's own constants.
     */
    String ACTION_FIRST_IS_NETWORK = ConnectivityManager.CONNECTIVITY_ACTION;
    /**
     * 免费本地浏览数据播放记录version更新
     */
    String MEMCACHEDATA_PLAYBILL_VERSION_REFRESH = "com.huawei.ott.MemCacheData.playbill.version.refresh";
    /**
     * 免费本地浏览数据锁定version更新
     */
    String MEMCACHEDATA_LOCK_REFRESH = "com.huawei.ott.MemCacheData.lock.refresh";
    /**
     * 免费本地浏览数据收藏version更新
     */
    String MEMCACHEDATA_FAVORIATE_REFRESH = "com.huawei.ott.MemCacheData.favoriate.refresh";
    /**
     * 免费本地浏览数据书签version更新
     */
    String MEMCACHEDATA_BOOKMARK_REFRESH = "com.huawei.ott.MemCacheData.bookmark.refresh";
    /**
     * 免费本地浏览数据智能提醒version更新
     */
    String MEMCACHEDATA_REMINDER_REFRESH = "com.huawei.ott.MemCacheData.reminder.refresh";
    /**
     * 免费本地浏览数据已录制节目爬虫数据version更新
     */
    String MEMCACHEDATA_NPVR_RECORDED_REFRESH = "com.huawei.ott.MemCacheData.npvr.recorded.refresh";
    /**
     * 免费本地浏览数据录制设备管理页面version更新
     */
    String MEMCACHEDATA_NPVR_PERIOD_REFRESH = "com.huawei.ott.MemCacheData.npvr.peiriod.refresh";
    /**
     * 免费本地我的内容版本号version更新
     */
    String MEMCACHEDATA_MYCONTENT_REFRESH = "com.huawei.ott.MemCacheData.mycontent.version.refresh";
    /**
     * 免费本地我的产品(vod,lfit,包月)的version更新
     */
    String MEMCACHEDATA_PRODUCT_REFRESH = "com.huawei.ott.MemCacheData.product.refresh";
    /**
     * 免费本地浏览数据当前用户属性 version更新
     */
    String MEMCACHEDATA_CURRENT_PROFILE_REFRESH = "com.huawei.ott.MemCacheData.currentprofile.refresh";
}
