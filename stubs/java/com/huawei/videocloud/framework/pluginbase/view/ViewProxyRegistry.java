/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the view proxies alive
 * (from construction until destroy) and the delivery of logic messages to them: each message is
 * posted to the main thread and there handed to every proxy then alive.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class ViewProxyRegistry {
    private static final List<BaseViewProxy> ALIVE = new ArrayList<BaseViewProxy>();

    private ViewProxyRegistry() {
    }

    static void register(BaseViewProxy proxy) {
        synchronized (ALIVE) {
            ALIVE.add(proxy);
        }
    }

    static void unregister(BaseViewProxy proxy) {
        synchronized (ALIVE) {
            ALIVE.remove(proxy);
        }
    }

    /**
     * Posts Message(what, obj) to the main thread, to the handlerLogicMessage of every proxy alive
     * when it runs.
     */
    public static void sendMessage(final int what, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<BaseViewProxy> proxies;
                synchronized (ALIVE) {
                    proxies = new ArrayList<BaseViewProxy>(ALIVE);
                }
                for (BaseViewProxy proxy : proxies) {
                    if (!isAlive(proxy)) {
                        continue;
                    }
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = obj;
                    proxy.deliverLogicMessage(msg);
                }
            }
        });
    }

    private static boolean isAlive(BaseViewProxy proxy) {
        synchronized (ALIVE) {
            return ALIVE.contains(proxy);
        }
    }
}
