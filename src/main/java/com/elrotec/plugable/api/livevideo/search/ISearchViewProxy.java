package com.elrotec.plugable.api.livevideo.search;

import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

/**
 * <直播搜索页面代理>.<br/>
 * <p>
 */
public interface ISearchViewProxy extends IViewProxy {

    /**
     * <执行搜索>.<br/>
     *
     * @param searchCode searchCode
     */
    void search(String searchCode);

}
