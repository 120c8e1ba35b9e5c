/*
 * Fills in statistics event JSON by running a fixed sequence of builder singletons over it.
 * buildPrimary and buildSecondary pass one JSONObject through several builders in turn, and
 * buildBatch runs one builder over each cached entry. Each method first asks PatchProxy whether to
 * redirect the call and, if so, returns the dispatched result instead. Exceptions from the
 * builders are logged rather than thrown.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.Context;

import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.TimeUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public final class InnerDataDispatcher {
    /**
     * Passed to every PatchProxy check below; the static methods pass null as the target object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject buildPrimary(Context context, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, 523339)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, 523339);
        }

        try {
            // The build return values are ignored here, so these builders work by changing data in
            // place. Corrected time is read again for each builder, so the two may see different
            // values.
            PrimaryDataBuilder.InstanceHolder.instance.build(context, data, null, TimeUtil2.getCorrectedTime());
            PrimaryExtraDataBuilder.InstanceHolder.instance.build(context, data, null, TimeUtil2.getCorrectedTime());
        } catch (Exception e) {
            // If the first builder throws, the second is skipped and data is returned only partly
            // filled.
            LogUtil.logException(e);
        }
        return data;
    }

    public static JSONObject buildSecondary(Context context, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, 413194)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, 413194);
        }

        try {
            CidQualityBuilder.InstanceHolder.instance.build(context, data, null, TimeUtil2.getCorrectedTime());
            SecondaryDataBuilder.InstanceHolder.instance.build(context, data, null, TimeUtil2.getCorrectedTime());
            SecondaryExtraDataBuilder.getInstance().build(context, data, null, TimeUtil2.getCorrectedTime());
            HighFlowBuilder.getInstance().build(context, data, null, TimeUtil2.getCorrectedTime());
            // Only the final builder's result replaces data. If any step throws, the original
            // object is returned with whatever earlier builders already wrote into it.
            data = FinalDataBuilder.InstanceHolder.instance.build(context, data, null, TimeUtil2.getCorrectedTime());
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return data;
    }

    public static List<ICacheHandler.CacheEntry> buildBatch(Context context, List<ICacheHandler.CacheEntry> cacheEntries) {
        if (PatchProxy.isSupport(new Object[]{context, cacheEntries}, null, changeQuickRedirect, 15439352)) {
            return (List<ICacheHandler.CacheEntry>) PatchProxy.accessDispatch(new Object[]{context, cacheEntries}, null, changeQuickRedirect, 15439352);
        }

        // A null or empty list is returned unchanged rather than copied.
        if (cacheEntries != null && cacheEntries.size() != 0) {
            List<ICacheHandler.CacheEntry> batchEntries = new LinkedList<>();

            try {
                // One corrected time is shared by every entry in the batch, unlike the per-builder
                // reads above.
                long timeAdjust = TimeUtil2.getCorrectedTime();
                for (int i = 0; i < cacheEntries.size(); i++) {
                    final ICacheHandler.CacheEntry cacheEntry = cacheEntries.get(i);
                    final JSONObject data = cacheEntry.getData();
                    final JSONObject defaultConfig = cacheEntry.getDefaultConfig();
                    try {
                        CacheEntryDataBuilder.InstanceHolder.instance.build(context, data, defaultConfig, timeAdjust);
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                    // An entry is added even when its builder failed, so output keeps input order.
                    // If anything outside the inner try throws, the loop stops and only the
                    // entries added so far are returned.
                    batchEntries.add(cacheEntry);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            return batchEntries;
        }

        return cacheEntries;
    }
}
