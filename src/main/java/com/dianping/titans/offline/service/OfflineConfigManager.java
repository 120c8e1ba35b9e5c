/*
 * Reads and updates OfflineConfig entries kept per scope in the storage center from KNBConfig,
 * using one shared serializer for every call. refreshLastUpdate writes the current time into a
 * scope's config, and isExpired compares that stamp with the config's interval. As a result, a
 * scope stays stale until refreshLastUpdate has run, and it becomes stale again once the interval
 * passes. Each method first goes through a PatchProxy check.
 */
package com.dianping.titans.offline.service;

import com.dianping.titans.offline.bean.OfflineConfig;
import com.dianping.titans.offline.utils.OfflineConfigSerializer;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBConfig;

public class OfflineConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One serializer instance, shared by all three methods, is passed to every storage center call
     * so that configs go to and from JSON the same way.
     */
    public static OfflineConfigSerializer serializer = new OfflineConfigSerializer();

    public static void refreshLastUpdate(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, changeQuickRedirect, true, "9585b8169f4fca5758f5d91dae1c6261", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{scope}, null, changeQuickRedirect, true, "9585b8169f4fca5758f5d91dae1c6261"
            );
            return;
        }
        CIPStorageCenter cipStorageCenter = KNBConfig.getStorageCenter();
        OfflineConfig config = cipStorageCenter.a(scope, serializer);

        // If nothing comes back for this scope, no config is created, so isExpired keeps returning
        // true for it.
        if (config == null) {
            return;
        }

        config.setLastUpdate(System.currentTimeMillis());
        // Hands the stamped config back to the storage center under the same scope, together with
        // the serializer.
        cipStorageCenter.a(scope, config, serializer);
    }

    public static boolean isExpired(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, changeQuickRedirect, true, "538f75eaeedcfaf3dd4145209cd0dce0", 4611686018427387904L
        )) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{scope}, null, changeQuickRedirect, true, "538f75eaeedcfaf3dd4145209cd0dce0"
            );
        }
        long now = System.currentTimeMillis();

        OfflineConfig config = KNBConfig.getStorageCenter().a(scope, serializer);

        // If no config exists for the scope, it counts as expired.
        if (config == null) {
            return true;
        }

        // Zero is the constructor default and means the scope was never refreshed.
        if (config.getLastUpdate() == 0) {
            return true;
        }

        // Example: with interval 21,600,000 and lastUpdate 1,000,000, the result is true only once
        // now exceeds 22,600,000; exactly that value still counts as fresh.
        return now - config.getLastUpdate() > config.getInterval();
    }

    public static OfflineConfig fetchConfig(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, changeQuickRedirect, true, "c68f848628667ea6059454ed5d8abf64", 4611686018427387904L
        )) {
            return (OfflineConfig) PatchProxy.accessDispatch(new Object[]{scope}, null, changeQuickRedirect, true, "c68f848628667ea6059454ed5d8abf64"
            );
        }
        return KNBConfig.getStorageCenter().a(scope, serializer);
    }
}
