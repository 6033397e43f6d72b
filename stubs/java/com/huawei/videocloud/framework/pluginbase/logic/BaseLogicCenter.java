/*
 * Stand-in for the host app's plug-in framework (not served anywhere): a plug-in's registry of
 * logic implementations. initLogicCenter() registers them once, when the center is built;
 * getInstance(api) builds the implementation on first use (no-arg constructor), runs its init()
 * and then always returns that one.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLogicCenter {
    private final Map<Class<?>, Class<?>> implementations = new HashMap<Class<?>, Class<?>>();

    private final Map<Class<?>, ILogicBase> instances = new HashMap<Class<?>, ILogicBase>();

    protected BaseLogicCenter() {
        initLogicCenter();
    }

    protected abstract void initLogicCenter();

    protected synchronized <T extends ILogicBase> void register(Class<T> api, Class<? extends T> impl) {
        implementations.put(api, impl);
    }

    public synchronized <T extends ILogicBase> T getInstance(Class<T> api) {
        ILogicBase logic = instances.get(api);
        if (logic == null) {
            Class<?> impl = implementations.get(api);
            if (impl == null) {
                throw new IllegalArgumentException("No logic registered for " + api.getName());
            }
            try {
                Constructor<?> constructor = impl.getDeclaredConstructor();
                constructor.setAccessible(true);
                logic = (ILogicBase) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + impl.getName(), e);
            }
            instances.put(api, logic);
            logic.init();
        }
        return api.cast(logic);
    }
}
