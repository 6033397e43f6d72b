/*
 * Stand-in for the host app's plug-in framework (not served anywhere): carries a service's answer
 * back to the caller. The service calls onSuccess or onFailed from any thread; the answer is posted
 * to the main thread and handed to postOnSuccess or postOnFailed there, never inside that call.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fundation;

import android.os.Handler;
import android.os.Looper;

public abstract class CallbackBridge {
    public void onSuccess(final ResultData resultData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                postOnSuccess(resultData);
            }
        });
    }

    public void onFailed(final ResultData resultData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                postOnFailed(resultData);
            }
        });
    }

    protected abstract void postOnSuccess(ResultData resultData);

    protected abstract void postOnFailed(ResultData resultData);
}
