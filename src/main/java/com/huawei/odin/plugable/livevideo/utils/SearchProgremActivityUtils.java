/*
 * Tracks the search-related activity proxies in one static list so that several of them can be
 * closed together. Callers add and remove proxies as their screens open and close. The finish
 * methods call finish() on the chosen entries and then drop them from the list. The singleton is
 * created with double-checked locking on a volatile field.
 */
package com.huawei.odin.plugable.livevideo.utils;

import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchProgremActivityUtils {
    private static final String TAG = "SearchProgremActivityUtils";

    private static volatile SearchProgremActivityUtils instance;

    /**
     * Static, so every caller sees the same list; it is an ordinary ArrayList with no
     * synchronization of its own.
     */
    private static List<BaseActivityProxy> activityStack = new ArrayList<BaseActivityProxy>();

    private SearchProgremActivityUtils() {
    }

    public static SearchProgremActivityUtils getInstance() {
        if (instance == null) {
            synchronized (SearchProgremActivityUtils.class) {
                if (instance == null) {
                    instance = new SearchProgremActivityUtils();
                }
            }
        }
        return instance;
    }

    public int getActivityStackSize() {
        return activityStack.size();
    }

    public void addActivity(BaseActivityProxy aty) {
        activityStack.add(aty);
    }

    public void removeActivity(BaseActivityProxy aty) {
        activityStack.remove(aty);
    }

    public void finishActivity(int i) {
        Logger.d(TAG, "activityStack size = " + activityStack.size() + " location = " + i);
        // An index out of range is ignored.
        if (activityStack.size() > i) {
            activityStack.get(i).finish();
            activityStack.remove(i);
        }
    }

    /**
     * With more than one entry, finishes every entry except the last one. It then resets the list
     * to hold only aty. With one entry or none, nothing changes.
     */
    public void finishOtherActivity(BaseActivityProxy aty) {
        Logger.d(TAG, "activityStack size = " + activityStack.size());
        if (activityStack.size() > 1) {
            for (int i = 0; i < activityStack.size() - 1; ++i) {
                activityStack.get(i).finish();
            }
            activityStack.clear();
            activityStack.add(aty);
        }
    }

    public void finishAllActivity() {
        Logger.d(TAG, "activityStack size = " + activityStack.size());
        if (activityStack.size() > 0) {
            for (BaseActivityProxy baseActivityProxy : activityStack) {
                baseActivityProxy.finish();
            }
        }
        activityStack.clear();
    }
}
