package com.elrotec.plugable.api.livevideo.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

/**
 * <查询频道列表>.<br/>
 * <p>频道列表和频道总数分别通过
 * {@link #onChannelFectchedSuccess(ResultData)}和{@link #onGetChannelTotalCount(ResultData)}返回</p>
 */
public interface IChannelListener {

    /**
     * <频道列表查询成功>.<br/>
     *
     * @param result 频道列表
     */
    void onChannelFectchedSuccess(ResultData result);

    /**
     * <频道列表查询失败>.<br/>
     */
    void onChannelFetchedFailed();
    
    /**
     * <频道总数查询成功>.<br/>
     */
    void onGetChannelTotalCount(ResultData result);

}
