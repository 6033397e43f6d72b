/*
 * Stand-in for the host app's plug-in framework (not served anywhere): what the host calls on a
 * plug-in's view: build and get it, fetch its data, pass on resume, pause, show/hide and destroy.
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
     * Ends the view: it gets no more logic messages, then its onDestroy hook runs.
     */
    void destroy();
}
