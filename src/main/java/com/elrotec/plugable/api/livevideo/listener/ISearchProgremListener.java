package com.elrotec.plugable.api.livevideo.listener;

import android.os.Bundle;

/**
 * <搜索节目监听>.<br/>
 * <p>
 */
public interface ISearchProgremListener {

    /**
     * <设置新的Bundle>.<br/>
     *
     * @param bundle bundle
     */
    void setNewBundle(Bundle bundle);
}
