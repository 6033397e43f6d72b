package com.elrotec.plugable.api.livevideo.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

/**
 * <查询分类列表监听>.<br/>
 * <p>
 */
public interface ICategoryListener {

    /**
     * <请求成功>.<br/>
     *
     * @param result 分类列表
     */
    void onCategoryFectchedSuccess(ResultData result);

    /**
     * <请求失败>.<br/>
     *
     * @param result error code and error message
     */
    void onCategoryFectchedFailed(ResultData result);
}
