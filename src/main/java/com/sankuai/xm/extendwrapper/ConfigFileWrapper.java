/*
 * Routes local key-value configuration reads and writes to an ILocalConfig that it gets lazily
 * from the IExtendProvider service registered in EnvContext. Every getter and setter fetches that
 * backing config first. If none is available it logs an error and falls back to the caller's
 * default or does nothing, and any exception from the lookup or the store is logged and swallowed.
 * The singleton and the backing config live in static fields shared by all callers.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.extend.ILocalConfig;
import com.sankuai.xm.log.BaseLog;

public class ConfigFileWrapper implements ILocalConfig {
    /**
     * Stays null until a provider returns a non-null config, then is reused for every later call.
     */
    public volatile static ILocalConfig config = null;// 缓存实例对象
    public static ConfigFileWrapper instance = null; // 缓存实例对象

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ConfigFileWrapper getInstance() {
        if (instance == null) {
            synchronized (ConfigFileWrapper.class) {
                if (instance == null) {
                    instance = new ConfigFileWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs without a lock, so concurrent first calls may each query the provider. While the
     * provider is missing or returns null, each call repeats the lookup.
     */
    private ILocalConfig getConfig() {
        if (config == null) {
            IExtendProvider provider = EnvContext.getInstance().getService(IExtendProvider.class);
            if (provider != null)
                config = provider.getLocalConfig();
        }
        return config;
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            ILocalConfig config = getConfig();
            // A missing backing config is logged and answered with the caller's default rather
            // than an exception.
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::getString sTarget null");
                return defaultValue;
            }
            return config.getString(key, defaultValue);
        } catch (Exception e) {
            // Failures in the service lookup or the backing store end here and are not rethrown,
            // so callers never see them.
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }

        // Reached only after an exception. Like getInt and getLong, getString returns
        // defaultValue here.
        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            ILocalConfig config = getConfig();
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::getInt sTarget null");
                return defaultValue;
            }
            return config.getInt(key, defaultValue);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }

        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            ILocalConfig config = getConfig();
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::getLong sTarget null");
                return defaultValue;
            }
            return config.getLong(key, defaultValue);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }

        return defaultValue;
    }

    @Override
    public void put(String key, String value) {
        try {
            ILocalConfig config = getConfig();
            // With no backing config, the write is dropped after logging, and the caller is not
            // told it failed.
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::put sTarget null");
                return;
            }
            config.put(key, value);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }
    }

    @Override
    public void put(String key, int value) {
        try {
            ILocalConfig config = getConfig();
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::put sTarget null");
                return;
            }
            config.put(key, value);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }
    }

    @Override
    public void put(String key, long value) {
        try {
            ILocalConfig config = getConfig();
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::put sTarget null");
                return;
            }
            config.put(key, value);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }
    }

    @Override
    public void remove(String key) {
        try {
            ILocalConfig config = getConfig();
            // Like the put methods, a remove without a backing config only logs and returns.
            if (config == null) {
                BaseLog.logError("ConfigFileWrapper::remove sTarget null");
                return;
            }
            config.remove(key);
        } catch (Exception e) {
            BaseLog.logThrowable(e, "ConfigFileWrapper");
        }
    }
}
