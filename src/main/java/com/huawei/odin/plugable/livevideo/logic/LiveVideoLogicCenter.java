/*
 * Gives UI code the live-video logic modules, each looked up by its interface. One instance is
 * created eagerly and returned by the static getInstance(). initLogicCenter registers three
 * interface-to-implementation pairs with the base center. Each getter then looks up one of those
 * interfaces in the base center and casts the result, so it depends on the matching registration.
 */
package com.huawei.odin.plugable.livevideo.logic;

import com.huawei.odin.plugable.livevideo.logic.api.ILogicChannel;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicSubscribe;
import com.huawei.odin.plugable.livevideo.logic.api.ILogicUserMgr;
import com.huawei.odin.plugable.livevideo.logic.impl.ChannelLogicImpl;
import com.huawei.odin.plugable.livevideo.logic.impl.SubscribeLogicImpl;
import com.huawei.odin.plugable.livevideo.logic.impl.UserMgrLogicImpl;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;

/**
 * 直播业务Logic模块的入口类
 * 上层UI层通过此类获取需要的Logic模块
 */
public class LiveVideoLogicCenter extends BaseLogicCenter {
    private static LiveVideoLogicCenter instance = new LiveVideoLogicCenter();

    private LiveVideoLogicCenter() {
    }

    public static LiveVideoLogicCenter getInstance() {
        return instance;
    }

    /**
     * 进行相应内部组件的注册工作
     */
    @Override
    protected void initLogicCenter() {
        // Each interface is paired with its implementation class here. The getters below can only
        // find interfaces registered in this method.
        register(ILogicChannel.class, ChannelLogicImpl.class);
        register(ILogicUserMgr.class, UserMgrLogicImpl.class);
        register(ILogicSubscribe.class, SubscribeLogicImpl.class);
    }

    public ILogicChannel getChannelLogic() {
        // This calls the inherited getInstance(Class) overload, not the static singleton accessor
        // above, and casts the result to the interface that was asked for.
        return (ILogicChannel) getInstance(ILogicChannel.class);
    }

    public ILogicUserMgr getUserMgrLogic() {
        return (ILogicUserMgr) getInstance(ILogicUserMgr.class);
    }

    public ILogicSubscribe getSubscribeLogic() {
        return (ILogicSubscribe) getInstance(ILogicSubscribe.class);
    }
}
