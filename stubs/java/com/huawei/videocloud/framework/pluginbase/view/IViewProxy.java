/*
 * Stand-in for the host app's plug-in framework (not served anywhere): what the host calls on a
 * plug-in's view: build and get it, fetch its data, pass on resume, pause, show/hide, back and
 * destroy.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.view.View;

public interface IViewProxy {
    View getView();

    void fetchData();

    void onResume();

    void onPause();

    void onViewSwitch(boolean isShow);

    /**
     * The host's back key: true when the view took it, false when the host is to go back.
     */
    boolean doBackClick();

    /**
     * Ends the view: it gets no more logic messages, then its onDestroy hook runs.
     */
    void destroy();
}
