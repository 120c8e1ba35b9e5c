/*
 * Decides which debug server host a bundle is loaded from, combining per-service entries held in a
 * map with switches and hosts read from shared storage. The map starts as a plain HashMap, and
 * initCache wraps it in a LocalCacheMap that stores entries as JSON. getDebugHost checks the
 * global switch first, then the per-service switch and entry, and falls back to the default host
 * when an enabled entry has no host.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.common.ReactCIPStorageCenter;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

import java.util.HashMap;
import java.util.Map;

/** Server地址管理器 */
public final class BundleDebugServerHostManager {
    /**
     * A new entry has a null host and is disabled, which getDebugHost treats as no override for
     * that service.
     */
    public static class BundleServerHostInfo {
        public String host;
        public boolean enabled;

        public BundleServerHostInfo() {
            enabled = false;
        }
    }

    public static final BundleDebugServerHostManager instance = new BundleDebugServerHostManager();
    public Map<String, BundleServerHostInfo> hostInfos;

    public BundleDebugServerHostManager() {
        hostInfos = new HashMap<>();
    }

    /**
     * With a null context the map stays a plain HashMap. The current map is passed in as the first
     * argument, keys go through STRING_CONVERTER and values are written as JSON.
     */
    public void initCache(Context context) {
        if (context != null) {
            // Back the in-memory map with persistent storage, values stored as JSON
            hostInfos = new LocalCacheMap<>(hostInfos,
                    context,
                    MRNCIPStorageCenter.getStorageCenter(context),
                    "BundleServerHost",
                    IStringConverter.STRING_CONVERTER,
                    new IStringConverter() {
                        @Override
                        public String serialize(Object t) {
                            return serializeHostInfo((BundleServerHostInfo) t);
                        }

                        @Override
                        public Object deserialize(String s) {
                            return deserializeHostInfo(s);
                        }

                        public String serializeHostInfo(BundleServerHostInfo hostInfo) {
                            return ConversionUtil.toJson(hostInfo);
                        }

                        public BundleServerHostInfo deserializeHostInfo(String s) {
                            return ConversionUtil.fromJson(s, BundleServerHostInfo.class);
                        }
                    });
        }
    }

    public BundleServerHostInfo getHostInfo(String serviceName) {
        BundleServerHostInfo hostInfo = hostInfos.get(serviceName);
        // A missing service gets a fresh disabled entry instead of null, and that entry is not
        // stored, so reading never adds keys to the map.
        return hostInfo != null ? hostInfo : new BundleServerHostInfo();
    }

    public Map<String, BundleServerHostInfo> getHostInfos() {
        return hostInfos;
    }

    /**
     * An empty key or a null entry is ignored without any error.
     */
    public void putHostInfo(String key, BundleServerHostInfo hostInfo) {
        if (!TextUtils.isEmpty(key) && hostInfo != null) {
            hostInfos.put(key, hostInfo);
        }
    }

    public String getDebugHost(String serviceName) {
        // A global host, when enabled, overrides any per-bundle host
        if (isGlobalHostEnabled()) {
            return getGlobalHost();
        } else {
            BundleServerHostInfo hostInfo = getHostInfo(serviceName);
            // For example, if service "x" is enabled with host "", this returns getDefaultHost().
            // If "x" is disabled, control falls through to return null.
            if (!TextUtils.isEmpty(serviceName)
                    && isSpecificHostEnabled()
                    && hostInfo != null
                    && hostInfo.enabled) {
                if (TextUtils.isEmpty(hostInfo.host)) {
                    return getDefaultHost();
                }
                return hostInfo.host;
            }
        }
        // Reached when the global switch is off and the service name is empty, the specific switch
        // is off, or the entry is disabled.
        return null;
    }

    public boolean isSpecificHostEnabled() {
        return ReactCIPStorageCenter
                .a(AppContextGetter.getContext())
                .b("specific_bundle_debug_host_enabled", true);
    }

    public boolean isGlobalHostEnabled() {
        return ReactCIPStorageCenter
                .a(AppContextGetter.getContext())
                .b("global_bundle_debug_host_enabled", false);
    }

    /**
     * getDefaultHost() is evaluated on every call, because it is passed as the second argument.
     */
    public String getGlobalHost() {
        return ReactCIPStorageCenter.
                a(AppContextGetter.getContext()).b(
                "global_bundle_debug_host",
                getDefaultHost());
    }

    public String getDefaultHost() {
        return ReactCIPStorageCenter.
                a(AppContextGetter.getContext()).b("debug_http_host", "127.0.0.1:8081");
    }

    /**
     * Only the host value is written here; the global_bundle_debug_host_enabled key that
     * getDebugHost checks is not changed.
     */
    public void setGlobalHost(String host) {
        ReactCIPStorageCenter.a(AppContextGetter.getContext(), "global_bundle_debug_host", host);
    }
}
