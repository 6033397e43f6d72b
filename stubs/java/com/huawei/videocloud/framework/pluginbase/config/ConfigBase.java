/*
 * Stand-in for the host app's plug-in framework (not served anywhere): a plug-in's local settings
 * called name: put/getString/getBoolean in memory, putWithSP/getStringWithSP/getBooleanWithSP in
 * the SharedPreferences called name (Context from Framework; in memory while there is none).
 */
package com.huawei.videocloud.framework.pluginbase.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Map;

public class ConfigBase {
    private static final String TAG = "ConfigBase";

    private final String name;

    private final Map<String, Object> memory = new HashMap<String, Object>();

    private final Map<String, Object> spFallback = new HashMap<String, Object>();

    public ConfigBase(String name) {
        this.name = name;
    }

    public synchronized void put(String key, Object value) {
        memory.put(key, value);
    }

    public synchronized String getString(String key) {
        return asString(memory.get(key));
    }

    public synchronized boolean getBoolean(String key) {
        return asBoolean(memory.get(key));
    }

    public synchronized void putWithSP(String key, Object value) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            spFallback.put(key, value);
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public synchronized String getStringWithSP(String key) {
        return asString(readSP(key));
    }

    public synchronized boolean getBooleanWithSP(String key) {
        return asBoolean(readSP(key));
    }

    private Object readSP(String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp == null ? spFallback.get(key) : sp.getAll().get(key);
    }

    private SharedPreferences getSharedPreferences() {
        Context context = Framework.getInstance().getContext();
        if (context == null) {
            Logger.w(TAG, "no Context yet (Framework.init), " + name + " kept in memory");
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private static boolean asBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }
}
