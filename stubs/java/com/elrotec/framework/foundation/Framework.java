/*
 * Stand-in for the host app's plug-in framework (not served anywhere): the service locator. The
 * host gives it the app Context once (init); findService builds a plug-in's service from the
 * @ExposedService annotation of its interface, once per name; startActivity starts a plug-in
 * activity.
 */
package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class Framework {
    private static final String TAG = "Framework";

    private static final String API_PACKAGE = "com.elrotec.plugable.api.";

    private static final Framework INSTANCE = new Framework();

    private final Map<String, Object> services = new HashMap<String, Object>();

    private Context context;

    private Framework() {
    }

    public static Framework getInstance() {
        return INSTANCE;
    }

    /**
     * Host side: hands over the app Context. A later call replaces it for what is built or read
     * afterwards; services already built are kept.
     */
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public synchronized Context getContext() {
        return context;
    }

    /**
     * Returns the service of the interface com.elrotec.plugable.api.&lt;name&gt;, e.g.
     * "videosdk.IServiceVideoSDK", built on the first call from the class its @ExposedService names.
     */
    public synchronized Object findService(String name) {
        Object service = services.get(name);
        if (service == null) {
            service = buildService(name);
            services.put(name, service);
        }
        return service;
    }

    public void startActivity(Context context, Intent intent) {
        Context starter = context != null ? context : getContext();
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    private Object buildService(String name) {
        Class<?> api;
        try {
            api = Class.forName(API_PACKAGE + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No service interface " + API_PACKAGE + name, e);
        }
        ExposedService exposed = api.getAnnotation(ExposedService.class);
        if (exposed == null) {
            throw new IllegalArgumentException(api.getName() + " has no @ExposedService");
        }
        try {
            Class<?> impl = Class.forName(exposed.impl());
            Object service;
            Constructor<?> withContext = findConstructor(impl, Context.class);
            if (withContext != null) {
                if (context == null) {
                    throw new IllegalStateException("Framework.init(Context) has not been called");
                }
                service = withContext.newInstance(context);
            } else {
                Constructor<?> plain = impl.getDeclaredConstructor();
                plain.setAccessible(true);
                service = plain.newInstance();
            }
            Log.d(TAG, "built service " + name + " as " + impl.getName());
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + exposed.impl() + " for " + name, e);
        }
    }

    private static Constructor<?> findConstructor(Class<?> impl, Class<?> parameter) {
        try {
            Constructor<?> constructor = impl.getDeclaredConstructor(parameter);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
