/*
 * Keeps debug records per bundle name and version in a map that starts as a plain HashMap. Once
 * initCache gets a non-null context, the map is wrapped in a storage-backed LocalCacheMap under
 * "MRNBundleDebugInfo", with keys kept as strings and values as JSON. Every lookup and put goes
 * through one composite key. Missing entries come back as fresh default records.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;

import java.util.HashMap;
import java.util.Map;

public final class BundleDebugInfoStore {

    public Map<String, BundleDebugInfo> bundleDebugInfos;
    public static final BundleDebugInfoStore instance = new BundleDebugInfoStore();

    public BundleDebugInfoStore() {
        bundleDebugInfos = new HashMap<>();
    }

    /**
     * A null context leaves the plain HashMap in place. Entries put before this call sit in that
     * HashMap, which is handed to the wrapper.
     */
    public void initCache(Context context) {
        if (context != null) {
            // Back the in-memory map with persistent storage, values stored as JSON
            bundleDebugInfos = new LocalCacheMap<>(bundleDebugInfos,
                    context,
                    MRNCIPStorageCenter.getStorageCenter(context),
                    "MRNBundleDebugInfo",
                    IStringConverter.STRING_CONVERTER,
                    new IStringConverter() {
                        @Override
                        public String serialize(Object t) {
                            return serializeDebugInfo((BundleDebugInfo) t);
                        }

                        @Override
                        public Object deserialize(String s) {
                            return deserializeDebugInfo(s);
                        }

                        public String serializeDebugInfo(BundleDebugInfo debugHostInfo) {
                            return ConversionUtil.toJson(debugHostInfo);
                        }

                        public BundleDebugInfo deserializeDebugInfo(String s) {
                            return ConversionUtil.fromJson(s, BundleDebugInfo.class);
                        }
                    });
        }
    }

    private String buildKey(String bundleName, String version) {
        // For example, bundle "a" with version "1.0" gives "a_1.0", and a null version becomes the
        // text "null".
        return bundleName + "_" + version;
    }

    public BundleDebugInfo getDebugInfo(String bundleName, String version) {
        BundleDebugInfo debugInfo = bundleDebugInfos.get(buildKey(bundleName, version));
        // The default record is not stored, so changes to it are kept only after putDebugInfo is
        // called with it.
        return debugInfo != null ? debugInfo : new BundleDebugInfo();
    }

    public void putDebugInfo(String bundleName, String version, BundleDebugInfo debugInfo) {
        bundleDebugInfos.put(buildKey(bundleName, version), debugInfo);
    }
}
