/*
 * Gives the plugin typed access to server configuration through an IConfigFetcher and
 * IConfigConsumer pair supplied by register. Until register runs, the private get logs a warning
 * and returns null, so the string getters return null and the typed getters fall back to defaults.
 * Every getter queries the fetcher on each call rather than caching.
 */
package com.huawei.odin.plugable.livevideo.config;

import android.text.TextUtils;

import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Map;

/**
 * 封装对IConfigFetcher的使用
 *
 */
public class GlobalConfigWrapper {
    private static final String TAG = "GlobalConfigWrapper";
    static GlobalConfigWrapper instance = new GlobalConfigWrapper();
    private IConfigConsumer consumer;
    private IConfigFetcher fetcher;

    public static GlobalConfigWrapper getInstance() {
        return instance;
    }

    /**
     * A later call replaces both references, and if either one is null, get stops reaching the
     * fetcher.
     */
    public void register(IConfigFetcher fetcher, IConfigConsumer consumer) {
        this.fetcher = fetcher;
        this.consumer = consumer;
    }

    /**
     * 获取Facebook分享图片链接
     *
     * @return Facebook分享图片链接
     */
    public String getLiveFBShareUrl() {
        return (String) get("cfg_top_live_fb_share_url");
    }

    /**
     * 获取Twitter分享图片链接
     *
     * @return Twitter分享图片链接
     */
    public String getLiveTWShareUrl() {
        return (String) get("cfg_top_live_tw_share_url");
    }

    /**
     * 节目单最大查询天数
     *
     * @return 最大查询天数
     */
    public String[] getPlayBillDays() {
        // The value must hold two fields separated by '|': "7|2" gives {"7", "2"}, while "7",
        // "7|2|1" or a non-String gives the default {"5", "1"}. split drops trailing empty fields,
        // so "7|" also falls back, but "|2" yields {"", "2"}.
        Object days = get("cfg_top_playbill_days");
        if (days != null && days instanceof String) {
            String[] split = ((String) days).split("\\|");
            if (split.length == 2) {
                return split;
            }
        }
        return new String[]{"5", "1"};
    }

    /**
     * 返回是否支持回看
     *
     * @return 是否支持回看
     */
    public boolean getSupportCatchupTv() {
        String supportCatchupTv = (String) get("cfg_top_support_catchup_tv");
        // Only the exact string "1" counts as supported; null, including the value returned before
        // register runs, gives false.
        return "1".equals(supportCatchupTv);
    }

    /**
     * 获取当前语言
     *
     * @return 语言
     */
    public String getCurrentLanguage() {
        return (String) get("cfg_app_system_lang");
    }

    /**
     * 根据语言获取对应的分享语
     *
     * @return 分享语
     */
    @SuppressWarnings("unchecked")
    public String getLiveShareText(String currentLanguage) {
        String shareText = "";
        // Calls fetcher directly instead of going through get, so register must have run before
        // this method is used.
        Map<String, String> liveShareTextMap = (Map<String, String>) fetcher.get("cfg_top_live_share_text_map ", consumer);
        if (ArrayUtils.isEmpty(liveShareTextMap)) {
            Logger.d(TAG, "liveShareTextMap is empty.");
            shareText = "";
        } else {
            shareText = liveShareTextMap.get(currentLanguage);
            if (StringUtil.isEmpty(shareText)) {
                Logger.d(TAG, "the live share text of " + currentLanguage + " is empty.");
                shareText = "";
            }
        }
        return shareText;
    }

    /**
     * 获取logo图标
     */
    public int getLiveIcon() {
        String icon = (String) get("cfg_top_live_icon");
        // Null or empty gives 0 without parsing; otherwise MathUtils.parseInt receives 0 as its
        // fallback, so "12" yields 12.
        return (icon != null && !TextUtils.isEmpty(icon)) ? MathUtils.parseInt(icon, 0) : 0;
    }

    /**
     * 获取标签
     */
    public String getLivelable() {
        return (String) get("cfg_top_live_lable");
    }

    private Object get(String key) {
        if (consumer != null && fetcher != null) {
            return fetcher.get(key, consumer);
        } else {
            Logger.w(TAG, "get failed. consumer or fetcher is null. key is " + key);
            return null;
        }
    }

    private void set(String key, String value) {
        if (consumer != null && fetcher != null) {
            fetcher.set(key, value, consumer);
        } else {
            Logger.w(TAG, "set failed. consumer or fetcher is null. key is " + key);
        }
    }
}
