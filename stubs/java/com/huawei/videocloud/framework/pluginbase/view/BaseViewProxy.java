/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the base of a plug-in's
 * views. getView builds the view once (onViewCreated, then onViewInit), fetchData runs
 * onFetchData, doBackClick runs onBackClick, destroy runs onDestroy. From construction until
 * destroy the proxy receives the logic messages (handlerLogicMessage, on the main thread) sent by
 * BaseLogic and BasePageDataFetcher.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.os.Message;
import android.view.View;

public abstract class BaseViewProxy implements IViewProxy {
    protected Activity activity;

    protected View view;

    public BaseViewProxy(Activity activity) {
        this.activity = activity;
        ViewProxyRegistry.register(this);
    }

    @Override
    public View getView() {
        if (view == null) {
            view = onViewCreated();
            if (view != null) {
                onViewInit(view);
            }
        }
        return view;
    }

    @Override
    public void fetchData() {
        onFetchData();
    }

    @Override
    public void destroy() {
        ViewProxyRegistry.unregister(this);
        onDestroy();
    }

    protected abstract View onViewCreated();

    protected void onViewInit(View view) {
    }

    protected void onFetchData() {
    }

    protected void handlerLogicMessage(Message msg) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean doBackClick() {
        return onBackClick();
    }

    protected boolean onBackClick() {
        return false;
    }

    protected void onDestroy() {
    }

    @Override
    public void onViewSwitch(boolean isShow) {
    }

    /**
     * Called by ViewProxyRegistry on the main thread.
     */
    final void deliverLogicMessage(Message msg) {
        handlerLogicMessage(msg);
    }
}
